// Part of the score library's replacement: one HTTP request to the ranking server on a background
// thread, then the listener on the activity's UI thread. The server address is the system property
// scoreranklib.server, by default the stand-in server on this machine (rankserver.RankServer).
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class ScoreServer {

	interface Answer {
		void read(String body);
	}

	static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/** Sends method and query to /score; answer reads the body before onFinish(true). */
	static void request(final Activity activity, final String method, final String query,
			final Answer answer, final HttpCommunicationListener listener) {
		new Thread(() -> {
			boolean result = false;
			try {
				String server = System.getProperty("scoreranklib.server", "http://127.0.0.1:8642");
				HttpURLConnection connection = (HttpURLConnection) new URL(server + "/score?" + query).openConnection();
				connection.setRequestMethod(method);
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(10000);
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					try (InputStream in = connection.getInputStream()) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						in.transferTo(out);
						answer.read(out.toString(StandardCharsets.UTF_8));
					}
					result = true;
				}
				connection.disconnect();
			} catch (IOException e) {
				result = false;
			}
			final boolean finished = result;
			activity.runOnUiThread(() -> {
				if (listener != null) {
					listener.onFinish(finished);
				}
			});
		}).start();
	}
}
