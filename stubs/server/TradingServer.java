// Part of the stand-in for the trading server, which can't be had here: start-up, ports and dispatch.
package server;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The stand-in trading server on 127.0.0.1 (or the address in the property mts.host, which the app reads too): port 8000 (gate and login), NET_PORT (the main
 * session) and AUTO_PORT (pushes), the two ports handed out in the login reply. Every request
 * is a packet framed by its 4-byte size; it is answered by the handler registered under its
 * Packet.id(), with the State lock held, and the reply is written in one write, in request order.
 */
public final class TradingServer {
	static final int GATE_PORT = 8000;
	static final int NET_PORT = 21001;
	static final int AUTO_PORT = 22003;
	private static final Logger LOG = Logger.getLogger("server");
	private static TradingServer instance;

	private final Map<Integer, Handler> handlers = new HashMap<>();
	private final State state;

	private TradingServer(State state) {
		this.state = state;
		GateService.register(handlers);
		SessionService.register(handlers);
		MarketService.register(handlers);
		StockService.register(handlers);
		TradeService.register(handlers);
		AccountService.register(handlers);
		NewsService.register(handlers);
		DerivativeService.register(handlers);
		DerivativeAccountService.register(handlers);
		StatsService.register(handlers);
	}

	/** Loads the data and listens on the three ports; later calls return the running server. */
	public static synchronized TradingServer start() throws IOException {
		if (instance == null) {
			TradingServer server = new TradingServer(State.init(Data.load()));
			for (int port : new int[] {GATE_PORT, NET_PORT, AUTO_PORT}) {
				ServerSocket listener = new ServerSocket();
				listener.setReuseAddress(true);
				listener.bind(new java.net.InetSocketAddress(InetAddress.getByName(System.getProperty("mts.host", "127.0.0.1")), port));
				daemon(() -> server.accept(listener, port), "server-accept-" + port);
			}
			instance = server;
			LOG.info("trading server stand-in listening on 127.0.0.1:" + GATE_PORT + ", " + NET_PORT + ", " + AUTO_PORT);
		}
		return instance;
	}

	/** Whether every request that reached the gate and main ports has been answered and its reply written (tests wait for this). */
	public static boolean answered() {
		for (Session s : Session.open) {
			if (s.port != AUTO_PORT && !s.answered()) {
				return false;
			}
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void accept(ServerSocket listener, int port) {
		while (true) {
			try {
				Socket socket = listener.accept();
				socket.setTcpNoDelay(true);
				daemon(() -> serve(socket, port), "server-" + port);
			} catch (IOException e) {
				LOG.log(Level.WARNING, "accept on " + port, e);
				return;
			}
		}
	}

	private void serve(Socket socket, int port) {
		Session s = new Session(socket, port);
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				int size = in.readInt();
				if (size < 16) {
					LOG.warning("bad packet size " + size + " on port " + port);
					break;
				}
				byte[] bytes = new byte[size];
				java.nio.ByteBuffer.wrap(bytes).putInt(size);
				s.answering = true;
				in.readFully(bytes, 4, size - 4);
				s.send(answer(s, new Packet(bytes)));
				s.answering = false;
			}
		} catch (EOFException e) {
			LOG.fine("session " + s.index + " closed by the client");
		} catch (IOException e) {
			LOG.fine("session " + s.index + ": " + e);
		} finally {
			synchronized (state) {
				state.sessions.remove(s);
				if (s.auto != null) {
					s.auto.close();
				}
				for (Session main : state.sessions) {
					if (main.auto == s) {
						main.auto = null;
					}
				}
			}
			s.close();
		}
	}

	private byte[] answer(Session s, Packet req) {
		Handler h = handlers.get(req.id());
		synchronized (state) {
			try {
				if (h == null) {
					LOG.warning("no handler for pid " + req.pid + " sid " + req.sid + " (id " + req.id() + ")");
					return Reply.error(req, "Service " + req.pid + "/" + req.sid + " is not available");
				}
				return h.handle(s, req);
			} catch (Exception e) {
				LOG.log(Level.WARNING, "request " + req.id() + " failed", e);
				return Reply.error(req, e.getMessage() == null ? "Request could not be processed" : e.getMessage());
			}
		}
	}
}
