/*
 * Checks how SocketManager's reader cuts a TCP stream into packets, using a local ServerSocket as
 * the far end. The test publishes the server's port in Constant.SOCKET_NEW_PORT, connects with
 * doConnect, registers a listener with sendMessage and then writes chunks with pauses between
 * them. Each packet starts with its total length in four bytes and its process id in two. The
 * listener must get exactly p1 to p4, whole and in order, and none of the packets the reader
 * drops.
 */
package com.lorvidor.Protocol.Socket;

import com.lorvidor.Util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SocketManager's reader on a non-8000 port: split by the length word, join partials, drop. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerFramingTest {

    @Test
    public void readerSplitsJoinsAndDropsPackets() throws Exception {
        // Sizes differ and each packet is filled with its own byte, so a mixed-up or cut packet
        // fails the equality checks at the end.
        byte[] p1 = packet(30, 360, 1);
        byte[] p2 = packet(40, 360, 2);
        byte[] p3 = packet(50, 360, 3);
        byte[] p4 = packet(24, 360, 4);
        // The listener is called from the reader's thread while the test thread polls the size, so
        // the list is synchronized.
        final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());

        String host = System.getProperty("mts.host", "127.0.0.1");      // where SocketConnection connects
        // Port 0 lets the system choose a free port; a backlog of 1 holds the one connection until
        // accept runs.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(host))) {
            // The port is published through this static field before connecting, since doConnect
            // itself is passed 0.
            Constant.SOCKET_NEW_PORT = server.getLocalPort();
            SocketManager manager = new SocketManager(null);
            final CountDownLatch connected = new CountDownLatch(1);
            manager.doConnect(host, 0, 1, new CheckSocketConnectListenner() {
                @Override
                public void done(boolean ok) {
                    // Only a successful connect releases the latch; a failure leaves it closed, so
                    // the await below times out after 5 seconds and the test fails.
                    if (ok) connected.countDown();
                }
            });
            assertTrue(connected.await(5, TimeUnit.SECONDS));
            // accept can follow the connect, because the backlog already holds the connection.
            try (Socket peer = server.accept()) {
                // Sending an empty message registers the listener; it stores only the packets
                // delivered as ok.
                manager.sendMessage(new byte[0], new MessageListener() {
                    @Override
                    public void onMessage(boolean ok, String message, byte[] data) {
                        if (ok) received.add(data);
                    }
                });
                OutputStream out = peer.getOutputStream();
                write(out, concat(p1, p2));                      // two packets in one read
                write(out, Arrays.copyOfRange(p3, 0, 20));       // a partial packet ...
                write(out, Arrays.copyOfRange(p3, 20, 50));      // ... completed by the next read
                write(out, packet(21, 360, 5));                  // 21 bytes: dropped
                write(out, packet(16, 360, 6));                  // header only: dropped
                write(out, packet(30, 0x7FF3, 7));               // AUTO push on the main socket: dropped
                write(out, p4);
                // Polls at most 50 times 100 ms, stopping once four packets have arrived.
                for (int i = 0; i < 50 && received.size() < 4; i++) {
                    Thread.sleep(100);
                }
                // The extra wait lets any wrongly accepted packet arrive, so it would show up as a
                // fifth entry.
                Thread.sleep(300);
            } finally {
                // Closing in finally stops the reader even when an assertion or a write throws.
                manager.closeConnection();
            }
        }
        assertEquals(4, received.size());
        assertTrue(Arrays.equals(p1, received.get(0)));
        assertTrue(Arrays.equals(p2, received.get(1)));
        assertTrue(Arrays.equals(p3, received.get(2)));
        assertTrue(Arrays.equals(p4, received.get(3)));
    }

    private static void write(OutputStream out, byte[] data) throws Exception {
        out.write(data);
        out.flush();
        // The pause makes each write likely to reach the reader as a read of its own, which the
        // split and join cases depend on.
        Thread.sleep(400);
    }

    private static byte[] packet(int size, int processId, int fill) {
        // The size is written into the first four bytes and the rest is filled; size must be at
        // least 6, so packet(16, 360, 6) has 10 fill bytes.
        ByteBuffer buffer = ByteBuffer.allocate(size).putInt(size).putShort((short) processId);
        while (buffer.hasRemaining()) {
            buffer.put((byte) fill);
        }
        return buffer.array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads a with zeros up to the joint length, and the arraycopy fills that space with
        // b.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
