/*
 * Stand-in for the baby-monitor camera (stubs/, see README): a small HTTP server answering the
 * CGI requests the app sends. Parameters live in a data file of key=value lines (read at start,
 * written back after each update) and in memory. A key is kept without the "Root.",
 * "Network." and "Interface1." prefixes the app puts in front of it; a list answers with the
 * spelling of the group asked for. The admin password is the camera's Wi-Fi key WiFi.WPAPSK, as
 * the app treats them as one: a request that carries an Authorization header must match it. Recordings are the parameters Record.FileN=<yyyyMMdd_HHmmss_n>, served as
 * /record/day/hour/minute/ with a .jpg and an .mp4 each.
 * /stub/stream is the stand-ins' own live stream, read by stubs/native/ffmpeg.c and the P2P
 * stand-in: every 100 ms a line "temperature=T volume=V triggered=0|1 light=0|1 audio=N" and N
 * bytes of the camera's sound. light is 1 while the night light (output.cgi action=5:/ on,
 * 5:\ off) is off, as the app's light button reads it.
 *
 * Run: java --add-opens java.base/java.io=ALL-UNNAMED -cp target/test-classes stub.CameraServer <address> <port> <data file>
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

public class CameraServer {
	private final Path dataFile;
	private final Map<String, String> defaults = new LinkedHashMap<String, String>();
	public final Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** Every request path with its query, in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** format of each upload and its body. */
	public final List<Object[]> uploads = Collections.synchronizedList(new ArrayList<Object[]>());
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private volatile boolean stopped = false;

	public CameraServer(String address, int port, Path dataFile) throws IOException {
		this.dataFile = dataFile;
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			int eq = line.indexOf('=');
			if (eq > 0 && !line.startsWith("#")) defaults.put(canonical(line.substring(0, eq)), line.substring(eq + 1));
		}
		params.putAll(defaults);
		server = HttpServer.create(new InetSocketAddress(address, port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public void stop() {
		stopped = true;
		server.stop(0);
		executor.shutdown();
	}

	static String canonical(String key) {
		for (String prefix : new String[] { "Root.", "Network.", "Interface1." }) {
			if (key.startsWith(prefix)) key = key.substring(prefix.length());
		}
		return key;
	}

	private synchronized void save() throws IOException {
		StringBuilder out = new StringBuilder();
		synchronized (params) {
			for (Map.Entry<String, String> e : params.entrySet()) out.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		Files.write(dataFile, out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				q.put(k, v);
			}
		}
		return q;
	}

	/** The lines of every parameter under the group, spelled as the group was asked. */
	String list(String group) {
		String key = canonical(group);
		StringBuilder out = new StringBuilder();
		synchronized (params) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey().equals(key) || e.getKey().startsWith(key + ".")) {
					out.append(group).append(e.getKey().substring(key.length())).append('=').append(e.getValue()).append('\n');
				}
			}
		}
		return out.length() == 0 ? "Error: " + group + " not found\n" : out.toString();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String rawQuery = ex.getRequestURI().getRawQuery();
		requests.add(ex.getRequestURI().toString());
		byte[] body = ex.getRequestBody().readAllBytes();
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.isBlank()) auth = null; // the app sends an empty one when it has no password
		String expected = "Basic " + Base64.getEncoder().encodeToString(("admin:" + params.get("WiFi.WPAPSK")).getBytes(StandardCharsets.UTF_8));
		if (auth != null && !expected.equals(auth)) {
			reply(ex, 401, "401 Unauthorized\n");
			return;
		}
		Map<String, String> q = query(rawQuery);
		String action = q.getOrDefault("action", "");
		if (path.equals("/param.cgi") && action.equals("list")) {
			reply(ex, 200, list(q.getOrDefault("group", "")));
		} else if (path.equals("/param.cgi") && action.equals("update")) {
			q.remove("action");
			for (Map.Entry<String, String> e : q.entrySet()) params.put(canonical(e.getKey()), e.getValue());
			save();
			reply(ex, 200, "");
		} else if (path.equals("/ioctl.cgi") && action.equals("return_site_survey")) {
			StringBuilder sites = new StringBuilder(list("NbrOfSite"));
			synchronized (params) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getKey().matches("Site[0-9]+\\..*")) sites.append(e.getKey()).append('=').append(e.getValue()).append('\n');
				}
			}
			reply(ex, 200, sites.toString());
		} else if (path.equals("/ioctl.cgi") && action.equals("factory_default")) {
			params.clear();
			params.putAll(defaults);
			save();
			reply(ex, 200, list("Root.Network.Interface1.WiFi"));
		} else if (path.equals("/output.cgi")) {
			// action=5:/ turns the light on, 5:\ off
			params.put("Output.Light", q.getOrDefault("action", "").endsWith("/") ? "1" : "0");
			reply(ex, 200, "");
		} else if (path.equals("/ioctl.cgi") || path.equals("/i2c.cgi") || path.equals("/date.cgi") || path.equals("/ota.cgi")) {
			reply(ex, 200, "");
		} else if (path.equals("/audio.upload")) {
			boolean untilClosed = !ex.getRequestHeaders().containsKey("Content-Length") && !ex.getRequestHeaders().containsKey("Transfer-Encoding");
			uploads.add(new Object[] { q.get("format"), untilClosed ? untilClosed(ex) : body });
			try {
				reply(ex, 200, "");
			} catch (IOException e) {
				// the talking app closes without reading an answer
			}
		} else if (path.equals("/schedule_record.asp")) {
			reply(ex, 200, list("ScheduleRecord"));
		} else if (path.equals("/stub/stream")) {
			stream(ex);
		} else if (path.equals("/record") || path.startsWith("/record/")) {
			record(ex, path);
		} else {
			reply(ex, 404, "404 NOT FOUND\n");
		}
	}

	/**
	 * A talk stream comes with no length and ends when the app closes the connection: its body is
	 * read from the connection itself, under the server's zero-length body stream.
	 */
	private static byte[] untilClosed(HttpExchange ex) throws IOException {
		try {
			Field in = FilterInputStream.class.getDeclaredField("in");
			in.setAccessible(true);
			return ((InputStream) in.get(ex.getRequestBody())).readAllBytes();
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	/** The live stream, until the app goes or the camera stops; frames of 2048 bytes with 8K audio on. */
	private void stream(HttpExchange ex) throws IOException {
		byte[] sound = Files.readAllBytes(Paths.get(params.get("Sensor.AudioFile")));
		byte[] frame = new byte["1".equals(params.get("Audio8KEnabled")) ? 2048 : 4096];
		ex.sendResponseHeaders(200, 0);
		try (OutputStream out = ex.getResponseBody()) {
			for (int at = 0; !stopped; at = (at + frame.length) % sound.length) {
				int level = Integer.parseInt(params.get("Sensor.SoundLevel"));
				boolean triggered = level >= Integer.parseInt(params.get("VolumeDetection.Threshold"));
				out.write(("temperature=" + params.get("Sensor.Temperature") + " volume=" + level + " triggered=" + (triggered ? 1 : 0)
						+ " light=" + ("1".equals(params.get("Output.Light")) ? 0 : 1) + " audio=" + frame.length + "\n").getBytes(StandardCharsets.UTF_8));
				for (int i = 0; i < frame.length; i++) frame[i] = sound[(at + i) % sound.length];
				out.write(frame);
				out.flush();
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			// the app closed the stream
		}
	}

	/** /record lists days, /record/d hours, /record/d/h minutes, /record/d/h/m files. */
	private void record(HttpExchange ex, String path) throws IOException {
		String[] parts = path.substring("/record".length()).split("/");
		List<String> at = new ArrayList<String>();
		for (String p : parts) if (!p.isEmpty()) at.add(p);
		TreeSet<String> entries = new TreeSet<String>();
		synchronized (params) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (!e.getKey().startsWith("Record.File")) continue;
				String name = e.getValue();
				String[] levels = { name.substring(0, 8), name.substring(9, 11), name.substring(11, 13) };
				boolean under = true;
				for (int i = 0; i < at.size() && i < 3; i++) under &= levels[i].equals(at.get(i));
				if (!under) continue;
				if (at.size() < 3) entries.add(levels[at.size()] + "/");
				else if (at.size() == 3) { entries.add(name + ".jpg"); entries.add(name + ".mp4"); }
				else if (at.get(3).equals(name + ".jpg")) { image(ex); return; }
				else if (at.get(3).equals(name + ".mp4")) { reply(ex, 200, "video " + name + "\n"); return; }
			}
		}
		if (entries.isEmpty()) {
			reply(ex, 404, "404 NOT FOUND\n");
			return;
		}
		StringBuilder html = new StringBuilder("<HTML><BODY><TABLE>\n<TR><TD></TD><TD><A HREF=\"../\">../</A></TD></TR>\n");
		for (String entry : entries) html.append("<TR><TD></TD><TD><A HREF=\"").append(entry).append("\">").append(entry).append("</A></TD></TR>\n");
		reply(ex, 200, html.append("</TABLE></BODY></HTML>\n").toString());
	}

	private void image(HttpExchange ex) throws IOException {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		reply(ex, 200, jpeg.toByteArray());
	}

	private static void reply(HttpExchange ex, int status, String text) throws IOException {
		reply(ex, status, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain");
		// an empty answer is sent as Content-Length 0, as the camera answers commands
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		new CameraServer(args[0], Integer.parseInt(args[1]), Paths.get(args[2]));
		System.out.println("camera stand-in on " + args[0] + ":" + args[1]);
	}
}
