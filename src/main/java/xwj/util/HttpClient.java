/*
 * Sends one form POST per call over HttpURLConnection and returns the body decoded as UTF-8; the
 * connection is always released.
 */
package xwj.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts form parameters and returns the reply's body. Any failure throws.
 */
public class HttpClient {

	public String request(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading may each take up to 10 seconds before a
			// SocketTimeoutException ends the call.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				// params is sent as is, so callers must already form-encode it, as in a=1&b=x.
				out.write(params.getBytes(StandardCharsets.UTF_8));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream()) {
				return FileStorage.readText(in);
			}
		} finally {
			conn.disconnect();
		}
	}
}
