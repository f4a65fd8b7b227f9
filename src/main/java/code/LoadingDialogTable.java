/*
 * Builds a borderless, modeless progress dialog owned by the given frame, with a title, a contacts
 * line, an animated image and a stop button, each at fixed pixel bounds. The empty lblContactCount
 * next to the "Contact(s) : " caption is package-visible, so other code in the package can write
 * text into it while the dialog is up. On a confirmed stop the button sets the shared static
 * Main_Frame.stopIt flag, disables itself and disposes the dialog. The dialog does nothing else to
 * halt the work.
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

public class LoadingDialogTable extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	JFrame mf;
	JLabel lblNewLabel;
	JButton btnNewButton;
	JLabel lblContactCount;
	private JLabel lblNewLabel_2;

	/**
	 * Create the dialog.
	 */

	public LoadingDialogTable(JFrame ff) {
		super(ff);
		mf=ff;
		setIconImage(Toolkit.getDefaultToolkit().getImage(AboutDialog.class.getResource("/128x128.png")));
		// Only the 420 by 120 size survives here, since setLocationRelativeTo then centres the
		// dialog over the owner, or over the screen when the owner is null.
		setBounds(150, 100, 420, 120);
		setLocationRelativeTo(ff);
		// Undecorated has to be set before the dialog becomes displayable, or Swing throws
		// IllegalComponentStateException.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setForeground(Color.BLACK);
		contentPanel.setBackground(SystemColor.text);
		contentPanel.setBorder(new LineBorder(new Color(51, 153, 255)));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager each component needs explicit bounds that stay inside 420 by 120.
		// For example, the stop button spans y 67 to 67 + 43 = 110.
		contentPanel.setLayout(null);

		lblNewLabel = new JLabel("Scanning");
		lblNewLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
		lblNewLabel.setBounds(164, 11, 70, 19);
		contentPanel.add(lblNewLabel);

		JLabel label = new JLabel("");
		label.setBackground(new Color(135,206,235));
		label.setBounds(292, 11, 118, 88);
		label.setIcon(new ImageIcon(Main_Frame_OLD.class.getResource("/act.gif")));
		label.setVisible(true);
		contentPanel.add(label);

		btnNewButton = new JButton("");
		btnNewButton.setToolTipText("Click here to Stop the Process");
		// Hover swaps between the two stop images by hand, and built-in rollover is disabled below
		// so only this listener changes the icon.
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

				// A null parent centres the confirmation on the screen, not on this dialog.
				int result = JOptionPane.showConfirmDialog(null, "Do you want to stop the Scanning?", Main_Frame_OLD.messageboxtitle ,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,new ImageIcon(Starting_Frame.class.getResource("/32x32.png")));

				// Only YES acts, so NO or closing the question keeps the scan going. dispose
				// releases the dialog's window, and after that the button cannot be pressed again.
				if (result == JOptionPane.YES_OPTION) {
					Main_Frame.stopIt = true;
					btnNewButton.setEnabled(false);
					dispose();
				}

			}
		});
		btnNewButton.setBounds(10, 67, 121, 43);
		contentPanel.add(btnNewButton);

		// Starts empty at x 91, just right of the caption that ends at 20 + 70 = 90.
		lblContactCount = new JLabel("");
		lblContactCount.setBounds(91, 42, 295, 14);
		contentPanel.add(lblContactCount);
		
		lblNewLabel_2 = new JLabel("Contact(s) : ");
		lblNewLabel_2.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblNewLabel_2.setBounds(20, 42, 70, 14);
		contentPanel.add(lblNewLabel_2);


	}
}
