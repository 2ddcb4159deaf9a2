/*
 * Decodes a paged list reply. It reads an int count, then a 16-bit record count, then that many
 * DSO940041_LIST records, each one starting where the previous one ended. Last comes a flag byte;
 * when the flag is 1, a continuation key and a list count follow.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO940041_RECV extends DSO {
	public int count;
	
	private byte next;
	public String nextkey;
	public int listcnt;
	
	public ArrayList<DSO940041_LIST> list = new ArrayList<DSO940041_LIST>();


	@SuppressWarnings("unused")
	@Override
	public void decoding(byte[] bs) {
		// The cursor is set to a fixed position instead of following the base decoding. Walking
		// through it: it moves 16→20, count is read from 20–23, the cursor moves to 24, the record
		// count is read from 24–25, and the first record starts at 26.
		cursor = 16;

		try {
			
			cursor += 4;
			count = ByteBuffer.wrap(ByteUtils.subbytes(bs, (int)cursor, (int)cursor+4)).getInt();

			cursor += 4;
			// Reading a char gives an unsigned big-endian value in the range 0 to 65535.
			char personCount = ByteBuffer.wrap(
					ByteUtils.subbytes(bs, (int)cursor, (int)cursor +2)).getChar();
			cursor += 2;
			
			
			for (int i = 0; i < personCount; i++) {
				DSO940041_LIST resultTmp = new DSO940041_LIST(bs, cursor);
								
				list.add(resultTmp);
				// Every record is constructed from this running offset, so the records must be
				// parsed strictly in order.
				cursor = resultTmp.getPassByte();
				
			}
			
			// The reader is pointed at the end of the last record before the flag byte is read.
			setArrayByte(bs, (int)cursor);
			next = getByte();
			
			if(next == 1){
				nextkey = getString();
				listcnt = getInt();
			}
			
		}
		catch(Exception e) {
			// 데이터 부족한 경우.
		}
	}
	
	/**
	 * Returns 0 if decoding failed before the flag byte was reached.
	 */
	public byte getNext(){
		return next;		
	}
}
