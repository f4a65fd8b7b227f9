/*
 * Builds a borderless, modeless wait dialog, 268 by 119 pixels and centred on the owner frame,
 * that shows a fixed message, an animated image and an initially empty label. It has no buttons or
 * listeners, so it stays up until the code that created it hides or disposes it. All components
 * use fixed pixel bounds on a panel without a layout manager.
 */
package code;

import Activation.AboutDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.LineBorder;

public class LoadingDialogVCF extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	JFrame mf;
	JLabel lblStatus;
	JLabel lblNewLabel;

	/**
	 * Create the dialog.
	 */
	public LoadingDialogVCF(JFrame ff) {
		super(ff);
		mf=ff;
		setIconImage(Toolkit.getDefaultToolkit().getImage(AboutDialog.class.getResource("/128x128.png")));
		// The position given here is replaced at once by centring on ff, so only the size counts.
		setBounds(150, 100, 268, 119);
		setLocationRelativeTo(ff);
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setForeground(Color.BLACK);
		contentPanel.setBackground(SystemColor.text);
		contentPanel.setBorder(new LineBorder(new Color(51, 153, 255)));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		lblNewLabel = new JLabel("Please Wait.....");
		lblNewLabel.setFont(new Font("Trebuchet MS", Font.BOLD, 11));
		lblNewLabel.setBounds(72, 8, 106, 14);
		contentPanel.add(lblNewLabel);

		JLabel label = new JLabel("");
		label.setBackground(new Color(135,206,235));
		label.setBounds(60, 25, 118, 88);
		label.setIcon(new ImageIcon(Main_Frame_OLD.class.getResource("/act.gif")));
		label.setVisible(true);
		contentPanel.add(label);


		// Package-visible, so code in the same package can set status text here. It sits at y 38
		// to 64, over the upper part of the animated image.
		lblStatus = new JLabel("");
		lblStatus.setBounds(10, 38, 273, 26);
		contentPanel.add(lblStatus);


	}
}
