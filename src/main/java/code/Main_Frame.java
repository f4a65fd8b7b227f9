/*
 * The main window: a tree of the .vcf files added by file or by folder, a preview table of the
 * contacts of the file selected in the tree, the output format list of Data, the options the
 * converters read, a destination folder and the Convert and About buttons. Every component sits at
 * fixed pixel bounds on a panel without a layout manager. Files are read on worker threads while
 * the wait dialogs are up; the static flags treestop and stopIt are set by their stop buttons.
 */
package code;

import Activation.AboutDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.io.text.VCardReader;
import pst.PSTWriter;

public class Main_Frame extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Cleared by addFolder and preview before their worker starts. search checks it before each
	 * directory entry and returns early once it is set.
	 */
	static boolean treestop;
	/**
	 * Checked by preview's reading loop before each card. Once set, reading stops and the rows
	 * already added stay in the table.
	 */
	static boolean stopIt;
	JCheckBox chckbxSavePictures;
	JRadioButton rdbtnAllColumns;
	JRadioButton rdbtnSkipEmptyColumns;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Children hold File objects, either a single file or a folder whose found files sit directly
	 * under it. The root's own user object is a String, which convert and the selection listener
	 * skip because it is not a File.
	 */
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("VCF Files");
	DefaultTreeModel treeModel = new DefaultTreeModel(root);
	JTree tree;
	/**
	 * Filled only by preview, one row per card, with the first email and first phone or an empty
	 * string.
	 */
	DefaultTableModel tableModel = new DefaultTableModel(new String[] { "Name", "Email", "Phone" }, 0);
	JList<String> list;
	JTextField textField;

	public Main_Frame() {
		super(Main_Frame_OLD.messageboxtitle);
		setIconImage(Toolkit.getDefaultToolkit().getImage(Main_Frame.class.getResource("/128x128.png")));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		setBounds(100, 100, 900, 620);
		JPanel contentPane = new JPanel();
		contentPane.setBackground(Color.WHITE);
		contentPane.setLayout(null);
		setContentPane(contentPane);

		JButton btnAddFiles = new JButton("Add Files");
		btnAddFiles.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			chooser.setMultiSelectionEnabled(true);
			chooser.setFileFilter(new FileNameExtensionFilter("vCard files (*.vcf)", "vcf"));
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				addFiles(chooser.getSelectedFiles());
			}
		});
		btnAddFiles.setBounds(10, 10, 110, 30);
		contentPane.add(btnAddFiles);

		JButton btnAddFolder = new JButton("Add Folder");
		btnAddFolder.addActionListener(e -> {
			File folder = chooseFolder();
			if (folder != null) {
				addFolder(folder);
			}
		});
		btnAddFolder.setBounds(130, 10, 110, 30);
		contentPane.add(btnAddFolder);

		JButton btnAbout = new JButton("About");
		btnAbout.addActionListener(e -> new AboutDialog(this).setVisible(true));
		btnAbout.setBounds(770, 10, 110, 30);
		contentPane.add(btnAbout);

		// Shows only the last path element of a File node, so two files with the same name in
		// different folders look alike in the tree.
		tree = new JTree(treeModel) {
			private static final long serialVersionUID = 1L;

			public String convertValueToText(Object value, boolean sel, boolean exp, boolean leaf, int row,
					boolean focus) {
				Object file = ((DefaultMutableTreeNode) value).getUserObject();
				return file instanceof File ? ((File) file).getName() : String.valueOf(file);
			}
		};
		tree.addTreeSelectionListener(e -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			// Folder nodes and the root are ignored; only a node holding an existing regular file
			// starts a preview.
			if (node != null && node.getUserObject() instanceof File && ((File) node.getUserObject()).isFile()) {
				preview((File) node.getUserObject());
			}
		});
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setBounds(10, 50, 250, 520);
		contentPane.add(scrollPane);

		JScrollPane scrollPane_1 = new JScrollPane(new JTable(tableModel));
		scrollPane_1.setBounds(270, 50, 610, 260);
		contentPane.add(scrollPane_1);

		JLabel lblNewLabel = new JLabel("Output format");
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblNewLabel.setBounds(270, 320, 200, 20);
		contentPane.add(lblNewLabel);

		// The format names come from Data.service, and the renderer takes the icon at the same
		// index of Data.im, so both arrays must keep the same order and length.
		list = new JList<String>(Data.service);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean sel,
					boolean focus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, sel, focus);
				label.setIcon(new ImageIcon(Main_Frame.class.getResource(Data.im[index])));
				return label;
			}
		});
		// Preselects the first format, so convert normally gets a non-null selected value.
		list.setSelectedIndex(0);
		JScrollPane scrollPane_2 = new JScrollPane(list);
		scrollPane_2.setBounds(270, 345, 200, 175);
		contentPane.add(scrollPane_2);

		chckbxSavePictures = new JCheckBox("Save profile pictures");
		chckbxSavePictures.setBackground(Color.WHITE);
		chckbxSavePictures.setBounds(490, 345, 200, 23);
		contentPane.add(chckbxSavePictures);

		rdbtnAllColumns = new JRadioButton("All columns");
		rdbtnAllColumns.setSelected(true);
		rdbtnAllColumns.setBackground(Color.WHITE);
		// Both radio buttons share one group, so exactly one of all columns or skip empty columns
		// is selected; the converters read rdbtnSkipEmptyColumns.
		buttonGroup.add(rdbtnAllColumns);
		rdbtnAllColumns.setBounds(490, 375, 200, 23);
		contentPane.add(rdbtnAllColumns);

		rdbtnSkipEmptyColumns = new JRadioButton("Skip empty columns");
		rdbtnSkipEmptyColumns.setBackground(Color.WHITE);
		buttonGroup.add(rdbtnSkipEmptyColumns);
		rdbtnSkipEmptyColumns.setBounds(490, 405, 200, 23);
		contentPane.add(rdbtnSkipEmptyColumns);

		JLabel lblNewLabel_1 = new JLabel("Destination folder");
		lblNewLabel_1.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblNewLabel_1.setBounds(490, 440, 200, 20);
		contentPane.add(lblNewLabel_1);

		textField = new JTextField();
		textField.setBounds(490, 465, 280, 25);
		contentPane.add(textField);

		JButton btnBrowse = new JButton("Browse");
		btnBrowse.addActionListener(e -> {
			File folder = chooseFolder();
			if (folder != null) {
				textField.setText(folder.getPath());
			}
		});
		btnBrowse.setBounds(780, 465, 100, 25);
		contentPane.add(btnBrowse);

		JButton btnConvert = new JButton("Convert");
		btnConvert.addActionListener(e -> convert());
		btnConvert.setBounds(770, 540, 110, 30);
		contentPane.add(btnConvert);
	}

	private File chooseFolder() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Returns null when the user cancels, which both callers treat as doing nothing.
		return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/**
	 * Reads each file on a worker thread while LoadingDialogVCF shows its name, and adds the
	 * readable ones to the tree.
	 */
	void addFiles(final File[] files) {
		final LoadingDialogVCF ldv = new LoadingDialogVCF(this);
		ldv.setVisible(true);
		new Thread(() -> {
			for (File file : files) {
				// Swing components are touched only through invokeLater, because this loop runs
				// off the event dispatch thread.
				SwingUtilities.invokeLater(() -> ldv.lblStatus.setText(file.getName()));
				// read shows its own message for a file that cannot be read or holds no contacts
				// and returns null, so that file gets no node. No check is made for a file already
				// in the tree, so adding it again adds a second node.
				if (read(file) != null) {
					SwingUtilities.invokeLater(() -> addNode(new DefaultMutableTreeNode(file)));
				}
			}
			// Queued after every addNode call, so the dialog closes only once all nodes are in the
			// tree.
			SwingUtilities.invokeLater(ldv::dispose);
		}).start();
	}

	/**
	 * Searches the folder and its sub-folders for .vcf files on a worker thread while
	 * LoadingDialog is up, until treestop is set, and adds what it found under a node for the
	 * folder.
	 */
	void addFolder(final File folder) {
		treestop = false;
		stopIt = false;
		final LoadingDialog ld = new LoadingDialog(this);
		ld.setVisible(true);
		new Thread(() -> {
			// The folder node is built on the worker thread and attached to the live tree only
			// later, on the event dispatch thread.
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder);
			search(folder, node);
			SwingUtilities.invokeLater(() -> {
				// A folder with no .vcf files below it adds nothing.
				if (node.getChildCount() > 0) {
					addNode(node);
				}
				ld.dispose();
			});
		}).start();
	}

	private void search(File folder, DefaultMutableTreeNode node) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		// Sorts by abstract path name, so files and sub-folders of one folder are visited in name
		// order.
		Arrays.sort(files);
		for (File file : files) {
			if (treestop) {
				return;
			}
			if (file.isDirectory()) {
				// Recursion passes the same node, so files from every sub-folder go directly under
				// the chosen folder's node, with no nodes for the sub-folders.
				search(file, node);
			} else if (file.getName().toLowerCase().endsWith(".vcf")) {
				node.add(new DefaultMutableTreeNode(file));
			}
		}
	}

	private void addNode(DefaultMutableTreeNode node) {
		root.add(node);
		// reload redraws the whole tree. The row count grows while rows expand, so the loop also
		// expands the rows it has just revealed, leaving every node open.
		treeModel.reload();
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	/**
	 * Loads the contacts of the file into the table on a worker thread while LoadingDialogTable
	 * counts them, until stopIt is set.
	 */
	void preview(final File file) {
		treestop = false;
		stopIt = false;
		// Clears the previous file's rows before the new ones arrive.
		tableModel.setRowCount(0);
		final LoadingDialogTable ldt = new LoadingDialogTable(this);
		ldt.setVisible(true);
		new Thread(() -> {
			try (VCardReader reader = new VCardReader(file)) {
				VCard vcard;
				int count = 0;
				while (!stopIt && (vcard = reader.readNext()) != null) {
					final Object[] row = {
							vcard.getFormattedName() == null ? "" : vcard.getFormattedName().getValue(),
							vcard.getEmails().isEmpty() ? "" : vcard.getEmails().get(0).getValue(),
							vcard.getTelephoneNumbers().isEmpty() ? "" : vcard.getTelephoneNumbers().get(0).getText() };
					// count is copied into a final string for each card, because the queued lambda
					// cannot read the changing counter.
					final String text = String.valueOf(++count);
					SwingUtilities.invokeLater(() -> {
						tableModel.addRow(row);
						ldt.lblContactCount.setText(text);
					});
				}
			} catch (IOException e) {
				// A file that fails mid-way keeps the rows read so far; the dialog is still
				// disposed below.
				message(file.getName() + " could not be read: " + e.getMessage());
			}
			SwingUtilities.invokeLater(ldt::dispose);
		}).start();
	}

	/**
	 * Converts every file of the tree to the selected format in the destination folder on a worker
	 * thread while the modal Scanning4 shows the progress, then says how many contacts were
	 * written.
	 */
	void convert() {
		final List<File> files = new ArrayList<File>();
		// Walks the tree in preorder, so files are converted in the order shown. Folder nodes and
		// files that no longer exist fail isFile and are left out.
		for (Enumeration<TreeNode> e = root.preorderEnumeration(); e.hasMoreElements();) {
			Object file = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (file instanceof File && ((File) file).isFile()) {
				files.add((File) file);
			}
		}
		final File dest = new File(textField.getText().trim());
		// The file check comes before the destination check, so an empty tree reports missing
		// files even when no folder is set.
		if (files.isEmpty()) {
			message("Please add the .vcf files to convert first.");
			return;
		}
		if (textField.getText().trim().isEmpty() || !dest.isDirectory()) {
			message("Please choose a destination folder.");
			return;
		}
		final String format = list.getSelectedValue();
		// Scanning4 is made visible only after the worker starts, because setVisible on the modal
		// dialog blocks here until the worker's queued dispose runs.
		final Scanning4 sc = new Scanning4(this);
		sc.setLocationRelativeTo(this);
		new Thread(() -> {
			int count = 0;
			for (File file : files) {
				// Each file is parsed again from disk, so edits made since it was added are picked
				// up.
				List<VCard> cards = read(file);
				if (cards == null) {
					continue;
				}
				try {
					// An exception stops only this file; its message is shown, its contacts are
					// not counted and the loop moves on to the next file.
					count += write(file, cards, format, dest, sc);
				} catch (Exception e) {
					message(file.getName() + " could not be converted: " + e.getMessage());
				}
			}
			final String text = count + " contact(s) written as " + format + " to " + dest.getPath();
			SwingUtilities.invokeLater(() -> {
				sc.dispose();
				message(text);
			});
		}).start();
		sc.setVisible(true);
	}

	private int write(File file, List<VCard> cards, String format, File dest, Scanning4 sc) throws Exception {
		// Drops a final .vcf in any case, so Book.VCF becomes Book. path, which is the destination
		// plus that base name, is passed to the Google, Yahoo and iCloud converters.
		String name = file.getName().replaceAll("(?i)\\.vcf$", "");
		String path = new File(dest, name).getPath();
		int n = 0;
		// The PDF uses the plain CSV row. Each non-null field becomes a Name: value paragraph, and
		// a blank paragraph separates contacts.
		if (format.equals("PDF")) {
			Document document = new Document();
			PdfWriter.getInstance(document, new FileOutputStream(new File(dest, name + ".pdf")));
			document.open();
			for (VCard vcard : cards) {
				String[] data = new String[ConvertCSV.columns.length];
				ConvertCSV.writeData(vcard, data);
				for (int i = 0; i < data.length; i++) {
					if (data[i] != null) {
						document.add(new Paragraph(ConvertCSV.columns[i] + ": " + data[i]));
					}
				}
				document.add(new Paragraph(" "));
				progress(sc, name, ++n, cards.size());
			}
			document.close();
			return n;
		}
		if (format.equals("PST")) {
			// PST output is filled from the Outlook CSV row and its column names.
			try (PSTWriter pst = new PSTWriter(new File(dest, name + ".pst"))) {
				for (VCard vcard : cards) {
					String[] data = new String[ConvertOutlookCSV.columns.length];
					ConvertOutlookCSV.writeData(vcard, data);
					pst.addContact(ConvertOutlookCSV.columns, data);
					progress(sc, name, ++n, cards.size());
				}
			}
			return n;
		}
		// Any format not named here, such as CSV, falls through to the plain CSV columns.
		String[] columns = format.equals("Google CSV") ? ConvertGoogleCSV.columns
				: format.equals("Yahoo CSV") ? ConvertYahooCSV.columns
						: format.equals("iCloud CSV") ? ConvertiCloudCSV.columns
								: format.equals("Outlook CSV") ? ConvertOutlookCSV.columns : ConvertCSV.columns;
		try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dest, name + ".csv")),
				StandardCharsets.UTF_8)) {
			List<String> header = null;
			for (VCard vcard : cards) {
				String[] data = new String[columns.length];
				// A fresh copy of the column names is made for each card, because skipping empty
				// columns removes names from it.
				ArrayList<String> arrlist = new ArrayList<String>(Arrays.asList(columns));
				ArrayList<String> dataNew = new ArrayList<String>();
				if (format.equals("Google CSV")) {
					ConvertGoogleCSV.writeData2(vcard, data, arrlist, dataNew, this, path, chckbxSavePictures.isSelected());
				} else if (format.equals("Yahoo CSV")) {
					ConvertYahooCSV.writeData2(vcard, data, arrlist, dataNew, this, path, chckbxSavePictures.isSelected());
				} else if (format.equals("iCloud CSV")) {
					ConvertiCloudCSV.writeData(vcard, data, arrlist, dataNew, this, path, chckbxSavePictures.isSelected());
				} else {
					if (format.equals("Outlook CSV")) {
						ConvertOutlookCSV.writeData(vcard, data);
					} else {
						ConvertCSV.writeData(vcard, data);
					}
					// Runs from the last column down, so removing index i never shifts an index
					// still to be visited, and inserting at 0 keeps column order. With columns A,
					// B, C, data x, null, z and skipping on, the header becomes A, C and the row
					// x, z. Without skipping, nulls stay and writeRow writes them as empty fields.
					for (int i = data.length - 1; i >= 0; i--) {
						if (data[i] == null && rdbtnSkipEmptyColumns.isSelected()) {
							arrlist.remove(i);
						} else {
							dataNew.add(0, data[i]);
						}
					}
				}
				// A header is written for the first card, while header is still null, and again
				// whenever the column list differs from the last one written. In all-columns mode
				// the list never changes, so there is a single header.
				if (!arrlist.equals(header)) {
					writeRow(w, header = arrlist);
				}
				writeRow(w, dataNew);
				progress(sc, name, ++n, cards.size());
			}
		}
		return n;
	}

	private static void progress(final Scanning4 sc, String name, int n, int m) {
		final String text = name + ": " + n + " of " + m;
		SwingUtilities.invokeLater(() -> sc.setLabel1(text));
	}

	private static void writeRow(Writer w, List<String> row) throws IOException {
		for (int i = 0; i < row.size(); i++) {
			String value = row.get(i) == null ? "" : row.get(i);
			// Values holding a comma, quote, CR or LF are quoted and inner quotes doubled, so
			// Likes tea, and "coffee" becomes "Likes tea, and ""coffee""". The (?s) flag lets the
			// pattern match across line breaks in multi-line values.
			if (value.matches("(?s).*[,\"\r\n].*")) {
				value = "\"" + value.replace("\"", "\"\"") + "\"";
			}
			w.write((i > 0 ? "," : "") + value);
		}
		w.write("\r\n");
	}

	/**
	 * Returns the contacts of the file, or null after telling the user that it could not be read.
	 */
	private List<VCard> read(File file) {
		try {
			// Reads the whole file into memory. An empty list counts as unusable, the same as a
			// read error.
			List<VCard> cards = Ezvcard.parse(file).all();
			if (!cards.isEmpty()) {
				return cards;
			}
			message(file.getName() + " holds no vCard contacts.");
		} catch (IOException e) {
			message(file.getName() + " could not be read: " + e.getMessage());
		}
		return null;
	}

	private void message(final String text) {
		// Posted to the event dispatch thread, so worker threads can call this. Each call opens
		// its own modal message box.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, text, Main_Frame_OLD.messageboxtitle,
				JOptionPane.INFORMATION_MESSAGE));
	}
}
