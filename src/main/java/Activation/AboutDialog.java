/*
 * Builds a small modal About dialog showing the program's title, its icon and an OK button, each
 * at fixed pixel bounds on a panel without a layout manager.
 */
package Activation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import code.Main_Frame_OLD;

public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();

	public AboutDialog(JFrame ff) {
		// Modal, with the main frame as owner, so setVisible blocks the caller until OK disposes
		// the dialog.
		super(ff, "About", true);
		setResizable(false);
		// Only the 320 by 200 size survives, because setLocationRelativeTo then centres the dialog
		// on the frame.
		setBounds(150, 100, 320, 200);
		setLocationRelativeTo(ff);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager, each child below needs its own setBounds or it has zero size.
		contentPanel.setLayout(null);

		// The image is loaded from the root of the classpath and gets a 128 by 128 area at the top
		// left.
		JLabel label = new JLabel(new ImageIcon(AboutDialog.class.getResource("/128x128.png")));
		label.setBounds(10, 10, 128, 128);
		contentPanel.add(label);

		// Shows the same title string that the main window and its message boxes use.
		JLabel lblNewLabel = new JLabel(Main_Frame_OLD.messageboxtitle);
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblNewLabel.setBounds(150, 40, 150, 20);
		contentPanel.add(lblNewLabel);

		JButton btnNewButton = new JButton("OK");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnNewButton.setBounds(210, 125, 80, 25);
		contentPanel.add(btnNewButton);
	}
}
