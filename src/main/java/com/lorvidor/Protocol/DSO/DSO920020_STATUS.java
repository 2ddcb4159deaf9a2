package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * Status block after the rows of the 920020 reply, laid out as DSO660021_STATUS: a string that is
 * skipped, the next key and the list count.
 */
public class DSO920020_STATUS extends JPacket {
    public String nextkey;
    public int listcnt;

    public DSO920020_STATUS(byte[] data, long cursor) {
        setArrayByte(data, cursor);
        getString();
        nextkey = getString();
        listcnt = getInt();
    }
}
