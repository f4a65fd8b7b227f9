/*
 * Builds a small borderless progress dialog, owned by a given frame, that shows a wait message, an
 * animated image and a stop button. Every component sits at fixed pixel bounds on a panel that has
 * no layout manager. Pressing stop asks for confirmation and, on yes, sets the shared static flag
 * Main_Frame.treestop and disables the button. The dialog does not close itself.
 */
package code;

import Activation.AboutDialog;
import Activation.Starting_Frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.LineBorder;

public class LoadingDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	JFrame mf;
	JLabel lblNewLabel;
	JButton btnNewButton;

	/**
	 * Create the dialog.
	 */
	public LoadingDialog(JFrame ff) {
		// Passing the frame as owner ties the dialog to that window, and this constructor form
		// creates a modeless dialog, so showing it does not block the caller.
		super(ff);
		mf=ff;
		setIconImage(Toolkit.getDefaultToolkit().getImage(AboutDialog.class.getResource("/128x128.png")));
		// Only the 420 by 120 size survives here, because the next call moves the dialog to the
		// centre of the owner frame.
		setBounds(150, 100, 420, 120);
		setLocationRelativeTo(ff);
		// Undecorated must be set before the dialog is first made displayable, or Swing throws
		// IllegalComponentStateException.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setForeground(Color.BLACK);
		contentPanel.setBackground(SystemColor.text);
		contentPanel.setBorder(new LineBorder(new Color(51, 153, 255)));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		lblNewLabel = new JLabel("Please Wait Scanning is in  Progress .....");
		lblNewLabel.setFont(new Font("Trebuchet MS", Font.BOLD, 11));
		lblNewLabel.setBounds(10, 11, 295, 14);
		contentPanel.add(lblNewLabel);

		JLabel label = new JLabel("");
		label.setBackground(new Color(135,206,235));
		label.setBounds(292, 11, 118, 88);
		label.setIcon(new ImageIcon(Main_Frame_OLD.class.getResource("/act.gif")));
		label.setVisible(true);
		contentPanel.add(label);

		btnNewButton = new JButton("");
		btnNewButton.setToolTipText("Click here to Stop the Process");
		// Swaps the stop icon by hand on hover. Swing's own rollover is switched off below so it
		// cannot compete with this listener.
		btnNewButton.addMouseListener(new MouseAdapter() {


			public void mouseEntered(MouseEvent arg0) {
				btnNewButton.setIcon(new ImageIcon(Main_Frame_OLD.class.getResource("/stop-hvr-btn.png")));
			}

			public void mouseExited(MouseEvent e) {
				btnNewButton.setIcon(new ImageIcon(Main_Frame_OLD.class.getResource("/stop-btn.png")));
			}
		});

		btnNewButton.setIcon(new ImageIcon(Main_Frame_OLD.class.getResource("/stop-btn.png")));
		btnNewButton.setRolloverEnabled(false);
		btnNewButton.setRequestFocusEnabled(false);
		btnNewButton.setOpaque(false);
		btnNewButton.setFocusable(false);
		btnNewButton.setFocusTraversalKeysEnabled(false);
		btnNewButton.setFocusPainted(false);
		btnNewButton.setDefaultCapable(false);
		btnNewButton.setContentAreaFilled(false);

		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// A null parent centres the question on the screen rather than on this dialog.
				int result = JOptionPane.showConfirmDialog(null, "Do you want to stop the Scanning?", Main_Frame_OLD.messageboxtitle ,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,new ImageIcon(Starting_Frame.class.getResource("/32x32.png")));

				// Only YES stops the scan, while NO or closing the question leaves it running.
				// Disabling the button blocks a second stop request.
				if (result == JOptionPane.YES_OPTION) {
					Main_Frame.treestop = true;
					btnNewButton.setEnabled(false);
				}

			}
		});
		btnNewButton.setBounds(10, 67, 121, 43);
		contentPanel.add(btnNewButton);


	}
}
