/*
 * Parses one variable-length quote record from a byte array, starting at a caller-given offset.
 * The constructor walks a private cursor through a fixed field order and leaves it just past the
 * record, and getPassByte returns that offset so a caller can chain records. mergeFromAuto builds
 * a fresh record from a realtime AUTO11 update and carries over this record's foreign trading and
 * three-level depth values.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO100012_LIST extends JPacket
{
	/**
	 * The absolute offset into the source array; after the constructor it points at the first byte
	 * after this record.
	 */
	private long mCursor=0;
	public TINT last, change, open, high, low ,bid1, offer1, offer2, offer3, bid2, bid3;
	public String sname;
	public float rate;
	public long volume,money;
	public int bid,bidvol,offer,offervol,
	nnmua, nnban, totoffervolume, totbidvolume, offerorders, bidorders, bvol1, bvol2, bvol3, ovol1, ovol2, ovol3;
	
	public DSO100012_LIST(){}
	public DSO100012_LIST(byte[] byteArray, long cori) {
		mCursor = cori;
		
		// The name length is a 2-byte big-endian unsigned value, read through getChar. Each read
		// slices the bytes from the cursor to cursor+n.
		char lenght = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+2)).getChar();
		mCursor+=2;
		JNSNumber sname_t = new JNSNumber(new byte[lenght], JNSNumber.FORMAT.FM_FIXED_STRING);
		sname_t.setJNSNumberWith(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+lenght), JNSNumber.FORMAT.FM_FIXED_STRING);
		sname = (String) sname_t.getValue();
		// Only the part before the first "/" is kept, then trimmed. For example "ABC  /X" becomes
		// "ABC", and a name with no "/" stays untrimmed.
		int lenght2 = sname.indexOf("/");
		if (lenght2!=-1) {
			sname = sname.substring(0, lenght2).trim();
		}
		// The cursor moves past the name by its encoded byte length, not by the length of the
		// trimmed string.
		mCursor+=lenght;
		
		last = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		mCursor+=5;
		
		change = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		mCursor+=5;

		rate = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getFloat();
		mCursor+=4;

		// volume and money are read as signed 32-bit ints and then widened to long.
		volume = (long) ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();

		mCursor+=4;
		money = (long) ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		
		mCursor+=4;
		bid = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		bidvol = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		
		mCursor+=4;
		offer = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		
		mCursor+=4;
		offervol = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		
		mCursor+=4;
		open = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		
		mCursor+=5;
		high = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		
		mCursor+=5;
		low = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
				
		mCursor+=5;
		nnmua = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		
		mCursor+=4;
		nnban = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		
		mCursor+=4;
		totoffervolume = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		totbidvolume = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		offerorders = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		bidorders = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		
		// The depth section holds three bid/offer levels. Each level has a 5-byte price and a
		// 4-byte volume for each side.
		bid1 = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		mCursor+=5;
		bvol1 = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		
		offer1 = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		mCursor+=5;
		ovol1 = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		
		bid2 = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		mCursor+=5;
		bvol2 = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		
		offer2 = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		mCursor+=5;
		ovol2 = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		
		bid3 = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		mCursor+=5;
		bvol3 = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
		
		offer3 = new TINT(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+5));
		mCursor+=5;
		ovol3 = ByteBuffer.wrap(ByteUtils.subbytes(byteArray, (int)mCursor, (int)mCursor+4)).getInt();
		mCursor+=4;
	}
	/**
	 * Gives the offset of the next record. The fixed part is 11 five-byte values plus 19 four-byte
	 * values, 131 bytes in all. A 10-byte name read from cori=20 therefore gives 20+2+10+131=163.
	 */
	public long getPassByte(){return mCursor;}
	
	/**
	 * Builds a new item from the realtime AUTO11 data, keeping this item's
	 * foreign trading and depth values.
	 */
	public DSO100012_LIST mergeFromAuto(AUTO11 data)
	{
		// The no-argument constructor leaves mCursor at 0. totoffervolume, totbidvolume,
		// offerorders and bidorders are not copied, so they stay 0 in the result.
		DSO100012_LIST result= new DSO100012_LIST();
		result.sname = data.ShortCode;
		result.last = data.Last;
		result.change = data.Change;
		result.rate = data.Rate;
		result.volume = data.Volume;
		result.money = data.Value;
		// Bid and Offer are converted to plain ints through getValue(). The TINT price fields are
		// assigned by reference, so the result shares those objects with data.
		result.bid = data.Bid.getValue();
		result.bidvol = data.BidVol;
		result.offer = data.Offer.getValue();
		result.offervol = data.OfferVol;

		result.open=data.Open;
		result.high= data.High;
		result.low= data.Low;
		
		// The depth TINT objects below are shared with this record, not duplicated.
		result.nnmua=this.nnmua;
		result.nnban=this.nnban;
		
		result.bid1=this.bid1;
		result.bvol1=this.bvol1;
		result.offer1=this.offer1;
		result.ovol1=this.ovol1;
		
		result.bid2=this.bid2;
		result.bvol2=this.bvol2;
		result.offer2=this.offer2;
		result.ovol2=this.ovol2;
		
		result.bid3=this.bid3;
		result.bvol3=this.bvol3;
		result.offer3=this.offer3;
		result.ovol3=this.ovol3;
		
		
		return result;
	}
}
