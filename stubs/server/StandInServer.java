package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stands in for the game's update server (and, later, its login and game server), which can't be
 * had. It listens on this machine's loopback address at the client's port (setting "port",
 * default 43600) and serves the data set of Content.
 *
 * Each connection starts with one byte naming the service: 15 update service, 14 login
 * (LoginService). Update service: the server answers 0, then reads 4-byte requests [type][archive u8]
 * [group u16] (type 0 background, 1 urgent, 2 logged in, 3 logged out) and answers each group
 * request with [archive u8][group u16] followed by the stored bytes: [container type u8][length
 * int][uncompressed length int, when type is not 0][body][2-byte version, not for tables].
 * Archive 255, group n is the reference table of archive n.
 *
 * Start: java -cp target/client-1.0.jar server.StandInServer [port=43600]
 */
public class StandInServer {

	public static final int SERVICE_LOGIN = 14;

	public static final int SERVICE_UPDATE = 15;

	final DataSet data;

	final ServerSocket listener;

	public StandInServer(DataSet data, int port) throws IOException {
		this.data = data;
		this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		int port = 43600;
		for (String arg : args) {
			if (arg.startsWith("port=")) {
				port = Integer.parseInt(arg.substring(5));
			}
		}
		LoginService.configure(args);
		WebServer.launch(args);
		StandInServer server = new StandInServer(Content.build(), port);
		server.log("listening on " + server.listener.getLocalSocketAddress());
		server.serve();
	}

	public int port() {
		return listener.getLocalPort();
	}

	/** Accepts connections on a daemon thread. */
	public void start() {
		Thread thread = new Thread(this::serve, "stand-in server");
		thread.setDaemon(true);
		thread.start();
	}

	public void close() throws IOException {
		listener.close();
	}

	void serve() {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				Thread thread = new Thread(() -> handle(socket), "stand-in connection");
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
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			int service = in.read();
			if (service == SERVICE_UPDATE) {
				update(in, out);
			} else if (service == SERVICE_LOGIN) {
				login(s, in, out);
			} else {
				log("unknown service " + service + ", closing");
			}
		} catch (IOException e) {
			log("connection ended: " + e.getMessage());
		}
	}

	void update(DataInputStream in, DataOutputStream out) throws IOException {
		log("update service: client connected");
		out.write(0);
		out.flush();
		byte[] request = new byte[4];
		for (;;) {
			try {
				in.readFully(request);
			} catch (java.io.EOFException e) {
				log("update service: client left");
				return;
			}
			int type = request[0] & 255;
			int archive = request[1] & 255;
			int group = ((request[2] & 255) << 8) | (request[3] & 255);
			if (type == 2 || type == 3) {
				log("update service: client is logged " + (type == 2 ? "in" : "out"));
				continue;
			}
			if (type > 3) {
				log("update service: unknown request type " + type + ", closing");
				return;
			}
			byte[] stored = lookup(archive, group);
			String what = (archive == 255 ? "table of archive " + group : "archive " + archive + " group " + group)
					+ (type == 1 ? "" : " (background)");
			if (stored == null) {
				log("update service: no " + what);
				continue;
			}
			out.writeByte(archive);
			out.writeShort(group);
			out.write(stored);
			out.flush();
			log("update service: sent " + what + ", " + stored.length + " bytes");
		}
	}

	/** The stored bytes served for a request (archive 255: a reference table). */
	protected byte[] lookup(int archive, int group) {
		return data.get(archive, group);
	}

	/** The login service: LoginService. */
	protected void login(Socket socket, DataInputStream in, DataOutputStream out) throws IOException {
		new LoginService(data, this::log).serve(in, out);
	}

	protected void log(String line) {
		System.out.println("[stand-in] " + line);
	}
}
