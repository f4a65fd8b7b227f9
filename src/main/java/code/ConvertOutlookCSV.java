package code;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.property.Address;

/**
 * This interface can be used to convert The Address Book data to Outlook CSV
 * format
 * 
 */
interface ConvertOutlookCSV {

	static String[] columns = { "First Name", "Middle Name", "Last Name", "Title", "Suffix", "Nickname", "Company",
			"Department", "Job Title", "E-mail Address", "E-mail 2 Address", "E-mail 3 Address", "Home Phone",
			"Business Phone", "Mobile Phone", "Business Fax", "Other Phone", "Home Street", "Home City",
			"Home State", "Home Postal Code", "Home Country/Region", "Business Street", "Business City",
			"Business State", "Business Postal Code", "Business Country/Region", "Birthday", "Anniversary",
			"Web Page", "Notes" };

	static void writeData(VCard vcard, String[] data) {

		// names, company, emails and phones stand in the same order as ConvertCSV's First Name to
		// Other Phone
		String[] csv = new String[ConvertCSV.columns.length];
		ConvertCSV.writeData(vcard, csv);
		System.arraycopy(csv, 1, data, 0, 17);

		// address
		for (Address addr : vcard.getAddresses()) {
			int i = addr.getTypes().contains(AddressType.WORK) ? 22 : 17;
			data[i] = addr.getStreetAddress();
			data[i + 1] = addr.getLocality();
			data[i + 2] = addr.getRegion();
			data[i + 3] = addr.getPostalCode();
			data[i + 4] = addr.getCountry();
		}

		// birthday, anniversary, web page and notes
		System.arraycopy(csv, 20, data, 27, 4);
	}
}
