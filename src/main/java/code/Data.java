/*
 * Lists seven output format labels in service and, in the same order, the icon resource path for
 * each in im.
 */
package code;

public class Data {

	static String[] im = {
		"/pdf-icon.png",
		"/csv-icon.png",
		"/outlook-icon.png",
		"/google-icon.png",
		"/yahoo-icon.png",
		"/icloud-icon.png",
		"/pst-cb.png",
	};
	static String[] service = {
			"PDF",
			"CSV",
			"Outlook CSV",
			"Google CSV",
			"Yahoo CSV",
			"iCloud CSV",
			"PST",
		};
}
