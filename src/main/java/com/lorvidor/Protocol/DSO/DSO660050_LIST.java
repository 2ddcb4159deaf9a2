/*
 * Parses one record at a buffer offset and stores the end offset for getBytePass, so the reply
 * decoder can chain records.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660050_LIST extends JPacket {

	public String date, account, accountnm, cd, sellbuytp, mdmtp, usrid, ordtm;
	public int ordno, orgordno, ordqty, mthqty, mthamt, fee, tax;
	public float mthpri;
	
	public DSO660050_LIST(byte[] buff, long cursor) {
	    setArrayByte(buff, cursor);
	    account = getString();
	    accountnm = getString();
	    // The read order differs from the declaration order: account and accountnm come before
	    // date. Changing this order would misalign every later field.
	    date = getString();
	    ordno = getInt();
	    orgordno = getInt();
	    cd = getString();
	    sellbuytp = getString();
	    ordqty = getInt();
	    mthpri = getFloat();
	    mthqty = getInt();
	    mthamt = getInt();
	    fee = getInt();
	    tax = getInt();
	    mdmtp = getString();
	    usrid = getString();
	    ordtm = getString();
		// This is the position after ordtm, where the next record or the paging flag begins.
		this.cursor = getCursor();
	}
	
	public long getBytePass() {
		return cursor; 
	}
}
