/*
 * Stand-in for a writer of Outlook's PST files, which no package served here provides. It does not
 * write the PST format: it writes each contact it is handed as a plain record of "field: value"
 * lines, the filled fields only, with a blank line after each record.
 */
package pst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class PSTWriter implements AutoCloseable {

	private final Writer out;

	public PSTWriter(File file) throws IOException {
		out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
	}

	public void addContact(String[] fields, String[] values) throws IOException {
		for (int i = 0; i < fields.length; i++) {
			if (values[i] != null) {
				out.write(fields[i] + ": " + values[i].replace("\r\n", " ") + "\r\n");
			}
		}
		out.write("\r\n");
	}

	public void close() throws IOException {
		out.close();
	}
}
