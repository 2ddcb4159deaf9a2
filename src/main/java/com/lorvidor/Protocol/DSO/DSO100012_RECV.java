/*
 * Decodes a DSO100012 reply into a list of rows; each DSO100012_LIST parses one row from an
 * absolute offset and reports where the next row begins.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to DSO100012_SEND: u16 row count, then the DSO100012_LIST rows.
 */
public class DSO100012_RECV extends JPacket {
	private ArrayList<DSO100012_LIST> list = new ArrayList<DSO100012_LIST>();

	public DSO100012_RECV() {
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] value) {
		super.decoding(value);
		try {
			cursor += 4;

			// Read as char, so the u16 count is unsigned: bytes FF FF mean 65535 rows.
			char rows = ByteBuffer.wrap(ByteUtils.subbytes(value, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;
			for (int i = 0; i < rows; i++) {
				DSO100012_LIST item = new DSO100012_LIST(value, cursor);
				list.add(item);
				cursor = item.getPassByte();
			}
		} catch (Exception e) {
			// Errors are only printed, and the rows parsed before the failure stay in the list.
			e.printStackTrace();
		}
	}

	public ArrayList<DSO100012_LIST> getDSO100012_LIST() {
		return list;
	}
}
