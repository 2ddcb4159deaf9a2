package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * Reply to JSYS7FF8_SEND, process 0x7FF8 service 0: after the 4-byte reply preamble, u32 index
 * and u32 Port, which JSYS7FF8_SEND_AUTO sends back on the AUTO socket.
 */
public class JSYS7FF8_RECV extends JPacket {
	public long index;
	public long Port;

	public JSYS7FF8_RECV() {
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] data) {
		super.decoding(data);
		try {
			cursor += 4;
			setArrayByte(data, cursor);
			index = getUInt();
			Port = getUInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
