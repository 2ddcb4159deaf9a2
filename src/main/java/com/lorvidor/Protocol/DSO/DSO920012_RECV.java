/*
 * Decodes a list reply. After skipping to offset 20, it reads a 4-byte count into listcnt and a
 * 2-byte count that bounds the loop. It then parses that many DSO920012_LIST records back to back
 * and reads one trailing byte into next.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO920012_RECV extends JPacket {
 
	public int listcnt;

	private byte next;
    
    public ArrayList<DSO920012_LIST> list = new ArrayList<DSO920012_LIST>();
    
	@Override
	public void decoding(byte[] byte_tr)
	{
		char listCount = 0; 
		cursor = 16;

		try		
		{
			cursor += 4;

			listcnt =ByteBuffer.wrap(ByteUtils.subbytes(byte_tr, (int)cursor, (int)cursor + 4)).getInt();
			
			cursor += 4;
			// getChar reads two big-endian bytes as an unsigned value, so 0x00 0x03 gives 3
			// records and the bound is never negative.
			listCount = ByteBuffer.wrap(ByteUtils.subbytes(byte_tr, (int)cursor , (int)cursor + 2)).getChar();
			cursor += 2; 

			for(int i = 0; i < listCount; i ++)
			{
				DSO920012_LIST item = new DSO920012_LIST(byte_tr, cursor);
				list.add(item);
				cursor = item.getPassByte();
			}
			
			// If the records end at the last byte, this index is past the end; the exception is
			// caught below and the records already parsed stay in list.
			next = byte_tr[(int) cursor];

	    	} catch (Exception e)
		    {
			    e.printStackTrace();
	    	}
	}
}
