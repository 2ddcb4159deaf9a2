/*
 * Decodes one stock bid/offer push packet into public fields. decoding starts from the cursor
 * inherited from JPacket and moves it through the prefix, code, time, best bid and offer, three
 * AUTO12_BO_LOOP levels and the totals, ending on the control code. Each level decodes itself from
 * the array and returns the absolute offset after it. Several fields, the volumes beside the best
 * prices among them, are stepped over without being kept.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Stock bid/offer push (type 0x12), the stock twin of AUTO29 with TINT prices. After the 34-byte
 * AUTO prefix: ShortCode[12] (NUL-padded), Time[8], Bid, Offer, filler[2], BidVol, OfferVol, three
 * AUTO12_BO_LOOP levels, four totals, DiffBidOffer, ProjectOpen[5], ControlCode[1], filler[2] and
 * four more ints: 202 bytes in all.
 */
public class AUTO12 extends JPacket
{
	private static final String TAG = "AUTO12";
	private static final int SHORTCODE_SIZE = 12;
	private static final int TIME_SIZE = 8;
	private static final int FILLER_SIZE = 2;
	private static final int PROJECT_OPEN_SIZE = 5;
	private static final int CONTROL_CODE_SIZE = 1;

	public String ShortCode;
	public String Time;
	public TINT Bid;
	public TINT Offer;
	public ArrayList<AUTO12_BO_LOOP> list = new ArrayList<AUTO12_BO_LOOP>();
	public int TotBidVol;
	public int TotOfferVol;
	public int DiffBidOffer;
	public String ControlCode;

	private JNSNumber _ShortCode;
	private JNSNumber _Time;
	private JNSNumber _ControlCode;

	public AUTO12()
	{
		// The inherited header is set up first. The three string fields hold zero-filled buffers
		// of their wire sizes until decoding replaces them.
		this.initPacketHeader();

		_ShortCode = new JNSNumber(new byte[SHORTCODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_Time = new JNSNumber(new byte[TIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_ControlCode = new JNSNumber(new byte[CONTROL_CODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
	}

	@Override
	public void decoding(byte[] abyInputData)
	{
		// AUTO prefix: header, length, filler, type, key
		cursor += 34;

		// The code ends at the first zero byte within its 12 bytes.
		int nShortCode_len = 0;
		// Stops at the first zero byte or after 12 bytes, e.g. 3 letters then zeros give a length
		// of 3; the cursor still moves all 12.
		for (int i = (int) cursor; i < cursor + SHORTCODE_SIZE; i++)
		{
			if (abyInputData[i] != 0)
			{
				nShortCode_len++;
			}
			else
			{
				break;
			}
		}
		_ShortCode.setJNSNumberWith(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + nShortCode_len), JNSNumber.FORMAT.FM_FIXED_STRING);
		ShortCode = (String) _ShortCode.getValue();
		cursor += SHORTCODE_SIZE;

		_Time.setJNSNumberWith(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + TIME_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
		Time = (String) _Time.getValue();
		cursor += TIME_SIZE;

		// Prices are 5-byte TINTs, so each step is 5.
		Bid = new TINT(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 5));
		cursor += 5;
		Offer = new TINT(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 5));
		cursor += 5;

		// filler, BidVol, OfferVol
		cursor += FILLER_SIZE + 4 + 4;

		// Each level starts where the last one ended. getPassByte returns an absolute offset, so
		// three levels move the cursor 3 * 28 = 84 bytes.
		for (int i = 0; i < 3; i++) {
			AUTO12_BO_LOOP BO_Loop = new AUTO12_BO_LOOP(abyInputData, cursor);
			list.add(BO_Loop);
			cursor = BO_Loop.getPassByte();
		}

		// Both totals are read relative to the cursor. The cursor then jumps 16 bytes, which also
		// skips the two volume-change ints.
		TotBidVol = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		TotOfferVol = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor + 4, (int) cursor + 8)).getInt();
		// TotBidVolChange, TotOfferVolChange
		cursor += 4 * 4;
		DiffBidOffer = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;

		// ProjectOpen is skipped without being decoded.
		cursor += PROJECT_OPEN_SIZE;
		_ControlCode.setJNSNumberWith(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + CONTROL_CODE_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
		ControlCode = (String) _ControlCode.getValue();
		cursor += CONTROL_CODE_SIZE;
	}

	public void logging()
	{
		LogUtils.logDebug(TAG, ShortCode + " " + Time + " bid " + Bid + " offer " + Offer + " levels " + list.size());
	}
}
