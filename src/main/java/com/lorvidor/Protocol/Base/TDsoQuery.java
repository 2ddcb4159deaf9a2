/*
 * Builds a DSO request frame from header ids and named parameters kept in insertion order. The
 * constructor draws the request key from the counter JPacket requests also use. The add and set
 * helpers wrap values in their TByteBuffer wire form. getBytes writes the header, then a two-byte
 * prefix, then each parameter's bytes in map order.
 */
package com.lorvidor.Protocol.Base;

import com.lorvidor.Protocol.Core.JPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;

/**
 * DSO request built from named parameters. getBytes gives the 16-byte header, serial 0, the
 * subfunction (1 = next page) and the parameters in the order they were first added; setting a
 * parameter again replaces its value in place.
 */
public class TDsoQuery {
    private int processId;
    private int serviceId;
    private int windowId;
    private int requestKey;
    private int subfunctionId;
    /**
     * A LinkedHashMap keeps first-insertion order, so a repeated key keeps its slot and only its
     * value changes; setInt32("a",1), addTString("b","x"), setInt32("a",2) sends a=2 before b.
     */
    private LinkedHashMap<String, TByteBuffer> parameters = new LinkedHashMap<String, TByteBuffer>();

    public TDsoQuery() {
        // same shared counter as JPacket requests
        requestKey = JPacket.requestCounter++;
    }

    public TDsoQuery(int processId, int serviceId) {
        this();
        this.processId = processId;
        this.serviceId = serviceId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }

    /**
     * Replaces the key taken from the shared counter; the counter is not rolled back.
     */
    public void setRequestKey(int requestKey) {
        this.requestKey = requestKey;
    }

    public void setSubfunctionId(int subfunctionId) {
        this.subfunctionId = subfunctionId;
    }

    public void addParameter(String key, TByteBuffer value) {
        parameters.put(key, value);
    }

    /**
     * Same effect as addParameter, since both go through put and neither can duplicate a key.
     */
    public void setParameter(String key, TByteBuffer value) {
        parameters.put(key, value);
    }

    public void addInt32(String key, int value) {
        addParameter(key, new TByteBuffer(TByteBuffer.Type.INT32, value));
    }

    public void setInt32(String key, int value) {
        setParameter(key, new TByteBuffer(TByteBuffer.Type.INT32, value));
    }

    public void addTString(String key, String value) {
        addParameter(key, new TByteBuffer(TByteBuffer.Type.TSTRING, value));
    }

    public void setTString(String key, String value) {
        setParameter(key, new TByteBuffer(TByteBuffer.Type.TSTRING, value));
    }

    public void addDouble(String key, double value) {
        addParameter(key, new TByteBuffer(TByteBuffer.Type.DOUBLE, value));
    }

    public void setDouble(String key, double value) {
        setParameter(key, new TByteBuffer(TByteBuffer.Type.DOUBLE, value));
    }

    public byte[] getBytes() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Serial byte, always 0.
        body.write(0);
        // ByteArrayOutputStream.write keeps only the low 8 bits, so a subfunction of 257 goes out
        // as 1.
        body.write(subfunctionId);
        for (TByteBuffer parameter : parameters.values()) {
            byte[] bytes = parameter.getBytes();
            body.write(bytes, 0, bytes.length);
        }
        // The size counts the 16-byte header itself; with no parameters the frame is 18 bytes, and
        // one INT32 parameter makes it 22.
        int size = 16 + body.size();
        // Ids are cut to 16 bits (a request key of 65537 goes out as 1); 4+2+2+2+2 bytes plus the
        // four fixed bytes make the 16-byte header.
        return ByteBuffer.allocate(size)
                .putInt(size)
                .putShort((short) processId)
                .putShort((short) serviceId)
                .putShort((short) windowId)
                .putShort((short) requestKey)
                .put((byte) 0)
                .put((byte) 0)
                .put((byte) 0x20)
                .put((byte) 0x20)
                .put(body.toByteArray())
                .array();
    }
}
