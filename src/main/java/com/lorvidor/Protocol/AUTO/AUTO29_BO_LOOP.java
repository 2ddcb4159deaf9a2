/*
 * Parses one 28-byte price-level block from a shared byte array, starting at an offset the caller
 * supplies. Through getPassByte it reports the offset just past the block, so the caller can
 * continue reading from there.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TFLOAT;

import java.nio.ByteBuffer;

public class AUTO29_BO_LOOP extends JPacket {

	private static final int FILLER_SIZE = 2;

	public TFLOAT Bid;
	public TFLOAT Offer;
	public String FILLER;
	public int BidVol;
	public int OfferVol;
	public int BidVolChange;
	public int OfferVolChange;
	/**
	 * Starts at the caller's offset and ends 28 bytes further on: two 5-byte TFLOAT prices, a
	 * 2-byte filler and four big-endian 4-byte ints.
	 */
	private long mCursor = 0;

	public AUTO29_BO_LOOP(byte[] byInputData, long mCursor) {
		this.mCursor = mCursor;

		byte[] temp1 = ByteUtils.subbytes(byInputData, (int) this.mCursor, (int) this.mCursor + 5);
		Bid = new TFLOAT(temp1);
		this.mCursor += 5;
		byte[] temp2 = ByteUtils.subbytes(byInputData, (int) this.mCursor, (int) this.mCursor + 5);
		Offer = new TFLOAT(temp2);
		this.mCursor += 5;
		
		JNSNumber _FILLER = new JNSNumber(new byte[FILLER_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_FILLER.setJNSNumberWith(ByteUtils.subbytes(byInputData, (int) this.mCursor, (int) this.mCursor + FILLER_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
		FILLER = (String) _FILLER.getValue();
		this.mCursor += FILLER_SIZE;

		BidVol = ByteBuffer.wrap(ByteUtils.subbytes(byInputData, (int) this.mCursor, (int) this.mCursor + 4)).getInt();
		this.mCursor += 4;
		OfferVol = ByteBuffer.wrap(ByteUtils.subbytes(byInputData, (int) this.mCursor, (int) this.mCursor + 4)).getInt();
		this.mCursor += 4;
		BidVolChange = ByteBuffer.wrap(ByteUtils.subbytes(byInputData, (int) this.mCursor, (int) this.mCursor + 4)).getInt();
		this.mCursor += 4;
		OfferVolChange = ByteBuffer.wrap(ByteUtils.subbytes(byInputData, (int) this.mCursor, (int) this.mCursor + 4)).getInt();
		this.mCursor += 4;
	}
	
	/**
	 * Returns the offset after the block, which the caller uses as its next read position; for a
	 * block starting at offset 74 this is 102.
	 */
	public long getPassByte() {
		return mCursor;
	}

	public void logging()
	{
	}
}
