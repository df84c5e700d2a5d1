// Stand-in for the servers that the app calls and that can't be reached here: the 7Timer forecast
// API, the society's feed server, the sky cameras and the time zone lookup. It is one proxy on
// 127.0.0.1: plain-http requests arrive in proxy form (GET http://host/path?query), https as
// CONNECT host:443, answered with TLS on the same socket under a self-signed certificate that it
// makes at start with the JDK's keytool. The app's JVM is pointed at it by its proxy and trust
// store settings alone.
package com.privirel.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneRules;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import net.iakovlev.timeshape.TimeZoneEngine;

public class StubServer {
	static final int PORT = 18080;
	static final String PASSWORD = "changeit";
	static final String FEEDS = "mobileapp.astro-society.example";
	static final Pattern NEWS = Pattern.compile("/xml/news/news_(\\d+)_(\\d+)\\.xml");
	static final Pattern ACTIVITIES = Pattern.compile("/xml/activities/activities_list_(\\d+)_(\\d+)\\.xml");
	static final Pattern IMAGE = Pattern.compile("/images/[\\w-]+\\.png");
	static final Pattern SKYCAM = Pattern.compile("/skycam/(\\w+)/(sky|landscape)/\\d{4}_\\d{2}_\\d{2}/\\d{2}_\\d{2}\\.jpg");

	static Path data;
	static SSLSocketFactory tls;
	static TimeZoneEngine zones;

	/**
	 * @param args the stubs/ folder
	 */
	public static void main(String[] args) throws Exception {
		Path base = Paths.get(args.length > 0 ? args[0] : ".");
		data = base.resolve("data");
		tls = tls(base.resolve("target/stub.p12"));
		zones = TimeZoneEngine.initialize();
		try (ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("stubs ready on 127.0.0.1:" + PORT);
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			}
		}
	}

	/**
	 * Makes a new self-signed certificate for the https host and a server TLS factory with it.
	 */
	static SSLSocketFactory tls(Path store) throws Exception {
		Files.deleteIfExists(store);
		Files.createDirectories(store.getParent());
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=maps.googleapis.com", "-ext", "SAN=dns:maps.googleapis.com",
				"-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
				.inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context.getSocketFactory();
	}

	static void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(30000);
			String[] request = readHead(s.getInputStream());
			if (request == null) {
				return;
			}
			if (request[0].equals("CONNECT")) {
				String host = request[1].split(":")[0];
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				s.getOutputStream().flush();
				try (SSLSocket ssl = (SSLSocket) tls.createSocket(s, host, 443, true)) {
					ssl.setUseClientMode(false);
					String[] inner = readHead(ssl.getInputStream());
					if (inner != null) {
						answer(host, inner[1], ssl.getOutputStream());
					}
				}
			} else {
				URI uri = URI.create(request[1]);
				String query = uri.getRawQuery();
				answer(uri.getHost(), uri.getRawPath() + (query == null ? "" : "?" + query), s.getOutputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a request head byte by byte, so that nothing after it is taken from the stream.
	 *
	 * @return the request line's method and target, or null at the end of the stream
	 */
	static String[] readHead(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			head.append((char) c);
			if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
				return head.toString().split("\r\n")[0].split(" ");
			}
		}
		return null;
	}

	static void answer(String host, String target, OutputStream out) throws IOException {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> params = params(q < 0 ? "" : target.substring(q + 1));
		Matcher m;
		if (host.equals("202.127.24.18") && path.equals("/v4/bin/api.pl")) {
			respond(out, 200, "text/xml; charset=utf-8", SevenTimer.forecast(params));
		} else if (host.equals("maps.googleapis.com") && path.equals("/maps/api/timezone/xml")) {
			respond(out, 200, "text/xml; charset=utf-8", timeZone(params));
		} else if (host.equals(FEEDS) && (m = NEWS.matcher(path)).matches()) {
			respond(out, 200, "text/xml; charset=utf-8", cut("news.xml", "list", "news", m));
		} else if (host.equals(FEEDS) && (m = ACTIVITIES.matcher(path)).matches()) {
			respond(out, 200, "text/xml; charset=utf-8", cut("activities.xml", "activities", "activity", m));
		} else if (host.equals(FEEDS) && path.equals("/xml/stars/stations.xml")) {
			respond(out, 200, "text/xml; charset=utf-8", Files.readAllBytes(data.resolve("stations.xml")));
		} else if (host.equals("www.astro-society.example") && path.equals("/7timer.xml")) {
			respond(out, 200, "text/xml; charset=utf-8", Files.readAllBytes(data.resolve("7timer.xml")));
		} else if (host.equals(FEEDS) && IMAGE.matcher(path).matches()) {
			// untyped, as the JDK's URL.getContent() would turn an image/png answer into an AWT image
			// source where Android's gives the stream that Layer3 reads
			respond(out, 200, "application/octet-stream", image("png", new Color(path.hashCode() | 0x404040)));
		} else if (host.equals("app.stargazers.example") && (m = SKYCAM.matcher(path)).matches() && isStation(m.group(1))) {
			Color c = m.group(2).equals("sky") ? new Color(20, 30, 90) : new Color(30, 80, 30);
			respond(out, 200, "image/jpeg", image("jpg", c));
		} else {
			respond(out, 404, "text/plain", "Not Found".getBytes(StandardCharsets.US_ASCII));
		}
	}

	static Map<String, String> params(String query) {
		Map<String, String> params = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	/**
	 * Items from..to (1-based, both included) of a list in data/, under its root element.
	 */
	static byte[] cut(String file, String root, String item, Matcher range) throws IOException {
		int from = Integer.parseInt(range.group(1)), to = Integer.parseInt(range.group(2));
		String xml = new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
		Matcher items = Pattern.compile("<" + item + ">.*?</" + item + ">", Pattern.DOTALL).matcher(xml);
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">\n");
		for (int i = 1; items.find(); i++) {
			if (i >= from && i <= to) {
				out.append(items.group()).append('\n');
			}
		}
		return out.append("</").append(root).append(">\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	static boolean isStation(String id) throws IOException {
		String stations = new String(Files.readAllBytes(data.resolve("stations.xml")), StandardCharsets.UTF_8);
		return stations.contains("<stationId>" + id + "</stationId>");
	}

	/**
	 * A plain image of one colour, in place of a photo or a camera frame.
	 */
	static byte[] image(String format, Color color) throws IOException {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	/**
	 * The zone of location=LAT,LON from timeshape's boundaries, with its offsets at timestamp=T.
	 */
	static byte[] timeZone(Map<String, String> params) {
		String body;
		try {
			// Any key or language parameter is ignored here: no request is refused for lack of a
			// key and zone names are always in English. The Google Time Zone API, by contrast,
			// requires a key and names zones in the language asked for.
			String[] location = params.get("location").split(",");
			double lat = Double.parseDouble(location[0]), lon = Double.parseDouble(location[1]);
			Instant at = Instant.ofEpochSecond(Long.parseLong(params.get("timestamp")));
			if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
				throw new IllegalArgumentException("location out of range");
			}
			Optional<ZoneId> zone = zones.query(lat, lon);
			if (zone.isPresent()) {
				ZoneRules rules = zone.get().getRules();
				boolean dst = rules.isDaylightSavings(at);
				body = "<status>OK</status><raw_offset>" + (double) rules.getStandardOffset(at).getTotalSeconds()
						+ "</raw_offset><dst_offset>" + (double) rules.getDaylightSavings(at).getSeconds()
						+ "</dst_offset><time_zone_id>" + zone.get().getId() + "</time_zone_id><time_zone_name>"
						+ TimeZone.getTimeZone(zone.get()).getDisplayName(dst, TimeZone.LONG, Locale.ENGLISH)
						+ "</time_zone_name>";
			} else {
				body = "<status>ZERO_RESULTS</status>";
			}
		} catch (RuntimeException e) {
			body = "<status>INVALID_REQUEST</status>";
		}
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TimeZoneResponse>" + body + "</TimeZoneResponse>\n")
				.getBytes(StandardCharsets.UTF_8);
	}
}
