/*
 * Decodes a list reply: a total count, then a run of items each parsed by DSO601008_LIST, then one
 * trailing byte kept in next.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO601008_RECV extends JPacket{
	public int count;
	public ArrayList<DSO601008_LIST> list;
	
	private byte next;
	
	public DSO601008_RECV() {
		list = new ArrayList<DSO601008_LIST>();
	}

	@Override
	public void decoding(byte[] data) {
		// With 4 bytes skipped after offset 16, count is a big-endian int at bytes 20–23 and the
		// item count a 2-byte unsigned value at 24–25, so the first item begins at offset 26.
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
				DSO601008_LIST list_item = new DSO601008_LIST(data, cursor);
				this.list.add(list_item);

				// Each item returns the offset just past its own data, and the next item starts
				// parsing there.
				cursor = list_item.getPassByte();
				
			}	
			
			next = data[(int) cursor];
			
		} catch (Exception ex) {
			// On any exception the list is set to null, so callers must check for null before
			// using it.
			list = null;
		}
		
	}

}
