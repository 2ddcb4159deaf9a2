/*
 * Decodes a list reply: a 2-byte big-endian record count, the records back to back, and then a
 * next flag and nextkey string.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO110010_RECV extends DSO {

	public ArrayList<DSO110010_LIST> datalist;
	public String nextkey;
	public int next;
	@Override
	public void decoding(byte[] data) {
		super.decoding(data);
		try {
			datalist =new ArrayList<DSO110010_LIST>(); 
			char lenght = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getChar();
			cursor +=2;
			// Each record starts where the previous one ended. Errors are printed, and datalist
			// keeps the records parsed before the failure.
			for(int i=0;i<lenght;i++){
				DSO110010_LIST tmp =  new DSO110010_LIST(data,(int)cursor);
				datalist.add(tmp);
				cursor =tmp.getPassByte();
			}
			// Re-aims the base reader at the bytes after the last record.
			setArrayByte(data, cursor);
			next = getInt();
			nextkey = getString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
