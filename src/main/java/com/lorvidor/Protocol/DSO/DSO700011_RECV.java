/*
 * Decodes the 700011 reply by reading four strings back to back from absolute offset 20, each
 * starting where the previous one ended.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

/**
 * Reply to 700011: title, writer, date and contents, four strings in that order.
 */
public class DSO700011_RECV extends JPacket {
    public String title;
    public String writer;
    public String idate;
    public String contents;

    public DSO700011_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        try {
            cursor = 20;
            setArrayByte(data, cursor);
            title = getString();
            writer = getString();
            idate = getString();
            contents = getString();
        } catch (Exception e) {
            LogUtils.logError("DSO700011_RECV", "decoding: " + e);
        }
    }
}
