/*
 * Decodes one margin entry from a shared reply buffer at a given offset. It reads two strings, six
 * doubles, three strings and an int, in that order. It then stores the end position in the
 * inherited cursor for getBytePass to return.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660011_LIST extends JPacket {

	
	public String account;
	public String accountnm;
	public double acceptcollval;
	public double initmargin;
	public double variablemargin;
	public double spreadmargin;
	public double initmargind;
	public double marginreq;
	public String marginnutil;
	public String mrgnlv;
	public String marginutil;
	public int position;
	

	public DSO660011_LIST(final byte[] data, final long po) 
	{
		this.setArrayByte(data, po);
		
		this.account = this.getString();
		this.accountnm	= this.getString();
		this.acceptcollval = this.getDouble();
		this.initmargin   = this.getDouble();
		this.variablemargin = this.getDouble();
		this.spreadmargin = this.getDouble();
		this.initmargind	= this.getDouble();
		this.marginreq		= this.getDouble();
		this.marginnutil	= this.getString();
		this.mrgnlv			= this.getString();
		this.marginutil   	= this.getString();
		this.position 		= this.getInt();
		// This must run after the last read so that the cursor marks the end of the entry.
		this.cursor 		= this.getCursor();
		
	}
	
	/**
	 * Returns where the next entry starts. DSO660011_RECV uses it to chain entries.
	 */
	public long getBytePass() {
		return cursor;
	}

}
