/*
 * Parses one row of a list reply that begins at a given buffer offset. The constructor points the
 * inherited reader at that offset and pulls fields into public members in a fixed order: four
 * strings, three doubles, then fifteen more strings. It then records where reading stopped, so
 * getPassByte can tell the caller where the next row starts.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO940045_LIST extends JPacket {
	public static final int DOUBLE_SIZE = 8;
	/**
	 * This private field hides any inherited cursor, so this.cursor inside this class refers to
	 * this field.
	 */
	private long cursor=0;
	public String account;
	public String subno;
	public String iotp;
	public String rmkcd;
    public double trdamt;
	public double fee;
	public double acctamt;
	public String cnclyn;
	public String frombnkacc;
	public String note;
	public String worker;
	public String moditm;
	public String trid;
	public String vtbid;
	public String vtbstatus;
	public String bosstatus;
	public String vsdstatus;
	public String channel;
	public String targetbnkacc;
	public String trddt;
	public String drstat;
	public String errmsg;
	

	public DSO940045_LIST(byte[] buffer, long cursor){
		super();
		this.cursor = cursor;
        this.setArrayByte(buffer, (int)this.cursor);
		
		// Reads are positional: swapping any two of these lines would shift every later field.
		account = this.getString();
		subno = this.getString();
		iotp = this.getString();
		rmkcd = this.getString();
        trdamt = this.getDouble();
		fee = this.getDouble();
		acctamt = this.getDouble();
		cnclyn = this.getString();
		frombnkacc = this.getString();
		note = this.getString();
		worker = this.getString();
		moditm = this.getString();
		trid = this.getString();
		vtbid = this.getString();
		vtbstatus = this.getString();
		bosstatus = this.getString();
		vsdstatus = this.getString();
		channel = this.getString();
		targetbnkacc = this.getString();
		trddt = this.getString();
		drstat = this.getString();
		errmsg = this.getString();
		// Saved so that getPassByte returns the offset just past the last string, errmsg.
		this.cursor = this.getCursor();
		
	}
	
	public long getPassByte(){
		return this.cursor;
	}
	
}
