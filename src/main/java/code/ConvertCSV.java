/*
 * Fills one row of the plain CSV layout from a vCard. writeData puts each value in the data slot
 * whose index matches its name's position in columns, and add appends to a slot that may already
 * hold a value. Each group of single-valued properties sits in its own try block, so a missing
 * property leaves only its own slots null and prints the exception message to standard error.
 * ConvertOutlookCSV and Main_Frame's PDF output reuse this row.
 */
package code;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Note;
import ezvcard.property.Telephone;
import ezvcard.property.Url;

import java.text.SimpleDateFormat;
import java.util.StringJoiner;

/**
 * This interface can be used to convert The Address Book data to plain CSV
 * format
 * 
 */
interface ConvertCSV {

	/**
	 * Birthday and anniversary are written day first, so a BDAY of 1980-05-17 becomes 17-05-1980.
	 */
	static SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * These 24 names set the row width. Callers size data to columns.length, and every index from
	 * 0 to 23 used in writeData must keep this order.
	 */
	static String[] columns = { "Full Name", "First Name", "Middle Name", "Last Name", "Prefix", "Suffix",
			"Nickname", "Company", "Department", "Job Title", "Email 1", "Email 2", "Email 3", "Home Phone",
			"Work Phone", "Mobile Phone", "Fax", "Other Phone", "Home Address", "Work Address", "Birthday",
			"Anniversary", "Website", "Notes" };

	static void writeData(VCard vcard, String[] data) {

		// full name
		try {
			data[0] = vcard.getFormattedName().getValue();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// first, middle and last name, prefix and suffix
		try {
			data[1] = vcard.getStructuredName().getGiven();
			// Several additional names are joined with spaces. An empty list gives an empty
			// string, which add leaves as null.
			add(data, 2, String.join(" ", vcard.getStructuredName().getAdditionalNames()));
			data[3] = vcard.getStructuredName().getFamily();
			add(data, 4, String.join(" ", vcard.getStructuredName().getPrefixes()));
			add(data, 5, String.join(" ", vcard.getStructuredName().getSuffixes()));
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// nickname
		try {
			add(data, 6, String.join(", ", vcard.getNickname().getValues()));
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// company and department
		try {
			// A single-value ORG such as Roe Ltd sets Company, then get(1) throws, so Department
			// stays null.
			data[7] = vcard.getOrganization().getValues().get(0);
			data[8] = vcard.getOrganization().getValues().get(1);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// job title
		try {
			data[9] = vcard.getTitles().get(0).getValue();
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// emails, the first three in order
		for (int i = 0; i < 3 && i < vcard.getEmails().size(); i++) {
			data[10 + i] = vcard.getEmails().get(i).getValue();
		}

		// phone
		for (Telephone tel : vcard.getTelephoneNumbers()) {
			// The first matching type wins, in the order fax, cell, home, work. A number typed
			// HOME and FAX goes to Fax, and one with none of these types goes to Other Phone.
			if (tel.getTypes().contains(TelephoneType.FAX)) {
				add(data, 16, tel.getText());
			} else if (tel.getTypes().contains(TelephoneType.CELL)) {
				add(data, 15, tel.getText());
			} else if (tel.getTypes().contains(TelephoneType.HOME)) {
				add(data, 13, tel.getText());
			} else if (tel.getTypes().contains(TelephoneType.WORK)) {
				add(data, 14, tel.getText());
			} else {
				add(data, 17, tel.getText());
			}
		}

		// address
		for (Address addr : vcard.getAddresses()) {
			StringJoiner line = new StringJoiner(", ");
			// Null or empty parts are skipped, so an address with no region gives 1 Main St,
			// Springfield, 62701 with no empty gap.
			for (String part : new String[] { addr.getStreetAddress(), addr.getLocality(), addr.getRegion(),
					addr.getPostalCode(), addr.getCountry() }) {
				if (part != null && !part.isEmpty()) {
					line.add(part);
				}
			}
			add(data, addr.getTypes().contains(AddressType.WORK) ? 19 : 18, line.toString());
		}

		// date of birth
		try {
			data[20] = smd.format(vcard.getBirthday().getDate());
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// anniversary
		try {
			data[21] = smd.format(vcard.getAnniversary().getDate());
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		// website
		for (Url url : vcard.getUrls()) {
			add(data, 22, url.getValue());
		}

		// notes
		for (Note note : vcard.getNotes()) {
			add(data, 23, note.getValue());
		}
	}

	private static void add(String[] data, int i, String value) {
		if (value == null || value.isEmpty()) {
			return;
		}
		data[i] = data[i] == null ? value : data[i] + "\r\n" + value;
	}
}
