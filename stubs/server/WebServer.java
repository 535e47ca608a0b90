package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the web pages the client calls on its code base (setting "codebase", default port
 * 43602 on this machine): the world list (worldlist.ws) and the crash report page
 * (clienterror.ws, which logs each report). Other pages are added with {@link #route}.
 *
 * Started with the stand-in server (StandInServer), or alone: java -cp target/client-1.0.jar
 * server.WebServer [web=43602]
 */
public class WebServer {

	/** A page: answers the query text (after '?') and the request body (empty for GET). */
	public interface Page {
		byte[] serve(String query, byte[] body) throws IOException;
	}

	/** The worlds of the list: id, flags (1 members, 4 PvP), host, activity, location, players. */
	static final Object[][] WORLDS = {
		{1, 0, "localhost", "-", 0, 12},
		{2, 1, "localhost", "Trade", 1, 250},
		{3, 1, "localhost", "-", 3, 1380},
		{4, 4, "localhost", "PvP", 2, 87},
		{5, 0, "localhost", "Quick chat", 0, -1},
	};

	final Map<String, Page> pages = new ConcurrentHashMap<>();

	final ServerSocket listener;

	public WebServer(int port) throws IOException {
		this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		route("/worldlist.ws", (query, body) -> worldList());
		route("/clienterror.ws", (query, body) -> {
			log("error report: " + query);
			return "OK".getBytes(StandardCharsets.ISO_8859_1);
		});
		// The forgotten-password page, under the client's services address (reached through a proxy).
		route("/m=accountappeal/login.ws", new LoginService(null, this::log)::recover);
	}

	public static void main(String[] args) throws IOException {
		open(args).serve();
	}

	/** Opens the server on the port of the argument web= (default 43602) and serves it on a daemon thread. */
	public static WebServer launch(String[] args) throws IOException {
		WebServer web = open(args);
		web.start();
		return web;
	}

	static WebServer open(String[] args) throws IOException {
		int port = 43602;
		for (String arg : args) {
			if (arg.startsWith("web=")) {
				port = Integer.parseInt(arg.substring(4));
			}
		}
		WebServer web = new WebServer(port);
		web.log("listening on " + web.listener.getLocalSocketAddress());
		return web;
	}

	/** Serves path (for example "/worldlist.ws") with page. */
	public void route(String path, Page page) {
		pages.put(path, page);
	}

	public int port() {
		return listener.getLocalPort();
	}

	/** Accepts connections on a daemon thread. */
	public void start() {
		Thread thread = new Thread(this::serve, "stand-in web server");
		thread.setDaemon(true);
		thread.start();
	}

	public void close() throws IOException {
		listener.close();
	}

	/** The world list body: [int length] then [u16 count] and per world [u16 id][int flags][str host][str activity][u8 location][s16 players]. */
	static byte[] worldList() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(WORLDS.length);
		for (Object[] world : WORLDS) {
			out.writeShort((Integer) world[0]);
			out.writeInt((Integer) world[1]);
			out.write(((String) world[2]).getBytes(StandardCharsets.ISO_8859_1));
			out.write(0);
			out.write(((String) world[3]).getBytes(StandardCharsets.ISO_8859_1));
			out.write(0);
			out.writeByte((Integer) world[4]);
			out.writeShort((Integer) world[5]);
		}
		ByteArrayOutputStream framed = new ByteArrayOutputStream();
		new DataOutputStream(framed).writeInt(bytes.size());
		bytes.writeTo(framed);
		return framed.toByteArray();
	}

	void serve() {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				Thread thread = new Thread(() -> handle(socket), "stand-in web connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!listener.isClosed()) {
					log("accept failed: " + e);
				}
			}
		}
	}

	void handle(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			// The crash report sends its text unencoded, so the target may hold spaces.
			String line = readLine(in);
			int first = line.indexOf(' ');
			int last = line.lastIndexOf(" HTTP/");
			String method = first < 0 ? line : line.substring(0, first);
			String target = first < 0 ? "/" : line.substring(first + 1, last > first ? last : line.length());
			int length = 0;
			for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
				if (header.toLowerCase().startsWith("content-length:")) {
					length = Integer.parseInt(header.substring(15).trim());
				}
			}
			byte[] body = in.readNBytes(length);
			int mark = target.indexOf('?');
			String path = mark < 0 ? target : target.substring(0, mark);
			String query = mark < 0 ? "" : target.substring(mark + 1);
			// A proxied request names the whole address; its path may start with /l=lang/a=affiliate/.
			Page page = pages.entrySet().stream().filter(entry -> path.endsWith(entry.getKey())).map(Map.Entry::getValue).findFirst().orElse(null);
			OutputStream out = s.getOutputStream();
			if (page == null) {
				log("no page " + path);
				out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			} else {
				byte[] reply = page.serve(query, body);
				log(method + " " + path + ": " + reply.length + " bytes");
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + reply.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.write(reply);
			}
			out.flush();
		} catch (IOException e) {
			log("connection ended: " + e.getMessage());
		}
	}

	static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	void log(String line) {
		System.out.println("[stand-in web] " + line);
	}
}
