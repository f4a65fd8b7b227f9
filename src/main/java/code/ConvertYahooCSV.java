/*
 * Copies the fields of one vCard into a string array whose slots follow the column order in
 * columns, ready for a CSV row. writeData fills the array directly. writeData2 fills it more
 * carefully: it can also save the contact's photos to a folder, reads grouped X-ABLabel and
 * X-ABDATE properties, and joins repeated phone numbers. It then copies the values into dataNew,
 * following the radio buttons on the frame it is given, and may drop matching header names from
 * arrlist. Each lookup that can fail logs the message to standard error and leaves its slot
 * unchanged, so one bad field never stops the rest.
 */
package code;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Note;
import ezvcard.property.Photo;
import ezvcard.property.RawProperty;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Url;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This interface can be used to convert The Address Book data to Yahoo CSV
 * format
 * 
 */
interface ConvertYahooCSV {

	/**
	 * One shared formatter for the birthday and anniversary slots, so a date of 15 March 2010
	 * becomes "15-03-2010".
	 */
	static SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");

	// column names of writeData2, in index order
	static String[] columns = { "First Name", "Middle Name", "Last Name", "Company", "Job Title", "Email", "Home Email",
			"Work Email", "Phone", "Home Phone", "Work Phone", "Pager", "Fax", "Mobile Phone",
			"Other Phone", "Home Address", "Home City", "Home State", "Home ZIP", "Home Country", "Work Address",
			"Work City", "Work State", "Work ZIP", "Work Country", "Other Address", "Other City", "Other State",
			"Other ZIP", "Other Country", "Birthday", "Anniversary", "Comments", "Website" };

	/**
	 * Fills slots in data from the card; slots with no source value keep whatever the caller put
	 * there.
	 */
	static void writeData(VCard vcard, String[] data) {

		// first name

		try {
			// Each field has its own try block, so a card with no structured name throws here,
			// logs, and moves on to the next field.
			data[0] = vcard.getStructuredName().getGiven();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// middle name
		try {
			// Stripping the brackets from the list's string form turns a list printing as [Lee]
			// into "Lee", and two names into "Lee, Ann".
			data[1] = vcard.getStructuredName().getAdditionalNames().toString().replaceAll("[\\[\\]]", "");
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// last name

		try {
			data[2] = vcard.getStructuredName().getFamily();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// company

		try {
			// Only the first organization value is kept, so further units are dropped.
			data[3] = vcard.getOrganization().getValues().get(0);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// job_title

		try {
			data[4] = vcard.getTitles().get(0).getValue();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// email

		for (Email email : vcard.getEmails()) {
			// Only addresses tagged INTERNET are used; within each slot a later email overwrites
			// an earlier one.
			if (!email.getTypes().contains(EmailType.INTERNET)) {
				continue;
			}

			// HOME is tested before WORK, so an email tagged with both lands in the Home Email
			// slot.
			if (email.getTypes().contains(EmailType.HOME)) {
				data[6] = email.getValue();
			} else if (email.getTypes().contains(EmailType.WORK)) {
				data[7] = email.getValue();
			} else {
				data[5] = email.getValue();
			}
		}

		// phone
		for (Telephone tel : vcard.getTelephoneNumbers()) {

			// Fax numbers are joined with CRLF so several fit in one cell; the other phone slots
			// keep only the last match.
			if (tel.getTypes().contains(TelephoneType.FAX)) {
				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					data[12] = data[12] + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.HOME) && tel.getTypes().contains(TelephoneType.VOICE)) {
				data[9] = tel.getText();
			} else if (tel.getParameters().get("TYPE").toString().contains("HOME")) {
				data[9] = tel.getText();
			} else if (tel.getParameters().get("TYPE").toString().contains("HOME")) {
				data[9] = tel.getText();
			} else if (tel.getTypes().contains(TelephoneType.WORK) && tel.getTypes().contains(TelephoneType.VOICE)) {
				data[10] = tel.getText();
			} else if (tel.getTypes().contains(TelephoneType.PAGER)) {
				data[11] = tel.getText();
			} else if (tel.getParameters().get("TYPE").toString().contains("PAGER")) {
				data[11] = tel.getText();
			} else if (tel.getTypes().contains(TelephoneType.CELL)) {
				data[13] = tel.getText();
			} else {
				// Numbers that match no earlier branch are joined into the general Phone slot.
				if (data[8] == null) {
					data[8] = tel.getText();
				} else {
					data[8] = data[8] + "\r\n" + tel.getText();
				}
			}

		}

		// address
		for (Address addr : vcard.getAddresses()) {
			// HOME fills slots 15 to 19 and WORK fills 20 to 24; POSTAL and every other address
			// share the Other slots 25 to 29, so the last of those wins.
			if (addr.getTypes().contains(AddressType.HOME)) {
				data[15] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				data[16] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				data[17] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				data[18] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				data[19] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
			} else if (addr.getTypes().contains(AddressType.WORK)) {
				data[20] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				data[21] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				data[22] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				data[23] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				data[24] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");

			} else if (addr.getTypes().contains(AddressType.POSTAL)) {
				data[25] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				data[26] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				data[27] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				data[28] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				data[29] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
			} else {

				data[25] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				data[26] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				data[27] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				data[28] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				data[29] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
			}

		}

		// date of birth

		try {
			// A missing birthday throws inside the try and leaves slot 30 as it was.
			data[30] = smd.format(vcard.getBirthday().getDate());
		} catch (Exception e) {

			System.err.println(e.getMessage());
		}

		// anniversary
		try {
			// The fallback only runs when the standard anniversary is missing or can't be
			// formatted.
			data[31] = smd.format(vcard.getAnniversary().getDate());
		} catch (Exception e) {
			System.err.println(e.getMessage());
			try {
				String aniver = vcard.getExtendedProperty("X-MS-ANNIVERSARY").getValue();
				// Expects an eight-digit year-month-day value, so "20100315" is rebuilt as
				// "15-03-2010"; a shorter value throws and is logged.
				String aniverDate = aniver.substring(6, 8);
				aniverDate += "-" + aniver.substring(4, 6);
				aniverDate += "-" + aniver.substring(0, 4);
				data[31] = aniverDate;
			} catch (Exception e1) {
				System.err.println(e1.getMessage());
			}
		}

		// comment
		try {
			// Only the first note is used here.
			data[32] = vcard.getNotes().get(0).getValue();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// Website
		for (Url url : vcard.getUrls()) {
			// All URLs are joined with CRLF into one cell.
			if (data[33] == null) {
				data[33] = url.getValue();
			} else {
				data[33] = data[33] + "\r\n" + url.getValue();
			}
		}
	}

	/**
	 * Works like writeData, but it also saves photos, joins values, skips empty lists and copies
	 * the result into dataNew for the current row.
	 */
	static void writeData2(VCard vcard, String[] data, ArrayList<String> arrlist, ArrayList<String> dataNew,
			Main_Frame mf, String path, boolean profilePicture) {

		// Photos are saved before any field is read, and a failure here never stops the field
		// mapping below.
		if (profilePicture) {

			try {

				List<Photo> photos = vcard.getPhotos();
				String attachFileName = "vCard_image";
				// Files are named after the given name, or a fixed base when there is none, so two
				// contacts with the same first name share a base name.
				if (vcard.getStructuredName() != null && vcard.getStructuredName().getGiven() != null) {
					attachFileName = vcard.getStructuredName().getGiven();
				}
				// The folder is created only when the card has at least one photo, so cards
				// without photos leave no empty folders.
				if ((photos.size() > 0) && (!new File(path).exists())) {
					new File(path).mkdirs();
				}
				for (Photo photo : photos) {
					try {
						if (photo.getUrl() != null) {
							File img = null;
							if (photo.getType() == null) {
								// A photo URL with no type is saved as .jpg; if "Ann.jpg" exists
								// the loop tries "Ann(1).jpg", then "Ann(2).jpg", until a free
								// name turns up.
								img = new File(path + File.separator + attachFileName + ".jpg");
								int i = 1;
								while (img.exists()) {
									img = new File(path + File.separator + attachFileName + "(" + i++ + ").jpg");
								}

							} else {
								img = new File(
										path + File.separator + attachFileName + "." + photo.getType().toLowerCase());
								int i = 1;

								while (img.exists()) {

									img = new File(path + File.separator + attachFileName + "(" + i++ + ")."
											+ photo.getType().toLowerCase());
								}

							}
							// The name comes from card data, so this check runs before any write;
							// if it throws, the catch below skips this photo only.
							checkInsideFolder(img, path);
							downloadProfile(photo.getUrl(), img.getAbsolutePath());
						} else {

							byte data_byte[] = photo.getData();
							// Embedded photo bytes use the declared type as the extension,
							// lower-cased, and fall back to jpg.
							String ext = photo.getType() == null ? "jpg" : photo.getType().toLowerCase();

							File img = new File(path + File.separator + attachFileName + "."
									+ ext);

							int i = 1;

							while (img.exists()) {

								img = new File(path + File.separator + attachFileName + "(" + i++ + ")."
										+ ext);

							}

							checkInsideFolder(img, path);

							// try-with-resources closes the stream even if the write fails.
							try (OutputStream out = new FileOutputStream(img)) {
								out.write(data_byte);
							}
						}

					} catch (Exception ex) {
						// Catching inside the loop means one failed photo doesn't stop the next
						// one being saved.
						System.err.println(ex.getMessage());

					}

				}

			} catch (Exception e) {

				System.err.println(e.getMessage());
			}
		}
		// first name

		try {
			data[0] = vcard.getStructuredName().getGiven();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// middle name
		try {
			// Testing the size keeps slot 1 null when there are no additional names, rather than
			// an empty string, so skipping empty columns can drop it.
			if (vcard.getStructuredName().getAdditionalNames().size() > 0) {
				data[1] = vcard.getStructuredName().getAdditionalNames().toString().replaceAll("[\\[\\]]", "");
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// last name

		try {
			data[2] = vcard.getStructuredName().getFamily();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// company

		try {
			data[3] = vcard.getOrganization().getValues().get(0);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// job_title

		try {
			data[4] = vcard.getTitles().get(0).getValue();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// email

		for (Email email : vcard.getEmails()) {
			// Email mapping is the same as in writeData: INTERNET only, HOME before WORK, last
			// match wins.
			if (!email.getTypes().contains(EmailType.INTERNET)) {
				continue;
			}

			if (email.getTypes().contains(EmailType.HOME)) {
				data[6] = email.getValue();
			} else if (email.getTypes().contains(EmailType.WORK)) {
				data[7] = email.getValue();
			} else {
				data[5] = email.getValue();
			}
		}

		// phone
		for (Telephone tel : vcard.getTelephoneNumbers()) {

			// The string form of the TYPE values, for example [HOME, FAX], is searched as text;
			// all fax branches join into slot 12 with CRLF.
			if (tel.getParameters().get("TYPE").toString().contains("HOME, FAX")) {

				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					data[12] = data[12] + "\r\n" + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("WORK, FAX")) {

				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					data[12] = data[12] + "\r\n" + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("FAX")
					|| tel.getTypes().contains(TelephoneType.FAX)) {

				// Fax is tested before HOME and WORK, so a number tagged both home and fax counts
				// only as a fax.
				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					data[12] = data[12] + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.HOME) && tel.getTypes().contains(TelephoneType.VOICE)) {
				if (data[9] == null) {
					data[9] = tel.getText();
				} else {
					data[9] = data[9] + "\r\n" + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("HOME")) {
				if (data[9] == null) {
					data[9] = tel.getText();
				} else {
					data[9] = data[9] + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.WORK) && tel.getTypes().contains(TelephoneType.VOICE)) {
				if (data[10] == null) {
					data[10] = tel.getText();
				} else {
					data[10] = data[10] + "\r\n" + tel.getText();
				}
			} else if (tel.getParameters().get("TYPE").toString().contains("WORK")) {
				if (data[10] == null) {
					data[10] = tel.getText();
				} else {
					data[10] = data[10] + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.PAGER)) {
				if (data[11] == null) {
					data[11] = tel.getText();
				} else {
					data[11] = data[11] + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.FAX)) {
				if (data[12] == null) {
					data[12] = tel.getText();
				} else {
					data[12] = data[12] + "\r\n" + tel.getText();
				}
			} else if (tel.getTypes().contains(TelephoneType.CELL)) {
				if (data[13] == null) {
					data[13] = tel.getText();
				} else {
					data[13] = data[13] + "\r\n" + tel.getText();
				}
			} else if (tel.getGroup() == null) {
				if (data[14] == null) {
					data[14] = tel.getText();
				} else {
					data[14] = data[14] + "\r\n" + tel.getText();
				}
			} else {
				// A grouped number with no known type is added once for each X-ABLabel in the same
				// group, except the three labels handled in the pass below; with no such label it
				// is left out.
				for (RawProperty label : vcard.getExtendedProperties("X-ABLabel")) {
					if (tel.getGroup().equals(label.getGroup()) && !label.getValue().matches("homeFax|workFax|googleVoice")) {
						if (data[14] == null) {
							data[14] = tel.getText();
						} else {
							data[14] = data[14] + "\r\n" + tel.getText();
						}
					}
				}
			}

		}
		// A second pass over all extended properties uses X-ABLabel values shared by group name to
		// route labelled numbers: homeFax and workFax go to Fax, and googleVoice goes to Other
		// Phone.
		List<Telephone> tels = vcard.getTelephoneNumbers();
		List<RawProperty> rawProperties = vcard.getExtendedProperties();
		for (RawProperty rawProperty : rawProperties) {
			if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("homeFax")) {
				for (Telephone tel : tels) {
					if (tel.getGroup() != null)
						if (tel.getGroup().equals(rawProperty.getGroup())) {
							if (data[12] == null) {
								data[12] = tel.getText();
							} else {
								data[12] = data[12] + "\r\n" + tel.getText();
							}
							// Stops at the first number in the label's group, so each label adds
							// at most one number.
							break;
						}

				}
			} else if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("workFax")) {
				for (Telephone tel : tels) {
					if (tel.getGroup() != null)
						if (tel.getGroup().equals(rawProperty.getGroup())) {
							if (data[12] == null) {
								data[12] = tel.getText();
							} else {
								data[12] = data[12] + "\r\n" + tel.getText();
							}
							break;
						}

				}
			} else if (rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("googleVoice")) {
				for (Telephone tel : tels) {
					if (tel.getGroup() != null)
						if (tel.getGroup().equals(rawProperty.getGroup())) {
							if (data[14] == null) {
								data[14] = tel.getText();
							} else {
								data[14] = data[14] + "\r\n" + tel.getText();
							}
							break;
						}

				}
			} else if (rawProperty.getPropertyName().equals("X-ABDATE")) {
				// An X-ABDATE counts as an anniversary only when the property right after it in
				// the list has a value that contains "Anniversary".
				int currIndex = rawProperties.indexOf(rawProperty);
				currIndex++;
				// The bounds check keeps an X-ABDATE at the end of the list from reading past it.
				if (currIndex < rawProperties.size() && rawProperties.get(currIndex).getValue().contains("Anniversary")) {
					String aniver = rawProperty.getValue();
					// A value that already has "-" or "/" is kept as it is; otherwise it is
					// treated as eight digits, so "20100315" becomes "15-03-2010".
					if ((aniver.contains("-")) || (aniver.contains("/")))
						data[31] = aniver;
					else {
						String aniverDate = aniver.substring(6, 8);
						aniverDate += "-" + aniver.substring(4, 6);
						aniverDate += "-" + aniver.substring(0, 4);
						data[31] = aniverDate;
					}
				}
			}
		}

		// address
		for (Address addr : vcard.getAddresses()) {
			if (addr.getTypes().contains(AddressType.HOME)) {
				// Each part is written only when non-empty; an empty list would print as "" and
				// overwrite a value set by an earlier address of the same kind.
				if (addr.getStreetAddresses().size() > 0) {
					data[15] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getLocalities().size() > 0) {
					data[16] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				}

				if (addr.getRegions().size() > 0) {
					data[17] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getPostalCodes().size() > 0) {
					data[18] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getCountries().size() > 0) {
					data[19] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			} else if (addr.getTypes().contains(AddressType.WORK)) {
				if (addr.getStreetAddresses().size() > 0) {
					data[20] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getLocalities().size() > 0) {
					data[21] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				}

				if (addr.getRegions().size() > 0) {
					data[22] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getPostalCodes().size() > 0) {
					data[23] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getCountries().size() > 0) {
					data[24] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}

			} else if (addr.getTypes().contains(AddressType.POSTAL)) {
				if (addr.getStreetAddresses().size() > 0) {
					data[25] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getLocalities().size() > 0) {
					data[26] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				}

				if (addr.getRegions().size() > 0) {
					data[27] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getPostalCodes().size() > 0) {
					data[28] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getCountries().size() > 0) {
					data[29] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			} else {

				if (addr.getStreetAddresses().size() > 0) {
					data[25] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getLocalities().size() > 0) {
					data[26] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
				}

				if (addr.getRegions().size() > 0) {
					data[27] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getPostalCodes().size() > 0) {
					data[28] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
				}
				if (addr.getCountries().size() > 0) {
					data[29] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			}
		}

		// date of birth

		try {
			// Birthday handling is the same as in writeData.
			data[30] = smd.format(vcard.getBirthday().getDate());
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// anniversary
		try {
			// Runs after the X-ABDATE pass, so a standard anniversary or X-MS-ANNIVERSARY
			// overwrites slot 31; if both are missing, the X-ABDATE value stays.
			data[31] = smd.format(vcard.getAnniversary().getDate());
		} catch (Exception e) {
			System.err.println(e.getMessage());
			try {
				String aniver = vcard.getExtendedProperty("X-MS-ANNIVERSARY").getValue();
				String aniverDate = aniver.substring(6, 8);
				aniverDate += "-" + aniver.substring(4, 6);
				aniverDate += "-" + aniver.substring(0, 4);
				data[31] = aniverDate;
			} catch (Exception e1) {
				System.err.println(e1.getMessage());
			}
		}

		// comment
		List<Note> notes = vcard.getNotes();
		for (int i = 0; i < notes.size(); i++) {
			// If a note contains a colon, only its lines without a colon are kept, so "Met at
			// fair\nPhone: 123" gives "Met at fair".
			if (notes.get(i).getValue().contains(":")) {
				// Splits on CRLF, CR or LF, so line endings from any platform break into lines the
				// same way.
				String[] lines = notes.get(i).getValue().split("\r\n|\r|\n");
				for (int j = 0; j < lines.length; j++) {
					String line = lines[j];
					if (!line.contains(":")) {
						if (data[32] == null) {
							data[32] = line;
						} else {
							data[32] = data[32] + " " + line;
						}
					}
				}
			} else {
				if (data[32] == null) {
					data[32] = notes.get(i).getValue();
				} else {
					// Several notes are joined with single spaces into the Comments slot.
					data[32] = data[32] + " " + notes.get(i).getValue();
				}

			}
		}

		// Website
		for (Url url : vcard.getUrls()) {
			if (data[33] == null) {
				data[33] = url.getValue();
			} else {
				data[33] = data[33] + "\r\n" + url.getValue();
			}
		}

		// Both branches copy values the same way; the frame's column radio buttons decide how.
		if (mf.chckbxSavePictures.isSelected()) {

			if (mf.rdbtnAllColumns.isSelected()) {
				for (int i = 0; i < data.length; i++) {

					dataNew.add(data[i]);
				}
			} else if (mf.rdbtnSkipEmptyColumns.isSelected()) {
				// Going from the highest index down keeps the lower positions in arrlist valid as
				// entries are removed; with slots 1 and 3 null, index 3 is removed first, then 1,
				// and arrlist needs at least data.length entries.
				for (int i = data.length - 1; i >= 0; i--) {

					if (data[i] == null) {
						arrlist.remove(i);

					}
				}

				// Only non-null values are appended, in index order, so dataNew stays aligned with
				// the header names left in arrlist.
				for (int i = 0; i < data.length; i++) {

					if (data[i] != null) {
						dataNew.add(data[i]);
					}

				}
			}
		} else {
			if (mf.rdbtnAllColumns.isSelected()) {
				for (int i = 0; i < data.length; i++) {

					dataNew.add(data[i]);
				}
			} else if (mf.rdbtnSkipEmptyColumns.isSelected()) {
				for (int i = data.length - 1; i >= 0; i--) {

					if (data[i] == null) {
						arrlist.remove(i);

					}
				}

				for (int i = 0; i < data.length; i++) {

					if (data[i] != null) {
						dataNew.add(data[i]);
					}

				}
			}
		}
	}

	/**
	 * Resolves both paths to canonical form, so ".." segments and links are followed before the
	 * comparison.
	 */
	private static void checkInsideFolder(File file, String folder) throws IOException {
		Path base = new File(folder + File.separator).getCanonicalFile().toPath();
		Path target = file.getCanonicalFile().toPath();
		// Throws when the file would land outside the folder, or would be the folder itself.
		if (!target.startsWith(base) || target.equals(base)) {
			throw new IOException("Invalid image file name: " + file.getName());
		}
	}

	/**
	 * Streams the URL's content into the file at the given path; any failure prints a stack trace
	 * and returns normally.
	 */
	static void downloadProfile(String urlLink, String path) {
		try {
			URL url = new URL(urlLink);
			File file = new File(path);
			try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
					FileOutputStream fos = new FileOutputStream(file)) {
				// Copies in 1024-byte chunks and writes only the count read each time, so a short
				// final read adds no stale bytes.
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = bis.read(buffer, 0, buffer.length)) != -1) {
					fos.write(buffer, 0, count);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
