/*
 * Callback that reports whether a socket connection check succeeded.
 */
package com.lorvidor.Protocol.Socket;

public interface CheckSocketConnectListenner {
    void done(boolean connected);
}
