/*
 * Decodes a tick reply. After the row count it walks the DSO301020_LIST rows, each of which
 * reports its end offset. It then reads the trailing next flag and status.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Tick reply: u16 row count, the DSO301020_LIST rows, u8 next, i32 status.
 */
public class DSO301020_RECV extends JPacket {
	private byte next;
	private int status;
	private ArrayList<DSO301020_LIST> list = new ArrayList<DSO301020_LIST>();

	public DSO301020_RECV() {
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
				DSO301020_LIST item = new DSO301020_LIST(value, cursor);
				list.add(item);
				cursor = item.getPassByte();
			}

			// These follow the last row, so they land right only if each row's getPassByte ends
			// exactly at its record.
			next = value[(int)cursor];
			cursor += 1;
			// This is the value DSO301020_SEND.setStatus takes back to ask for the next page.
			status = ByteBuffer.wrap(ByteUtils.subbytes(value, (int)cursor, (int)cursor + 4)).getInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Named after the older 301002 tick query it replaces.
	 */
	public ArrayList<DSO301020_LIST> getDSO301002_LIST() {
		return list;
	}

	public byte getNext() {
		return next;
	}

	public int getStatus() {
		return status;
	}
}
