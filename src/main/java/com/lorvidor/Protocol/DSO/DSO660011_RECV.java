/*
 * Decodes a paged margin reply. The body starts at offset 24 (16 plus 8), and a length read there
 * gives the entry count. Each DSO660011_LIST is parsed from the previous entry's end offset. A
 * trailer byte of 1 brings a next-page key and a further int. On failure the stack trace is
 * printed and next is set to 0.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO660011_RECV extends JPacket{

	protected String status;
	
	public ArrayList<DSO660011_LIST> list = new ArrayList<DSO660011_LIST>();
	public int listcnt;
	public String nextKey;
	public byte next;
	
	protected int mSizeListDSO = 0;

	
	public DSO660011_RECV()
	{
		initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] data) {
		
		cursor = 16L;
		
		try {
			cursor += 8L;
			
			setArrayByte(data, (int) cursor);
			
			listcnt = getLenght();
			
			for (int i = 0; i < listcnt; i++ ){
				
				DSO660011_LIST list_data = new DSO660011_LIST(data, cursor);
				list.add(list_data);
				cursor = list_data.getBytePass();
				
			}
			
			setArrayByte(data, cursor);
			
			next = getByte();
			
			if(next == 0x01){
				nextKey = getString();
				// When more pages follow, listcnt is overwritten by the int after the key. After
				// decoding it may then differ from the number of entries in list.
				listcnt = getInt();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			next = 0;
		}	
	}

}
