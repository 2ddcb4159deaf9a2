/*
 * Decodes a reply that holds a single length-prefixed message. The cursor starts at the fixed
 * position 16 and skips 4 bytes. A 2-byte big-endian unsigned length is then read at 20–21, and
 * that many following bytes are decoded as a fixed string into msg.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO940042_RECV extends JPacket {

	/**
	 * msg stays empty if an exception is thrown before it is assigned.
	 */
	public String msg = "";

	public DSO940042_RECV() {
		initPacketHeader();
	}

	public void decoding(byte[] recvBuf) {
		cursor = 16;

		try {

			cursor += 4;
			// Example: if the length is 12, the message occupies bytes 22–33, and the cursor ends
			// at 34.
			char totalDeDSOPersony = ByteBuffer.wrap(ByteUtils.subbytes(recvBuf, (int) cursor, (int) cursor + 2))
					.getChar();

			cursor += 2;

			JNSNumber nn_msg = new JNSNumber(new byte[totalDeDSOPersony], JNSNumber.FORMAT.FM_FIXED_STRING);
			nn_msg.setJNSNumberWith(ByteUtils.subbytes(recvBuf, (int) cursor, (int) cursor + totalDeDSOPersony),
					JNSNumber.FORMAT.FM_FIXED_STRING);			

			msg = (String) nn_msg.getValue();

			// The cursor moves by the declared length, not by the number of characters in the
			// decoded string.
			cursor += totalDeDSOPersony;
		} catch (Exception e) {
			// 데이터 부족한 경우.
		}

	}
}
