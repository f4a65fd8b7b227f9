/*
 * Holds the program's plain title, used as the title of its message boxes.
 */
package code;

public class Main_Frame_OLD {

	public static String messageboxtitle = "VCF Converter";
}
