/*
 * Decodes a reply body into 23 public double amounts. The constructor prepares the header through
 * initPacketHeader, and decoding lets JPacket.decoding handle the header before reading on from
 * wherever it leaves the shared cursor. The body is a 4-byte skip followed by 23 consecutive
 * 8-byte doubles, read in declaration order, so every field holds 0.0 until decoding has run.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO601040_RECV extends JPacket  {
	/**
	 * Width in bytes of each amount on the wire. Each read takes this many bytes and the cursor
	 * then moves by the same amount, so the amounts after the 4-byte skip span 23 × 8 = 184 bytes.
	 */
	public static final int DOUBLE_SIZE = 8;
	public double deposit;
	public double dpoblock;
	public double waitwithdrawamt;
	public double reuseamt;
	public double normsbstamt;
	public double mrtgsbstamt;
	public double virtualdpo;
	public double usedvirtualdpo;
	public double exploanamt;
	public double mgnloanamt;
	public double mgnloanint;
	public double mgnshrtamt;
	public double crdtshrtamt;
	public double minrequiramt;
	public double blkamtfrnormord;
	public double blkamtfrcrdtord;
	public double withdrawableamt;
	public double matchedSellAmount;
	public double colloanamt;
	public double loanforbuyamt;
	public double crdtloanamt;
	public double otherloanamt;
	public double actualcash;
	
	public DSO601040_RECV(){
		initPacketHeader();
		
	}
	
	/**
	 * The cursor is inherited from JPacket, and super.decoding must run first so that the amount
	 * reads start from the position the header decoding leaves.
	 */
	public void decoding(byte[] data){
		super.decoding(data);
		// Any exception, such as from a truncated body, is rethrown unchecked so that a partly
		// decoded reply is not taken as a complete set of balances.
		try{
		// skip two 2-byte fields before the amounts
		cursor+=4;
		
		// Each amount is a slice that starts at the cursor and is 8 bytes wide, wrapped in a
		// ByteBuffer, whose default byte order is big-endian. For example, with the cursor at 24
		// the slice starts at 24 and the next read starts at 32.
		deposit=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		dpoblock=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		waitwithdrawamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		reuseamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		normsbstamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		mrtgsbstamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		virtualdpo=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		usedvirtualdpo=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		exploanamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		mgnloanamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		mgnloanint=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		mgnshrtamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		crdtshrtamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		minrequiramt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		blkamtfrnormord=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		blkamtfrcrdtord=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		withdrawableamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		// The order of these reads is the wire order. Moving or dropping one read shifts every
		// later amount by 8 bytes and fills those fields with the wrong values.
		matchedSellAmount=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		colloanamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		loanforbuyamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		crdtloanamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		otherloanamt=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		// After this last read the cursor stands 188 bytes past where decoding found it: 4 skipped
		// plus 23 amounts of 8.
		actualcash=ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+DOUBLE_SIZE)).getDouble();
		cursor+=DOUBLE_SIZE;
		}catch (Exception e) {
			throw new IllegalArgumentException("DSO601040 reply body could not be decoded", e);
		}
	}

}
