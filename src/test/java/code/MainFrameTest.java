/*
 * Drives the Swing main frame from a JUnit thread: each action runs on the event thread through
 * invokeAndWait, and the test then polls until a loading dialog closes or a message box appears
 * before checking the file tree and preview table. Helpers write vCard files of numbered contacts,
 * poll a condition with a timeout, and find dialogs by type or title. The frame's static stop
 * flags are shared by all tests and are set from outside the event thread while loading runs.
 */
package code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrameTest {

	@TempDir
	Path dir;
	/**
	 * Built anew before each test on the event thread, where Swing components must be created.
	 */
	Main_Frame mf;

	@BeforeEach
	void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> mf = new Main_Frame());
	}

	static File vcf(File file, int contacts) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= contacts; i++) {
			text.append("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Person;Number" + i + ";;;\r\nFN:Number" + i
					+ " Person\r\nEMAIL;TYPE=INTERNET:n" + i + "@example.com\r\nTEL;TYPE=CELL:555-" + i
					+ "\r\nEND:VCARD\r\n");
		}
		// Creates missing parent folders so nested paths such as sub/deeper/two.VCF can be
		// written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// Polls up to 600 times at 50 ms, about 30 seconds, and stops early once the condition
		// holds.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		// Checks once more, so a condition that became true during the last sleep still passes.
		assertTrue(done.getAsBoolean(), "timed out");
	}

	static boolean gone(Class<?> dialog) {
		for (Window window : Window.getWindows()) {
			// Disposed dialogs can still be listed by getWindows, so only displayable ones count
			// as open.
			if (dialog.isInstance(window) && window.isDisplayable()) {
				return false;
			}
		}
		return true;
	}

	/** Waits for the program's message box, closes it and returns its text. */
	static String message() throws Exception {
		// One-element array because the polling lambda cannot assign a local variable.
		JDialog[] box = new JDialog[1];
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& Main_Frame_OLD.messageboxtitle.equals(((JDialog) window).getTitle())) {
					box[0] = (JDialog) window;
				}
			}
			return box[0] != null;
		});
		// The option pane is the first child of the dialog's content pane, and its text is read
		// before the dialog is disposed.
		String text = String.valueOf(((JOptionPane) box[0].getContentPane().getComponent(0)).getMessage());
		SwingUtilities.invokeAndWait(box[0]::dispose);
		return text;
	}

	File file(int i) {
		return (File) ((DefaultMutableTreeNode) mf.root.getChildAt(i)).getUserObject();
	}

	@Test
	void addFilesPutsReadableFilesInTheTreeAndReportsTheRest() throws Exception {
		File a = vcf(dir.resolve("a.vcf").toFile(), 1);
		File bad = dir.resolve("bad.vcf").toFile();
		Files.write(bad.toPath(), "no contacts here".getBytes(StandardCharsets.UTF_8));
		File b = vcf(dir.resolve("b.vcf").toFile(), 2);
		SwingUtilities.invokeAndWait(() -> mf.addFiles(new File[] { a, bad, b }));
		assertTrue(message().contains("bad.vcf"));
		waitFor(() -> gone(LoadingDialogVCF.class));
		// The unreadable file is left out, so only a and b remain, in the order they were given.
		assertEquals(2, mf.root.getChildCount());
		assertEquals(a, file(0));
		assertEquals(b, file(1));
	}

	@Test
	void addFolderFindsVcfFilesInSubFolders() throws Exception {
		Main_Frame.treestop = true;
		vcf(dir.resolve("one.vcf").toFile(), 1);
		vcf(dir.resolve("sub/deeper/two.VCF").toFile(), 1);
		Files.write(dir.resolve("sub/notes.txt"), new byte[0]);
		SwingUtilities.invokeAndWait(() -> mf.addFolder(dir.toFile()));
		waitFor(() -> gone(LoadingDialog.class));
		DefaultMutableTreeNode folder = (DefaultMutableTreeNode) mf.root.getChildAt(0);
		assertEquals(dir.toFile(), folder.getUserObject());
		assertEquals(2, folder.getChildCount());
		assertEquals("two.VCF", ((File) ((DefaultMutableTreeNode) folder.getChildAt(1)).getUserObject()).getName());
	}

	@Test
	void stoppingAddFolderKeepsWhatWasFound() throws Exception {
		// 4000 empty files in 40 folders of 100, d0 to d39, so the walk runs long enough to be
		// stopped partway.
		for (int i = 0; i < 4000; i++) {
			Files.createDirectories(dir.resolve("d" + i / 100));
			Files.write(dir.resolve("d" + i / 100 + "/f" + i + ".vcf"), new byte[0]);
		}
		SwingUtilities.invokeAndWait(() -> mf.addFolder(dir.toFile()));
		Main_Frame.treestop = true;
		waitFor(() -> gone(LoadingDialog.class));
		// The root may still be empty if the walk stopped before the folder node was added.
		int found = mf.root.getChildCount() == 0 ? 0 : mf.root.getChildAt(0).getChildCount();
		assertTrue(found < 4000, "found " + found);
	}

	void select(File file, int contacts) throws Exception {
		vcf(file, contacts);
		SwingUtilities.invokeAndWait(() -> mf.addFiles(new File[] { file }));
		waitFor(() -> mf.root.getChildCount() == 1);
		SwingUtilities.invokeAndWait(() -> mf.tree.setSelectionPath(
				new TreePath(((DefaultMutableTreeNode) mf.root.getChildAt(0)).getPath())));
		// Selecting the file starts the preview, so this waits for its dialog to close.
		waitFor(() -> gone(LoadingDialogTable.class));
	}

	@Test
	void selectingAFilePreviewsItsContacts() throws Exception {
		Main_Frame.stopIt = true;
		select(dir.resolve("a.vcf").toFile(), 3);
		assertEquals(3, mf.tableModel.getRowCount());
		assertEquals("Number2 Person", mf.tableModel.getValueAt(1, 0));
		assertEquals("n2@example.com", mf.tableModel.getValueAt(1, 1));
		assertEquals("555-2", mf.tableModel.getValueAt(1, 2));
	}

	@Test
	void stoppingThePreviewKeepsTheRowsRead() throws Exception {
		// Sets the stop flag only once the preview dialog shows, so the 50000-contact load is cut
		// short; if the wait times out, the flag is set anyway.
		new Thread(() -> {
			try {
				waitFor(() -> !gone(LoadingDialogTable.class));
			} catch (Exception e) {
			}
			Main_Frame.stopIt = true;
		}).start();
		select(dir.resolve("big.vcf").toFile(), 50000);
		int rows = mf.tableModel.getRowCount();
		assertTrue(rows < 50000, "rows " + rows);
	}
}
