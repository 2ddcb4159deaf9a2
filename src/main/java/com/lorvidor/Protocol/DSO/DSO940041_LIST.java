/*
 * Parses one list record from a shared receive buffer, starting at a given offset. It reads
 * fifteen strings and one double (trdamt, the fifth field) in a fixed order, then records where it
 * stopped so the caller can start the next record there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO940041_LIST extends JPacket{
	public final static int DOUBLE_SIZE = 8;
	
	/**
	 * This private cursor hides the one inherited from JPacket. It holds the offset that
	 * getPassByte reports.
	 */
	private long cursor = 0;

	public String account;
	public String subno;
	public String iotp;
	public String rmkcd;
	public double trdamt;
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

	
	
	/**
	 * The constructor catches nothing, so any exception from a read is passed straight to the
	 * caller.
	 */
	public DSO940041_LIST(byte[] recvBuf, long passByte){
		this.cursor = passByte; 
		setArrayByte(recvBuf, (int)cursor);
		account = getString();
		subno = getString();
		iotp = getString();
		rmkcd = getString();
		trdamt = getDouble();
		cnclyn = getString();
		frombnkacc = getString();
		note = getString();		
		worker = getString();
		moditm = getString();
		trid = getString();
		vtbid = getString();
		vtbstatus = getString();
		bosstatus = getString();
		vsdstatus = getString();		
		channel = getString();		
		targetbnkacc = getString();		
		
		// After the last field is read, the reader's position is stored as the end offset of this
		// record.
		cursor = getCursor();
	}
	
	/**
	 * DSO940041_RECV uses this value as the start offset for the next record it parses.
	 */
	public long getPassByte(){
		return cursor;
				
	}
	
	
	
	
		
}
