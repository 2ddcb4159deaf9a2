/*
 * Parses a reply into DSO360042_LIST records followed by a one-byte next value and a status code.
 * Each record starts at the offset where the previous one ended.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO360042_RECV extends JPacket {
	private byte next;
	protected int mSizeListDSO = 0;
	public String mktnm;
	public String rights;
	public float basis;
	public ArrayList<DSO360042_LIST> list = new ArrayList<DSO360042_LIST>();
	protected String status;
	public DSO360042_RECV() {
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] value) {
		super.decoding(value);
		try{
			cursor += 4; //실제 데이터 시작 위치를 짚어준다.
			
			// The count is read through the inherited setArrayByte and getLenght pair, and cursor
			// is then resynced from getCursor() so the loop begins after the count.
			setArrayByte(value,(int)cursor);
			
			mSizeListDSO = getLenght(); //현재가 리스트 
			  
			cursor = getCursor();
 				
			// list is never cleared, so decoding twice appends.
			for(int i =0; i < mSizeListDSO; i++){
			
				DSO360042_LIST macro = new DSO360042_LIST(value,(int)cursor);				
				list.add(macro);
				cursor = macro.getmCursor();
			}
			
			next = value[(int)cursor]; 
			
			cursor += 1; 		
			// The big-endian int after next is kept as decimal text; bytes 00 00 01 00 give "256".
			status=String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(value, (int)cursor, (int)cursor+4)).getInt()); 
		}
		catch (Exception e) {
			// Decoding stops here on any exception; records already added stay in list.
			e.printStackTrace();
		}
	  
	}	
	 
	public ArrayList<DSO360042_LIST> getDSO36004_LIST(){
	   return this.list;
	}
	
	public int getSizeListDSO() {
		return mSizeListDSO;
	}

	public void setSizeListDSO(int mSizeListMacro) {
		this.mSizeListDSO = mSizeListMacro;
	}
	
	public byte getNext() {
		return next;  
	}  
	
	public String getStatus(){
		return status;
	}
}
