/*
 * Decodes an index history reply. It skips four bytes and reads the u16 row count. Each row then
 * decodes itself from the shared buffer at the current offset and reports where it stopped. The
 * next byte and a status string follow the rows.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to DSO38002x_SEND: u16 row count, the DSO38002x_LIST rows (cntday only when not daily),
 * u8 next, TSTR status.
 */
public class DSO38002x_RECV extends JPacket {
	public ArrayList<DSO38002x_LIST> listDSO380020 = new ArrayList<DSO38002x_LIST>();
	public byte next;
	public String status;

	/**
	 * Passed unchanged to every row, so each instance decodes only one layout, daily or non-daily,
	 * chosen at construction.
	 */
	private boolean mIsDailyList;

	public DSO38002x_RECV(boolean isDailyList) {
		initPacketHeader();
		mIsDailyList = isDailyList;
	}

	@Override
	public void decoding(byte[] value) {
		super.decoding(value);
		try {
			cursor += 4;

			char rows = ByteBuffer.wrap(ByteUtils.subbytes(value, (int)cursor, (int)cursor + 2)).getChar();
			cursor += 2;
			for (int i = 0; i < rows; i++) {
				DSO38002x_LIST item = new DSO38002x_LIST(mIsDailyList);
				item.setCursor((int)cursor);
				item.decoding(value);
				listDSO380020.add(item);
				// The row advances its own cursor, so reading it back is what keeps the next row
				// aligned.
				cursor = item.getCursor();
			}

			next = value[(int)cursor];
			cursor += 1;
			setArrayByte(value, cursor);
			status = getString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
