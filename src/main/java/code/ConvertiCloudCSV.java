/*
 * Flattens one parsed vCard into a 74-slot String array whose indices match the column names in
 * columns, so that each slot becomes one CSV column. Both writeData overloads share one pattern: a
 * first pass over the card's extended properties builds a map from property group to its X-ABLABEL
 * text, and the later phone, email, address and URL loops use that map to choose custom-labelled
 * columns. The seven-argument overload can first save the card's photos into a folder. It fills
 * the array with extra label handling, then copies the values into dataNew as the option buttons
 * on Main_Frame require. downloadProfile copies a photo URL to a file for that overload.
 */
package code;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Impp;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only static members are declared here, so nothing implements this interface; interface fields
 * are implicitly public, static and final, so smd and columns are single instances shared by every
 * call.
 */
interface ConvertiCloudCSV {
	/**
	 * Day-month-year pattern used for the Birthday slot; for example, 5 March 1990 is written as
	 * "05-03-1990". All calls share this one formatter instance.
	 */
	SimpleDateFormat smd = new SimpleDateFormat("dd-MM-yyyy");
	// column names of the seven-argument writeData, in index order
	static String[] columns = { "Prefix", "First Name", "Middle Name", "Last Name", "Suffix", "Nickname",
			"Phonetic First Name", "Phonetic Last Name", "Job Title", "Department", "Company", "Phonetic Company",
			"Mobile Phone", "iPhone", "Home Phone", "Work Phone", "Main Phone", "Pager",
			"School Phone", "Other Phone", "Home Fax", "Work Fax", "Apple Watch", "Home Email",
			"Work Email", "School Email", "Other Email", "Home Street", "Home City", "Home State",
			"Home ZIP", "Home Country", "Work Street", "Work City", "Work State", "Work ZIP",
			"Work Country", "School Street", "School City", "School State", "School ZIP", "School Country",
			"Other Street", "Other City", "Other State", "Other ZIP", "Other Country", "Birthday",
			"Anniversary", "Home Page", "Home URL", "Work URL", "School URL", "Blog",
			"Other URL", "Twitter", "Facebook", "LinkedIn", "Flickr", "MySpace",
			"Sina Weibo", "AIM", "Facebook Messenger", "Gadu-Gadu", "Google Talk", "ICQ",
			"Jabber", "MSN", "QQ", "Skype", "Yahoo", "Related Name Label",
			"Related Name", "Notes" };

	/**
	 * Fills data in place and returns nothing. Slots must start as null: most branches append to a
	 * non-null slot instead of replacing it, and index 73 is written, so data needs at least 74
	 * entries. Each single-value field sits in its own try block, so a missing property only logs
	 * a message and leaves that slot unchanged. Multi-valued fields are joined with ", " (phones,
	 * emails), "\r\n" (URLs, social profiles, IM) or ";\r\n" (addresses).
	 */
	static void writeData(VCard vcard, String[] data) {
		// Maps a property group name to the label text of its X-ABLABEL property. It is filled
		// completely in the extended-property loop below before any phone, email, address or URL
		// loop reads it, so that order must be kept.
		HashMap <String, String> MapItem = new HashMap<String, String>();
		{
			try {
				// A list's toString gives "[Dr, Prof]", and the regex removes both bracket
				// characters, which leaves "Dr, Prof". The size check leaves the slot null when
				// there are no prefixes.
				if(vcard.getStructuredName().getPrefixes().size()>0) {
				data[0]=vcard.getStructuredName().getPrefixes().toString().replaceAll("[\\[\\]]", "");}
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				data[1]=vcard.getStructuredName().getGiven();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				// There is no size check here, so an empty list prints as "[]" and is stored as
				// the empty string instead of staying null.
				data[2]=vcard.getStructuredName().getAdditionalNames().toString().replaceAll("[\\[\\]]", "");
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				data[3]=vcard.getStructuredName().getFamily();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			} 
			try {
				data[4]=vcard.getStructuredName().getSuffixes().toString().replaceAll("[\\[\\]]", "");
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				data[5]=vcard.getNickname().getValues().toString().replaceAll("[\\[\\]]", "");
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			
			// One pass over every non-standard property. Phonetic names and the phonetic company
			// are copied directly, with a later duplicate replacing an earlier one. Labels go into
			// MapItem, and social profiles are sorted by their TYPE text.
			for(RawProperty prop : vcard.getExtendedProperties()) {
				switch (prop.getPropertyName().toUpperCase()) {
				case "X-PHONETIC-FIRST-NAME":
					data[6]=prop.getValue();
					break;
				case "X-PHONETIC-LAST-NAME":
					data[7]=prop.getValue();
					break;
				case "X-ABLABEL":
					// A second X-ABLABEL with the same group replaces the first. HashMap accepts a
					// null group as a key.
					MapItem.put(prop.getGroup(), prop.getValue());
					break;
				case "X-PHONETIC-ORG":
					data[11]=prop.getValue();
					break;
				case "X-SOCIALPROFILE":
					// The TYPE value is matched by case-sensitive substring in the order twitter,
					// facebook, linkedin, flickr, myspace, sinaweibo; the first hit wins. A second
					// profile of the same kind is added after "\r\n". A TYPE matching none of
					// these is not stored.
					if(prop.getParameter("TYPE").contains("twitter")) {
						if(data[55]==null) {
							data[55]=prop.getValue();
						}
						else {data[55]=data[55] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("facebook")) {
						if(data[56]==null) {
							data[56]=prop.getValue();
						}
						else {data[56]=data[56] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("linkedin")) {
						if(data[57]==null) {
							data[57]=prop.getValue();
						}
						else {data[57]=data[57] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("flickr")) {
						if(data[58]==null) {
							data[58]=prop.getValue();
						}
						else {data[58]=data[58] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("myspace")) {
						if(data[59]==null) {
							data[59]=prop.getValue();
						}
						else {data[59]=data[59] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("sinaweibo")) {
						if(data[60]==null) {
							data[60]=prop.getValue();
						}
						else {data[60]=data[60] + "\r\n" + prop.getValue();}
					}
					break;
					}
			}
			try {
				// Only the first title is used. With no titles, get(0) throws, the message is
				// logged and slot 8 stays as it was.
				data[8]=vcard.getTitles().get(0).getValue();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				// The organization's values are read by position: for ORG:Acme;Sales, index 0
				// "Acme" becomes Company (slot 10) and index 1 "Sales" becomes Department (slot
				// 9). A one-value organization makes get(1) throw, so Department is left unset.
				data[10]=vcard.getOrganization().getValues().get(0);
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				data[9]=vcard.getOrganization().getValues().get(1);
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			
			
			// Each number goes to exactly one column, and the first matching test wins. The order
			// is: the iPhone triple, MAIN, home fax, work fax, home, work, pager, a custom IPHONE
			// type, cell, and finally the group label (Apple Watch, School, or Other Phone). Fax
			// pairs are tested before plain HOME and WORK, so TYPE=HOME,FAX lands in Home Fax
			// (20), not Home Phone (14). Repeats in one column are joined with ", ".
			for(Telephone tel : vcard.getTelephoneNumbers()) {
				
				// This compares the printed TYPE list, so it only matches when the three values
				// appear adjacent in exactly this order, for example "[IPHONE, CELL, VOICE]".
				if(tel.getParameters().get("TYPE").toString().contains("IPHONE, CELL, VOICE")) {
					if (data[13]==null) {
						data[13]=tel.getText();
					}
					else {
						data[13]=data[13] + ", "+ tel.getText();}
				}
				
				else if(tel.getParameters().get("TYPE").toString().contains("MAIN")) {
					if (data[16]==null) {
						data[16]=tel.getText();
					}
					else {
						data[16]=data[16] + ", " + tel.getText();
					}
				}
				
				else if(tel.getTypes().contains(TelephoneType.HOME)&&tel.getTypes().contains(TelephoneType.FAX)){
					if (data[20]==null) {
						data[20]=tel.getText();
					}
					else {
						data[20]=data[20] + ", "+ tel.getText();
					}
				}
				else if(tel.getTypes().contains(TelephoneType.WORK)&&tel.getTypes().contains(TelephoneType.FAX)){
					if (data[21]==null) {
						data[21]=tel.getText();
					}
					else {
						data[21]=data[21] + ", "+ tel.getText();
					}
				}
				else if(tel.getTypes().contains(TelephoneType.HOME)) {
					if (data[14]==null) {
						data[14]=tel.getText();
					}
					else {
						data[14]=data[14] + ", "+ tel.getText();
					}
				}
				else if(tel.getTypes().contains(TelephoneType.WORK)) {
					if (data[15]==null) {
						data[15]=tel.getText();
					}
					else {
						data[15]=data[15] + ", "+ tel.getText();
					}
				}
				else if (tel.getTypes().contains(TelephoneType.PAGER)){
					if (data[17]==null) {
						data[17]=tel.getText();
					}
					else {
						data[17]=data[17] + ", "+ tel.getText();
					}
				}
				else if(tel.getTypes().contains(TelephoneType.get("IPHONE"))) {
					if (data[13]==null) {
						data[13]=tel.getText();
					}
					else {
						data[13]=data[13] + ", "+ tel.getText();}
				}
				else if(tel.getTypes().contains(TelephoneType.CELL)) {
					if (data[12]==null) {
						data[12]=tel.getText();
					}
					else {
						data[12]=data[12] + ", "+ tel.getText();
					}
				}
				else {
					
					// Numbers with no recognised type are routed by the label attached to their
					// group.
					String type = "";
					try {
						type = MapItem.get(tel.getGroup());
					}catch (Exception e) {
						e.getMessage();
					}
					
					
					// A group with no label gives null from the map. It is turned into "" so the
					// equals tests below cannot throw, and such a number falls through to Other
					// Phone (19).
					if ( type == null ) {
						type = "";
					}
					if(type.equals("APPLE WATCH")) {
						if (data[22]==null) {
							data[22]=tel.getText();
						}
						else {
							data[22]=data[22] + ", "+ tel.getText();
						}
					}
					else if(type.equals("_$!<School>!$_")) {
						if (data[18]==null) {
							data[18]=tel.getText();
						}
						else {
							data[18]=data[18] + ", "+ tel.getText();}
					}
					else {
					if (data[19]==null) {
						data[19]=tel.getText();
					}
					else {
						data[19]=data[19] + ", "+ tel.getText();
					}
					}
					
				
				}
			}
			
			// Only emails whose types include INTERNET are handled; any others are skipped. HOME
			// goes to 23 and WORK to 24. An untyped email goes to 25 when its group label is
			// School, otherwise to 26.
			for(Email email : vcard.getEmails()) {
				if(email.getTypes().contains(EmailType.INTERNET)) {
					
					if(email.getTypes().contains(EmailType.HOME)) {
						if(data[23]==null) {
							data[23]=email.getValue();
						} else {
							data[23]=data[23] + ", "+ email.getValue();
						}
					}
					else if(email.getTypes().contains(EmailType.WORK)) {
						if(data[24]==null) {
							data[24]=email.getValue();
						} else {
							data[24]=data[24] + ", "+ email.getValue();
						}
					}
					else { 
						// Same label lookup as for phones: a missing label becomes "" and routes
						// the email to Other Email.
						String type = "";
						
						
						try {
							type = MapItem.get(email.getGroup());
						}catch (Exception e) {
							e.getMessage();
						}
						
						
						if ( type == null ) {
							type = "";
						}
						if(type.equals("_$!<School>!$_")) {
							if(data[25]==null) {
								data[25]=email.getValue();
							} else {
								data[25]=data[25] + ", "+ email.getValue();
							}
						}
						else {
							if(data[26]==null) {
								data[26]=email.getValue();
							} else {
								data[26]=data[26] + ", "+ email.getValue();
							}
						}
					}
				}
				
			}
			
			// Each address fills five consecutive slots: street, city, state, ZIP, country. HOME
			// uses 27–31, WORK uses 32–36, the School label uses 37–41 and anything else uses
			// 42–46. Whether the street slot is null decides, for all five slots at once, between
			// the first write and an append.
			for(Address addr : vcard.getAddresses()) {
				if(addr.getTypes().contains(AddressType.HOME)) {
					if (data[27]==null) {
						// Stripping brackets joins multi-part values; for example, streets [1 A
						// St, Flat 2] become "1 A St, Flat 2".
						data[27]=addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						data[28]=addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						data[29]=addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						data[30]=addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						data[31]=addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
					
					else {
						// A later home address is added after ";\r\n" in each of the five slots,
						// so line n of every slot belongs to the same address. For example,
						// streets "1 A St" and "2 B St" give "1 A St;\r\n2 B St".
						data[27]=data[27] + ";\r\n"+ addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						data[28]=data[28] + ";\r\n"+ addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						data[29]=data[29] + ";\r\n"+ addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						data[30]=data[30] + ";\r\n"+ addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						data[31]=data[31] + ";\r\n"+ addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
				}
				else if(addr.getTypes().contains(AddressType.WORK)) {
					if (data[32]==null) {
						data[32]=addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						data[33]=addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						data[34]=addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						data[35]=addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						data[36]=addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
					else {
						data[32]=data[32] + ";\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						data[33]=data[33] + ";\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						data[34]=data[34] + ";\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						data[35]=data[35] + ";\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						data[36]=data[36] + ";\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
				}
				else {
					String type = "";
					try {
						type = MapItem.get(addr.getGroup());
					}catch (Exception e) {
						System.err.println(e.getMessage());
					}
					
					if ( type == null ) {
						type = "";
					}
					if(type.equals("_$!<School>!$_")) {
						if(data[37]==null) {
							data[37] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
							data[38] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
							data[39] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
							data[40] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
							data[41] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
						}
						else {
							data[37]=data[37] + ";\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
							data[38]=data[38] + ";\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
							data[39]=data[39] + ";\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
							data[40]=data[40] + ";\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
							data[41]=data[41] + ";\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
						}
						}
					else {
						if(data[42]==null) {
							data[42] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
							data[43] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
							data[44] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");
							data[45] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
							data[46] = addr.getCountries().toString().replaceAll("[\\[\\]]", "");
						}
						else {
							data[42]=data[42] + ";\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
							data[43]=data[43] + ";\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
							data[44]=data[44] + ";\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
							data[45]=data[45] + ";\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
							data[46]=data[46] + ";\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
						}
					}
					
				}
			}
			try {
				// Formats the birthday with smd. If the card has no birthday or no date object,
				// the exception is logged and slot 47 stays unset.
				data[47]=smd.format(vcard.getBirthday().getDate());
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			
			try {
				// getExtendedProperty returns only the first X-ABDATE, so later dates are ignored.
				// It is used only when its group's label contains "Anniversary", and its raw value
				// is copied unformatted. A group with no label makes contains throw, and the
				// exception is logged.
				RawProperty dateprop = vcard.getExtendedProperty("X-ABDATE");
				if (MapItem.get(dateprop.getGroup()).contains("Anniversary")) {
					
				if(data[48]==null)
					data[48]=dateprop.getValue();
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			// URLs whose TYPE contains HOME go to Home URL (50), and WORK goes to Work URL (51).
			// Otherwise the group label decides: HomePage goes to 49, School to 52, BLOG to 53 and
			// anything else to Other URL (54). Repeats are joined with "\r\n".
			for (Url url : vcard.getUrls()) {
				try {
		            // If reading or testing TYPE throws, for example because the URL has no TYPE
		            // parameter, control passes to the catch block below, which routes the URL by
		            // its label.
		            if (url.getParameter("TYPE").contains("HOME")) {
		            	if(data[50]==null)
		            		data[50] = url.getValue();
		            	else data[50] = data[50] + "\r\n" + url.getValue();

		            	}
		            
		            else if (url.getParameter("TYPE").contains("WORK")) {
		            	if(data[51]==null)
		            		data[51] = url.getValue();
		            	else data[51] = data[51] + "\r\n" + url.getValue();
		            	}
		            else {
		            	String type = "";
						try {
							type = MapItem.get(url.getGroup());
						}catch (Exception e) {
							e.getMessage();
						}
		            
						
						if ( type == null ) {
							type = "";
						}
						if(type.equals("_$!<HomePage>!$_")) {
							if (data[49]==null)
							data[49] = url.getValue();
							else data[49] = data[49] + "\r\n" + url.getValue();
		            	}
						else if(type.equals("_$!<School>!$_")) {
							if(data[52] == null) {
								data[52] = url.getValue();
							} else {
								data[52] = data[52] + "\r\n" + url.getValue();
							}
						}
						else if(type.equals("BLOG")) {
							if(data[53] == null) {
								data[53] = url.getValue();
							} else {
								data[53] = data[53] + "\r\n" + url.getValue();
							}
						}
						else {
							if(data[54] == null) {
								data[54] = url.getValue();
							} else {
								data[54] = data[54] + "\r\n" + url.getValue();
							}
						}
		            }
				}	catch (Exception e) {
						// Repeats the label routing of the else branch above, so a URL whose TYPE
						// test failed still reaches the Home Page, School, Blog or Other URL
						// column.
						String type = "";
						try {
							type = MapItem.get(url.getGroup());
						}catch (Exception e1) {
							e1.getMessage();
						}
		            
						
						if ( type == null ) {
							type = "";
						}
						if(type.equals("_$!<HomePage>!$_")) {
							if (data[49]==null)
							data[49] = url.getValue();
							else data[49] = data[49] + "\r\n" + url.getValue();
		            	}
						else if(type.equals("_$!<School>!$_")) {
							if(data[52] == null) {
								data[52] = url.getValue();
							} else {
								data[52] = data[52] + "\r\n" + url.getValue();
							}
						}
						else if(type.equals("BLOG")) {
							if(data[53] == null) {
								data[53] = url.getValue();
							} else {
								data[53] = data[53] + "\r\n" + url.getValue();
							}
						}
						else {
							if(data[54] == null) {
								data[54] = url.getValue();
							} else {
								data[54] = data[54] + "\r\n" + url.getValue();
							}
						}
		            }}
	        
	        // Instant-messaging handles are sorted by their X-SERVICE-TYPE parameter, and only the
	        // part after the URI scheme is kept; for example, "skype:john.doe" becomes "john.doe".
	        // Repeats are joined with "\r\n".
	        for(Impp impp : vcard.getImpps()) {
	        	// String.valueOf turns a missing parameter into the text "null", which matches
	        	// none of the service names below, so that handle is not written. The value is
	        	// lower-cased, so any capitalisation matches.
	        	String service = String.valueOf(impp.getParameter("X-SERVICE-TYPE")).toLowerCase();
	        	// Substring tests are checked in order, and the first hit wins. For example, any
	        	// service text containing "aim" goes to AIM before the later names are tried.
	        	if (service.contains("aim")) {
	        		if(data[61]==null)
	        			data[61]=impp.getUri().getSchemeSpecificPart();
	        		else data[61]= data[61] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("facebook")) {
	        		if(data[62]==null)
	        			data[62]=impp.getUri().getSchemeSpecificPart();
	        		else data[62]= data[62] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("gadugadu")) {
	        		if(data[63]==null)
	        			data[63]=impp.getUri().getSchemeSpecificPart();
	        		else data[63]= data[63] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("googletalk")) {
	        		if(data[64]==null)
	        			data[64]=impp.getUri().getSchemeSpecificPart();
	        		else data[64]= data[64] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("icq")) {
	        		if(data[65]==null)
	        			data[65]=impp.getUri().getSchemeSpecificPart();
	        		else data[65]= data[65] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("jabber")) {
	        		if(data[66]==null)
	        			data[66]=impp.getUri().getSchemeSpecificPart();
	        		else data[66]= data[66] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("msn")) {
	        		if(data[67]==null)
	        			data[67]=impp.getUri().getSchemeSpecificPart();
	        		else data[67]= data[67] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("qq")) {
	        		if(data[68]==null)
	        			data[68]=impp.getUri().getSchemeSpecificPart();
	        		else data[68]= data[68] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("skype")) {
	        		if(data[69]==null)
	        			data[69]=impp.getUri().getSchemeSpecificPart();
	        		else data[69]= data[69] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("yahoo")) {
	        		if(data[70]==null)
	        			data[70]=impp.getUri().getSchemeSpecificPart();
	        		else data[70]= data[70] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	
	        }
	        
	        // Related names fill two parallel slots, the label in 71 and the name in 72, with one
	        // line per relation joined by "\r\n". The first entry's label comes from its group in
	        // MapItem.
	        for(RawProperty prop : vcard.getExtendedProperties("X-ABRELATEDNAMES")) {
	        	if (data[71]==null) {
	        		data[71]=MapItem.get(prop.getGroup());
	        		data[72]=prop.getValue();
	        	}
	        	else {
	        		// For later entries, a TYPE list containing OTHER gets the fixed label
	        		// "Other"; otherwise the group label is used, and a missing label is added as
	        		// the text "null".
	        		if(prop.getParameters().get("TYPE").toString().contains("OTHER")) {
	        			data[71]=data[71] + "\r\nOther";
	        		}
	        		else {
	        			data[71]=data[71] + "\r\n" + MapItem.get(prop.getGroup());
	        		}
	        		data[72]=data[72] + "\r\n" + prop.getValue();
	        	}
	        }
	        try {
	        	// Only the first note is copied. The other overload joins all notes.
	        	data[73]=vcard.getNotes().get(0).getValue();
	        } catch (Exception e) {
	        	System.err.println(e.getMessage());
	        }
		}
	}
		
	
	//For Overload writeData with Photo ---------------------------------------------------------------------------------
	
	static void writeData(VCard vcard, String[] data, ArrayList<String> arrlist, ArrayList<String> dataNew, Main_Frame mf, String path, boolean profilePicture) {
		// Runs only when profilePicture is true. Every photo is written into the folder path,
		// named after the contact's given name, or "vCard_image" when the card has no given name.
		// A failure on one photo is logged and the remaining photos are still tried.
		if(profilePicture) {
		try {
			List<Photo>  photos = vcard.getPhotos();
			String attachFileName;
			if(vcard.getStructuredName()!=null && vcard.getStructuredName().getGiven()!=null) {
			attachFileName = vcard.getStructuredName().getGiven();}
			else {
				attachFileName = "vCard_image";
			}
			// The folder is created, including parent folders, only when the card has at least one
			// photo.
			if(photos.size()>0)
			{
				if(!new File(path).exists()) {
					new File(path).mkdirs();
				}
			}
			// The canonical form of the target folder. Each image path is compared against it
			// below.
			File baseDir = new File(path + File.separator).getCanonicalFile();
			for(Photo photo:photos) {
				try{
					if(photo.getUrl() != null) {
						String imgPath;
						if(photo.getType() == null) {
							// Existing files are never overwritten. If "Anna.jpg" exists, the loop
							// tries "Anna(1).jpg", then "Anna(2).jpg", and so on until it finds a
							// free name. A photo without a type gets the extension jpg.
							File img = new File(path + File.separator + attachFileName + ".jpg");
						    int i = 1;
						    if (img.exists()) {
						        while (img.exists()) {
						            img = new File(path + File.separator + attachFileName + "(" + i++ + ")" + ".jpg");
						        }
						    }
						    imgPath = img.getAbsolutePath();
						}else {
						File img = new File(path + File.separator + attachFileName + "." + photo.getType().toLowerCase());
					    int i = 1;
					    if (img.exists()) {
					        while (img.exists()) {
					            img = new File(path + File.separator + attachFileName + "(" + i++ + ")" + "." + photo.getType().toLowerCase());
					        }
					    }
					    imgPath = img.getAbsolutePath();
						}
						// The image must resolve directly inside the target folder. A given name
						// containing path separators or ".." would resolve elsewhere; that photo
						// is rejected by the exception, which the per-photo catch logs.
						if(!new File(imgPath).getCanonicalFile().getParentFile().equals(baseDir)) {
							throw new IOException("Image file outside of " + path + ": " + imgPath);
						}
						// Photos given as a URL are fetched over the network into imgPath. Photos
						// held inside the card take the else branch.
						downloadProfile(photo.getUrl(), imgPath);
					}
					else {
					// Embedded photo bytes are written as they are. The extension is the
					// lower-cased photo type, or jpg when no type is given.
					byte[] imgdata = photo.getData();
					String ext = photo.getType() == null ? "jpg" : photo.getType().toLowerCase();
					File img = new File(path + File.separator + attachFileName + "." + ext);
				    int i = 1;
				    if (img.exists()) {
				        while (img.exists()) {
				            img = new File(path + File.separator + attachFileName + "(" + i++ + ")" + "." + ext);
				        }
				    }
					if(!img.getCanonicalFile().getParentFile().equals(baseDir)) {
						throw new IOException("Image file outside of " + path + ": " + img.getPath());
					}
					// try-with-resources closes the stream even when the write fails.
					try (OutputStream out = new FileOutputStream(img)) {
						out.write(imgdata);
					}
					}
				}catch (Exception e) {

					// Logs the failure of one photo without stopping the loop over the other
					// photos.
					System.err.println(e.getMessage());
			        }	
				}}			
			
				
			
			catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}
		// A fresh group-to-label map for this card. The extended-property loop fills it before the
		// routing loops read it.
		HashMap <String, String> MapItem = new HashMap<String, String>();
			try {
				if(vcard.getStructuredName().getPrefixes().size()>0) {
				data[0]=vcard.getStructuredName().getPrefixes().toString().replaceAll("[\\[\\]]", "");}
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				data[1]=vcard.getStructuredName().getGiven();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				// Unlike the two-argument overload, empty name lists leave the slot null instead
				// of writing "". This matters when the skip-empty option removes columns whose
				// slot is null.
				if(vcard.getStructuredName().getAdditionalNames().size()>0) {
				data[2]=vcard.getStructuredName().getAdditionalNames().toString().replaceAll("[\\[\\]]", ""); }
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				data[3]=vcard.getStructuredName().getFamily();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			} 
			try {
				if(vcard.getStructuredName().getSuffixes().size()>0) {
				data[4]=vcard.getStructuredName().getSuffixes().toString().replaceAll("[\\[\\]]", ""); }
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				data[5]=vcard.getNickname().getValues().toString().replaceAll("[\\[\\]]", "");
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			
			// The list is kept in a variable so that X-ABDATE handling can look at the property
			// that follows it, by index.
			List<RawProperty> props = vcard.getExtendedProperties();
			for(RawProperty prop : props) {
				switch (prop.getPropertyName().toUpperCase()) {
				case "X-PHONETIC-FIRST-NAME":
					data[6]=prop.getValue();
					break;
				case "X-PHONETIC-LAST-NAME":
					data[7]=prop.getValue();
					break;
				case "X-ABLABEL":
					MapItem.put(prop.getGroup(), prop.getValue());
					break;
				case "X-PHONETIC-ORG":
					data[11]=prop.getValue();
					break;
				case "X-SOCIALPROFILE":
					if(prop.getParameter("TYPE").contains("twitter")) {
						if(data[55]==null) {
							data[55]=prop.getValue();
						}
						else {data[55]=data[55] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("facebook")) {
						if(data[56]==null) {
							data[56]=prop.getValue();
						}
						else {data[56]=data[56] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("linkedin")) {
						if(data[57]==null) {
							data[57]=prop.getValue();
						}
						else {data[57]=data[57] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("flickr")) {
						if(data[58]==null) {
							data[58]=prop.getValue();
						}
						else {data[58]=data[58] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("myspace")) {
						if(data[59]==null) {
							data[59]=prop.getValue();
						}
						else {data[59]=data[59] + "\r\n" + prop.getValue();}
					}
					else if(prop.getParameter("TYPE").contains("sinaweibo")) {
						if(data[60]==null) {
							data[60]=prop.getValue();
						}
						else {data[60]=data[60] + "\r\n" + prop.getValue();}
					}
					break;
				}
		// After the switch, each property also goes through this chain of exact, case-sensitive
		// name tests. These handle dates, related names, Apple Watch and School phone labels, and
		// Outlook-style relation fields.
		if(prop.getPropertyName().equals("X-ABDATE")) {
			
			int currIndex = props.indexOf(prop);
			currIndex++;	
			// The label of an X-ABDATE is taken from the property right after it in the list, and
			// the bound check keeps the lookahead inside the list. A value that already contains
			// "-" or "/" is kept as it is; a compact yyyyMMdd value is reordered to
			// day-month-year.
			if(currIndex < props.size() && props.get(currIndex).getValue().contains("Anniversary")) {
				try {
					String aniver=prop.getValue();
					if(aniver.contains("-")||aniver.contains("/"))
						data[48]=aniver;
					else {
						// For example, "20100615" gives "15" + "-06" + "-2010", which is
						// "15-06-2010". A value shorter than eight characters throws, and the
						// stack trace is printed.
						String aniverDate = aniver.substring(6, 8);
						aniverDate+="-"+aniver.substring(4, 6);
						aniverDate+="-"+aniver.substring(0, 4);
						data[48]=aniverDate;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		 }
		else if(prop.getPropertyName().equals("X-ABRELATEDNAMES")) {
			try {
			// The label of a related name is the first property in props that shares its group and
			// has a different value. Properties without a group are skipped. Each relation adds
			// one line to both slot 71 and slot 72, so the two stay aligned.
			if(prop.getValue() != null) {
				// the label of a related name is the other property in the same group
				for(RawProperty label : props) {
					if(prop.getGroup()!= null && label.getGroup() != null && prop.getGroup().equals(label.getGroup())) {
						if(!prop.getValue().equals(label.getValue())) {
							String valueOfRelation = label.getValue();
							if(label.getValue().contains("_$!<")) {
								// Removes the four-character marker at each end; for example,
								// "_$!<Mother>!$_" (14 characters) becomes substring(4, 10), which
								// is "Mother".
								valueOfRelation = valueOfRelation.substring(4, (valueOfRelation.length()) - 4);
							}
							if(data[71] == null) {
								data[71] = valueOfRelation;
							} else {
								data[71] = data[71] + "\r\n" + valueOfRelation;
							}
							if(data[72] == null) {
								data[72] = prop.getValue();
							} else {
								data[72] = data[72] + "\r\n" + prop.getValue();
							}
							// Stops at the first matching label, so each related name is recorded
							// only once.
							break;
						}
					}
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		}
		else if(prop.getPropertyName().equals("X-ABLABEL")) {
			// Telephones in the same group as an APPLE WATCH label, or a label containing
			// "School", are assigned directly to slot 22 or 18, replacing any earlier value rather
			// than appending to it.
			if(prop.getValue() != null) {
				if(prop.getValue().equals("APPLE WATCH")) {
					for(Telephone tel: vcard.getTelephoneNumbers()) {
						if(tel.getGroup() != null && prop.getGroup() != null && tel.getGroup().equals(prop.getGroup())) {
							
							data[22] = tel.getText();
						}
					}
				} else if(prop.getValue().contains("School")) {
					for(Telephone tel: vcard.getTelephoneNumbers()) {
						if(tel.getGroup() != null && prop.getGroup() != null && tel.getGroup().equals(prop.getGroup())) {
							data[18] = tel.getText();
						}
					}
				}}
		} else if(prop.getPropertyName().equals("X-MS-ASSISTANT")) {
			// Assistant, spouse and manager values are added as related names with fixed labels.
			// Slots 71 and 72 are appended together, so their lines stay paired.
			if(data[71] == null) {
				data[71] = "Assistant";
			} else {
				data[71] = data[71] + "\r\n" + "Assistant";
			}
			if(data[72] == null) {
				data[72] = prop.getValue();
			} else {
				data[72] = data[72] + "\r\n" + prop.getValue();
			}
		} else if(prop.getPropertyName().equals("X-MS-SPOUSE")) {
			if(data[71] == null) {
				data[71] = "Spouse";
			} else {
				data[71] = data[71] + "\r\n" + "Spouse";
			}
			if(data[72] == null) {
				data[72] = prop.getValue();
			} else {
				data[72] = data[72] + "\r\n" + prop.getValue();
			}
		} else if(prop.getPropertyName().equals("X-MS-MANAGER")) {
			if(data[71] == null) {
				data[71] = "Manager";
			} else {
				data[71] = data[71] + "\r\n" + "Manager";
			}
			if(data[72] == null) {
				data[72] = prop.getValue();
			} else {
				data[72] = data[72] + "\r\n" + prop.getValue();
			}
		}
		
	}
			try {
				data[8]=vcard.getTitles().get(0).getValue();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				data[10]=vcard.getOrganization().getValues().get(0);
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			try {
				// The size check passes for a one-value organization too; get(1) then throws, the
				// message is logged and Department stays unset.
				if(vcard.getOrganization().getValues().size()>0) {
				data[9]=vcard.getOrganization().getValues().get(1); }
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			
			
			for(Telephone tel : vcard.getTelephoneNumbers()) {
				
				// Same routing order as the two-argument overload, with two more textual fax tests
				// and the special labels homeFax, workFax and googleVoice in the fallback branch.
				if(tel.getParameters().get("TYPE").toString().contains("IPHONE, CELL, VOICE")) {
					if (data[13]==null) {
						data[13]=tel.getText();
					}
					else {
						data[13]=data[13] + ", "+ tel.getText();}
				}
				
				else if(tel.getParameters().get("TYPE").toString().contains("MAIN")) {
					if (data[16]==null) {
						data[16]=tel.getText();
					}
					else {
						data[16]=data[16] + ", " + tel.getText();
					}
				}
				
				else if(tel.getTypes().contains(TelephoneType.HOME)&&tel.getTypes().contains(TelephoneType.FAX)){
					if (data[20]==null) {
						data[20]=tel.getText();
					}
					else {
						data[20]=data[20] + ", "+ tel.getText();
					}
				}
				else if(tel.getTypes().contains(TelephoneType.WORK)&&tel.getTypes().contains(TelephoneType.FAX)){
					if (data[21]==null) {
						data[21]=tel.getText();
					}
					else {
						data[21]=data[21] + ", "+ tel.getText();
					}
				}
				else if(tel.getParameters().get("TYPE").toString().contains("WORK, FAX")){
					if (data[21]==null) {
						data[21]=tel.getText();
					}
					else {
						data[21]=data[21] + ", "+ tel.getText();
					}
				}
				else if(tel.getParameters().get("TYPE").toString().contains("HOME, FAX")){
					if (data[20]==null) {
						data[20]=tel.getText();
					}
					else {
						data[20]=data[20] + ", "+ tel.getText();
					}
				}
				else if(tel.getTypes().contains(TelephoneType.HOME)) {
					if (data[14]==null) {
						data[14]=tel.getText();
					}
					else {
						data[14]=data[14] + ", "+ tel.getText();
					}
				}
				else if(tel.getTypes().contains(TelephoneType.WORK)) {
					if (data[15]==null) {
						data[15]=tel.getText();
					}
					else {
						data[15]=data[15] + ", "+ tel.getText();
					}
				}
				else if (tel.getTypes().contains(TelephoneType.PAGER)){
					if (data[17]==null) {
						data[17]=tel.getText();
					}
					else {
						data[17]=data[17] + ", "+ tel.getText();
					}
				}
				else if(tel.getTypes().contains(TelephoneType.get("IPHONE"))) {
					if (data[13]==null) {
						data[13]=tel.getText();
					}
					else {
						data[13]=data[13] + ", "+ tel.getText();}
				}
				else if(tel.getTypes().contains(TelephoneType.CELL)) {
					if (data[12]==null) {
						data[12]=tel.getText();
					}
					else {
						data[12]=data[12] + ", "+ tel.getText();
					}
				}
				else {
					
					String type = "";
					try {
						type = MapItem.get(tel.getGroup());
					}catch (Exception e) {
						e.getMessage();
					}
					
					
					if ( type == null ) {
						type = "";
					}
					List<RawProperty> rawProperties = vcard.getExtendedProperties();
					// For the labels homeFax, workFax and googleVoice, the extended properties in
					// the same group are scanned. The first X-ABLabel among them decides the
					// column: Home Fax (20), Work Fax (21) or Other Phone (19). The scan stops at
					// the first relevant property.
					if(tel.getGroup() != null && (type.equals("homeFax") || type.equals("workFax") || type.equals("googleVoice"))) {
						for(RawProperty rawProperty : rawProperties) {
							if(tel.getGroup().equals(rawProperty.getGroup())) {
								// The property name is compared with exact case "X-ABLabel" here,
								// unlike the upper-cased switch above.
								if(rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("homeFax")) {
									if(data[20]==null) {
										data[20] = tel.getText();
									} else {
										data[20] = data[20] + ", " + tel.getText();
									}
									break;
								} else if(rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("workFax")) {
									if(data[21]==null) {
										data[21] = tel.getText();
									} else {
										data[21] = data[21] + ", " + tel.getText();
									}
									break;
								} else if(rawProperty.getPropertyName().equals("X-ABLabel") && rawProperty.getValue().equals("googleVoice")) {
									if(data[19]==null) {
										data[19] = tel.getText();
									} else {
										data[19] = data[19] + ", " + tel.getText();
									}
									break;
								}
								else if(rawProperty.getPropertyName().equals("X-ABDATE")) {
									
									// An X-ABDATE in the same group is treated like the date
									// handling above: if the next property mentions Anniversary,
									// the compact date is reordered to day-month-year in slot 48.
									int currIndex = rawProperties.indexOf(rawProperty);
									currIndex++;	
									if(rawProperties.get(currIndex).getValue().contains("Anniversary")) {
										String aniver = rawProperty.getValue();
										String aniverDate = aniver.substring(6, 8);
										aniverDate+="-"+aniver.substring(4, 6);
										aniverDate+="-"+aniver.substring(0, 4);
									
								data[48] = aniverDate;
								}
									break;
								}
						}}}
					else if(type.equals("APPLE WATCH")) {
						if (data[22]==null) {
							data[22]=tel.getText();
						}
						else {
							data[22]=data[22] + ", "+ tel.getText();
						}
					}else if(type.equals("_$!<School>!$_")) {
						if (data[18]==null) {
							data[18]=tel.getText();
						}
						else {
							data[18]=data[18] + ", "+ tel.getText();
						}
					} else if(tel.getParameters().get("TYPE").toString().contains("FAX")){
						
					} else {
					if (data[19]==null) {
						data[19]=tel.getText();
					}
					else {
						data[19]=data[19] + ", "+ tel.getText();
					}
					}
					
				
				}
			}
			
			for(Email email : vcard.getEmails()) {
				if(email.getTypes().contains(EmailType.INTERNET)) {
					
					if(email.getTypes().contains(EmailType.HOME)) {
						if(data[23]==null) {
							data[23]=email.getValue();
						} else {
							data[23]=data[23] + ", "+ email.getValue();
						}
					}
					else if(email.getTypes().contains(EmailType.WORK)) {
						if(data[24]==null) {
							data[24]=email.getValue();
						} else {
							data[24]=data[24] + ", "+ email.getValue();
						}
					}
					else { 
						String type = "";
						
						
						try {
							type = MapItem.get(email.getGroup());
						}catch (Exception e) {
							e.getMessage();
						}
						
						
						if ( type == null ) {
							type = "";
						}
						if(type.equals("_$!<School>!$_")) {
							if(data[25]==null) {
								data[25]=email.getValue();
							} else {
								data[25]=data[25] + ", "+ email.getValue();
							}
						}
						else {
							if(data[26]==null) {
								data[26]=email.getValue();
							} else {
								data[26]=data[26] + ", "+ email.getValue();
							}
						}
					}
				}
				
			}
			// Same address columns as the two-argument overload. On the first address, empty parts
			// leave their slot null instead of "".
			for(Address addr : vcard.getAddresses()) {
				if(addr.getTypes().contains(AddressType.HOME)) {
					if (data[27]==null) {
						if(addr.getStreetAddresses().size()>0) {
						data[27]=addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", ""); }
						if(addr.getLocalities().size()>0) {
						data[28]=addr.getLocalities().toString().replaceAll("[\\[\\]]", ""); }
						if(addr.getRegions().size()>0) {
						data[29]=addr.getRegions().toString().replaceAll("[\\[\\]]", ""); }
						if(addr.getPostalCodes().size()>0) {
						data[30]=addr.getPostalCodes().toString().replaceAll("[\\[\\]]", ""); }
						if(addr.getCountries().size()>0) {
						data[31]=addr.getCountries().toString().replaceAll("[\\[\\]]", ""); }
					}
					
					else {
						// Later addresses are appended without size checks, so an empty part still
						// adds its ";\r\n" separator and keeps the lines of the five slots
						// aligned.
						data[27]=data[27] + ";\r\n"+ addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						data[28]=data[28] + ";\r\n"+ addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						data[29]=data[29] + ";\r\n"+ addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						data[30]=data[30] + ";\r\n"+ addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						data[31]=data[31] + ";\r\n"+ addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
				}
				else if(addr.getTypes().contains(AddressType.WORK)) {
					if (data[32]==null) {
						if(addr.getStreetAddresses().size()>0) {
						data[32]=addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", ""); }
						if(addr.getLocalities().size()>0) {
						data[33]=addr.getLocalities().toString().replaceAll("[\\[\\]]", ""); }
						if(addr.getRegions().size()>0) {
						data[34]=addr.getRegions().toString().replaceAll("[\\[\\]]", ""); }
						if(addr.getPostalCodes().size()>0) {
						data[35]=addr.getPostalCodes().toString().replaceAll("[\\[\\]]", ""); }
						if(addr.getCountries().size()>0) {
						data[36]=addr.getCountries().toString().replaceAll("[\\[\\]]", ""); }
					}
					else {
						data[32]=data[32] + ";\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
						data[33]=data[33] + ";\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
						data[34]=data[34] + ";\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
						data[35]=data[35] + ";\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
						data[36]=data[36] + ";\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
					}
				}
				else {
					String type = "";
					try {
						type = MapItem.get(addr.getGroup());
					}catch (Exception e) {
						System.err.println(e.getMessage());
					}
					
					if ( type == null ) {
						type = "";
					}
					if(type.equals("_$!<School>!$_")) {
						if(data[37]==null) {
							if(addr.getStreetAddresses().size()>0) {
							data[37] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");}
							if(addr.getLocalities().size()>0) {
							data[38] = addr.getLocalities().toString().replaceAll("[\\[\\]]", "");}
							if(addr.getRegions().size()>0) {
							data[39] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");}
							if(addr.getPostalCodes().size()>0) {
							data[40] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");}
							if(addr.getCountries().size()>0) {
							data[41] = addr.getCountries().toString().replaceAll("[\\[\\]]", ""); }
						}
						else {
							data[37]=data[37] + ";\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
							data[38]=data[38] + ";\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
							data[39]=data[39] + ";\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
							data[40]=data[40] + ";\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
							data[41]=data[41] + ";\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
						}
						}
					else {
						if(data[42]==null) {
							if(addr.getStreetAddresses().size()>0) {
							data[42] = addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");}
							if(addr.getLocalities().size()>0) {
							data[43] = addr.getLocalities().toString().replaceAll("[\\[\\]]", ""); }
							if(addr.getRegions().size()>0) {
							data[44] = addr.getRegions().toString().replaceAll("[\\[\\]]", "");}
							if(addr.getPostalCodes().size()>0) {
							data[45] = addr.getPostalCodes().toString().replaceAll("[\\[\\]]", ""); }
							if(addr.getCountries().size()>0) {
							data[46] = addr.getCountries().toString().replaceAll("[\\[\\]]", ""); }
						}
						else {
							data[42]=data[42] + ";\r\n" + addr.getStreetAddresses().toString().replaceAll("[\\[\\]]", "");
							data[43]=data[43] + ";\r\n" + addr.getLocalities().toString().replaceAll("[\\[\\]]", "");
							data[44]=data[44] + ";\r\n" + addr.getRegions().toString().replaceAll("[\\[\\]]", "");
							data[45]=data[45] + ";\r\n" + addr.getPostalCodes().toString().replaceAll("[\\[\\]]", "");
							data[46]=data[46] + ";\r\n" + addr.getCountries().toString().replaceAll("[\\[\\]]", "");
						}
					}
					
				}
			}
			try {
				data[47]=smd.format(vcard.getBirthday().getDate());
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			
			// First tries the labelled X-ABDATE, as in the other overload. If that step throws,
			// for example because there is no such property or its group has no label, the
			// X-MS-ANNIVERSARY value is reordered instead.
			try {
				RawProperty dateprop = vcard.getExtendedProperty("X-ABDATE");
				if (MapItem.get(dateprop.getGroup()).contains("Anniversary")) {
					
				if(data[48]==null)
					data[48]=dateprop.getValue();
				}
			} catch (Exception e) {
				try {
					// A compact "20100615" becomes "15-06-2010". A missing property or a short
					// value throws, and the message is logged.
					String aniver = vcard.getExtendedProperty("X-MS-ANNIVERSARY").getValue();
					String aniverDate = aniver.substring(6, 8);
					aniverDate+="-"+aniver.substring(4, 6);
					aniverDate+="-"+aniver.substring(0, 4);
					data[48]=aniverDate;
					System.err.println(e.getMessage());
				} catch (Exception e1) {
					System.err.println(e1.getMessage());
				}
			}
			
			// TYPE containing HOME goes to 50, WORK to 51 and OTHER to 54. Otherwise an extended
			// property in the URL's group decides the column: a value containing homePage or
			// HomePage goes to 49, BLOG to 53 and PROFILE to 50. A URL matching none of these is
			// not written in this branch.
			for (Url url : vcard.getUrls()) {
				try {
		            if (url.getParameter("TYPE").contains("HOME")) {
		            	if(data[50]==null)
		            		data[50] = url.getValue();
		            	else data[50] = data[50] + "\r\n" + url.getValue();

		            	}
		            
		            else if (url.getParameter("TYPE").contains("WORK")) {
		            	if(data[51]==null)
		            		data[51] = url.getValue();
		            	else data[51] = data[51] + "\r\n" + url.getValue();
		            	}
		            else if (url.getParameter("TYPE").contains("OTHER")) {
		            	if(data[54]==null)
		            		data[54] = url.getValue();
		            	else data[54] = data[54] + "\r\n" + url.getValue();
		            	}
		            else {
		            	String type = "";
						try {
							type = MapItem.get(url.getGroup());
						}catch (Exception e) {
							e.getMessage();
						}
		            
						
						if ( type == null ) {
							type = "";
						}
						for(RawProperty rawProperty : props) {
							if(rawProperty.getGroup() != null && url.getGroup() != null && url.getGroup().equals(rawProperty.getGroup())) {
								if(rawProperty.getValue().contains("homePage")) {
									// These group-label matches replace the slot instead of
									// appending, so only the last such URL is kept.
									data[49] = url.getValue();
									break;
								}
								else if(rawProperty.getValue().contains("HomePage")) {
									data[49] = url.getValue();
									break;
								}
								else if(rawProperty.getValue().equals("BLOG")) {
									data[53] = url.getValue();
									break;
								}
								else if(rawProperty.getValue().equals("PROFILE")) {
									data[50] = url.getValue();
									break;
								}
							}
						}
		            }
				}	catch (Exception e) {
						// Reached when the TYPE test throws, for example with no TYPE parameter.
						// Each extended property sharing the URL's group is checked: homePage,
						// BLOG and PROFILE values set their slot directly; any other same-group
						// property routes the URL by its group label, as in the other overload.
						String type = "";
						try {
							type = MapItem.get(url.getGroup());
						}catch (Exception e1) {
							e1.getMessage();
						}
		            
						
						if ( type == null ) {
							type = "";
						}
						for(RawProperty rawProperty : props) {
							if(rawProperty.getGroup() != null) {
								// A URL without a group makes the equals call throw. The inner
								// catch prints that exception and moves on to the next property.
								try {
								if(url.getGroup().equals(rawProperty.getGroup())) {
									if(rawProperty.getValue().equals("homePage")) {
										data[49] = url.getValue();
										break;
									}
									else if(rawProperty.getValue().equals("BLOG")) {
										data[53] = url.getValue();
										break;
									}
									else if(rawProperty.getValue().equals("PROFILE")) {
										data[50] = url.getValue();
										break;
									}
									else if(type.equals("_$!<HomePage>!$_")) {
										if (data[49]==null)
										data[49] = url.getValue();
										else data[49] = data[49] + "\r\n" + url.getValue();
					            	}
									else if(type.equals("_$!<School>!$_")) {
										if(data[52] == null) {
											data[52] = url.getValue();
										} else {
											data[52] = data[52] + "\r\n" + url.getValue();
										}
									}
									else if(type.equals("BLOG")) {
										if(data[53] == null) {
											data[53] = url.getValue();
										} else {
											data[53] = data[53] + "\r\n" + url.getValue();
										}
									}
									else {
										if(data[54] == null) {
											data[54] = url.getValue();
										} else {
											data[54] = data[54] + "\r\n" + url.getValue();
										}
									}
								}
								}catch(Exception ex) {
									ex.printStackTrace();
								}
							}}
		            }
				}
	        
	        for(Impp impp : vcard.getImpps()) {
	        	String service = String.valueOf(impp.getParameter("X-SERVICE-TYPE")).toLowerCase();
	        	if (service.contains("aim")) {
	        		if(data[61]==null)
	        			data[61]=impp.getUri().getSchemeSpecificPart();
	        		else data[61]= data[61] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("facebook")) {
	        		if(data[62]==null)
	        			data[62]=impp.getUri().getSchemeSpecificPart();
	        		else data[62]= data[62] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("gadugadu")) {
	        		if(data[63]==null)
	        			data[63]=impp.getUri().getSchemeSpecificPart();
	        		else data[63]= data[63] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("googletalk")) {
	        		if(data[64]==null)
	        			data[64]=impp.getUri().getSchemeSpecificPart();
	        		else data[64]= data[64] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("icq")) {
	        		if(data[65]==null)
	        			data[65]=impp.getUri().getSchemeSpecificPart();
	        		else data[65]= data[65] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("jabber")) {
	        		if(data[66]==null)
	        			data[66]=impp.getUri().getSchemeSpecificPart();
	        		else data[66]= data[66] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("msn")) {
	        		if(data[67]==null)
	        			data[67]=impp.getUri().getSchemeSpecificPart();
	        		else data[67]= data[67] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("qq")) {
	        		if(data[68]==null)
	        			data[68]=impp.getUri().getSchemeSpecificPart();
	        		else data[68]= data[68] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("skype")) {
	        		if(data[69]==null)
	        			data[69]=impp.getUri().getSchemeSpecificPart();
	        		else data[69]= data[69] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	else if (service.contains("yahoo")) {
	        		if(data[70]==null)
	        			data[70]=impp.getUri().getSchemeSpecificPart();
	        		else data[70]= data[70] + "\r\n" +impp.getUri().getSchemeSpecificPart();
	        	}
	        	
	        }
	        	
	        // note lines of the form "key: value" are skipped, the rest is joined
	        List <Note> notes = vcard.getNotes();
	        // All notes are combined into slot 73, joined with single spaces. A note containing a
	        // colon is split into lines, and only the lines without a colon are kept. For example,
	        // "Met at fair\nPhone: 123" contributes only "Met at fair".
	        for(int i = 0; i < notes.size(); i++) {
	        	if (notes.get(i).getValue().contains(":")) {
	        		// Splits on CRLF, CR or LF, trying CRLF first so that one Windows line break
	        		// does not produce an empty line.
	        		String[] lines = notes.get(i).getValue().split("\r\n|\r|\n"); 
	        		for(int j=0; j < lines.length; j++) {
	        			String line = lines[j];
	        			if(!line.contains(":")) {
	        				if (data[73]==null)
	        					data[73] = line;
	        				else data[73] = data[73] + " " + line;
	        			}
	        			}
	        		}
	        		else {
	        	if (data[73]==null)
	        		data[73] = notes.get(i).getValue();
	        	else data[73] = data[73] + " " + notes.get(i).getValue();
	        		}
			}
	      
	        
	        
	        // Copies the finished slots into dataNew. With all columns selected, every one of the
	        // 74 values is added, nulls included. With skip-empty selected, the arrlist entries at
	        // the indices of null slots are removed, and only non-null values are added, so
	        // arrlist and dataNew stay the same length. With neither button selected, nothing is
	        // added.
	        if (mf.chckbxSavePictures.isSelected()) {
	        	if(mf.rdbtnAllColumns.isSelected()) {

	        		for (int i = 0; i < data.length; i++) {
	        			dataNew.add(data[i]);
	        		}
	        	}
	        	else if(mf.rdbtnSkipEmptyColumns.isSelected()) {
	        		// Removes from the highest index down, because each removal shifts later
	        		// entries left. For example, with nulls at 2 and 5, removing 5 first leaves
	        		// index 2 still pointing at the right entry. This assumes arrlist is
	        		// index-aligned with data.
	        		for (int i = data.length - 1;i>= 0; i--) {
	        			if (data[i]==null) {  
	        				arrlist.remove(i);}
	        		}
	        		for(int i = 0; i < data.length; i++) {
	        			if (data[i]!=null) {

	        			dataNew.add(data[i]);
	        			}
	        		}
	        	}
	        }

	        else {
	        // Same copying rules as the branch above, applied when the save-pictures box is not
	        // ticked.
	        if (mf.rdbtnAllColumns.isSelected()) {
	        	for(int i = 0; i < data.length; i++) {
	        		
	        		dataNew.add(data[i]);
	          
	        	}}
	        else if(mf.rdbtnSkipEmptyColumns.isSelected()) {
		        
	        	for(int i = data.length - 1;i >= 0;i--) {
	        		if(data[i] == null) {
		        		
		        		arrlist.remove(i);
	        		}
	        	}
	        	for(int i = 0; i < data.length; i++) {
	        		if(data[i] != null) {
	        			
		        		dataNew.add(data[i]);
	        		}
	        	}
	        }
			}
	        }
	        
	        /**
	         * Streams the resource at urlLink into the file at path, creating or overwriting it.
	         * Any exception, such as a malformed URL or a network or disk error, is printed, and
	         * the caller is not told.
	         */
	        static void downloadProfile(String urlLink, String path) {
	    		try {
	    			URL url = new URL(urlLink);
	    			File file = new File(path);
	    			try (BufferedInputStream bis = new BufferedInputStream(url.openStream());
	    					FileOutputStream fos = new FileOutputStream(file)) {
	    				// Copies in 1024-byte chunks until read returns -1, writing only count
	    				// bytes each time because the last read may fill only part of the buffer.
	    				// For example, a 2500-byte image is copied as 1024, 1024 and 452 bytes.
	    				byte[] buffer = new byte[1024];
	    				int count = 0;
	    				while ((count = bis.read(buffer, 0, buffer.length)) != -1) {
	    					fos.write(buffer, 0, count);
	    					}
	    			}
	    			}catch(Exception ex) {
	    				ex.printStackTrace();
	    			}
	    		}
	 
}
