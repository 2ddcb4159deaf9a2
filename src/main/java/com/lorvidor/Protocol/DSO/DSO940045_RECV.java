/*
 * Decodes a paged list reply. After a 16-byte header and 4 skipped bytes, it reads a 4-byte count
 * and a 2-byte row count, then parses that many DSO940045_LIST rows back to back. A trailing flag
 * byte of 1 means a next-key string and an int list count follow.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO940045_RECV extends DSO {
	public int count;
	public int listcnt;	//요청한 리스트 갯수
	public ArrayList<DSO940045_LIST> list = new ArrayList<DSO940045_LIST>();
	public String nextkey;
	private byte next;
	public DSO940045_RECV(){
		
	}
	
	
	@Override
	public void decoding(byte[] buffer) {
		// skip the 16-byte packet header
		this.cursor = 16;

		try {
			this.cursor += 4;
			count = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+4)).getInt();
			this.cursor += 4;
			
			
			int rowCount = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+2)).getChar();
			this.cursor += 2;
			
			for(int i=0; i<rowCount;i++){
				DSO940045_LIST list = new DSO940045_LIST(buffer, cursor);
				this.list.add(list);
				// Each row's end offset becomes the start offset of the next row.
				this.cursor = list.getPassByte();
			}
			// Repositions the reader after the last row so the flag byte is read from there.
			this.setArrayByte(buffer, this.cursor);

			next = this.getByte();
			if(next == 1){
				nextkey = this.getString();
				listcnt = this.getInt();
			}
			
		}catch(Exception e){
			
		}
	}
	
	public byte getNext(){
		return this.next;
	}

}
