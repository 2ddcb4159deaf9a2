/*
 * Decodes a paged list reply with the same layout as the 601008 reply: a total count, then an item
 * count and that many DSO601010_LIST entries. After the items come a one-byte next flag, exposed
 * through getNext, and a status block parsed by DSO601010_STATUS.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO601010_RECV extends DSO{
	public int count;
	public ArrayList<DSO601010_LIST> list;
	
	private byte next;
	JPacket statusData;
	

	public DSO601010_RECV() {
		list = new ArrayList<DSO601010_LIST>();
	}
	
	public byte getNext()
	{
		return next;
	}
	@Override
	public void decoding(byte[] data) {
		// Offsets run as follows: count at 20–23 (big-endian int), item count at 24–25 (unsigned),
		// items from 26; every DSO601010_LIST reports where it stopped.
		cursor = 16; // No Header
		
		try {
			//Count
			cursor += 4;
			count = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor+4)).getInt();
			cursor += 4;
			//Length
			char len= ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor+2)).getChar();
			cursor += 2;	
			
			
			for (int i = 0; i < len; i++) {
				DSO601010_LIST list_item = new DSO601010_LIST(data, cursor);
				this.list.add(list_item);

				cursor = list_item.getPassByte();
				
			}	
			
			next = data[(int) cursor];
			// The cursor moves past the one-byte next flag so the status block is read from the
			// byte after it.
			cursor += 1;
			statusData = new DSO601010_STATUS(data, cursor);
		} catch (Exception ex) {
			// Unlike the 601008 decoder, a failure is rethrown with the offset reached. The list
			// may by then hold the items parsed before the failure.
			throw new IllegalStateException("DSO601010_RECV decoding failed at offset " + cursor, ex);
		}
		
	}

}
