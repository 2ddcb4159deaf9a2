package com.lorvidor.Protocol.Socket;

/**
 * Receives each packet (ok true) or a failure text with null data (ok false).
 */
public interface MessageListener {
    void onMessage(boolean ok, String message, byte[] data);
}
