/*
 * Wraps one TCP socket with data streams, used to send raw byte messages and to collect whatever
 * bytes are waiting. checkConnect runs connect on an AsyncTask worker and picks the port from a
 * mode constant; in the new-port mode it first closes and clears the socket. connect reuses any
 * existing socket or stream and creates only those that are null, then reports the outcome through
 * the listener on the worker thread. close releases everything and nulls the fields so the next
 * connect starts fresh.
 */
package com.lorvidor.Protocol.Socket;

import android.os.AsyncTask;
import android.util.Log;

import com.lorvidor.Util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection {
    private static final String TAG = SocketConnection.class.getSimpleName();
    public Socket sc;
    private boolean isConnected = false;

    private DataInputStream is;
    private DataOutputStream os;
    public int port;
    public String url;

    private ByteArrayOutputStream byteArrayOutputStream;

    boolean isFirstCompress = true;
    int checkNewPort = 0;
    public CheckSocketConnectListenner checkConnectListenner;

    public SocketConnection(String url, int port) {
        this.port = port;
        this.url = url;
        byteArrayOutputStream = new ByteArrayOutputStream();
    }

    /**
     * Returns false when sc is null, because the resulting exception is caught; otherwise it
     * refreshes the flag from the socket.
     */
    public boolean isConnected() {
        try {
            isConnected = sc.isConnected();
        } catch (Exception exx) {
            return false;
        }
        return isConnected;
    }

    public Socket getSocketInstance() {
        return sc;
    }

    public void setConnected(boolean connected) {
        this.isConnected = connected;
    }

    public void checkConnect(int checkNewPort, CheckSocketConnectListenner checkConnectListenner) {
        this.checkConnectListenner = checkConnectListenner;
        this.checkNewPort = checkNewPort;
        new checkConnect().execute();
    }

    /**
     * Only the new-port branch discards the current socket. The other branches keep an existing
     * socket, so the port they pass takes effect only when sc is null.
     */
    private class checkConnect extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            if (checkNewPort == Constant.NEW_SOCKET_PORT) {
                // new port
                if (sc != null) {
                    try {
                        sc.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                sc = null;
                is = null;
                os = null;
                connect("mts.example", Constant.SOCKET_NEW_PORT, checkConnectListenner);
            } else if (checkNewPort == Constant.AUTO_SOCKET_PORT) {
                connect("mts.example", Constant.SOCKET_AUTO_PORT, checkConnectListenner);
            } else {
                connect("mts.example", Constant.SOCKET_PORT, checkConnectListenner);
            }
            return 0;
        }
    }

    // the host argument is not used; the socket connects to this.url
    public void connect(String url, int port, CheckSocketConnectListenner listenner) {
        try {
            if (sc == null) {
                // The host comes from the mts.host system property and falls back to the url given
                // to the constructor.
                sc = new Socket(System.getProperty("mts.host", this.url), port);
                // A timeout of zero lets a read on this socket block without limit.
                sc.setSoTimeout(0);
            }
            if (is == null) {
                InputStream input = sc.getInputStream();
                is = new DataInputStream(input);
            }
            if (os == null) {
                OutputStream output = sc.getOutputStream();
                os = new DataOutputStream(output);
            }
            isConnected = true;
            if (listenner != null) {
                listenner.done(true);
            }
        } catch (IOException ie) {
            ie.printStackTrace();
            isConnected = false;
            if (listenner != null) {
                listenner.done(false);
            }
        } catch (Exception lss) {
            lss.printStackTrace();
            isConnected = false;
            if (listenner != null) {
                listenner.done(false);
            }
        }
    }

    /**
     * Returns null when not connected or on any exception, and an empty array when no bytes are
     * waiting.
     */
    public byte[] received() {
        try {
            if (!isConnected || is == null) {
                return null;
            }
            // One buffer is reused across calls; toByteArray hands back a separate copy.
            byteArrayOutputStream.reset();
            // Drains in rounds: whenever bytes are reported available, it waits 30 ms, reads that
            // many and appends them. It stops at the first check that finds none, and bytes
            // arriving after that are left for the next call.
            while (true) {
                int num = is.available();
                if (num > 0) {
                    Thread.sleep(30);
                    byte[] tmpbuffer = new byte[num];
                    is.read(tmpbuffer);
                    byteArrayOutputStream.write(tmpbuffer);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns false when the flag says disconnected, when the output stream is null or when the
     * write fails. It returns true only after both write and flush return.
     */
    public boolean send(byte[] message) {
        try {
            if (!isConnected) {
                return false;
            } else {
                return sendMess(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean sendMess(byte[] message) {
        try {
            if (os != null) {
                Log.d(TAG, "sending message of length " + message.length);
                os.write(message);
                os.flush();
                return true;
            } else {
                return false;
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        return false;
    }

    /**
     * Shutdown errors are ignored so the socket still closes, and any later exception is
     * swallowed; fields already set to null stay null.
     */
    public void close() {
        try {
            if (sc != null) {
                try {
                    sc.shutdownInput();
                    sc.shutdownOutput();
                } catch (Exception ignored) {
                }
                sc.close();
                sc = null;
            }
            if (is != null) {
                is.close();
                is = null;
            }
            if (os != null) {
                os.close();
                os = null;
            }
            System.gc();
        } catch (Exception ex) {

        }
    }
}
