/*
 * Keeps one socket connection and one background reader thread, and passes each received packet to
 * the most recent MessageListener. doConnect and doReConnect open a SocketConnection, join any
 * earlier reader and start a new ReaderMessage, which polls the stream every 50 ms while isRun is
 * true. On ports other than Constant.SOCKET_PORT, the reader splits the byte stream by the length
 * in each packet's first four bytes and holds an incomplete tail in byterecv until the next read.
 * Send calls replace the shared listener, and closeConnection stops the reader and clears the
 * shared instance.
 */
package com.lorvidor.Protocol.Socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Util.Constant;

import java.nio.ByteBuffer;
import java.util.Vector;

public class SocketManager {
    private final static String TAG = SocketManager.class.getSimpleName();
    public boolean isConnected = false;
    /**
     * Written by callers and read by the reader thread. It is volatile so that the reader sees the
     * false value set by stopReader or closeConnection and leaves its loop.
     */
    private volatile boolean isRun = false;
    /**
     * Handlers are kept newest first, and removing the last one closes the connection.
     */
    public Vector<Handler> handleMessages = new Vector<Handler>();
    private Vector<int[]> cmdIdLists = new Vector<int[]>();
    private static final Object mLock = new Object();
    private static SocketManager mInstance;
    private Context context;
    private SocketConnection socketConnection;
    private ReaderMessage readerMess;
    private Thread mainThread;
    /**
     * This is the only listener the reader reports to. Every non-null callback given to a send
     * method replaces it, so received data and errors go to the callback passed last.
     */
    private MessageListener messListener;
public SocketManager(Context _context) {
        this.context = _context;
    }
/**
 * Creates the manager lazily under mLock and hands it the application context rather than the
 * caller's. The same object is returned until closeConnection sets mInstance back to null.
 */
public static SocketManager getInstance(Context context) {
        synchronized (mLock) {
            if (mInstance == null) mInstance = new SocketManager(context.getApplicationContext());
            return mInstance;
        }
    }
/**
 * A new handler goes to index 0 so the list stays newest first. A handler that is already present
 * is not added again.
 */
public void addHandelMessage(Handler handel) {
        if (!handleMessages.contains(handel))
            handleMessages.add(0,handel);
    }
/**
 * The connection is closed whenever the list ends up empty. That includes removing a handler that
 * was never added when the list is already empty.
 */
public void removeHandelMessage(Handler handel) {
        if (handleMessages.contains(handel))
            handleMessages.remove(handel);
        if (handleMessages.size() <= 0) closeConnection();
    }
/**
 * Vector.contains compares with equals, which for int[] is identity. Two arrays holding the same
 * ids therefore count as separate entries, and removal needs the very same array object.
 */
public void addCommandIdList(int[] commandids) {
        if (!cmdIdLists.contains(commandids)) cmdIdLists.add(0,commandids);
    }
public void removeCommandIdList(int[] commandids) {
        if (cmdIdLists.contains(commandids)) cmdIdLists.remove(commandids);
    }
/**
 * A non-null callback becomes the shared listener. A null callback blocks the calling thread for
 * 300 ms before sending, and failures then go to whatever listener was stored earlier, if there is
 * one. A false result from send is reported as "Send error", and a missing or closed connection as
 * "Connection error".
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
        if (socketConnection != null
                && socketConnection.isConnected()) {
            sent = socketConnection.send(mess);
            if (!sent && messListener != null)
                messListener.onMessage(false, "Send error", null);
        } else if (messListener != null)
            messListener.onMessage(false, "Connection error", null);
    }
/**
 * Failures here are only logged and returned as false; they are never passed to the listener. The
 * callback still replaces the shared listener for data received later.
 */
public boolean sendMessage(byte[] mess, MessageListener callback) {
        if (callback != null) this.messListener = callback;
        if (socketConnection != null
                && socketConnection.isConnected()) {
            return socketConnection.send(mess);
        } else {
            Log.w(TAG, "connection closed");
            return false;
        }
    }
/**
 * The early return needs the public isConnected flag to be true as well as a live socket.
 * Otherwise any old connection is closed and replaced with a new one to url and port.
 */
public void doConnect(String url, int port, int checkNewPort, CheckSocketConnectListenner listenner) {
        if (isConnected && socketConnection != null
                && socketConnection.isConnected()) {
            return;
        }
        if (socketConnection != null) {
            socketConnection.close();
            socketConnection = null;
        }
        socketConnection = new SocketConnection(url, port);
        socketConnection.checkConnect(checkNewPort, listenner);
        // This must run before isRun is set back to true. It clears isRun and joins the old
        // thread, which only leaves its loop once isRun is false, so with the flag already true
        // again the join would not return.
        stopReader();
        readerMess = new ReaderMessage();
        mainThread = new Thread(readerMess);
        mainThread.setPriority(Thread.MAX_PRIORITY);
        // Set before start so that the new thread's first loop check passes.
        isRun = true;
        mainThread.start();
    }
/**
 * Reuses url, port and checkNewPort of the current connection, and does nothing without one.
 * The thread started here replaces the one kept in mainThread.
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
        // Same order as in doConnect: the old reader is joined first, and only then is isRun set
        // true for the new reader.
        stopReader();
        readerMess = new ReaderMessage();
        mainThread = new Thread(readerMess);
        mainThread.setPriority(Thread.MAX_PRIORITY);
        isRun = true;
        mainThread.start();
    }
/**
 * Clears isRun and interrupts the reader so that a sleeping thread wakes and leaves its loop;
 * unlike stopReader, it does not wait for the thread. Clearing mInstance makes the next
 * getInstance build a fresh manager with empty handler and command lists, while callers that still
 * hold this object keep using it.
 */
public void closeConnection() {
        isRun = false;
        if (socketConnection != null)
            socketConnection.close();
        if (mainThread != null) {
            mainThread.interrupt();
            mainThread = null;
        }
        mInstance = null;
        if (readerMess != null) 
            readerMess = null;
        messListener = null;
        socketConnection = null;
        System.gc();
    }
private void stopReader() {
        // Returns without waiting when there is no reader, or when called from the reader thread
        // itself, because a thread joining itself would block forever.
        if (mainThread == null || mainThread == Thread.currentThread()) return;
        isRun = false;
        try {
            mainThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mainThread = null;
    }
/**
 * State shared across reader passes: msgSystem holds the bytes being framed, byterecv a tail too
 * short to be a whole packet, size the length of the current packet, and isdone is false while a
 * read is being handled.
 */
byte[] msgSystem = new byte[1];
    byte[] byterecv = null;
    int size;
    boolean isdone = true;
private class ReaderMessage implements Runnable {
        @Override
        public void run() 
        {
            while (isRun) 
            {
                try {
                    // With no connection object, the loop repeats without sleeping until one is
                    // set or isRun turns false.
                    if (socketConnection == null) {
                        continue;
                    }
                    else if (socketConnection != null && socketConnection.isConnected()) 
                    {
                        // A read starts only when bytes are waiting and the previous pass has
                        // finished; otherwise the thread waits 50 ms and checks again.
                        if (socketConnection.getSocketInstance()
                                .getInputStream().available() <= 0 || !isdone) 
                        {
                            Thread.sleep(50);
                            continue;
                        } 
                        else {
                            synchronized (msgSystem) {
                                isdone = false;
                                
    							// Only ports other than Constant.SOCKET_PORT are split into
    							// packets. On that port, the else branch below delivers each read
    							// as one message.
    							if (socketConnection.getSocketInstance().getPort() != Constant.SOCKET_PORT) {
                                	msgSystem = socketConnection.received();
                                // With no tail left from an earlier read, framing starts at the
                                // first byte of the new data.
                                if (byterecv == null) {
                                    do {
                                    	// Buffers of 16 bytes or fewer, or of exactly 21 bytes,
                                    	// end framing without anything being delivered.
                                    	if (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) {
                                            // size is the total packet length taken from the first
                                            // four bytes; for example, 00 00 00 28 gives 40. A
                                            // zero or negative length ends framing.
                                            size = getSizePacket(msgSystem);
                                            if (size <= 0) {
                                                size = 0;
                                                break;
                                            }
                                            // The buffer holds exactly one packet. It is delivered
                                            // unless its header's processID is 0x7FF3, and the
                                            // loop then stops.
                                            if (size == msgSystem.length) {
                                            	try
                                                {
                                            	 JPacketHeader packetHeader = new JPacketHeader(msgSystem);
                                            	    // If the header fails to parse, the exception is
                                            	    // ignored and the packet is delivered as usual.
                                            	    if(Integer.parseInt(packetHeader.processID.getValue().toString()) == 0x7FF3){
                                            	    	// packets with this process id are dropped
                                            	    	size = 0;
                                            	    	break;
                                            	    }
                                                }
                                                catch(Exception e){}
                                                try  {
                                                	if (messListener != null) {
                                                    returnData(messListener, msgSystem);
                                                }
                                                    size = 0;
                                                    break;
                                                	} catch (Exception e) 
                                                	{
                                                    e.printStackTrace();
                                                    // An exception from the listener is printed and
                                                    // leaves size at 0, so the loop ends after its 50 ms
                                                    // pause.
                                                    size = 0;
                                                	}
                                                
                                            }
                                            
                                            else if (size < msgSystem.length) 
                                            {
                                            	// The buffer holds one whole packet plus more bytes.
                                            	// The first size bytes are delivered and framing
                                            	// goes on with the rest, e.g. size 40 in a 100-byte
                                            	// buffer delivers 40 bytes and then frames the
                                            	// remaining 60. A rest of 16 bytes or fewer that is
                                            	// not a whole header-only packet waits in byterecv.
                                            	try
                                                {
                                            	 JPacketHeader packetHeader = new JPacketHeader(msgSystem);
                                            	    if(Integer.parseInt(packetHeader.processID.getValue().toString()) == 0x7FF3){
                                            	    	// drop this packet and keep the rest of the buffer
                                            	    	if (size > 0)
                                            	    		msgSystem = ByteUtils.subbytes(msgSystem, size);
                                            	    	// continue jumps to the do-while condition, skipping
                                            	    	// the pause. Because size is still positive, the
                                            	    	// rest of the buffer is framed straight away.
                                            	    	continue;
                                            	    }
                                                }
                                                catch(Exception e){}
                                                try {
                                                	if (messListener != null) {
                                                		
                                                    returnData(
                                                            messListener,
                                                            ByteUtils
                                                                    .subbytes(
                                                                            msgSystem,
                                                                            0,
                                                                            size));
                                                	}
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                msgSystem = ByteUtils.subbytes(
                                                        msgSystem, size);
                                                // A longer remainder is framed again after the 50 ms
                                                // pause. For example, size 40 in a 50-byte buffer
                                                // delivers 40 bytes and keeps 10 in byterecv.
                                                if (msgSystem.length <= 16 && getSizePacket(msgSystem) != 16) {
                                                    byterecv = msgSystem.clone();
                                                    size = 0;
                                                    break;
                                                }
                                            } else if (size > msgSystem.length) 
                                            {
                                            	
                                            	// Fewer bytes than the packet needs: for example,
                                            	// size 200 with 120 bytes read keeps all 120 bytes,
                                            	// and the next read is appended to them.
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
                                    // Joins the stored tail and the new read, tail first, so that
                                    // a packet split across reads is framed as a whole. For
                                    // example, a 120-byte tail and 80 new bytes give a 200-byte
                                    // buffer. If nothing new was read, the tail stays in byterecv.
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
                                    // Uses the same framing rules as the first-read loop, but
                                    // without the processID filter, and stops after any pass that
                                    // leaves size at 0.
                                    while (true) 
                                    {
                                    	if (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) 
                                    		{
                                    		size = getSizePacket(msgSystem);
                                    		if (size <= 0) {
                                    			size = 0;
                                    			break;
                                    		}
                                            if (size == msgSystem.length) 
                                            	{
                                            	try
                                                {
                                            	if (messListener != null) {
                                                	
                                                    returnData(messListener, msgSystem);
                                            	}
                                                    size = 0;
                                                    break;
                                                } 
                                            	catch (Exception e) {
                                                     e.printStackTrace();
                                                     size = 0;

                                                }
                                            	}
                                            
                                            else if (size < msgSystem.length)
                                            	{
                                            	try {
                                            	if (messListener != null) {
                                                    returnData(
                                                            messListener,
                                                            ByteUtils
                                                                    .subbytes(
                                                                            msgSystem,
                                                                            0,
                                                                            size));
                                            	}
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                msgSystem = ByteUtils.subbytes(
                                                        msgSystem, size);
                                                if (msgSystem.length <= 16 && getSizePacket(msgSystem) != 16) {
                                                    byterecv = msgSystem.clone();
                                                    size = 0;
                                                    break;
                                                }

                                            } 
                                            else if (size > msgSystem.length) 
                                            {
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
								}
								else {
                            				// On Constant.SOCKET_PORT, each read is passed on
                            				// whole, with no check against a length field. Buffers
                            				// of 16 bytes or fewer and of exactly 21 bytes are
                            				// still skipped.
                            				msgSystem = socketConnection.received();
                                if (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) {
                                	try {
                                	if (messListener != null) {
                                        returnData(messListener, msgSystem);
                                	}
                                	} catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
								}
                        		}
                            // Marks the pass as finished so that the check above lets the next
                            // read begin.
                            isdone = true;
                            Thread.sleep(50);
                        }
                    }
                    else 
                    {	
                    	// While the socket is down, the listener receives "Connection error" on
                    	// every pass, about every 50 ms, for as long as the connection stays
                    	// closed.
                    	if (messListener != null) {
                        Thread.sleep(50);
                        messListener.onMessage(false, "Connection error", null);
                    	}
                    }
                } 
                catch (Exception e) 
                {
                    // Any exception in a pass, including an interrupt from closeConnection during
                    // a sleep, is printed and reported with its text to the listener if one is
                    // still set. The loop then runs again if isRun is still true.
                    e.printStackTrace();
                    if (messListener != null) 
                    	messListener.onMessage(false, "Connection error: " + e, null);
                }
            }
        }
    }
/**
 * Reads the first four bytes as one big-endian int, going through a float and back to its raw
 * bits. For example, 00 00 01 00 gives 256. A null array or one shorter than four bytes gives 0,
 * which the framing loops treat as no packet.
 */
private int getSizePacket(byte[] packet) 
    {
        int i = 0;
        if (packet != null && packet.length >= 4) {
            if (packet.length == 4) {
                float value = ByteBuffer.wrap(packet).getFloat();
                i = Float.floatToRawIntBits(value);
            } 
            else {
                float value = ByteBuffer.wrap(packet, 0, 4).getFloat();
                i = Float.floatToRawIntBits(value);
            }
        }
        return i;
    }
/**
 * Calls the listener only with a non-null payload, and flags the call as a success with no error
 * text.
 */
private void returnData(MessageListener listenner, byte[] data) {
        if (listenner != null && data!= null) listenner.onMessage(true, null, data);
    }
/**
 * True only while a connection object exists and reports itself connected; the isConnected field
 * plays no part.
 */
public boolean isSockerConnect() {
        return socketConnection != null && socketConnection.isConnected();
    }
private Object processMessages(String com, Message msg) { return null; }
    private void processGlobalMessage(boolean isSo, String msg) {
        
    }
}
