/*
 * Stand-in for the app's own backend (its PHP pages). A small HTTP server on 127.0.0.1 that
 * answers the .php paths the app posts to in the envelope the app reads,
 * {"state":0,"info":"","data":...}. It loads the reference data the real server would hold from
 * data.json beside it, keeps in memory what the app posts, and serves stored pictures and the web
 * pages the app opens. Each module's pages are registered by a class of their own.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

	/** One page of the server: computes the reply's data from the request. */
	public interface Page {
		Object handle(Request request) throws Exception;
	}

	/** A reply that is not in the envelope: a picture, a web page, a file. */
	public static class Raw {
		final byte[] body;
		final String contentType;
		final int status;

		public Raw(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	/** What the app sent: form fields, and the files of a multipart post. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final Map<String, String> fileNames = new HashMap<String, String>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			return params.get(name);
		}

		/** Whether any of the fields was not sent, or sent blank. */
		public boolean missing(String... names) {
			for (String name : names) {
				if (params.get(name) == null || params.get(name).trim().isEmpty()) {
					return true;
				}
			}
			return false;
		}

		public int getInt(String name, int defaultValue) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return defaultValue;
			}
		}
	}

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	public static final int PAGE_SIZE = 10;

	private static Backend instance;

	private final HttpServer server;
	private final Map<String, Page> pages = new HashMap<String, Page>();
	/** Everything the server holds: the reference data and what was posted since. */
	public JsonObject data;
	/** Pictures uploaded through the app, by path. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The replacement's own log (SMS codes are written here). */
	public final List<String> log = new ArrayList<String>();
	/** How often each path was asked for. */
	public final Map<String, Integer> hits = new HashMap<String, Integer>();

	private Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", this::serve);
		reset();
		CommonPages.register(this);
		MemberPages.register(this);
		StorePages.register(this);
		PostingPages.register(this);
		CarPages.register(this);
		JobPages.register(this);
		HousePages.register(this);
		LotteryPages.register(this);
		server.start();
	}

	/**
	 * Starts the server once, on the port of the system property belviren.service (the address the
	 * app is pointed at) or on a free port, and sets that property to its address.
	 */
	public static synchronized Backend start() throws IOException {
		if (instance == null) {
			int port = 0;
			String url = System.getProperty("belviren.service");
			if (url != null) {
				port = URI.create(url).getPort();
			}
			instance = new Backend(port);
			System.setProperty("belviren.service", instance.url());
		}
		return instance;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Back to the data file's contents, with nothing posted. */
	public synchronized void reset() {
		InputStream in = Backend.class.getResourceAsStream("data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		files.clear();
		log.clear();
		hits.clear();
	}

	public void route(String path, Page page) {
		pages.put(path, page);
	}

	// ---------------------------------------------------------------- replies

	public static JsonObject status(int state, String info) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("info", info);
		return o;
	}

	public static Raw html(String body) {
		return new Raw(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + body
				+ "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** One page (from 1) of a list, PAGE_SIZE at a time. */
	public static JsonArray page(List<JsonObject> all, int page) {
		JsonArray out = new JsonArray();
		int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
		for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public JsonArray array(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	public List<JsonObject> objects(String name) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : array(name)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** A field of the entry of a data list with an id, or "". */
	public String nameOf(String list, int id, String field) {
		for (JsonObject o : objects(list)) {
			if (num(o, "id") == id) {
				return str(o, field);
			}
		}
		return "";
	}

	/** A field of each entry of a data list whose id a ";" list names, joined by a separator. */
	public String namesOf(String list, String ids, String field, String separator) {
		StringBuilder names = new StringBuilder();
		for (String id : ids.split(";")) {
			for (JsonObject o : objects(list)) {
				if (str(o, "id").equals(id)) {
					names.append(names.length() > 0 ? separator : "").append(str(o, field));
				}
			}
		}
		return names.toString();
	}

	/** The next free id of a list. */
	public int nextId(String name) {
		int max = 0;
		for (JsonObject o : objects(name)) {
			max = Math.max(max, o.get("id").getAsInt());
		}
		return max + 1;
	}

	public static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	public static int num(JsonObject o, String name) {
		try {
			return o.get(name).getAsInt();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Keeps an uploaded picture and gives the path it is served at. */
	public String store(byte[] bytes, String fileName) {
		String ext = fileName != null && fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
		String path = "/upload/app" + (files.size() + 1) + ext;
		files.put(path, bytes);
		return path;
	}

	// ---------------------------------------------------------------- serving

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request(exchange.getRequestURI().getPath());
			readQuery(request, exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				readMultipart(request, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim());
			} else {
				readQuery(request, new String(body, StandardCharsets.UTF_8));
			}
			Page page = pages.get(request.path);
			Object result;
			synchronized (this) {
				hits.merge(request.path, 1, Integer::sum);
				if (page == null) {
					result = staticFile(request.path);
				} else {
					result = page.handle(request);
				}
			}
			if (result instanceof Raw) {
				send(exchange, (Raw) result);
			} else {
				JsonObject envelope = new JsonObject();
				envelope.addProperty("state", 0);
				envelope.addProperty("info", "");
				envelope.add("data", GSON.toJsonTree(result));
				send(exchange, new Raw(200, "application/json; charset=utf-8",
						GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
		}
	}

	private Object staticFile(String path) {
		byte[] stored = files.get(path);
		if (stored != null) {
			return new Raw(200, path.endsWith(".png") ? "image/png" : "image/jpeg", stored);
		}
		if (data.getAsJsonObject("pictures").has(path)) {
			return new Raw(200, "image/png", Pictures.solid(data.getAsJsonObject("pictures").get(path).getAsString()));
		}
		return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, Raw raw) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", raw.contentType);
		exchange.sendResponseHeaders(raw.status, raw.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(raw.body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void readQuery(Request request, String query) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Splits a multipart body at its boundary into text fields and files. */
	private static void readMultipart(Request request, byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary.replace("\"", "");
		for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (file.find()) {
				request.files.put(name.group(1), bytes);
				request.fileNames.put(name.group(1), file.group(1));
			} else {
				request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
