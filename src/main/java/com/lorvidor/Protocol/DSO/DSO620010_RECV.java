package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * Reply to 620010. No caller reads its body; it exists so that the reply can be loaded by name.
 */
public class DSO620010_RECV extends JPacket {

    public DSO620010_RECV() {
        initPacketHeader();
    }
}
