/*
 * Decodes two fixed strings, bnkacc and bnkname, that follow a 2-byte big-endian length. The
 * cursor starts at the fixed position 16 and skips 4, so the length is read at 20–21 and the text
 * starts at 22. Each string's length is limited to the bytes left in the buffer, so a short buffer
 * gives shorter text instead of a read past the end.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO940043_RECV extends JPacket {
	public final static int DOUBLE_SIZE = 8;

	/**
	 * Both fields start empty and keep any value already assigned if a later step throws.
	 */
	public String bnkacc = "";
	
	public String bnkname = "";

	public DSO940043_RECV() {
		initPacketHeader();
	}

	public void decoding(byte[] recvBuf) {
		cursor = 16;

		try {

			cursor += 4;
			char msgLen = ByteBuffer.wrap(ByteUtils.subbytes(recvBuf, (int) cursor, (int) cursor + 2))
					.getChar();

			cursor += 2;

			// Example: with a 30-byte buffer, the cursor at 22 and a declared length of 15, the
			// limit is min(8, 15) = 8, so bytes 22–29 are decoded.
			int realMsgLen = Math.min((int)(recvBuf.length - cursor), msgLen );
			JNSNumber nn_msg = new JNSNumber(new byte[realMsgLen], JNSNumber.FORMAT.FM_FIXED_STRING);
			nn_msg.setJNSNumberWith(ByteUtils.subbytes(recvBuf, (int) cursor, (int) cursor + realMsgLen),
					JNSNumber.FORMAT.FM_FIXED_STRING);			

			bnkacc = (String) nn_msg.getValue();

			// The cursor moves by the clamped length, so after a clamped first string it sits
			// exactly at the end of the buffer.
			cursor += realMsgLen;
			
			
			int realMsgLen2 = Math.min((int)(recvBuf.length - cursor), realMsgLen );
			JNSNumber nn_bnkacc = new JNSNumber(new byte[realMsgLen2], JNSNumber.FORMAT.FM_FIXED_STRING);
			
			
			nn_bnkacc.setJNSNumberWith(ByteUtils.subbytes(recvBuf, (int) cursor, (int) cursor + realMsgLen2),
					JNSNumber.FORMAT.FM_FIXED_STRING);			

			bnkname = (String) nn_bnkacc.getValue();

			cursor += realMsgLen2;
			
			
		} catch (Exception e) {
			// 데이터 부족한 경우.
		}

	}
}
