// Part of the stand-in for the trading server, which can't be had here: one client connection.
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

/**
 * A connection on one of the three ports. Packets are written one per write, in the order they
 * are sent, at least 100 ms apart, by a writer thread of its own. A main (NetPort) session keeps
 * its user, its AUTO registrations (type -> codes) and the AUTO session bound to it.
 */
final class Session {
	private static final Logger LOG = Logger.getLogger("server");
	private static final long GAP_MS = 100;
	private static int lastIndex;
	/** Open sessions, for TradingServer.answered(). */
	static final Set<Session> open = ConcurrentHashMap.newKeySet();

	final int port;
	final int index;
	final Map<Integer, Set<String>> subscriptions = new HashMap<>();
	Data.User user;
	Session auto;
	int otpErrors;
	/** Set while a request read from the socket is being answered. */
	volatile boolean answering;

	private final Socket socket;
	private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
	/** Packets sent and not yet written out. */
	private final AtomicInteger unwritten = new AtomicInteger();

	Session(Socket socket, int port) {
		this.socket = socket;
		this.port = port;
		synchronized (Session.class) {
			index = ++lastIndex;
		}
		Thread writer = new Thread(this::write, "server-writer-" + index);
		writer.setDaemon(true);
		writer.start();
		open.add(this);
	}

	void send(byte[] packet) {
		if (packet != null) {
			unwritten.incrementAndGet();
			queue.add(packet);
		}
	}

	/** Whether every request that reached this session has been answered and the replies written. */
	boolean answered() {
		try {
			return !answering && unwritten.get() == 0 && (socket.isClosed() || socket.getInputStream().available() == 0);
		} catch (IOException e) {
			return true;
		}
	}

	boolean subscribed(int type, String code) {
		Set<String> codes = subscriptions.get(type);
		return codes != null && codes.contains(code);
	}

	void subscribe(int type, Iterable<String> codes, boolean add) {
		Set<String> set = subscriptions.computeIfAbsent(type, t -> new HashSet<>());
		for (String code : codes) {
			if (add) {
				set.add(code);
			} else {
				set.remove(code);
			}
		}
	}

	void close() {
		open.remove(this);
		queue.add(new byte[0]);
		try {
			socket.close();
		} catch (IOException e) {
			LOG.fine("close: " + e);
		}
	}

	private void write() {
		try {
			OutputStream out = socket.getOutputStream();
			while (true) {
				byte[] packet = queue.take();
				if (packet.length == 0) {
					return;
				}
				out.write(packet);
				out.flush();
				unwritten.decrementAndGet();
				Thread.sleep(GAP_MS);
			}
		} catch (IOException | InterruptedException e) {
			LOG.fine("session " + index + " writer ends: " + e);
		}
	}
}
