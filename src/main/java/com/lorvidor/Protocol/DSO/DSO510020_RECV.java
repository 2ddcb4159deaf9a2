/*
 * Decodes a reply that carries a single length-prefixed text message into msg.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO510020_RECV extends JPacket{

	public String msg = "";
	@Override
	public void decoding(byte[] data) {
		// The message length is a 2-byte big-endian unsigned value at offset 20, and the text
		// starts at offset 22; a length of 0 reads an empty slice.
		cursor = 16; // No Header
		
		// Failures while slicing or converting are caught and ignored, so msg keeps its previous
		// value.
		try {
			//AnswerMsg_LENGTH
			cursor += 4;
			int msg_length = 0;
			char msg_length_c = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor+2)).getChar();
			msg_length = msg_length_c;
			cursor += 2;

			//AnswerMsg
			JNSNumber dataMsg = new JNSNumber(new byte[msg_length],JNSNumber.FORMAT.FM_FIXED_STRING);
			dataMsg.setJNSNumberWith( ByteUtils.subbytes(data, (int) cursor, (int) cursor+msg_length) , JNSNumber.FORMAT.FM_FIXED_STRING );
			this.msg = (String) dataMsg.getValue();
			cursor += msg_length;
		} catch (Exception ex) {
		}
		
	}

	public DSO510020_RECV(){
		initPacketHeader();
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
