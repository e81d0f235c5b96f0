/*
 * Stores whole files as UTF-8 text in the app's private files directory. The same readText method
 * also decodes HTTP bodies for HttpClient.
 */
package xwj.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole text files in the app's private storage.
 */
public class FileStorage {

	/**
	 * Returns the file's text, or null when there is no such file.
	 */
	public String readFile(Context context, String name) {
		try (FileInputStream in = context.openFileInput(name)) {
			return readText(in);
		} catch (FileNotFoundException e) {
			// Only a missing file maps to null; any other read error becomes an unchecked
			// RuntimeException.
			return null;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The whole stream as UTF-8 text. */
	static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 at end of stream. It cannot return 0 here because the buffer is never
		// empty, so the loop ends only at the end of the data.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public void writeFile(Context context, String name, String text) {
		// MODE_PRIVATE replaces any earlier content rather than appending to it.
		try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
