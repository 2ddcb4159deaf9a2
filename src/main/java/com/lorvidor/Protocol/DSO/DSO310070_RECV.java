/*
 * Decodes the 310070 reply. It skips four bytes past where super.decoding left the cursor and
 * reads a u16 row count. It then parses each variable-length row from where the previous one
 * ended, and finally reads the next byte and an i32 status.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to DSO310070_SEND: u16 row count, the rows, u8 next, i32 status.
 */
public class DSO310070_RECV extends JPacket {
	public int next;
	public int status;
	private ArrayList<DSO310070_LIST> list = new ArrayList<DSO310070_LIST>();

	public DSO310070_RECV() {
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] value) {
		super.decoding(value);
		try {
			cursor += 4;

			// ByteBuffer reads big-endian by default and getChar is unsigned, so the bytes 0x01
			// 0x02 give 258 rows and the count is never negative.
			char rows = ByteBuffer.wrap(ByteUtils.subbytes(value, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;
			for (int i = 0; i < rows; i++) {
				DSO310070_LIST item = new DSO310070_LIST(value, cursor);
				list.add(item);
				// Row length depends on its strings, so the next row's offset is known only after
				// the current one is parsed.
				cursor = item.getPassByte();
			}

			next = value[(int)cursor];
			cursor += 1;
			status = ByteBuffer.wrap(ByteUtils.subbytes(value, (int)cursor, (int)cursor + 4)).getInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<DSO310070_LIST> getDSO310070_LIST() {
		return list;
	}
}
