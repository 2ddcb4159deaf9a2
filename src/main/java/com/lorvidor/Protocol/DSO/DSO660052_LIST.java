/*
 * Parses one record at a buffer offset, reading dt, account and accountnm strings, eight doubles
 * and then a stat string. It keeps the end offset for the reply decoder. The accessor is named
 * getPassByte, not getBytePass as in the other record classes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660052_LIST extends JPacket {
	public static final int DOUBLE_SIZE = 8;
	private long cursor = 0;
	public String dt,account,accountnm, stat;
	public double mrgnreqamt, precashamt, precollamt,premrgndefi, currcashamt, currcollamt,currassetcollval, currnetmrgncall ;

	public DSO660052_LIST(byte[] buff, long cursor) {

		this.cursor = cursor;

		setArrayByte(buff, (int)this.cursor);

		dt = getString(); 
		account = getString();
		accountnm = getString();
		mrgnreqamt = getDouble();
		precashamt = getDouble();
		precollamt = getDouble();
		premrgndefi = getDouble();
		currcashamt = getDouble();
		currcollamt = getDouble();
		currassetcollval = getDouble();
		currnetmrgncall = getDouble();
		stat = getString();
		// This is the offset after stat, where the next record or the paging flag starts.
		this.cursor = getCursor();
		
	}
	
	public long getPassByte() {
		return cursor;
	}

}
