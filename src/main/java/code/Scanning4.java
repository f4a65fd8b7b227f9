/*
 * Builds a modal, borderless 300 by 114 wait dialog for a Main_Frame owner, showing an animated
 * image, a "Please wait" caption, a text label that callers update through setLabel1, and a
 * minimize button. All visible parts live on panel, which takes the content pane's centre slot and
 * places its children at fixed pixel bounds. Because the dialog is modal, showing it blocks the
 * calling thread until it is hidden or disposed, so the work it waits on must run elsewhere and
 * close it from there. The nested SelectAll supplies a select-all text action.
 */
package code;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class Scanning4 extends JDialog {

	private static final long serialVersionUID = 1L;
	Main_Frame mf;
	private final JPanel contentPanel = new JPanel();
	static  String clientSecretString="";
	static String accountId="";
	static String clientIdString= "";
	static Boolean check;
	JCheckBox chckbxShowPassword;
	private String fileoption;
	private JPanel home;
	private boolean authDone;
	private JPanel panel;
	private String comboBox1;
	int s;
	public boolean breakTheLoop;
	
	/**
	 * Sets the status text in label1. As with any Swing component, a worker thread should pass
	 * this call to the event dispatch thread, for example through SwingUtilities.invokeLater.
	 */
	public void setLabel1(final String text) {
		label1.setText(text);
	}
	private final ButtonGroup buttonGroup = new ButtonGroup();
	
	private JButton btnNewButton_1;
	private JLabel label1;
	JLabel lblNewLabel;

	public Scanning4(JFrame parent) {
		super(parent, true);
		getContentPane().setBackground(Color.WHITE);
		setBackground(Color.WHITE);
		// The cast requires the owner to be a Main_Frame, and any other JFrame raises
		// ClassCastException here.
		mf = (Main_Frame) parent;

		
		fileoption= "option";
		System.out.println(fileoption);
		// Undecorated must be set before the first pack or setVisible makes the dialog
		// displayable.
		setUndecorated(true);
		setResizable(false);
		setBounds(100, 100, 300, 114);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, SystemColor.textHighlight, null));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		{
			JPopupMenu menu1 = new JPopupMenu();
			Action cut = new DefaultEditorKit.CutAction();
			cut.putValue(Action.NAME, "Cut");
			cut.putValue(Action.ACCELERATOR_KEY,
					KeyStroke.getKeyStroke("control X"));
			menu1.add(cut);

			Action copy = new DefaultEditorKit.CopyAction();
			copy.putValue(Action.NAME, "Copy");
			copy.putValue(Action.ACCELERATOR_KEY,
					KeyStroke.getKeyStroke("control C"));
			menu1.add(copy);

			Action paste = new DefaultEditorKit.PasteAction();
			paste.putValue(Action.NAME, "Paste");
			paste.putValue(Action.ACCELERATOR_KEY,
					KeyStroke.getKeyStroke("control V"));
			menu1.add(paste);

			Action selectAll = new SelectAll();
			menu1.add(selectAll);
			{
				panel = new JPanel();
				panel.setBackground(Color.WHITE);
				panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(0, 153, 255), null));
				panel.setBounds(10, 271, 534, 38);
				// Added with no constraint, panel goes to BorderLayout's centre slot and displaces
				// contentPanel. The layout then sizes panel to fill the dialog, overriding the
				// bounds set above.
				getContentPane().add(panel);
				panel.setLayout(null);
			}
			{
				chckbxShowPassword = new JCheckBox("Show Password");
				chckbxShowPassword.setFont(new Font("Tahoma", Font.BOLD, 11));
				chckbxShowPassword.setBackground(Color.WHITE);
				chckbxShowPassword.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent event) {
					}
				});
				chckbxShowPassword.setBounds(424, 137, 120, 23);
			}

			JLabel lblNewLabel_1 = new JLabel("");
			lblNewLabel_1.setBounds(14, 15, 60, 60);
			lblNewLabel_1.setVisible(true);
			// getResource returns null unless the packaged name, space and parentheses included,
			// matches exactly.
			lblNewLabel_1.setIcon(new ImageIcon(Scanning4.class.getResource("/pb (1).gif")));
			panel.add(lblNewLabel_1);


			{
				btnNewButton_1 = new JButton("");
				// Hover swaps the minimize image by hand, since built-in rollover is disabled
				// below.
				btnNewButton_1.addMouseListener(new MouseAdapter() {

					public void mouseEntered(MouseEvent arg0) {
						btnNewButton_1.setIcon(new ImageIcon(ConvertCSV.class.getResource("/minimize-btn-hvr.png")));
					}
					public void mouseExited(MouseEvent e) {
						btnNewButton_1.setIcon(new ImageIcon(ConvertCSV.class.getResource("/minimize-btn (1).png")));
					}
				});
				btnNewButton_1.setIcon(new ImageIcon(ConvertCSV.class.getResource("/minimize-btn (1).png")));
				btnNewButton_1.setOpaque(false);
				btnNewButton_1.setDefaultCapable(false);
				btnNewButton_1.setRolloverEnabled(false);
				btnNewButton_1.setRequestFocusEnabled(false);
				btnNewButton_1.setFocusable(false);
				btnNewButton_1.setFocusTraversalKeysEnabled(false);
				btnNewButton_1.setFocusPainted(false);
				btnNewButton_1.setContentAreaFilled(false);
				btnNewButton_1.setBorderPainted(false);
				btnNewButton_1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Iconifies the owner frame mf rather than this dialog.
						mf.setState(JFrame.ICONIFIED);
					}
				});
				// x 268 plus width 30 places the button flush with the right edge of the
				// 300-pixel-wide dialog.
				btnNewButton_1.setBounds(268, 1, 30, 20);
				panel.add(btnNewButton_1);
			}

			// Starts empty and gets its text only through setLabel1.
			label1 = new JLabel("");
			label1.setForeground(Color.BLACK);
			label1.setFont(new Font("Calibri", Font.PLAIN, 15));
			label1.setBackground(Color.WHITE);
			label1.setBounds(148, 22, 117, 30);
			panel.add(label1);
			
			lblNewLabel = new JLabel("Please wait");
			lblNewLabel.setFont(new Font("Calibri", Font.BOLD, 18));
			lblNewLabel.setBounds(89, 29, 109, 28);
			panel.add(lblNewLabel);

		}

	}

	/**
	 * TextAction.getFocusedComponent finds the text component that last held focus, so the action
	 * still targets that field after a menu has taken focus. Focus is then handed back to it.
	 */
	static class SelectAll extends TextAction {
		public SelectAll() {
			super("Select All");
			// The control S accelerator is read from ACCELERATOR_KEY by a menu item built from
			// this action.
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("control S"));
		}

		public void actionPerformed(ActionEvent e) {
			JTextComponent component = getFocusedComponent();
			component.selectAll();
			component.requestFocusInWindow();
		}
	}
}
