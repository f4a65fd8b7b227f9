/*
 * Flattens one parsed ez-vcard VCard into a String array of contact fields, one slot per
 * spreadsheet column, and joins repeated values with " ::: ". writeData fills a smaller set of
 * slots. It first collects each property group's X-ABLabel text, then sorts e-mails, phones,
 * addresses, relations and URLs by type or by that label. writeData2 fills slots by the index
 * order of columns and can save photos to disk through downloadProfile. It then copies the filled
 * values into dataNew and trims the header list arrlist to match, depending on Main_Frame's check
 * box and radio buttons. Both methods change the caller's data array in place and decide between
 * "first value" and "append" by testing slots for null, so data should start out all null.
 */
package code;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Categories;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.FreeBusyUrl;
import ezvcard.property.Gender;
import ezvcard.property.Hobby;
import ezvcard.property.Language;
import ezvcard.property.Nickname;
import ezvcard.property.Note;
import ezvcard.property.Organization;
import ezvcard.property.Photo;
import ezvcard.property.RawProperty;
import ezvcard.property.Role;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Url;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;
import java.util.StringTokenizer;

/**
 * Declared as an interface, so its fields are implicitly public, static and final, and both
 * converters here are static methods called through the type name.
 */
interface ConvertGoogleCSV{

	/**
	 * Date pattern for the Birthday slot in writeData: day, month and four-digit year, joined by
	 * hyphens. Being an interface field, this one instance is shared by every call.
	 */
	static SimpleDateFormat smd=new SimpleDateFormat("dd-MM-yyyy");
	// column names of writeData2, in index order
	static String[] columns = { "Name", "Given Name", "Additional Name", "Family Name", "Yomi Name", "Given Name Yomi",
			"Additional Name Yomi", "Family Name Yomi", "Name Prefix", "Name Suffix", "Initials", "Nickname",
			"Short Name", "Maiden Name", "Birthday", "Gender", "Location", "Billing Information",
			"Directory Server", "Mileage", "Occupation", "Hobby", "Sensitivity", "Priority",
			"Subject", "Notes", "Language", "Photo", "Group Membership", "E-mail 1 - Type",
			"E-mail 1 - Value", "E-mail 2 - Type", "E-mail 2 - Value", "E-mail 3 - Type", "E-mail 3 - Value", "IM 1 - Type",
			"IM 1 - Service", "IM 1 - Value", "Phone 1 - Type", "Phone 1 - Value", "Phone 2 - Type", "Phone 2 - Value",
			"Phone 3 - Type", "Phone 3 - Value", "Phone 4 - Type", "Phone 4 - Value", "Phone 5 - Type", "Phone 5 - Value",
			"Phone 6 - Type", "Phone 6 - Value", "Phone 7 - Type", "Phone 7 - Value", "Phone 8 - Type", "Phone 8 - Value",
			"Phone 9 - Type", "Phone 9 - Value", "Phone 10 - Type", "Phone 10 - Value", "Phone 11 - Type", "Phone 11 - Value",
			"Phone 12 - Type", "Phone 12 - Value", "Phone 13 - Type", "Phone 13 - Value", "Phone 14 - Type", "Phone 14 - Value",
			"Phone 15 - Type", "Phone 15 - Value", "Phone 16 - Type", "Phone 16 - Value", "Phone 17 - Type", "Phone 17 - Value",
			"Address 1 - Type", "Address 1 - Formatted", "Address 1 - Street", "Address 1 - City", "Address 1 - PO Box", "Address 1 - Region",
			"Address 1 - Postal Code", "Address 1 - Country", "Address 1 - Extended Address", "Address 2 - Type", "Address 2 - Formatted", "Address 2 - Street",
			"Address 2 - City", "Address 2 - PO Box", "Address 2 - Region", "Address 2 - Postal Code", "Address 2 - Country", "Address 2 - Extended Address",
			"Address 3 - Type", "Address 3 - Formatted", "Address 3 - Street", "Address 3 - City", "Address 3 - PO Box", "Address 3 - Region",
			"Address 3 - Postal Code", "Address 3 - Country", "Address 3 - Extended Address", "Organization 1 - Type", "Organization 1 - Name", "Organization 1 - Yomi Name",
			"Organization 1 - Title", "Organization 1 - Department", "Organization 1 - Symbol", "Organization 1 - Location", "Organization 1 - Job Description", "Relation 1 - Type",
			"Relation 1 - Value", "Relation 2 - Type", "Relation 2 - Value", "Relation 3 - Type", "Relation 3 - Value", "Relation 4 - Type",
			"Relation 4 - Value", "Relation 5 - Type", "Relation 5 - Value", "Relation 6 - Type", "Relation 6 - Value", "Relation 7 - Type",
			"Relation 7 - Value", "Relation 8 - Type", "Relation 8 - Value", "Relation 9 - Type", "Relation 9 - Value", "Website 1 - Type",
			"Website 1 - Value", "Website 2 - Type", "Website 2 - Value", "Custom Field 1 - Type", "Custom Field 1 - Value", "Custom Field 2 - Type",
			"Custom Field 2 - Value", "Custom Field 3 - Type", "Custom Field 3 - Value", "Custom Field 4 - Type", "Custom Field 4 - Value", "Event 1 - Type",
			"Event 1 - Value" };
	/**
	 * Fills data in place from one card. Indices up to 102 are written, so data must have at least
	 * 103 slots. Most reads sit in their own try block. A missing property makes its getter return
	 * null, and the resulting exception is printed to stderr while that slot stays as it was.
	 */
	static void writeData(VCard vcard,String[] data){
		// Maps a property group name to the text of that group's X-ABLabel. It is filled only in
		// the extended-property loop below, so that loop must run before the e-mail, phone,
		// address, relation and URL sections that look labels up here.
		HashMap<String, String> MapItem= new HashMap<>();
		//getting Formatted Name
		try{

			data[0]=vcard.getFormattedName().getValue();
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//getting first Name.
		try{
			data[1]=vcard.getStructuredName().getGiven();
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//getting Middle anmes.
		try{
			// getAdditionalNames returns a list whose toString looks like "[A, B]". The regex
			// strips the brackets, so two middle names become "A, B" and an empty list becomes an
			// empty string rather than null.
			data[2]=vcard.getStructuredName().getAdditionalNames().toString().replaceAll("[\\[\\]]", "");
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//getting Last names.
		try{
			data[3]=vcard.getStructuredName().getFamily();
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//getting phonetic names, labels and IM accounts
		for (RawProperty prop : vcard.getExtendedProperties()) {
			String str = prop.getPropertyName();
			switch (str) {
			case "X-PHONETIC-FIRST-NAME":
				data[5] = prop.getValue();
				break;
			case "X-PHONETIC-MIDDLE-NAME":
				data[6]=prop.getValue();
				break;
			case "X-PHONETIC-LAST-NAME":
				data[7]=prop.getValue();
				break;
			case "X-ABLabel":
				// An ungrouped label is stored under a null key, which HashMap accepts.
				MapItem.put(prop.getGroup(), prop.getValue());
				break;
			case "X-AIM":
				// Every IM handle shares the IM 1 pair. The first one sets the service in 36 and
				// the handle in 37, and later ones append " ::: " plus their own service and
				// handle. The k-th service therefore lines up with the k-th handle; an AIM then a
				// Skype handle give services "Aim ::: Skype".
				if(data[36]!=null){
					data[36] +=" ::: Aim";
					data[37] +=" ::: "+prop.getValue();
				}else{
					data[36]="Aim";
					data[37]=prop.getValue();
				}
				break;
			case "X-MSN":
				if(data[36]!=null){
					data[36] +=" ::: MSN";
					data[37] +=" ::: "+prop.getValue();
				}else{
					data[36]="MSN";
					data[37]=prop.getValue();
				}
				break;
			case "X-YAHOO":
				if(data[36]!=null){
					data[36] +=" ::: Yahoo";
					data[37] +=" ::: "+prop.getValue();
				}else{
					data[36]="Yahoo";
					data[37]=prop.getValue();
				}
				break;
			case "X-SKYPE":
				if(data[36]!=null){
					data[36]+=" ::: Skype";
					data[37] +=" ::: "+prop.getValue();
				}else{
					data[36]="Skype";
					data[37]=prop.getValue();
				}
				break;
			case "X-QQ":
				if(data[36]!=null){
					data[36]+=" ::: QQ";
					data[37] +=" ::: "+prop.getValue();
				}else{
					data[36]="QQ";
					data[37]=prop.getValue();
				}
				break;
			case "X-GTALK":
				if(data[36]!=null){
					data[36]+=" ::: GoogleTalk";
					data[37] +=" ::: "+prop.getValue();
				}else{
					data[36]="GoogleTalk";
					data[37]=prop.getValue();
				}
				break;
			case "X-ICQ":
				if(data[36]!=null){
					data[36]+=" ::: ICQ";
					data[37] +=" ::: "+prop.getValue();
				}else{
					data[36]="ICQ";
					data[37]=prop.getValue();
				}
				break;
			case "X-JABBER":
				if(data[36]!=null){
					data[36]+=" ::: Jabber";
					data[37] +=" ::: "+prop.getValue();
				}else{
					data[36]="Jabber";
					data[37]=prop.getValue();
				}
				break;
			default:
				break;
			}
		}
		//getting Prefixes
		try{
			// Prefixes and suffixes use the same bracket-stripping as the additional names, so
			// several prefixes become one comma-separated string.
			data[8]=vcard.getStructuredName().getPrefixes().toString().replaceAll("[\\[\\]]", "");
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//getting Suffixes
		try{
			data[9]=vcard.getStructuredName().getSuffixes().toString().replaceAll("[\\[\\]]", "");
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//getting BDay
		try{
			// When the card has no birthday, getBirthday returns null. The exception from getDate
			// is caught and printed, and data[14] is left unset.
			data[14]=smd.format(vcard.getBirthday().getDate());
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//getting Gender
		if(vcard.getGender()!=null)
			data[15]=vcard.getGender().getGender();
		else{
			try{
				// A standard GENDER property takes priority. Otherwise X-WAB-GENDER is parsed as
				// an integer: 1 gives Female, 2 gives Male, and any other number leaves data[15]
				// unset. A missing property or a non-numeric value throws, and the error is only
				// printed.
				switch (Integer.parseInt(vcard.getExtendedProperty("X-WAB-GENDER").getValue())) {
				case 1:
					data[15]="Female";
					break;
				case 2:
					data[15]="Male";
					break;
				}
			}catch(Exception e){
				System.err.println(e.getMessage());
			}
		}
		//getting Notes.
		try{
			// Only the first NOTE is used. A card without notes throws IndexOutOfBoundsException,
			// which is caught here.
			data[25]=vcard.getNotes().get(0).getValue();
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//getting attachments
		try{
			// Only the first PHOTO's URL is stored. A photo embedded as bytes has no URL, so this
			// assigns null.
			data[27]=vcard.getPhotos().get(0).getUrl();
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//Categories
		try{
			// Only the first CATEGORIES property is read. Its values end up comma-separated once
			// the brackets are stripped.
			data[28]=vcard.getCategories().getValues().toString().replaceAll("[\\[\\]]", "");
		}catch(Exception e){
			System.err.println(e.getMessage());
		}
		//EmailId's
		for(Email email:vcard.getEmails()){
			// Only addresses carrying the INTERNET type are exported. HOME goes to E-mail 1
			// (29/30), WORK to E-mail 2 (31/32) and everything else to E-mail 3 (33/34). For home
			// and work the type text is written once, and later addresses append only their value.
			if(email.getTypes().contains(EmailType.INTERNET)){
				if(email.getTypes().contains(EmailType.HOME)){
					if(data[30]==null){
						data[29]="Home";
						data[30]=email.getValue();
					}else{
						data[30]+=" ::: "+email.getValue();
					}
				}
				else if(email.getTypes().contains(EmailType.WORK)){
					if(data[32]==null){
						data[31]="Work";
						data[32]=email.getValue();
					}else{
						data[32]+=" ::: "+email.getValue();
					}
				}
				else{
					// In E-mail 3 each address also appends its own type, taken from its group's
					// label or else "Other". This keeps the types and values aligned pairwise
					// across " ::: ".
					if(data[33]==null){
						if(MapItem.containsKey(email.getGroup()))
							data[33]=MapItem.get(email.getGroup());
						else
							data[33]="Other";
						data[34]=email.getValue();
					}else{
						if(MapItem.containsKey(email.getGroup()))
							data[33]+=" ::: "+MapItem.get(email.getGroup());
						else
							data[33]+=" ::: Other";	
						data[34]+=" ::: "+email.getValue();
					}
				}
			}
		}
		//Phone Numbers
		for(Telephone tel:vcard.getTelephoneNumbers()){
			// The type checks run in a fixed order, so a number typed both HOME and CELL lands in
			// the Home pair. The pairs are Home 38/39, Work 40/41, Pager 42/43, Mobile 44/45 and
			// Main 46/47.
			if(tel.getTypes().contains(TelephoneType.HOME)){
				if(data[39]==null){
					data[38]="Home";
					data[39]=tel.getText();
				}else{
					data[39]+=" ::: "+tel.getText();
				}
			}
			else if(tel.getTypes().contains(TelephoneType.WORK)){
				if(data[41]==null){
					data[40]="Work";
					data[41]=tel.getText();
				}else{
					data[41]+=" ::: "+tel.getText();
				}
			}
			else if(tel.getTypes().contains(TelephoneType.PAGER)){
				if(data[43]==null){
					data[42]="Pager";
					data[43]=tel.getText();
				}else{
					data[43]+=" ::: "+tel.getText();
				}
			}
			else if(tel.getTypes().contains(TelephoneType.CELL)){
				if(data[45]==null){
					data[44]="Mobile";
					data[45]=tel.getText();
				}else{
					data[45]+=" ::: "+tel.getText();
				}
			}
			else if(tel.getTypes().contains(TelephoneType.get("MAIN"))){
				if(data[47]==null){
					data[46]="Main";
					data[47]=tel.getText();
				}else{
					data[47]+=" ::: "+tel.getText();
				}
			}
			else{
				try{
					// Numbers with no standard type are sorted by their group label: googleVoice
					// goes to 48/49, homeFax to 50/51 and workFax to 52/53. When the group has no
					// label, get returns null and equals throws NullPointerException, so the catch
					// below files the number as Other.
					if(MapItem.get(tel.getGroup()).equals("googleVoice")){
						if(data[49]==null){
							data[48]="Google Voice";
							data[49]=tel.getText();
						}else{
							data[49]+=" ::: "+tel.getText();
						}
					}
					else if(MapItem.get(tel.getGroup()).equals("homeFax")){
						if(data[51]==null){
							data[50]="Home Fax";
							data[51]=tel.getText();
						}else{
							data[51]+=" ::: "+tel.getText();
						}
					}
					else if(MapItem.get(tel.getGroup()).equals("workFax")){
						if(data[53]==null){
							data[52]="Work Fax";
							data[53]=tel.getText();
						}else{
							data[53]+=" ::: "+tel.getText();
						}
					}
					else{
						// Any other label is copied as the type for pair 54/55, next to its
						// number.
						if(data[55]==null){
							if(MapItem.containsKey(tel.getGroup()))
								data[54]=MapItem.get(tel.getGroup());
							else
								data[54]="Other";
							data[55]=tel.getText();
						}else{
							if(MapItem.containsKey(tel.getGroup()))
								data[54]+=" ::: "+MapItem.get(tel.getGroup());
							else
								data[54]+=" ::: Other";
							data[55]+=" ::: "+tel.getText();
						}
					}
				}catch(Exception e){
					// Reached for unlabelled numbers. It behaves like the branch above, with a
					// fixed "Other" type.
					if(data[55]==null){
						data[54]="Other";
						data[55]=tel.getText();
					}else{
						data[54]+=" ::: Other";
						data[55]+=" ::: "+tel.getText();
					}
				}
			}
		}
		//Address.
		for(Address addr:vcard.getAddresses()){
			// HOME addresses fill slots 56 to 63 and WORK addresses 65 to 72. Each block holds
			// type, label, street, locality, PO box, region, postal code and country. The first
			// address of a kind sets the block, and later ones append " ::: " to each component.
			if(addr.getTypes().contains(AddressType.HOME)){
				if(data[56]==null){
					data[56]="Home";
					data[57]=addr.getLabel();
					data[58]=addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					data[59]=addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					data[60]=addr.getPoBox();
					data[61]=addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					data[62]=addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					data[63]=addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}else{
					data[57]+=" ::: "+addr.getLabel();
					data[58]+=" ::: "+addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					data[59]+=" ::: "+addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					data[60]+=" ::: "+addr.getPoBox();
					data[61]+=" ::: "+addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					data[62]+=" ::: "+addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					data[63]+=" ::: "+addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			}else if(addr.getTypes().contains(AddressType.WORK)){
				if(data[65]==null){
					data[65]="Work";
					data[66]=addr.getLabel();
					data[67]=addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					data[68]=addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					data[69]=addr.getPoBox();
					data[70]=addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					data[71]=addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					data[72]=addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}else{
					data[66]+=" ::: "+addr.getLabel();
					data[67]+=" ::: "+addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					data[68]+=" ::: "+addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					data[69]+=" ::: "+addr.getPoBox();
					data[70]+=" ::: "+addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					data[71]+=" ::: "+addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					data[72]+=" ::: "+addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			}else{
				// POSTAL addresses keep the type "Other". Any other untyped address takes its
				// group's label, which is null when the group has no X-ABLabel, because
				// HashMap.get returns null instead of throwing.
				String type="Other";
				if(!addr.getTypes().contains(AddressType.POSTAL)){
					try{
						type=MapItem.get(addr.getGroup());
					}catch(Exception e){}
				}
				// This block checks the street slot 77, not the type slot, to decide whether the
				// current address is the first of its kind.
				if(data[77]==null){
					data[75]=type;
					data[76]=addr.getLabel();
					data[77]=addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					data[78]=addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					data[79]=addr.getPoBox();
					data[80]=addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					data[81]=addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					data[82]=addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}else{
					data[75]+=" ::: "+type;
					data[76]+=" ::: "+addr.getLabel();
					data[77]+=" ::: "+addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
					data[78]+=" ::: "+addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
					data[79]+=" ::: "+addr.getPoBox();
					data[80]+=" ::: "+addr.getRegions().toString().replaceAll("[\\[\\]]", "");
					data[81]+=" ::: "+addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
					data[82]+=" ::: "+addr.getCountries().toString().replaceAll("[\\[\\]]", "");
				}
			}
		}
		//getting Companies
		try{
			data[84]=vcard.getOrganization().getValues().get(0);
		}catch(Exception e){}
		//getting Jobtitles
		try{
			// Only the first TITLE is used.
			data[86]=vcard.getTitles().get(0).getValue();
		}catch(Exception e){}
		//getting Departments
		try{
			data[87]=vcard.getOrganization().getValues().get(1);
		}catch(Exception e){}
		//getting relations
		for (RawProperty prop : vcard.getExtendedProperties("X-ABRELATEDNAMES")) {
			if(String.valueOf(MapItem.get(prop.getGroup())).contains("Assistant")){
				if(data[91]==null){
					data[91]="Assistant";
					data[92]=prop.getValue();
				}else{
					data[92]+=" ::: "+prop.getValue();
				}
			}
			else if(String.valueOf(MapItem.get(prop.getGroup())).contains("Manager")){
				if(data[93]==null){
					data[93]="Manager";
					data[94]=prop.getValue();
				}else{
					data[94]+=" ::: "+prop.getValue();
				}
			}else{
				if(data[95]==null){
					// For other labels the label text itself becomes the type, which is null when
					// the group has no label.
					data[95]=MapItem.get(prop.getGroup());
					data[96]=prop.getValue();
				}else{
					data[95]+=" ::: "+MapItem.get(prop.getGroup());
					data[96]+=" ::: "+prop.getValue();
				}
			}
		}
		// URLs are routed by their TYPE parameter. getParameter returns null when TYPE is absent;
		// the contains call then throws, and the catch repeats the non-work handling. A WORK URL
		// overwrites 97/98 each time, so the last one wins.
		for(Url url:vcard.getUrls()){
			try{
				if(url.getParameter("TYPE").contains("WORK")){

					data[97]="Work";
					data[98]=url.getValue();
				}else{
					if(data[99]==null){
						// Non-work URLs take their type from the group label, or an empty string.
						// This keeps types and values paired across " ::: ".
						if(MapItem.containsKey(url.getGroup()))
							data[99]=MapItem.get(url.getGroup());
						else
							data[99]="";
						data[100]=url.getValue();
					}else{
						if(MapItem.containsKey(url.getGroup()))
							data[99]+=" ::: "+MapItem.get(url.getGroup());
						else
							data[99]+=" ::: ";
						data[100]+=" ::: "+url.getValue();
					}
				}
			}catch(Exception e){
				if(data[99]==null){
					if(MapItem.containsKey(url.getGroup()))
						data[99]=MapItem.get(url.getGroup());
					else
						data[99]="";
					data[100]=url.getValue();
				}else{
					if(MapItem.containsKey(url.getGroup()))
						data[99]+=" ::: "+MapItem.get(url.getGroup());
					else
						data[99]+=" ::: ";
					data[100]+=" ::: "+url.getValue();
				}
			}
		}
		// Only the first X-ABDATE is read, and only while slot 101 is still empty. The type is set
		// only when the group label contains Anniversary, but the value goes to 102 whatever the
		// label says. With no such property, both steps throw NullPointerException and are skipped
		// silently.
		RawProperty prop =vcard.getExtendedProperty("X-ABDATE");
		if(data[101]==null){
			try{
				if(MapItem.get(prop.getGroup()).contains("Anniversary")){
					data[101]="Anniversary";
				}
			}catch(Exception e){

			}

			try{
				data[102]=prop.getValue();
			}catch(Exception e){
			}
		}
	}

	/**
	 * Fills data by the index order of columns: for example 72–80 Address 1, 107–124 Relations,
	 * 125–128 Websites, 129–136 Custom Fields and 137–138 Event 1. data therefore needs at least
	 * 139 slots. arrlist is expected to hold one header per data index, and the end of the method
	 * trims it in step with what is appended to dataNew. path is the folder for photo files, and
	 * profilePicture turns saving them on or off.
	 */
	static void writeData2(VCard vCard,String[] data,ArrayList<String> arrlist,ArrayList<String> dataNew,Main_Frame mf,String path,boolean profilePicture) {
		
		
		if(profilePicture){
			try{

				// Photo files are named after the given name, with slashes and backslashes
				// replaced by underscores so the name cannot point into sub-folders. Without a
				// given name, "vCard_image" is used.
				java.util.List<Photo> photos = vCard.getPhotos();
				String attachFileName="vCard_image";

				if(vCard.getStructuredName()!=null && vCard.getStructuredName().getGiven()!=null){
					attachFileName=vCard.getStructuredName().getGiven().replaceAll("[\\\\/]", "_");
				}
				if(photos.size()>0){
					// The folder, including any missing parents, is created only when the card has
					// at least one photo.
					if(!new File(path).exists()){
						new File(path).mkdirs();
					}
				}
				for(Photo photo:photos){
					try{
						if(photo.getUrl()!=null){
							String imgPath;
							if(photo.getType()==null){
								File img=new File(path+File.separator+attachFileName+".jpg");
								int i=1;
								// Existing files are never overwritten; a counter suffix is added
								// until a free name is found. With Ann.jpg and Ann(1).jpg present,
								// the loop tries Ann(1).jpg and then settles on Ann(2).jpg.
								while(img.exists()){
									img=new File(path+File.separator+attachFileName+"("+(i++)+").jpg");
								}
								imgPath=img.getAbsolutePath();
							}else{
								// The photo's type, lowercased, becomes the file extension, so a
								// type of JPEG gives ".jpeg". Slashes in it are replaced as in the
								// base name.
								String ext=photo.getType().toLowerCase().replaceAll("[\\\\/]", "_");
								File img=new File(path+File.separator+attachFileName+"."+ext);
								int i=1;
								while(img.exists()){
									img=new File(path+File.separator+attachFileName+"("+(i++)+")."+ext);
								}
								imgPath=img.getAbsolutePath();
							}
							// downloadProfile catches and prints its own errors, so the path is
							// recorded in data[27] even when the download fails.
							downloadProfile(photo.getUrl(), imgPath);
							// Several saved photos are listed in data[27] separated by CR LF, not
							// by " ::: ".
							if(data[27]==null)
								data[27]=imgPath;
							else
								data[27]+="\r\n"+imgPath;
						}else{
							byte[] imgdata = photo.getData();
							File img;
							// Embedded photos are written from their bytes. A missing type falls
							// back to the jpg extension, matching the URL case.
							String ext=photo.getType()==null ? "jpg" : photo.getType().toLowerCase().replaceAll("[\\\\/]", "_");
							img=new File(path+File.separator+attachFileName+"."+ext);
							int i=1;
							while(img.exists()){
								img=new File(path+File.separator+attachFileName+"("+(i++)+")."+ext);
							}
							try(OutputStream out = new FileOutputStream(img)){
								out.write(imgdata);
							}
							if(data[27]==null)
								data[27]=img.getAbsolutePath();
							else
								data[27]+="\r\n"+img.getAbsolutePath();
						}
					}catch(Exception ex){
						// A failure on one photo replaces data[27] with "No Attachment",
						// discarding the paths of earlier photos. Later photos in the loop then
						// append to that text.
						data[27]="No Attachment";
					}
				}
			}catch(Exception e){
				data[27]="No Attachment";
			}
		}
		// get categories
		List<Categories> cats = vCard.getCategoriesList();
		// Every value of every CATEGORIES property is joined with " ::: " into Group Membership.
		// An empty result leaves data[28] untouched.
		StringJoiner strValue=new StringJoiner(" ::: ");
		for(Categories categories : cats){
			List<String> strs=categories.getValues();
			for(String str:strs){
				strValue.add(str);
			}
		}
		if(strValue.length()>0)
			data[28]=strValue.toString();
		//Customs and Notes.
		List<Note> notes=vCard.getNotes();
		// indexForCustom walks the Custom Field pairs from 129. The bound of 135 allows four
		// pairs, each line being split at its first colon into name and value. A note "Badge: 42"
		// plus a line "Likes tea" gives data[129]="Badge" and data[130]="42", and adds "Likes tea"
		// to Notes. Lines without a colon, and colon lines after the fourth pair, are appended to
		// data[25] with spaces.
		int indexForCustom=129;
		for(int i=0;i<notes.size();i++){
			if(notes.get(i).getValue().contains(":")){
				// CRLF is listed first in the alternation, so a Windows line break counts as one
				// break, not two.
				String [] lines=notes.get(i).getValue().split("\r\n|\r|\n");
				for(int j=0;j<lines.length;j++){
					String line=lines[j];
					if(line.contains(":") && indexForCustom<=135){
						String[] custom=line.split(":", 2);
						data[indexForCustom++]=custom[0].trim();
						data[indexForCustom++]=custom[1].trim();
					}else{
						if(data[25]==null)
							data[25]=line;
						else
							data[25]+=" "+line;
					}
				}
			}else{
				// A note with no colon at all is appended whole, line breaks included.
				if(data[25]==null)
					data[25]=notes.get(i).getValue();
				else
					data[25]+=" "+notes.get(i).getValue();
			}
		}
		// Getting prefixes and suffixes
		List<StructuredName> structureNames = vCard.getStructuredNames();
		// Each N property overwrites the given and family names, so when there are several the
		// last wins. Additional names, suffixes and prefixes are joined with spaces and replace
		// their slot only when their list is non-empty.
		for(StructuredName structuredName : structureNames){
			data[1]=structuredName.getGiven();
			data[3]=structuredName.getFamily();
			StringJoiner valueToJoin=new StringJoiner(" ");
			List<String> additionalNames = structuredName.getAdditionalNames();
			for(String additionalName: additionalNames){
				valueToJoin.add(additionalName);
			}

			if(additionalNames.size()>0)
				data[2]=valueToJoin.toString();

			List<String> suffixes=structuredName.getSuffixes();
			valueToJoin=new StringJoiner(" ");
			for(String suffix:suffixes){
				valueToJoin.add(suffix);
			}
			if(suffixes.size()>0)
				data[9]=valueToJoin.toString();
			//full Name.
			if(data[1]!=null)
				data[24]=data[1];
			// data[24] starts from the given name and gains the additional names, family name and
			// suffix, each after a space, with nulls skipped: "Ann", "B", "Lee", "Jr" give "Ann B
			// Lee Jr". The slot is not cleared per N property, so a second one is appended after
			// the first.
			if(data[2]!=null)
				data[24]=(data[24]==null ? "" : data[24]+" ")+data[2];
			if(data[3]!=null)
				data[24]=(data[24]==null ? "" : data[24]+" ")+data[3];
			if(data[9]!=null)
				data[24]=(data[24]==null ? "" : data[24]+" ")+data[9];
			List<String> prefixes = structuredName.getPrefixes();
			valueToJoin=new StringJoiner(" ");
			for(String prefixe: prefixes){
				valueToJoin.add(prefixe);
			}
			if(prefixes.size()>0)
				data[8]=valueToJoin.toString();
		}
		// Getting Initials
		String initialsFieldValue=null;
		// Initials are the first characters of the given, additional and family names, joined by
		// dots: "Ann", "B", "Lee" give "A.B.L". Each non-null name must be non-empty, because
		// charAt(0) throws on an empty string.
		if(data[1]!=null){
			initialsFieldValue=data[1].charAt(0)+"";
		}
		if(data[2]!=null){
			initialsFieldValue=(initialsFieldValue==null ? "" : initialsFieldValue+".")+data[2].charAt(0);
		}
		if(data[3]!=null){
			initialsFieldValue=(initialsFieldValue==null ? "" : initialsFieldValue+".")+data[3].charAt(0);
		}
		if(initialsFieldValue!=null)
			data[10]=initialsFieldValue;

		// Getting IM1
		StringJoiner joinIM1Service=new StringJoiner(" ::: ");
		StringJoiner joinIM1Value=new StringJoiner(" ::: ");
		// Points at the next free Relation type slot. It starts at 107, Relation 1 - Type, and
		// advances by two per pair.
		int relationIndex=107;
		// Getting Relations and Customs..
		List<RawProperty> rawProperties=vCard.getExtendedProperties();
		List<Telephone> tele=vCard.getTelephoneNumbers();
		for(RawProperty rawProperty:rawProperties){
			if(rawProperty.getPropertyName().equals("X-ABRELATEDNAMES")){
				// For a related name, every property of the same group with a different value is
				// treated as its label. A group holding just the name and one X-ABLabel therefore
				// yields exactly one type/value pair.
				for(RawProperty label:rawProperties){
					if(rawProperty.getGroup()!=null && label.getGroup()!=null){
						if(rawProperty.getGroup().equals(label.getGroup())){
							if(!rawProperty.getValue().equals(label.getValue()))
								if(relationIndex<=123){
									if(data[relationIndex]==null){
										String tempForRelation=label.getValue();
										if(tempForRelation.contains("_$!<")){
											// Labels wrapped in four marker characters on each
											// side are trimmed: "_$!<Spouse>!$_" becomes "Spouse".
											tempForRelation=tempForRelation.substring(4,tempForRelation.length()-4);
											data[relationIndex]=tempForRelation;
										}else{
											data[relationIndex]=tempForRelation;}
										relationIndex++;
										data[relationIndex]=rawProperty.getValue();
										relationIndex++;
									}else{
										String tempForRelation=label.getValue();
										if(tempForRelation.contains("_$!<")){
											tempForRelation=tempForRelation.substring(4,tempForRelation.length()-4);
											data[relationIndex]+=" ::: "+tempForRelation;}
										else
											data[relationIndex]+=" ::: "+tempForRelation;
										relationIndex++;
										data[relationIndex]+=" ::: "+rawProperty.getValue();
										relationIndex++;
									}
								}else{
									relationIndex=107;
									if(data[relationIndex]==null){
										String tempForRelation=label.getValue();
										if(tempForRelation.contains("_$!<")){
											tempForRelation=tempForRelation.substring(4,tempForRelation.length()-4);
											data[relationIndex]=tempForRelation;}
										else
											data[relationIndex]=tempForRelation;
										relationIndex++;
										data[relationIndex]=rawProperty.getValue();
										relationIndex++;
									}else{
										String tempForRelation=label.getValue();
										if(tempForRelation.contains("_$!<")){
											tempForRelation=tempForRelation.substring(4,tempForRelation.length()-4);
											data[relationIndex]+=" ::: "+tempForRelation;
										}else{
											data[relationIndex]+=" ::: "+tempForRelation;
										}
										relationIndex++;
										data[relationIndex]+=" ::: "+rawProperty.getValue();
										relationIndex++;
									}
								}
						}
					}
				}
			}else if(!rawProperty.getPropertyName().equals("X-ABRELATEDNAMES")){
				if(rawProperty.getPropertyName().equals("X-ABDATE")){
					// The date's label is taken to be the property right after it in the list;
					// indexOf finds the first equal entry. If the date is the last property, get
					// throws and the trace is printed.
					int currIndex=rawProperties.indexOf(rawProperty);
					currIndex++;
					try{
						if((rawProperties.get(currIndex)).getValue().contains("Anniversary")){
							data[137]="Anniversary";
							String aniver=rawProperty.getValue();
							// A value with neither "-" nor "/" is read as eight digits in
							// year-month-day order and rearranged to the birthday's layout, so
							// YYYYMMDD becomes DD-MM-YYYY. Shorter values throw in substring and
							// are only printed.
							if((!aniver.contains("-"))&&(!aniver.contains("/"))){
								String aniverDate=aniver.substring(6, 8);
								aniverDate+="-"+aniver.substring(4, 6);
								aniverDate+="-"+aniver.substring(0, 4);
								data[138]=aniverDate;
							}else{
								data[138]=aniver;
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}

				}
				else if(rawProperty.getPropertyName().equals("X-MS-ANNIVERSARY")){
					int currIndex=rawProperties.indexOf(rawProperty);
					currIndex++;
					// X-MS-ANNIVERSARY sets the Event 1 type before parsing, so the type is kept
					// even when the value cannot be rearranged.
					data[137]="Anniversary";
					try{
						String aniver=rawProperty.getValue();
						String aniverDate=aniver.substring(6, 8);
						aniverDate+="-"+aniver.substring(4, 6);
						aniverDate+="-"+aniver.substring(0, 4);
						data[138]=aniverDate;
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				else if(!rawProperty.getPropertyName().equals("X-ABLabel")){
					if(rawProperty.getPropertyName().equals("X-MS-ASSISTANT")){
						data[107]="Assistant";
						data[108]=rawProperty.getValue();
					}
					else if(rawProperty.getParameters().get("TYPE").contains("ASSISTANT")){
						data[50]="Assistant";
						data[51]=rawProperty.getValue();
					}
					else if(rawProperty.getPropertyName().equals("X-MS-ANNIVERSARY")){
						try{
							String aniver=rawProperty.getValue();
							String aniverDate=aniver.substring(6, 8);
							aniverDate+="-"+aniver.substring(4, 6);
							aniverDate+="-"+aniver.substring(0, 4);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					else if(rawProperty.getParameters().get("TYPE").toString().contains("VOICE, COMPANY")){
						// These typed values overwrite phone pairs directly: Company Main goes to
						// 60/61, Callback to 52/53, Radio to 44/45 and TTY/TDD to 54/55.
						data[60]="Company Main";
						data[61]=rawProperty.getValue();
					}
					else if(rawProperty.getParameters().get("TYPE").toString().contains("VOICE, CALLBACK")){
						data[52]="Callback";
						data[53]=rawProperty.getValue();
					}
					else if(rawProperty.getPropertyName().equals("X-MS-IMADDRESS")){
						// The IM value written here survives only when no X- IM handle is
						// collected, because the joiners overwrite 36/37 after the loop.
						data[37]=rawProperty.getValue();
					}
					else if(rawProperty.getPropertyName().equals("X-MS-MANAGER")){
						// X-MS-ASSISTANT, X-MS-SPOUSE and X-MS-MANAGER write Relation 1, 2 and 3
						// directly. They overwrite whatever the related-name pass stored there.
						data[111]="Manager";
						data[112]=rawProperty.getValue();
					}
					else if(rawProperty.getParameters().get("TYPE").toString().contains("VOICE, RADIO")){
						data[44]="Radio";
						data[45]=rawProperty.getValue();
					}
					else if(rawProperty.getPropertyName().equals("X-MS-SPOUSE")){
						data[109]="Spouse";
						data[110]=rawProperty.getValue();
					}
					else if(rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM1")){
						// CUSTOM1 to CUSTOM4 fill the four Custom Field pairs and can overwrite
						// pairs taken from notes earlier.
						data[129]="CUSTOM1";
						data[130]=rawProperty.getValue();
					}
					else if(rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM2")){
						data[131]="CUSTOM2";
						data[132]=rawProperty.getValue();
					}
					else if(rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM3")){
						data[133]="CUSTOM3";
						data[134]=rawProperty.getValue();
					}
					else if(rawProperty.getParameters().get("TYPE").toString().contains("CUSTOM4")){
						data[135]="CUSTOM4";
						data[136]=rawProperty.getValue();
					}
					else if(rawProperty.getParameters().get("TYPE").toString().contains("TTYTDD")){
						data[54]="TTY/TDD";
						data[55]=rawProperty.getValue();
					}
					//Code Equivalent for IM1Service and IM1Values.

					else if(rawProperty.getPropertyName().equals("X-GTALK")){
						// The value and its service name are always added together, so both
						// joiners keep the same number of entries.
						if(rawProperty.getValue()!=null){
							joinIM1Value.add(rawProperty.getValue());
							joinIM1Service.add("googleTalk");
						}
					}else if(rawProperty.getPropertyName().equals("X-AIM")){
						if(rawProperty.getValue()!=null){
							joinIM1Value.add(rawProperty.getValue());
							joinIM1Service.add("Aim");
						}
					}else if(rawProperty.getPropertyName().equals("X-YAHOO")){
						if(rawProperty.getValue()!=null){
							joinIM1Value.add(rawProperty.getValue());
							joinIM1Service.add("Yahoo!");
						}
					}else if(rawProperty.getPropertyName().equals("X-SKYPE")){
						if(rawProperty.getValue()!=null){
							joinIM1Value.add(rawProperty.getValue());
							joinIM1Service.add("Skype");
						}
					}else if(rawProperty.getPropertyName().equals("X-QQ")){
						if(rawProperty.getValue()!=null){
							joinIM1Value.add(rawProperty.getValue());
							joinIM1Service.add("QQ");
						}
					}else if(rawProperty.getPropertyName().equals("X-MSN")){
						if(rawProperty.getValue()!=null){
							joinIM1Value.add(rawProperty.getValue());
							joinIM1Service.add("MSN");
						}
					}
					else if(rawProperty.getPropertyName().equals("X-ICQ")){
						if(rawProperty.getValue()!=null){
							joinIM1Value.add(rawProperty.getValue());
							joinIM1Service.add("ICQ");
						}
					}
					else if(rawProperty.getPropertyName().equals("X-JABBER")){
						if(rawProperty.getValue()!=null){
							joinIM1Value.add(rawProperty.getValue());
							joinIM1Service.add("Jabber");
						}
					}
				}
			}
			// only the first telephone of the labelled group is taken
			if(rawProperty.getPropertyName().equals("X-ABLabel") && (rawProperty.getValue()).equals("homeFax")){
				for(Telephone tel:tele){
					if(tel.getGroup()!=null){
						if(tel.getGroup().equals(rawProperty.getGroup())){
							data[50]="homeFax";
							if(data[51]==null)
								data[51]=tel.getText();
							else
								data[51]+=" ::: "+tel.getText();
							break;
						}
					}
				}
			}else if(rawProperty.getPropertyName().equals("X-ABLabel") && (rawProperty.getValue()).equals("workFax")){
				for(Telephone tel:tele){
					if(tel.getGroup()!=null){
						if(tel.getGroup().equals(rawProperty.getGroup())){
							data[48]="workFax";
							if(data[49]==null)
								data[49]=tel.getText();
							else
								data[49]+=" ::: "+tel.getText();
							break;
						}
					}
				}
			}else if(rawProperty.getPropertyName().equals("X-ABLabel") && (rawProperty.getValue()).equals("googleVoice")){
				for(Telephone tel:tele){
					if(tel.getGroup()!=null){
						if(tel.getGroup().equals(rawProperty.getGroup())){
							data[52]="Google Voice";
							if(data[53]!=null)
								data[53]+=" ::: "+tel.getText();
							else
								data[53]=tel.getText();
							break;
						}
					}
				}
			}
		}
		// IMServices
		if(joinIM1Service.length()>0){
			// 36/37 are replaced only when at least one handle was found. Otherwise they keep the
			// values set earlier, for example by X-MS-IMADDRESS.
			data[36]=joinIM1Service.toString();
			data[37]=joinIM1Value.toString();
		}
		// This local formatter uses the same pattern and shadows the interface field.
		SimpleDateFormat smd=new SimpleDateFormat("dd-MM-yyyy");
		// Getting BirthDay.
		try{
			// A BDAY without a date is skipped. A card without BDAY throws here, and that is
			// ignored silently.
			if(vCard.getBirthday().getDate()!=null)
				data[14]=smd.format(vCard.getBirthday().getDate());
		}catch(Exception e){}
		// Getting Address
		List<Address> addresses = vCard.getAddresses();

		for(Address address : addresses){
			// Addresses are routed by exact TYPE values: WORK to Address 1 (72–80), HOME to
			// Address 2 (81–89), and POSTAL or anything else to Address 3 (90–98). WORK is tested
			// first, so an address typed both WORK and HOME becomes Address 1. Each address
			// overwrites its whole block, so the last of a kind wins.
			if(address.getParameters().get("TYPE").contains("WORK")){
				data[72]="Work";
				data[73]=address.getLabel();
				//Locality
				if(address.getLocalities().size()>0){
					List<String> addressess=address.getLocalities();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String address2:addressess){
						valueToJoin.add(address2);
					}
					data[75]=valueToJoin.toString();
				}else{
					data[75]=address.getLocality();
				}
				// Country
				if(address.getCountries().size()>0){
					List<String> countries=address.getCountries();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String country:countries){
						valueToJoin.add(country);
					}
					data[79]=valueToJoin.toString();
				}else{
					data[79]=address.getCountry();
				}
				//poboxes
				if(address.getPoBoxes().size()>0){
					List<String> poBoxes=address.getPoBoxes();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String poBox:poBoxes){
						valueToJoin.add(poBox);
					}
					data[76]=valueToJoin.toString();
				}else{
					data[76]=address.getPoBox();
				}
				//postalCodes
				if(address.getPostalCodes().size()>0){
					List<String> values=address.getPostalCodes();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[78]=valueToJoin.toString();
				}else{
					data[78]=address.getPostalCode();
				}
				//Regions.
				if(address.getRegions().size()>0){
					List<String> values=address.getRegions();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[77]=valueToJoin.toString();
				}else{
					data[77]=address.getRegion();
				}
				//Extended Address
				if(address.getExtendedAddresses().size()>0){
					List<String> values=address.getExtendedAddresses();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[80]=valueToJoin.toString();
				}else{
					data[80]=address.getExtendedAddress();
				}
				//StreetAddress.
				if(address.getStreetAddresses().size()>0){
					List<String> values=address.getStreetAddresses();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[74]=valueToJoin.toString();
				}else{
					data[74]=address.getStreetAddress();
				}
			}
			else if(address.getParameters().get("TYPE").contains("HOME")){
				data[81]="Home";
				data[82]=address.getLabel();
				//Locality
				if(address.getLocalities().size()>0){
					List<String> values=address.getLocalities();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[84]=valueToJoin.toString();
				}else{
					data[84]=address.getLocality();
				}
				// Country
				if(address.getCountries().size()>0){
					List<String> values=address.getCountries();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[88]=valueToJoin.toString();
				}else{
					data[88]=address.getCountry();
				}
				//poboxes
				if(address.getPoBoxes().size()>0){
					List<String> values=address.getPoBoxes();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[85]=valueToJoin.toString();
				}else{
					data[85]=address.getPoBox();
				}
				//postalCodes
				if(address.getPostalCodes().size()>0){
					List<String> values=address.getPostalCodes();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[87]=valueToJoin.toString();
				}else{
					data[87]=address.getPostalCode();
				}
				//Regions.
				if(address.getRegions().size()>0){
					List<String> values=address.getRegions();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[86]=valueToJoin.toString();
				}else{
					data[86]=address.getRegion();
				}
				//Street Address
				if(address.getStreetAddresses().size()>0){
					List<String> values=address.getStreetAddresses();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[83]=valueToJoin.toString();
				}else{
					data[83]=address.getStreetAddress();
				}
				//Extended Address
				if(address.getExtendedAddresses().size()>0){
					List<String> values=address.getExtendedAddresses();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[89]=valueToJoin.toString();
				}else{
					data[89]=address.getExtendedAddress();
				}
			}
			else if(address.getParameters().get("TYPE").contains("POSTAL")){
				data[90]="Other";
				data[91]=address.getLabel();
				//Locality
				if(address.getLocalities().size()>0){
					List<String> values=address.getLocalities();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[93]=valueToJoin.toString();
				}else{
					data[93]=address.getLocality();
				}
				// Country
				if(address.getCountries().size()>0){
					List<String> values=address.getCountries();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[97]=valueToJoin.toString();
				}else{
					data[97]=address.getCountry();
				}
				//poboxes
				if(address.getPoBoxes().size()>0){
					List<String> values=address.getPoBoxes();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[94]=valueToJoin.toString();
				}else{
					data[94]=address.getPoBox();
				}
				//postalCodes
				if(address.getPostalCodes().size()>0){
					List<String> values=address.getPostalCodes();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[96]=valueToJoin.toString();
				}else{
					data[96]=address.getPostalCode();
				}
				//Regions.
				if(address.getRegions().size()>0){
					List<String> values=address.getRegions();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[95]=valueToJoin.toString();
				}else{
					data[95]=address.getRegion();
				}
				// Extended Address
				if(address.getExtendedAddresses().size()>0){
					List<String> values=address.getExtendedAddresses();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[98]=valueToJoin.toString();
				}else{
					data[98]=address.getExtendedAddress();
				}
				//StreetAddress.
				if(address.getStreetAddresses().size()>0){
					List<String> values=address.getStreetAddresses();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[92]=valueToJoin.toString();
				}else{
					data[92]=address.getStreetAddress();
				}
			}
			else{
				data[90]="Other";
				data[91]=address.getLabel();
				//Locality
				if(address.getLocalities().size()>0){
					List<String> values=address.getLocalities();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[93]=valueToJoin.toString();
				}else{
					data[93]=address.getLocality();
				}
				// Country
				if(address.getCountries().size()>0){
					List<String> values=address.getCountries();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[97]=valueToJoin.toString();
				}else{
					data[97]=address.getCountry();
				}
				//poboxes
				if(address.getPoBoxes().size()>0){
					List<String> values=address.getPoBoxes();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[94]=valueToJoin.toString();
				}else{
					data[94]=address.getPoBox();
				}
				//postalCodes
				if(address.getPostalCodes().size()>0){
					List<String> values=address.getPostalCodes();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[96]=valueToJoin.toString();
				}else{
					data[96]=address.getPostalCode();
				}
				//Regions.
				if(address.getRegions().size()>0){
					List<String> values=address.getRegions();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[95]=valueToJoin.toString();
				}else{
					data[95]=address.getRegion();
				}
				// Extended Address
				if(address.getExtendedAddresses().size()>0){
					List<String> values=address.getExtendedAddresses();
					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[98]=valueToJoin.toString();
				}else{
					data[98]=address.getExtendedAddress();
				}
				//StreetAddress.
				if(address.getStreetAddresses().size()>0){
					List<String> values=address.getStreetAddresses();

					StringJoiner valueToJoin=new StringJoiner(" ");
					for(String value:values){
						valueToJoin.add(value);
					}
					data[92]=valueToJoin.toString();
				}else{
					data[92]=address.getStreetAddress();
				}
			}
		}
		//Phone Numbers
		List<Telephone> telephones =vCard.getTelephoneNumbers();
		for(Telephone telephone : telephones){
			// Phone types are matched against the text of the bracketed TYPE list, in order.
			// TYPE=WORK,FAX gives "[WORK, FAX]" and goes to Phone 6 as workFax. TYPE=FAX,WORK
			// gives "[FAX, WORK]", misses that test and lands in Phone 2 as Work. Type slots are
			// rewritten each time, while values are appended with " ::: ".
			if(telephone.getParameters().get("TYPE").toString().contains("WORK, FAX")){
				data[48]="workFax";
				if(data[49]==null)
					data[49]=telephone.getText();
				else
					data[49]+=" ::: "+telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("HOME, FAX")){
				data[50]="homeFax";
				if(data[51]==null)
					data[51]=telephone.getText();
				else
					data[51]+=" ::: "+telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("HOME")){
				data[38]="Home";
				if(data[39]!=null)
					data[39]+=" ::: "+telephone.getText();
				else
					data[39]=telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("WORK")){
				data[40]="Work";
				if(data[41]!=null)
					data[41]+=" ::: "+telephone.getText();
				else
					data[41]=telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("CELL") || (telephone.getTypes().contains(TelephoneType.CELL))){
				data[42]="Mobile";
				if(data[43]!=null)
					data[43]+=" ::: "+telephone.getText();
				else
					data[43]=telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("MAIN")){
				data[44]="Main";
				if(data[45]!=null)
					data[45]+=" ::: "+telephone.getText();
				else
					data[45]=telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("PAGER")){
				data[46]="Pager";
				if(data[47]!=null)
					data[47]+=" ::: "+telephone.getText();
				else
					data[47]=telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("other")){
				data[54]="Other";
				if(data[55]!=null)
					data[55]+=" ::: "+telephone.getText();
				else
					data[55]=telephone.getText();
			}
			else if(telephone.getParameters().get("TYPE").toString().contains("googleVoice")){
				data[52]="Google Voice";
				if(data[53]!=null)
					data[53]+=" ::: "+telephone.getText();
				else
					data[53]=telephone.getText();
			}
			else if(telephone.getGroup()==null){
				data[54]="Other";
				if(data[55]!=null)
					data[55]+=" ::: "+telephone.getText();
				else
					data[55]=telephone.getText();
			}
			else{
				// Grouped numbers are sorted by the properties of their group. A value of "Home
				// Fax" or "Work Fax", in any case, adds to the matching fax pair, skipped only
				// when the number equals the whole existing slot. Any other X-ABLabel except
				// homeFax, workFax and googleVoice adds to Other. The URL loop below reads
				// rawProperties as reassigned here.
				rawProperties=vCard.getExtendedProperties();
				for(RawProperty rawProperty:rawProperties){
					if(rawProperty.getGroup()!=null){
						if(rawProperty.getGroup().equals(telephone.getGroup())){
							if(rawProperty.getValue().equalsIgnoreCase("Home Fax")){
								data[50]="homeFax";
								if(data[51]==null)
									data[51]=telephone.getText();
								else
									if(!data[51].equals(telephone.getText()))
										data[51]+=" ::: "+telephone.getText();
							}else if(rawProperty.getValue().equalsIgnoreCase("Work Fax")){
								data[48]="workFax";
								if(data[49]==null)
									data[49]=telephone.getText();
								else
									if(!data[49].equals(telephone.getText()))
										data[49]+=" ::: "+telephone.getText();
							}else if(rawProperty.getPropertyName().equalsIgnoreCase("X-ABLabel") && !rawProperty.getValue().matches("homeFax|workFax|googleVoice")){
								data[54]="Other";
								if(data[55]!=null)
									data[55]+=" ::: "+telephone.getText();
								else
									data[55]=telephone.getText();
							}
						}
					}
				}
			}
		}
		// Getting urls.
		List<Url> urls=vCard.getUrls();
		// URLs fill Website 1 (125/126), then Website 2 (127/128). From the third URL on, each one
		// goes to the pair that holds fewer entries.
		for(Url url:urls){
			if(url.getParameters().get("TYPE").toString().contains("WORK")){
				if(data[125]==null){
					data[125]="Work";
					data[126]=url.getValue();
				}
				else if(data[127]==null){
					data[127]="Work";
					data[128]=url.getValue();
				}
				else{
					// StringTokenizer treats ":::" as a set of delimiter characters, so it splits
					// at every colon and drops empty tokens, which makes the count the number of
					// joined entries. With data[125]="Work ::: Home" (2) and data[127]="Home" (1),
					// the next URL is appended to Website 2. Ties go to Website 1.
					StringTokenizer stToken1=new StringTokenizer(data[125],":::");
					int st1=stToken1.countTokens();
					stToken1=new StringTokenizer(data[127],":::");
					int st2=stToken1.countTokens();
					if(st1>st2){
						data[127]+=" ::: Work";
						data[128]+=" ::: "+url.getValue();
					}else{
						data[125]+=" ::: Work";
						data[126]+=" ::: "+url.getValue();
					}
				}
			}
			else if(url.getParameters().get("TYPE").toString().contains("HOME")){
				if(data[125]==null){
					data[125]="Home";
					data[126]=url.getValue();
				}
				else if(data[127]==null){
					data[127]="Home";
					data[128]=url.getValue();
				}
				else{
					StringTokenizer stToken1=new StringTokenizer(data[125],":::");
					int st1=stToken1.countTokens();
					stToken1=new StringTokenizer(data[127],":::");
					int st2=stToken1.countTokens();
					if(st1>st2){
						data[127]+=" ::: Home";
						data[128]+=" ::: "+url.getValue();
					}else{
						data[125]+=" ::: Home";
						data[126]+=" ::: "+url.getValue();
					}
				}
			}
			else {
				// A URL of any other type takes its type from every property sharing its group,
				// with the markers stripped as for relations. For an ungrouped URL, getGroup
				// returns null and equals throws; the trace is printed and that property is
				// skipped.
				for(RawProperty rawProperty:rawProperties){
					if(rawProperty.getGroup()!=null){
						try{
							if(url.getGroup().equals(rawProperty.getGroup())){
								if(data[125]==null){
									String temp=rawProperty.getValue();
									if(temp.contains("_$!<")){
										temp=temp.substring(4,temp.length()-4);
										data[125]=temp;
										data[126]=url.getValue();
									}
									else{
										data[125]=rawProperty.getValue();
										data[126]=url.getValue();
									}
								}else if(data[127]==null){
									String temp=rawProperty.getValue();
									if(temp.contains("_$!<")){
										temp=temp.substring(4,temp.length()-4);
										data[127]=temp;
										data[128]=url.getValue();
									}
									else{
										data[127]=rawProperty.getValue();
										data[128]=url.getValue();
									}
								}
								else{
									StringTokenizer stToken1=new StringTokenizer(data[125],":::");
									int st1=stToken1.countTokens();
									stToken1=new StringTokenizer(data[127],":::");
									int st2=stToken1.countTokens();
									if(st1>st2){
										String temp=rawProperty.getValue();
										if(temp.contains("_$!<")){
											temp=temp.substring(4,temp.length()-4);
											data[127]+=" ::: "+temp;}
										else
											data[127]+=" ::: "+temp;
										data[128]+=" ::: "+url.getValue();
									}else{
										String temp=rawProperty.getValue();
										if(temp.contains("_$!<")){
											temp=temp.substring(4,temp.length()-4);
											data[125]+=" ::: "+temp;
										}
										else
											data[125]+=" ::: "+temp;
										data[126]+=" ::: "+url.getValue();
									}
								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
		}
		//getting Companies
		List<Organization> orgs=vCard.getOrganizations();
		// Only the last ORG counts: its first component fills Organization 1 - Name (100) and its
		// second the Department (103).
		for(Organization organization:orgs){
			List<String> orgsValue=organization.getValues();
			if(orgsValue.size()>0)
				data[100]=orgsValue.get(0);
			if(orgsValue.size()>1)
				data[103]=orgsValue.get(1);
		}
		//getting Emails
		List<Email> emails=vCard.getEmails();
		for(Email email : emails){
			// E-mails are matched on TYPE text, in order, and most branches overwrite their pair.
			// "[WORK, PREF, INTERNET]" misses "WORK, INTERNET" but contains "PREF, INTERNET", so
			// it goes to E-mail 1 with type Work. Only plain INTERNET addresses accumulate.
			if(email.getParameters().get("TYPE").toString().contains("HOME, pref, INTERNET")){
				data[29]="Home";
				data[30]=email.getValue();
			}else if(email.getParameters().get("TYPE").toString().contains("WORK, INTERNET")){
				data[31]="Work";
				data[32]=email.getValue();
			}else if(email.getParameters().get("TYPE").toString().contains("PREF, INTERNET")){
				data[29]="Work";
				data[30]=email.getValue();
			}
			else if(email.getParameters().get("TYPE").toString().contains("TLX")){
				// telex entries are skipped
			}else if(email.getParameters().get("TYPE").toString().contains("INTERNET, HOME")){
				// If E-mail 1 already holds a Work address, a home one goes to E-mail 2 so the
				// work address is kept. Otherwise it takes E-mail 1.
				if(data[29]==null){
					data[29]="Home";
					data[30]=email.getValue();
				}else{
					if(data[29].equals("Work")){
						data[31]="Home";
						data[32]=email.getValue();
					}else{
						data[29]="Home";
						data[30]=email.getValue();
					}
				}
			}else if(email.getParameters().get("TYPE").toString().contains("INTERNET, WORK")){
				data[31]="Work";
				data[32]=email.getValue();
			}
			else if(email.getParameters().get("TYPE").toString().contains("INTERNET")){
				data[33]="Other";
				if(data[34]==null)
					data[34]=email.getValue();
				else 
					data[34]+=" ::: "+email.getValue();
			}else{
				if(email.getTypes().contains(EmailType.HOME)){
					data[29]="Home";
					data[30]=email.getValue();
				}
				else if(email.getTypes().contains(EmailType.WORK)){
					data[31]="Work";
					data[32]=email.getValue();
				}
				else{
					// Addresses without INTERNET and without a home or work type fill E-mail 2's
					// value, without a type, when it is empty. Later ones go to E-mail 3's value.
					if(data[32]==null)
						data[32]=email.getValue();
					else if(data[34]!=null)
						data[34]+=" ::: "+email.getValue();
					else
						data[34]=email.getValue();
				}
			}
		}
		// Getting free busy URL's..
		List<FreeBusyUrl> freeBusyUrls = vCard.getFbUrls();
		StringJoiner valueToJoin=new StringJoiner(" ");
		for(FreeBusyUrl values : freeBusyUrls){
			valueToJoin.add(values.getValue());
		}
		if(freeBusyUrls.size()>0 ){
		}
		//getting job titles.
		List<Title> titles=vCard.getTitles();
		valueToJoin=new StringJoiner(" ");
		for(Title title : titles){
			valueToJoin.add(title.getValue());
		}
		// data[102], Organization 1 - Title, is always assigned and becomes an empty string when
		// there is no TITLE. Skip-empty mode tests only for null, so this column is always kept.
		data[102]=valueToJoin.toString();
		//Getting nicNames..
		List<Nickname> nickNames=vCard.getNicknames();
		valueToJoin=new StringJoiner(" ");
		for(Nickname nickName:nickNames){
			List<String> values=nickName.getValues();
			for(String value:values){
				valueToJoin.add(value);
			}
		}
		// All nickname values are joined with spaces into Nickname (11), and roles likewise into
		// Occupation (20).
		if(nickNames.size()>0)
			data[11]=valueToJoin.toString();
		// Getting roles
		List<Role> roles=vCard.getRoles();
		valueToJoin=new StringJoiner(" ");
		for(Role role:roles){
			valueToJoin.add(role.getValue());
		}
		if(roles.size()>0)
			data[20]=valueToJoin.toString();
		
		Gender gender=vCard.getGender();
		if(gender!=null)
		{
			// The standard gender is mapped by its flags. Without one, X-WAB-GENDER is read as in
			// writeData.
			if(gender.isMale())data[15]="Male";
			else if(gender.isFemale())data[15]="Female";
			else if(gender.isNone())data[15]="None";
			else if(gender.isOther())data[15]="Other";
			else if(gender.isUnknown())data[15]="Unknown";
		}
		else{
			try{
				switch (Integer.parseInt(vCard.getExtendedProperty("X-WAB-GENDER").getValue())) {
				case 1:
					data[15]="Female";
					break;
				case 2:
					data[15]="Male";
					break;
				}
			}catch(Exception e){
				System.err.println(e.getMessage());
			}
		}
		//getting hobbies
		List<Hobby> hobbies=vCard.getHobbies();
		valueToJoin=new StringJoiner(" ");
		for(Hobby hobby : hobbies){
			valueToJoin.add(hobby.getValue());
		}
		// Hobbies are joined with spaces into Hobby (21), and only when at least one exists.
		if(hobbies.size()>0)
			data[21]=valueToJoin.toString();
		//Getting Languages..
		List<Language> languages=vCard.getLanguages();
		valueToJoin=new StringJoiner(" ");
		for(Language language:languages){
			valueToJoin.add(language.getValue());
		}
		if(languages.size()>0){
		}
		//getting Formatted Names
		List<FormattedName> values=vCard.getFormattedNames();
		valueToJoin=new StringJoiner(" ");
		for(FormattedName value : values){
			valueToJoin.add(value.getValue());
		}
		// All FN values, joined with spaces, replace Name (0) whenever the card has at least one.
		if(values.size()>0 && valueToJoin.toString()!=null){
			data[0]=valueToJoin.toString();
		}
		// getting attachments....
		List<Photo> photos=vCard.getPhotos();
		// When no file path was recorded, data[27] gets the photo URLs joined with " ::: ".
		// Embedded photos add nothing here.
		if(photos.size()>0 && data[27]==null){
			StringJoiner joinString=new StringJoiner(" ::: ");
			for(Photo photo:photos){
				if(photo.getUrl()!=null)
					joinString.add(photo.getUrl());
			}
			if(joinString.length()>0)
				data[27]=joinString.toString();
		}

		if(mf.chckbxSavePictures.isSelected())
		{
			// All-columns mode copies every slot except 56–71, Phone 10 - Type through Phone 17 -
			// Value, whose headers are removed from arrlist. Removing from 71 down to 56 keeps the
			// lower indices from shifting. The inner loop also advances i by 16, so the next value
			// added is data[72]. If neither radio button is selected, nothing is added.
			if(mf.rdbtnAllColumns.isSelected())
			{
				for(int i=0;i<data.length;i++){
					if(i==56)
						for(int j=71;j>=56;j--){
							i++;
							arrlist.remove(j);
						}
					dataNew.add(data[i]);
				}
				return;

			}
			else if(mf.rdbtnSkipEmptyColumns.isSelected())
			{
				// Skip-empty mode first removes the headers of null slots, walking backwards so
				// the indices still to be removed stay valid. A forward pass then adds the
				// non-null values, so headers and values end up in the same order. Empty strings
				// count as present.
				for(int i=data.length-1;i>=0;i--){
					if(data[i]==null){
						arrlist.remove(i);
					}
				}
				for(int k=0;k<data.length;k++){
					if(data[k]!=null)
						dataNew.add(data[k]);
				}
				return;
			}

		}
		else
		{
			// With picture saving off, the output steps are the same as in the branch above.
			if(mf.rdbtnAllColumns.isSelected())
			{
				for(int i=0;i<data.length;i++){
					if(i==56)
						for(int j=71;j>=56;j--){
							i++;
							arrlist.remove(j);
						}
					dataNew.add(data[i]);
				}
				return;
			}
			else if(mf.rdbtnSkipEmptyColumns.isSelected())
			{
				for(int i=data.length-1;i>=0;i--){
					if(data[i]==null){
						arrlist.remove(i);
					}
				}
				for(int k=0;k<data.length;k++){
					if(data[k]!=null)
						dataNew.add(data[k]);
				}
				return;
			}
		}


	}
	/**
	 * Copies whatever the URL returns into the file at path, in chunks of up to 1024 bytes. Only
	 * count bytes are written per read, so the last short chunk is not padded, and read returning
	 * -1 ends the loop. Errors are printed and not thrown. The file is opened only after the URL
	 * stream, so an unreachable URL creates no file, while a failure partway through leaves the
	 * bytes already written.
	 */
	static void downloadProfile(String urlLink,String path){
		try {
			URL url = new URL(urlLink);
			File file=new File(path);
			try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
					FileOutputStream fos = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int count=0;
				while((count = bis.read(buffer,0,buffer.length)) != -1)
				{
					fos.write(buffer, 0, count);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
