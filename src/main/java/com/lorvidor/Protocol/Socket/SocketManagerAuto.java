/*
 * Uses the same connection and length-prefix framing as the manager above, but each reader thread
 * stops by itself once a newer reader replaces it. The reader loop runs while isRun is true and
 * readerMess still points at that reader, so doConnect and doReConnect retire an old reader just
 * by assigning a new one, without joining it. sendMessage reconnects on demand when the socket is
 * closed, and sends once the connection check reports success. Packets go to the listener from the
 * latest send, with no processID filtering.
 */
package com.lorvidor.Protocol.Socket;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Util.Constant;

import java.nio.ByteBuffer;
import java.util.Vector;

public class SocketManagerAuto {
    private final static String TAG = SocketManagerAuto.class.getSimpleName();
    public boolean isConnected = false;
    private boolean isRun = false;
    public Vector<Handler> handleMessages = new Vector<Handler>();
    private Vector<int[]> cmdIdLists = new Vector<int[]>();
    private static final Object mLock = new Object();
    private static SocketManagerAuto mInstance;
    private Context context;
    private SocketConnection socketConnection;
    /**
     * Volatile because every reader compares this field with itself on each pass, so whichever
     * reader is stored here decides which thread keeps reading.
     */
    private volatile ReaderMessage readerMess;
    private Thread mainThread;
    private MessageListener messListener;
public SocketManagerAuto(Context _context) {
        this.context = _context;
    }
/**
 * Creates the manager lazily under mLock and gives it the application context. The same object is
 * returned until closeConnection clears mInstance.
 */
public static SocketManagerAuto getInstance(Context context) {
        synchronized (mLock) {
            if (mInstance == null) mInstance = new SocketManagerAuto(context.getApplicationContext());
            return mInstance;
        }
    }
public void addHandelMessage(Handler handel) {
        if (!handleMessages.contains(handel))
            handleMessages.add(0,handel);
    }
/**
 * The connection is closed whenever the handler list ends up empty, including after removing a
 * handler that was never added.
 */
public void removeHandelMessage(Handler handel) {
        if (handleMessages.contains(handel))
            handleMessages.remove(handel);
        if (handleMessages.size() <= 0) closeConnection();
    }
/**
 * int[] entries are matched by identity, so equal contents in a different array count as a
 * separate entry.
 */
public void addCommandIdList(int[] commandids) {
        if (!cmdIdLists.contains(commandids)) cmdIdLists.add(0,commandids);
    }
public void removeCommandIdList(int[] commandids) {
        if (cmdIdLists.contains(commandids)) cmdIdLists.remove(commandids);
    }
/**
 * A null callback blocks the caller for 300 ms and leaves earlier listeners in place. Failures are
 * reported as "Send error" or "Connection error" to the stored listener, if there is one.
 */
public void sendMessageWithDelay(byte[] mess, MessageListener callback) {
        if (callback != null) {
            this.messListener = callback;
        } else {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        boolean sent = false;
        if (socketConnection != null && socketConnection.isConnected()) {
            sent = socketConnection.send(mess);
            if (!sent && messListener != null) {
            	messListener.onMessage(false, "Send error", null);
        	}
    } else if (messListener != null) {
    	messListener.onMessage(false, "Connection error", null);
    }
}

/**
 * A null message stores the callback and sends nothing. With an open socket, a false send is
 * reported as "Send error". Otherwise it reconnects with the stored url and port and sends from
 * the check listener, but only when the check reports ok; a failed check sends nothing. Without
 * any socketConnection, doReConnect returns at once and the message is not sent.
 */
public void sendMessage(final byte[] mess, MessageListener callback) {
                    if (callback != null) {
                    this.messListener = callback;
                } 
                if (mess == null) {
                    return;
                } 
                else if (socketConnection != null && socketConnection.isConnected()) {
                    boolean sent = socketConnection.send(mess);
                    if (!sent) {
                    	messListener.onMessage(false, "Send error", null);
                	}
            } 
            else {
                doReConnect(new CheckSocketConnectListenner() {
            		@Override
            		public void done(boolean ok) {
                		if (ok) {
                			// Sends on whatever socketConnection holds when the check reports.
                			// That is the connection doReConnect just made unless a later connect
                			// has replaced it.
                			boolean sent = socketConnection.send(mess);    
                					if (!sent) {
                						messListener.onMessage(false, "Send error", null);
                						}
                			}
            		}
        });
            }
        }
public void doConnect(String url, int port, int checkNewPort, CheckSocketConnectListenner listenner) {
    // The early return needs the public isConnected flag to be true as well as a live socket.
    if (isConnected && socketConnection != null && socketConnection.isConnected()) {
        return;
    }
	    if (socketConnection != null) {
	    socketConnection.close();
	    socketConnection = null;
	}
    socketConnection = new SocketConnection(url, port);
    socketConnection.checkConnect(checkNewPort, listenner);
	// The old reader is not joined. Once readerMess points at the new reader, the old reader's
	// loop check fails and it stops, even though isRun goes back to true here.
	readerMess = new ReaderMessage();
    mainThread = new Thread(readerMess);
    mainThread.setPriority(Thread.MAX_PRIORITY);
    isRun = true;
    mainThread.start();
}
/**
 * Does nothing without a socketConnection; otherwise reuses its url, port and checkNewPort. The new
 * thread is not kept in mainThread and stops through isRun or when a later connect replaces
 * readerMess.
 */
public void doReConnect(CheckSocketConnectListenner listenner) {
    if (socketConnection == null) return;
    String url = socketConnection.url;
	    int port = socketConnection.port;
	    int checkNewPort = socketConnection.checkNewPort;
	    if (socketConnection != null) {
	    socketConnection.close();
	    socketConnection = null;
	}
    socketConnection = new SocketConnection(url, port);
    socketConnection.checkConnect(checkNewPort, listenner);
    readerMess = new ReaderMessage();
    Thread thread = new Thread(readerMess);
    thread.setPriority(Thread.MAX_PRIORITY);
    isRun = true;
    thread.start();
}
/**
 * Interrupts only the thread kept in mainThread. Setting readerMess to null also ends any other
 * reader at its next loop check, because readerMess no longer equals that reader.
 */
public void closeConnection() {
    isRun = false;
	    if (socketConnection != null) {
	    socketConnection.close();
	}
    if (mainThread != null) {
        mainThread.interrupt();
        mainThread = null;
    }
    mInstance = null;
		    if (readerMess != null) {
		    readerMess = null;
		}
    messListener = null;
    socketConnection = null;
    System.gc();
}
/**
 * Shared by every reader instance: the framing buffer, the incomplete tail, the current packet
 * length, and the pass-in-progress flag.
 */
byte[] msgSystem = new byte[1];
    byte[] byterecv = null;
    int size;
    boolean isdone = true;
private class ReaderMessage implements Runnable {
        @Override
        public void run() {
            // A reader leaves this loop once isRun is false or once readerMess holds a different
            // ReaderMessage.
            while (isRun && readerMess == this) {
                try {
                    // Without a connection object, the loop repeats without sleeping.
                    if (socketConnection == null) {
                        continue;
                    } else if (socketConnection != null
                            && socketConnection.isConnected()) {
                        // A read starts only when bytes are waiting and no pass is in progress;
                        // otherwise the thread waits 50 ms.
                        if (socketConnection.getSocketInstance()
                                .getInputStream().available() <= 0 || !isdone) {
                        	Thread.sleep(50);
                            continue;
                        } else {
                            // Locks on this runnable, so it does not exclude another reader that
                            // shares the same buffers.
                            synchronized (this) {
                                isdone = false;
								// Ports other than Constant.SOCKET_PORT are framed by length; that
								// port delivers each read whole in the else branch.
								if(socketConnection.getSocketInstance().getPort() != Constant.SOCKET_PORT){
                            	msgSystem = socketConnection.received();
                                if (byterecv == null) {
                                    do {
                                    	// Buffers of 16 bytes or fewer, or of exactly 21 bytes,
                                    	// end framing with nothing delivered.
                                    	if (msgSystem != null
                                                && msgSystem.length > 16
                                                && msgSystem.length != 21) {
                                    		// The big-endian length in the first four bytes counts
                                    		// the whole packet. A value of 0 or less ends framing.
                                    		size = getSizePacket(msgSystem);
                                    		if (size <= 0) {
                                    			size = 0;
                                    			break;
                                    		}
                                            Log.d(TAG, "outer - size:" + size+", msgSystem.length:"+msgSystem.length);
                                            // Exactly one packet is delivered as is. An exception
                                            // from the listener leaves size at 0, so the loop ends
                                            // after the pause.
                                            if (size == msgSystem.length) {
                                                try {
                                                	if (messListener != null) {
                                                		messListener.onMessage(true, null, msgSystem);
                                                    
                                            	}
                                                    size = 0;
                                                    break;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                size = 0;

                                            }
                                        } else if (size < msgSystem.length) {
										try {
                                            	if (messListener != null) {
                                            		messListener.onMessage(true, null, ByteUtils.subbytes(msgSystem,0,size));
                                        	}
                                        } catch (Exception e) {
                                            Log.d(TAG, "inner - size:" + size+", msgSystem.length:"+msgSystem.length);
                                            e.printStackTrace();
                                        }
                                        msgSystem = ByteUtils.subbytes(msgSystem, size);
                                        // Any remainder of 16 bytes or fewer is kept, whatever its
                                        // length field says. For example, size 40 in a 50-byte
                                        // buffer delivers 40 bytes and keeps 10, while a 30-byte
                                        // remainder is framed again after 50 ms.
                                        if (msgSystem.length <= 16) {
                                            byterecv = msgSystem.clone();
                                            size = 0;
                                            break;
                                        }
                                        
                                    } else if (size > msgSystem.length) {
                                        // The packet is still incomplete, so the whole buffer
                                        // waits in byterecv for the next read.
                                        byterecv = msgSystem.clone();
                                        size = 0;
                                        break;
                                    }

                                } else {
                                	break;
                                }
                            	Thread.sleep(50);
                            } while (size > 0);
                        } else {
                            // Puts the stored tail in front of the new bytes, so a packet split
                            // across reads is framed as one buffer. If nothing new was read, the
                            // tail stays stored.
                            if (msgSystem != null) {
                                byte[] b3 = new byte[byterecv.length
                                        + msgSystem.length];
                                System.arraycopy(byterecv, 0, b3, 0,
                                        byterecv.length);
                                System.arraycopy(msgSystem, 0, b3,
                                        byterecv.length,
                                        msgSystem.length);
                                msgSystem = b3;
                                byterecv = null;
                            }
                            // Uses the same framing rules as the first-read loop, and stops after
                            // any pass that leaves size at 0.
                            while (true) {
                                if (msgSystem != null
                                        && msgSystem.length > 16
                                        && msgSystem.length != 21) {
                                    size = getSizePacket(msgSystem);
                                    if (size <= 0) {
                                        size = 0;
                                        break;
                                    }
                                    if (size == msgSystem.length) {
                                        try {
                                            	if (messListener != null) {
                                            		messListener.onMessage(true, null, msgSystem);
                                            	}
                                            	size = 0;
                                            	break;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            size = 0;

                                        }
                                    } else if (size < msgSystem.length) {
                                        try {
                                        	if (messListener != null) {
                                        		messListener.onMessage(true, null, ByteUtils.subbytes(msgSystem,0,size));
                                        	}
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        msgSystem = ByteUtils.subbytes(msgSystem, size);
                                        if (msgSystem.length <= 16) {
                                            byterecv = msgSystem.clone();
                                            size = 0;
                                            break;
                                        }

                                    } else if (size > msgSystem.length) {
                                        byterecv = msgSystem.clone();
                                        size = 0;
                                        break;
                                    }

                                } else {
                                	break;
                                }
                            	Thread.sleep(50);
                                if (size <= 0)
                                    break;
                            }
                        }
								}else{
                                	// On Constant.SOCKET_PORT, each read longer than 16 bytes,
                                	// other than one of exactly 21, is delivered whole.
                                	msgSystem = socketConnection.received();
                                if (msgSystem != null
                                        && msgSystem.length > 16
                                        && msgSystem.length != 21) {
                                    try {
                                    	if (messListener != null) {
                                    		messListener.onMessage(true, null, msgSystem);
                                    	}
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                            }
                        }
                        }
                            // Lets the next pass read again.
                            isdone = true;
                            Thread.sleep(50);
                        }
                    } else {
                    	// Unlike the manager above, there is no pause here, so "Connection error"
                    	// is reported on every pass while the socket is closed.
                    	if (messListener != null) {
                        	messListener.onMessage(false, "Connection error", null);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in a pass reaches the listener with the exception text, and the
                    // loop carries on while isRun is true and this is still the current reader.
                    e.printStackTrace();
                    if (messListener != null) {
                    	messListener.onMessage(false, "Connection error: " + e, null);
                	}
                }
            }
        }
    }
    
    /**
     * Get size packet
     */
private int getSizePacket(byte[] arrPacket) {
        int packetSize = 0;
        if (arrPacket != null && arrPacket.length >= 4) {
            if (arrPacket.length == 4) {
                float value = ByteBuffer.wrap(arrPacket).getFloat();
                packetSize = Float.floatToRawIntBits(value);
            } else {
                float value = ByteBuffer.wrap(arrPacket, 0, 4).getFloat();
                packetSize = Float.floatToRawIntBits(value);
            }
        }
        return packetSize;
    }
/**
 * Checks only the connection object, not the isConnected field.
 */
public boolean isSockerConnect() {
        return socketConnection != null && socketConnection.isConnected();
    }
}
