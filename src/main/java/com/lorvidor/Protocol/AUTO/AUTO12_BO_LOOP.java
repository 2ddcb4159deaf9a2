/*
 * Reads one price level of the bid/offer push straight from the packet bytes in its constructor.
 * It reads two 5-byte TINT prices, skips 2 bytes, then reads the bid and offer volumes and their
 * changes as big-endian ints through ByteBuffer. mCursor starts at the given absolute offset and
 * ends 5 + 5 + 2 + 4 * 4 = 28 bytes later, which getPassByte hands back to the caller.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TINT;

import java.nio.ByteBuffer;

/**
 * One 28-byte price level of AUTO12: Bid and Offer TINTs, 2 filler bytes and four big-endian
 * ints, read from the given array and offset.
 */
public class AUTO12_BO_LOOP extends JPacket {

	private static final int FILLER_SIZE = 2;

	public TINT Bid;
	public TINT Offer;
	public int BidVol;
	public int OfferVol;
	public int BidVolChange;
	public int OfferVolChange;
	private long mCursor = 0;

	/**
	 * The whole level must lie inside byInputData, because subbytes throws on a range past its
	 * end.
	 */
	public AUTO12_BO_LOOP(byte[] byInputData, long mCursor) {
		this.mCursor = mCursor;

		Bid = new TINT(ByteUtils.subbytes(byInputData, (int) this.mCursor, (int) this.mCursor + 5));
		this.mCursor += 5;
		Offer = new TINT(ByteUtils.subbytes(byInputData, (int) this.mCursor, (int) this.mCursor + 5));
		this.mCursor += 5;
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
	 * Absolute offset just past this entry.
	 */
	public long getPassByte() {
		return mCursor;
	}
}
