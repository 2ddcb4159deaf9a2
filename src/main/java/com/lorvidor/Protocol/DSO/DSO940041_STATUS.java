/*
 * Parses a status block from a buffer at a given offset. It reads two strings, each preceded by a
 * 2-byte big-endian length, then a 4-byte int. Example: at offset 100 with a first length of 5,
 * the first string covers 102–106. The second length is at 107–108; if it is 3, that string covers
 * 109–111, the int covers 112–115, and the cursor ends at 116.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO940041_STATUS extends JPacket{
	
	/**
	 * This private cursor hides the one inherited from JPacket and is used only inside the offset
	 * constructor.
	 */
	private long cursor = 0;
	
	private String nextkey;
	private int listcnt;
	
	/**
	 * This constructor leaves nextkey null and listcnt at 0.
	 */
	public DSO940041_STATUS(){
		super();
	}
	
	/**
	 * The constructor catches nothing, so a buffer too short for any read passes its exception to
	 * the caller.
	 */
	public DSO940041_STATUS(byte[] recvBuf, long passByte){
		super();
		
		this.cursor = passByte;
		
		char nextkeyLen = ByteBuffer.wrap(ByteUtils.subbytes(recvBuf, (int)cursor, (int)cursor+2) )
				.getChar();
		
		// The cursor moves past the 2-byte length prefix before the string bytes are read.
		cursor += 2;
		
		JNSNumber nn_nextkey = new JNSNumber(new byte[nextkeyLen], JNSNumber.FORMAT.FM_FIXED_STRING);
		nn_nextkey.setJNSNumberWith( ByteUtils.subbytes(recvBuf, (int)cursor, (int)cursor+nextkeyLen), JNSNumber.FORMAT.FM_FIXED_STRING);
		
		cursor += nextkeyLen;
		
		char listcntLen = ByteBuffer.wrap(ByteUtils.subbytes(recvBuf, (int)cursor, (int)cursor+2) )
				.getChar();
		
		cursor += 2;
		
		JNSNumber nn_listcnt = new JNSNumber(new byte[listcntLen], JNSNumber.FORMAT.FM_FIXED_STRING);	
		
		nn_listcnt.setJNSNumberWith(ByteUtils.subbytes(recvBuf, (int)cursor, (int)cursor+listcntLen), JNSNumber.FORMAT.FM_FIXED_STRING);
		
		nextkey = (String)nn_listcnt.getValue();
		
		cursor += listcntLen;
		
		// The trailing 4 bytes are read as a big-endian int into listcnt.
		listcnt =  ByteBuffer.wrap(ByteUtils.subbytes(recvBuf, (int)cursor, (int)cursor+4) )
			.getInt();
		
		cursor += 4;

	}
	
	/**
	 * This override only delegates to the base class. The offset-based parsing happens only in the
	 * two-argument constructor.
	 */
	@Override
	public void decoding(byte[] recvBuf) {	
		super.decoding(recvBuf);

	}

	public String getNextkey() {
		return nextkey;
	}

	public void setNextkey(String nextkey) {
		this.nextkey = nextkey;
	}

	public int getListcnt() {
		return listcnt;
	}

	public void setListcnt(int listcnt) {
		this.listcnt = listcnt;
	}
}
