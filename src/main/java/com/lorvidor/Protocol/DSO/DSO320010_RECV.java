/*
 * Decodes the 320010 reply like the 310070 reply up to the next byte. The status is then read as a
 * string by the packet's own reader, moved to the current offset.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to DSO320010_SEND: u16 row count, the rows, u8 next, TSTR status.
 */
public class DSO320010_RECV extends JPacket {
	private byte next;
	private String status;
	private ArrayList<DSO320010_LIST> list = new ArrayList<DSO320010_LIST>();

	public DSO320010_RECV() {
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] value) {
		super.decoding(value);
		try {
			cursor += 4;

			char rows = ByteBuffer.wrap(ByteUtils.subbytes(value, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;
			for (int i = 0; i < rows; i++) {
				DSO320010_LIST item = new DSO320010_LIST(value, cursor);
				list.add(item);
				cursor = item.getPassByte();
			}

			next = value[(int)cursor];
			cursor += 1;
			// Moves the packet's reader to the byte after next, so getString reads the status from
			// there and not from the buffer head.
			setArrayByte(value, cursor);
			status = getString();
		} catch (Exception e) {
			// A failure is only printed: rows decoded before it stay in the list, and next or
			// status may be left unset.
			e.printStackTrace();
		}
	}

	public ArrayList<DSO320010_LIST> getDSO320010_LIST() {
		return list;
	}

	public byte getNext() {
		return next;
	}

	public String getStatus() {
		return status;
	}
}
