/*
 * Stand-in for the two servers the app calls and that can't be had here:
 *  - the developer-notes server: POST /contact_services/get_developer.php answers the JSON array
 *    HOME parses, made from a notes file (one note a line: date|title|description, the date as
 *    yyyy-MM-dd HH:mm:ss; blank lines and lines starting with # are skipped);
 *  - the recitation host: GET /<reciter>/<file>.mp3 answers that file from a folder of
 *    recordings, and 404 for a file it doesn't have.
 * Start:  java stubs/StandInServer.java <port> <notes file> <recordings folder>
 * The app's URLs stay as they are: point Java at this server with its proxy settings,
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>. Requests are routed by path.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StandInServer {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path notes = Paths.get(args[1]);
		Path recordings = Paths.get(args[2]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Path file = recordings.resolve(path.substring(1)).normalize();
			int status = 200;
			byte[] body;
			if (path.equals("/contact_services/get_developer.php")) {
				body = notesJson(notes).getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith(".mp3") && file.startsWith(recordings) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			} else {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Stand-in server listening on 127.0.0.1:" + port);
	}

	static String notesJson(Path notes) throws IOException {
		StringBuilder json = new StringBuilder("[");
		for (String line : Files.readAllLines(notes, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] note = line.split("\\|", 3);
			json.append(json.length() > 1 ? "," : "").append("{\"title\":").append(quote(note[1]))
					.append(",\"description\":").append(quote(note[2]))
					.append(",\"date\":").append(quote(note[0].trim())).append("}");
		}
		return json.append("]").toString();
	}

	static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				quoted.append('\\').append(c);
			else if (c < ' ')
				quoted.append(String.format("\\u%04x", (int) c));
			else
				quoted.append(c);
		}
		return quoted.append('"').toString();
	}
}
