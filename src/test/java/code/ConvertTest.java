/*
 * Drives the main window end to end. Before each test a fresh frame is built, two three-contact
 * vCard files are written to a temporary folder and added through addFiles, and the test waits
 * until both are in the tree. convert sets the format, column option, picture option and
 * destination as a user would, runs Main_Frame.convert and returns the message shown; rows and
 * contacts parse the written CSV back into header-keyed maps. Other tests call a converter's
 * writeData directly, read a PDF with PDFBox or read a PST file as text.
 */
package code;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertTest {

	/**
	 * Base64 image data embedded in the first contact. The picture test compares the saved file
	 * with Base64-decoding this text.
	 */
	static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
	/**
	 * Three cards: John Smith with nearly every field, Jane Doe with only an email and a mobile,
	 * and Rick Roe with only a one-part ORG. The escaped comma in NOTE is expected back as a plain
	 * comma after parsing.
	 */
	static final String CONTACTS = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Smith;John;Q;Dr.;Jr.\r\nFN:John Smith\r\n"
			+ "NICKNAME:Johnny\r\nORG:Acme Inc;Sales\r\nTITLE:Manager\r\n"
			+ "EMAIL;TYPE=INTERNET,HOME:john@home.example\r\nEMAIL;TYPE=INTERNET,WORK:john@work.example\r\n"
			+ "TEL;TYPE=HOME,VOICE:111-1111\r\nTEL;TYPE=WORK,VOICE:222-2222\r\nTEL;TYPE=CELL:333-3333\r\n"
			+ "ADR;TYPE=HOME:;;1 Main St;Springfield;IL;62701;USA\r\nADR;TYPE=WORK:;;9 Work Rd;Chicago;IL;60601;USA\r\n"
			+ "BDAY:1980-05-17\r\nURL:http://john.example\r\nNOTE:Likes tea\\, and \"coffee\"\r\n"
			+ "PHOTO;ENCODING=b;TYPE=PNG:" + PHOTO + "\r\nEND:VCARD\r\n"
			+ "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane;;;\r\nFN:Jane Doe\r\nEMAIL;TYPE=INTERNET:jane@example.com\r\n"
			+ "TEL;TYPE=CELL:444-4444\r\nEND:VCARD\r\n"
			+ "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Roe;Rick;;;\r\nFN:Rick Roe\r\nORG:Roe Ltd\r\nEND:VCARD\r\n";

	/**
	 * JUnit makes a new empty folder for each test, so output from one test never reaches the
	 * next.
	 */
	@TempDir
	Path dir;
	File out;
	Main_Frame mf;

	@BeforeEach
	void open() throws Exception {
		// The frame is built on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> mf = new Main_Frame());
		out = dir.resolve("out").toFile();
		out.mkdirs();
		for (String name : new String[] { "a", "b" }) {
			// b.vcf swaps John for Jim, which also turns Johnny into Jimny. The lower-case email
			// addresses stay the same because replace is case-sensitive.
			Files.write(dir.resolve(name + ".vcf"), CONTACTS.replace("John", name.equals("a") ? "John" : "Jim")
					.getBytes(StandardCharsets.UTF_8));
		}
		SwingUtilities.invokeAndWait(() -> mf.addFiles(
				new File[] { dir.resolve("a.vcf").toFile(), dir.resolve("b.vcf").toFile() }));
		// addFiles adds nodes from a worker thread, so the test waits for both before going on.
		MainFrameTest.waitFor(() -> mf.root.getChildCount() == 2);
	}

	/** Converts the tree's files as a user would and returns the message the program shows. */
	String convert(String format, boolean skipEmpty, boolean pictures, String destination) throws Exception {
		// invokeAndWait makes sure the settings are in place before convert is queued.
		SwingUtilities.invokeAndWait(() -> {
			mf.list.setSelectedValue(format, false);
			(skipEmpty ? mf.rdbtnSkipEmptyColumns : mf.rdbtnAllColumns).setSelected(true);
			mf.chckbxSavePictures.setSelected(pictures);
			mf.textField.setText(destination);
		});
		// Queued rather than awaited, because convert blocks in the modal Scanning4 dialog until
		// the conversion ends.
		SwingUtilities.invokeLater(mf::convert);
		return MainFrameTest.message();
	}

	/** Splits a CSV text into rows of fields, unquoting as CSV does. */
	static List<List<String>> rows(File file) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		List<List<String>> rows = new ArrayList<>();
		List<String> row = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Inside quotes, a doubled quote stands for one quote character and both characters
			// are consumed.
			if (quoted && c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
				field.append(c);
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && (c == ',' || c == '\r')) {
				row.add(field.toString());
				field.setLength(0);
				if (c == '\r') {
					rows.add(row);
					row = new ArrayList<>();
					i++;
				}
			} else {
				field.append(c);
			}
		}
		return rows;
	}

	/** Reads the contacts of a CSV file, each under the header row written last before it. */
	static List<Map<String, String>> contacts(File file) throws Exception {
		List<Map<String, String>> contacts = new ArrayList<>();
		List<String> header = null;
		for (List<String> row : rows(file)) {
			// A row counts as a header if it is the first row, repeats the current header or
			// contains First Name or Name. This catches the new header that skip empty columns
			// writes before a card with a different set of columns.
			if (header == null || row.equals(header) || row.contains("First Name") || row.contains("Name")) {
				header = row;
				continue;
			}
			Map<String, String> contact = new LinkedHashMap<>();
			for (int i = 0; i < row.size(); i++) {
				// Fields are matched to header names by position, so each data row must be no
				// longer than its header.
				contact.put(header.get(i), row.get(i));
			}
			contacts.add(contact);
		}
		return contacts;
	}

	@Test
	void googleCsv() throws Exception {
		// Two files of three cards each give six contacts. The expected path comes from out's
		// toString, which is its path.
		assertEquals("6 contact(s) written as Google CSV to " + out, convert("Google CSV", false, false, out.getPath()));
		// In all-columns mode the Google header is expected to have 123 columns.
		assertEquals(123, rows(new File(out, "a.csv")).get(0).size());
		Map<String, String> john = contacts(new File(out, "a.csv")).get(0);
		assertEquals("John Smith", john.get("Name"));
		assertEquals("Dr.", john.get("Name Prefix"));
		assertEquals("17-05-1980", john.get("Birthday"));
		assertEquals("Likes tea, and \"coffee\"", john.get("Notes"));
		assertEquals("john@work.example", john.get("E-mail 2 - Value"));
		assertEquals("222-2222", john.get("Phone 2 - Value"));
		assertEquals("Springfield", john.get("Address 2 - City"));
		assertEquals("Sales", john.get("Organization 1 - Department"));
		// With pictures off, the Photo column is expected to be empty.
		assertEquals("", john.get("Photo"));
		assertEquals("Jim Smith", contacts(new File(out, "b.csv")).get(0).get("Name"));
	}

	@Test
	void yahooCsv() throws Exception {
		convert("Yahoo CSV", false, false, out.getPath());
		List<Map<String, String>> contacts = contacts(new File(out, "a.csv"));
		assertEquals(3, contacts.size());
		assertEquals("john@home.example", contacts.get(0).get("Home Email"));
		assertEquals("Chicago", contacts.get(0).get("Work City"));
		assertEquals("17-05-1980", contacts.get(0).get("Birthday"));
		assertEquals("http://john.example", contacts.get(0).get("Website"));
		assertEquals("jane@example.com", contacts.get(1).get("Email"));
		assertEquals("Roe Ltd", contacts.get(2).get("Company"));
	}

	@Test
	void iCloudCsv() throws Exception {
		convert("iCloud CSV", false, false, out.getPath());
		List<Map<String, String>> contacts = contacts(new File(out, "a.csv"));
		assertEquals("Jr.", contacts.get(0).get("Suffix"));
		assertEquals("Acme Inc", contacts.get(0).get("Company"));
		assertEquals("9 Work Rd", contacts.get(0).get("Work Street"));
		assertEquals("62701", contacts.get(0).get("Home ZIP"));
		assertEquals("444-4444", contacts.get(1).get("Mobile Phone"));
		assertEquals("jane@example.com", contacts.get(1).get("Other Email"));
	}

	@Test
	void plainCsv() throws Exception {
		convert("CSV", false, false, out.getPath());
		List<Map<String, String>> contacts = contacts(new File(out, "b.csv"));
		assertEquals(ConvertCSV.columns.length, contacts.get(0).size());
		assertEquals("Jim Smith", contacts.get(0).get("Full Name"));
		// Written this way to follow the Jim substitution made for b.vcf, which gives Jimny.
		assertEquals("Johnny".replace("John", "Jim"), contacts.get(0).get("Nickname"));
		// The address parts come in street, city, region, postal code, country order, joined by ",
		// ".
		assertEquals("1 Main St, Springfield, IL, 62701, USA", contacts.get(0).get("Home Address"));
		assertEquals("333-3333", contacts.get(0).get("Mobile Phone"));
		assertEquals("17-05-1980", contacts.get(0).get("Birthday"));
		// Jane has no ORG, and in all-columns mode the Company field is written empty, not left
		// out.
		assertEquals("", contacts.get(1).get("Company"));
	}

	@Test
	void skipEmptyColumnsWritesAHeaderForEachNewSetOfColumns() throws Exception {
		convert("CSV", true, false, out.getPath());
		List<List<String>> rows = rows(new File(out, "a.csv"));
		// Each of the three cards has a different set of non-empty columns, so every card gets its
		// own header: three headers plus three rows.
		assertEquals(6, rows.size());
		// Jane's empty middle name, prefix and suffix are left out, because add skips the empty
		// joined strings.
		assertEquals(List.of("Full Name", "First Name", "Last Name", "Email 1", "Mobile Phone"), rows.get(2));
		assertEquals(List.of("Jane Doe", "Jane", "Doe", "jane@example.com", "444-4444"), rows.get(3));
		convert("Yahoo CSV", true, false, out.getPath());
		// The Yahoo run overwrites a.csv; row 4 is the header written for Rick Roe.
		assertEquals(List.of("First Name", "Last Name", "Company"), rows(new File(out, "a.csv")).get(4));
	}

	@Test
	void profilePicturesAreSavedInAFolderNamedAfterTheFile() throws Exception {
		convert("Google CSV", false, false, out.getPath());
		// With pictures off, no folder named after a.vcf is created.
		assertFalse(new File(out, "a").exists());
		convert("iCloud CSV", false, true, out.getPath());
		// With pictures on, the iCloud converter is expected to save John's photo as a/John.png
		// under the destination, byte for byte.
		assertArrayEquals(Base64.getDecoder().decode(PHOTO), Files.readAllBytes(new File(out, "a/John.png").toPath()));
		assertTrue(new File(out, "b/Jim.png").isFile());
	}

	@Test
	void convertTellsWhatIsMissingAndWritesNothing() throws Exception {
		// An empty destination and a folder that does not exist both get the destination message.
		assertTrue(convert("CSV", false, false, "").contains("destination"));
		assertTrue(convert("CSV", false, false, new File(dir.toFile(), "none").getPath()).contains("destination"));
		SwingUtilities.invokeAndWait(() -> mf.root.removeAllChildren());
		assertTrue(convert("CSV", false, false, out.getPath()).contains(".vcf files"));
		// None of the three refused runs may leave anything in out.
		assertEquals(0, out.list().length);
	}

	/** Puts the text as the only file of the tree and returns a new destination folder for each name. */
	File[] only(String text, String... names) throws Exception {
		File file = dir.resolve("c.vcf").toFile();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		SwingUtilities.invokeAndWait(() -> mf.root.removeAllChildren());
		SwingUtilities.invokeAndWait(() -> mf.addFiles(new File[] { file }));
		MainFrameTest.waitFor(() -> mf.root.getChildCount() == 1);
		File[] dests = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			dests[i] = new File(out, names[i]);
			dests[i].mkdirs();
		}
		return dests;
	}

	@Test
	void everyProfilePictureIsSavedUnderItsOwnName() throws Exception {
		// Single-byte files referenced below by PHOTO URIs.
		Files.write(dir.resolve("u1.png"), new byte[] { 7 });
		Files.write(dir.resolve("u2.png"), new byte[] { 8 });
		String[] formats = { "Google CSV", "Yahoo CSV", "iCloud CSV" };
		File[] dests = only("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Brown;Ann;;;\r\nPHOTO;ENCODING=b;TYPE=PNG:AQ==\r\n"
				+ "PHOTO;ENCODING=b;TYPE=PNG:Ag==\r\nPHOTO;ENCODING=b:Aw==\r\nPHOTO;VALUE=uri:" + dir.resolve("u1.png").toUri()
				+ "\r\nPHOTO;VALUE=uri:" + dir.resolve("u2.png").toUri() + "\r\nEND:VCARD\r\n"
				+ "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:No Name\r\nPHOTO;ENCODING=b;TYPE=PNG:CQ==\r\nEND:VCARD\r\n", formats);
		// Inline PNG photos are expected as Ann.png and Ann(1).png; the untyped inline photo and
		// the two URI photos as Ann.jpg, Ann(1).jpg and Ann(2).jpg. The second card has no given
		// name, so its photo is expected as vCard_image.png. Each file should hold the single byte
		// at the same index of bytes.
		String[] names = { "Ann.png", "Ann(1).png", "Ann.jpg", "Ann(1).jpg", "Ann(2).jpg", "vCard_image.png" };
		byte[] bytes = { 1, 2, 3, 7, 8, 9 };
		for (int i = 0; i < formats.length; i++) {
			assertEquals("2 contact(s) written as " + formats[i] + " to " + dests[i],
					convert(formats[i], false, true, dests[i].getPath()));
			for (int j = 0; j < names.length; j++) {
				assertArrayEquals(new byte[] { bytes[j] }, Files.readAllBytes(new File(dests[i], "c/" + names[j]).toPath()));
			}
		}
		Map<String, String> ann = contacts(new File(dests[0], "c.csv")).get(0);
		// Google's Photo field is expected to list five file names for Ann, one per line, ending
		// with the last URI photo.
		assertEquals(5, ann.get("Photo").split("\r\n").length);
		assertTrue(ann.get("Photo").endsWith("Ann(2).jpg"), ann.get("Photo"));
	}

	@Test
	void labelledPhonesMessengersNotesAndDatesAreConverted() throws Exception {
		File[] dests = only("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Brown;Ann;Lee;;\r\nFN:Ann Brown\r\n"
				+ "NOTE:Web: http://ann.example\\nlikes tea\r\nNOTE:Time: 10:30\r\nTEL;TYPE=IPHONE:101\r\nitem1.TEL:102\r\n"
				+ "item1.X-ABLabel:custom\r\nitem2.TEL:103\r\nitem2.X-ABLabel:APPLE WATCH\r\nIMPP:xmpp:ann@chat.example\r\n"
				+ "IMPP;X-SERVICE-TYPE=Skype:skype:ann.b\r\nitem3.X-ABDATE:2001-02-03\r\nEND:VCARD\r\n"
				+ "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Smith;;;;\r\nFN:Smith\r\nEND:VCARD\r\n", "g", "y", "i");
		assertTrue(convert("iCloud CSV", false, false, dests[2].getPath()).startsWith("2 contact(s)"));
		Map<String, String> ann = contacts(new File(dests[2], "c.csv")).get(0);
		assertEquals("101", ann.get("iPhone"));
		assertEquals("102", ann.get("Other Phone"));
		assertEquals("103", ann.get("Apple Watch"));
		assertEquals("ann.b", ann.get("Skype"));
		assertTrue(convert("Yahoo CSV", false, false, dests[1].getPath()).startsWith("2 contact(s)"));
		// Yahoo is expected to put all three labelled phones in Other Phone, separated by CRLF.
		assertEquals("101\r\n102\r\n103", contacts(new File(dests[1], "c.csv")).get(0).get("Other Phone"));
		convert("Google CSV", false, false, dests[0].getPath());
		List<Map<String, String>> google = contacts(new File(dests[0], "c.csv"));
		// Google is expected to join the same three numbers with " ::: ".
		assertEquals("101 ::: 102 ::: 103", google.get(0).get("Phone 9 - Value"));
		// Note lines written as label: value are expected as Google custom fields, with only the
		// unlabelled line left in Notes.
		assertEquals("http://ann.example", google.get(0).get("Custom Field 1 - Value"));
		assertEquals("10:30", google.get(0).get("Custom Field 2 - Value"));
		assertEquals("likes tea", google.get(0).get("Notes"));
		// Initials are expected from given, middle and family name. The card with only a family
		// name gives S and uses that name as Subject.
		assertEquals("A.L.B", google.get(0).get("Initials"));
		assertEquals("Smith", google.get(1).get("Subject"));
		assertEquals("S", google.get(1).get("Initials"));
	}

	@Test
	void firstWriteDataOfEachConverterReadsTypesLabelsAndMessengers() throws Exception {
		// The card is parsed directly and passed to each converter's first writeData, bypassing
		// the frame, and the checks read fixed column indexes.
		VCard card = Ezvcard.parse("BEGIN:VCARD\r\nVERSION:3.0\r\nTEL;TYPE=MAIN:100\r\nTEL;TYPE=IPHONE:101\r\n"
				+ "TEL;TYPE=HOME,FAX:102\r\nADR:;;1 A St;;;;\r\nADR:;;2 B St;;;;\r\nX-ABRELATEDNAMES:Bob\r\n"
				+ "IMPP:xmpp:ann@chat.example\r\nIMPP;X-SERVICE-TYPE=Skype:skype:ann.b\r\nEND:VCARD\r\n").first();
		String[] data = new String[ConvertGoogleCSV.columns.length];
		ConvertGoogleCSV.writeData(card, data);
		assertEquals("100", data[47]);
		assertEquals("1 A St ::: 2 B St", data[77]);
		assertEquals("Bob", data[96]);
		data = new String[ConvertYahooCSV.columns.length];
		ConvertYahooCSV.writeData(card, data);
		assertEquals("102", data[12]);
		data = new String[ConvertiCloudCSV.columns.length];
		ConvertiCloudCSV.writeData(card, data);
		assertEquals("101", data[13]);
		assertEquals("ann.b", data[69]);
	}

	@Test
	void outlookCsv() throws Exception {
		convert("Outlook CSV", false, false, out.getPath());
		List<Map<String, String>> contacts = contacts(new File(out, "a.csv"));
		// With all columns on, every Outlook column is expected in each row.
		assertEquals(ConvertOutlookCSV.columns.length, contacts.get(0).size());
		assertEquals("Dr.", contacts.get(0).get("Title"));
		assertEquals("john@work.example", contacts.get(0).get("E-mail 2 Address"));
		assertEquals("222-2222", contacts.get(0).get("Business Phone"));
		assertEquals("Springfield", contacts.get(0).get("Home City"));
		// The postal code is taken from John's WORK address, which fills the Business columns.
		assertEquals("60601", contacts.get(0).get("Business Postal Code"));
		assertEquals("17-05-1980", contacts.get(0).get("Birthday"));
		assertEquals("Likes tea, and \"coffee\"", contacts.get(0).get("Notes"));
		assertEquals("444-4444", contacts.get(1).get("Mobile Phone"));
	}

	@Test
	void pdf() throws Exception {
		convert("PDF", false, false, out.getPath());
		// PDFBox extracts the PDF's text, so each written line can be found as Name: value.
		try (PDDocument pdf = Loader.loadPDF(new File(out, "b.pdf"))) {
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(text.contains("Full Name: Jim Smith"), text);
			assertTrue(text.contains("Work Address: 9 Work Rd, Chicago, IL, 60601, USA"), text);
			assertTrue(text.contains("Email 1: jane@example.com"), text);
			assertTrue(text.contains("Company: Roe Ltd"), text);
			// No card has a fax, and null fields produce no paragraph, so no Fax line should
			// appear.
			assertFalse(text.contains("Fax:"), text);
		}
	}

	@Test
	void pst() throws Exception {
		convert("PST", false, false, out.getPath());
		String text = new String(Files.readAllBytes(new File(out, "a.pst").toPath()), StandardCharsets.UTF_8);
		// The PST file is read as UTF-8 text and is expected to hold Name: value lines in Outlook
		// column order.
		assertTrue(text.startsWith("First Name: John\r\nMiddle Name: Q\r\n"), text);
		assertTrue(text.contains("Business City: Chicago\r\n"), text);
		// Jane's block is expected after a blank line and to hold only her non-empty fields.
		assertTrue(text.contains("\r\n\r\nFirst Name: Jane\r\nLast Name: Doe\r\nE-mail Address: jane@example.com\r\n"), text);
		assertTrue(new File(out, "b.pst").isFile());
	}
}
