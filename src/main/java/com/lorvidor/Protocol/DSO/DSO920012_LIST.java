/*
 * Parses one list record from a byte array, starting at a given offset. It reads, back to back, a
 * string, two ints, seven strings, a double and four strings. getPassByte returns the offset just
 * past the record, which the caller uses as the start of the next one.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO920012_LIST  extends JPacket {

	public static final int DOUBLE_SIZE = 8;

	/**
	 * Hides any inherited cursor; it holds the start offset, then the end offset read back through
	 * getCursor.
	 */
	private long cursor = 0;
	
	public String      trddate;
	public int         seqno;
	public int         trdseqno;
	public String      rsvdate;
	public String      trdtp;
	public String      bankcd;
	public String      banknm;
	public String      bankacntno;
	public String      transactioncd;
	public String      transactionnm;
	public double      amount;
	public String      approval;
	public String      approvaldt;
	public String      cancelyn;
	public String      remarks;
	
	public DSO920012_LIST(byte[] byte_tr, long cursor)
	{
		this.cursor = cursor;
		setArrayByte(byte_tr, this.cursor);
		trddate = getString();

		seqno = getInt();

		trdseqno = getInt();
		 rsvdate = getString();
		 trdtp = getString();
		 bankcd = getString();
		 banknm = getString();
		 bankacntno = getString();
		 transactioncd = getString();
		 transactionnm = getString();
		
		amount = getDouble();

		 approval = getString();
		 approvaldt = getString();
		 cancelyn = getString();
		 remarks = getString();
		
		// getCursor gives the position after the last read, so a record starting at 30 that uses
		// 120 bytes leaves 150.
		this.cursor = getCursor();
    }

	public long getPassByte(){
		return this.cursor;
	}
}
