/*
 * Decodes one order entry from a shared reply buffer at a given offset. It reads strings, ints and
 * one float in the fixed order below. It then records the end position in the inherited cursor, so
 * getBytePass can tell the owning reply where the next entry starts.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660020_LIST extends JPacket{
	
	public String account;			//계좌번호
	public String accountnm;		//계좌명
	public int ordno;				//주문번호
	public String ordstat;			//주문상태
	public String stgytp;			//스탭유형
	public String ordtp;			//주문유형
	public String cd;				//상품코드
	public String sellbuytp;		//매도매수유형
	public int ordqty;				//주문수량
	public float ordpri;			//주문가격
	public int matchqty;			//체결수량
	public int unmatchqty;			//미체결수량
	public String matchcondition;	//체결조건
	public String ordstyle;			//주문제시조건
	public int sbtp;				//매수 or 매도
	public int ordtp2;
	public int matchtp;
	
	public DSO660020_LIST(final byte[] data, final long po) {
		this.setArrayByte(data, po);
		
		this.account		= this.getString();
		this.accountnm		= this.getString();
		this.ordno     		= this.getInt();
		this.ordstat		= this.getString();
		this.stgytp   		= this.getString();
		this.ordtp			= this.getString();
		this.cd				= this.getString();
		this.sellbuytp		= this.getString();
		this.ordqty   		= this.getInt();
		// The price is the only field read with getFloat. Changing the getter used here can shift
		// every later field.
		this.ordpri			= this.getFloat();
		this.matchqty		= this.getInt();
		this.unmatchqty		= this.getInt();
		this.matchcondition	= this.getString();
		this.ordstyle		= this.getString();
		// These three numeric fields come after the text fields, at the end of the entry.
		this.sbtp 			= this.getInt();
		this.ordtp2		 	= this.getInt();
		this.matchtp 		= this.getInt();
		
		this.cursor 		= this.getCursor();
		
	}
	
	/**
	 * Returns the offset just past this entry. It is valid only after the constructor has read
	 * every field.
	 */
	public long getBytePass() {
		return this.cursor;
	}

}
