// Part of the stand-in for the trading server, which can't be had here: one request kind's answer.
package server;

/**
 * Answers one request kind (registered under Packet.id()). Returns the whole reply packet, written
 * in one write, or null for no reply. Runs while holding the State lock. An exception becomes an
 * error reply carrying its message.
 */
interface Handler {
	byte[] handle(Session s, Packet req) throws Exception;
}
