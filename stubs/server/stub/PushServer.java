/*
 * Stand-in for the push and update server (stubs/, see README), p2pserver.example:10000 and
 * update.example:10000 (stubs/hosts maps both names to 127.0.0.1). It keeps the registrations
 * PostC2DM posts (register.php adds regId for the camera UID in "email", unregister.php removes
 * gcm_regid for targetCameraId) and serves app_update/ota_table.json and ota_test.json from its
 * data folder.
 *
 * Run: java -cp target/test-classes stub.PushServer <address> <port> <data folder>
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer {
	/** Registrations as "regId UID". */
	public final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());
	private final Path dataFolder;
	private final HttpServer server;

	public PushServer(String address, int port, Path dataFolder) throws IOException {
		this.dataFolder = dataFolder;
		server = HttpServer.create(new InetSocketAddress(address, port), 0);
		server.createContext("/gcm_server/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	private void handle(HttpExchange ex) throws IOException {
		String page = ex.getRequestURI().getPath().substring("/gcm_server/".length());
		Map<String, String> fields = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (page.equals("register.php") && fields.containsKey("regId") && fields.containsKey("email")) {
			registrations.add(fields.get("regId") + " " + fields.get("email"));
			reply(ex, 200, "registered\n".getBytes(StandardCharsets.UTF_8));
		} else if (page.equals("unregister.php") && fields.containsKey("gcm_regid") && fields.containsKey("targetCameraId")) {
			registrations.remove(fields.get("gcm_regid") + " " + fields.get("targetCameraId"));
			reply(ex, 200, "unregistered\n".getBytes(StandardCharsets.UTF_8));
		} else if (page.startsWith("app_update/") && Files.isRegularFile(dataFolder.resolve(page.substring("app_update/".length())))) {
			reply(ex, 200, Files.readAllBytes(dataFolder.resolve(page.substring("app_update/".length()))));
		} else {
			reply(ex, 404, "404 NOT FOUND\n".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange ex, int status, byte[] data) throws IOException {
		ex.sendResponseHeaders(status, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		new PushServer(args[0], Integer.parseInt(args[1]), Paths.get(args[2]));
		System.out.println("push and update stand-in on " + args[0] + ":" + args[1]);
	}
}
