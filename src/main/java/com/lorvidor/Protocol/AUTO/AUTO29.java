/*
 * Decodes one packet laid out as follows: after a 34-byte header come code and time strings, a top
 * bid/offer pair with volumes, and three price-level blocks parsed by AUTO29_BO_LOOP. Five summary
 * ints, three short strings and four closing ints follow. The constructor registers the six string
 * fields through JNSNumber holders, and decoding refills those same holders to get String values.
 * Bytes are sliced with ByteUtils.subbytes and read with ByteBuffer, with cursor advanced by hand
 * after each field.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TFLOAT;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AUTO29 extends JPacket
{
	private static final int SHORTCODE_SIZE = 12;
	private static final int TIME_SIZE = 8;
	private static final int FILLER_SIZE = 2;
	private static final int PROJECT_OPEN_SIZE = 5;
	private static final int CONTROL_CODE_SIZE = 1;
	
	public String ShortCode;
	public String Time;
	public TFLOAT Bid;
	public TFLOAT Offer;
	public String FILLER2;
	public int BidVol;
	public int OfferVol;
	/**
	 * Created once with the instance; decoding appends three entries per call and never clears it.
	 */
	public ArrayList<AUTO29_BO_LOOP> list = new ArrayList<AUTO29_BO_LOOP>();	
	public int TotBidVol;
	public int TotOfferVol;
	public int TotBidVolChange;
	public int TotOfferVolChange;
	public int DiffBidOffer;
	public String ProjectOpen;
	public String ControlCode;
	public String FILLER3;
	public int TotOfferVolume;
	public int TotBidVolume;
	public int OfferOrders;
	public int BidOrders;

	private JNSNumber _ShortCode;
	private JNSNumber _Time;
	private JNSNumber _FILLER2;
	private JNSNumber _ProjectOpen;
	private JNSNumber _ControlCode;
	private JNSNumber _FILLER3;

	/**
	 * Registers the six fixed-string parameters with their byte widths; each name is paired with
	 * the holder that decoding later refills.
	 */
	public AUTO29()
	{
		// DSOHeader
		this.initPacketHeader();

		_ShortCode = new JNSNumber(new byte[SHORTCODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_Time = new JNSNumber(new byte[TIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_FILLER2 = new JNSNumber(new byte[FILLER_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_ProjectOpen = new JNSNumber(new byte[PROJECT_OPEN_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_ControlCode = new JNSNumber(new byte[CONTROL_CODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_FILLER3 = new JNSNumber(new byte[FILLER_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

		// AddData
		addParameterWithName("ShortCode", _ShortCode, JNSNumber.FORMAT.FM_FIXED_STRING, SHORTCODE_SIZE);
		addParameterWithName("Time", _Time, JNSNumber.FORMAT.FM_FIXED_STRING, TIME_SIZE);
		addParameterWithName("FILLER2", _FILLER2, JNSNumber.FORMAT.FM_FIXED_STRING,  FILLER_SIZE);
		addParameterWithName("ProjectOpen", _ProjectOpen, JNSNumber.FORMAT.FM_FIXED_STRING,  PROJECT_OPEN_SIZE);
		addParameterWithName("ControlCode", _ControlCode, JNSNumber.FORMAT.FM_FIXED_STRING,  CONTROL_CODE_SIZE);
		addParameterWithName("FILLER3", _FILLER3, JNSNumber.FORMAT.FM_FIXED_STRING,  FILLER_SIZE);
	}

	/**
	 * Offsets are relative to the current cursor, which this method does not reset before skipping
	 * the 34-byte header, so it expects cursor at the packet start; from 0 the reads end at offset
	 * 202.
	 */
	@Override
	public void decoding(byte[] abyInputData)
	{
		// DSOHeader
		cursor += 34;

		// Body
		// ShortCode
		int nShortCode_len = 0;

		// Counts bytes up to the first zero within the 12-byte field; for "ABC" followed by zeros
		// the length is 3, so only those bytes form ShortCode while cursor still moves the full
		// 12.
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

		// Time keeps all 8 bytes, padding included, because no zero scan is done for it.
		_Time.setJNSNumberWith(ByteUtils.subbytes(abyInputData, (int) cursor,  (int) cursor + TIME_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
		Time = (String) _Time.getValue();
		cursor += TIME_SIZE;

		byte[] temp1 = ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 5);
		Bid = new TFLOAT(temp1);
		cursor += 5;
		byte[] temp2 = ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 5);
		Offer = new TFLOAT(temp2);
		cursor += 5;

		_FILLER2.setJNSNumberWith(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor +  FILLER_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
		FILLER2 = (String) _FILLER2.getValue();
		cursor +=  FILLER_SIZE;

		// ByteBuffer defaults to big-endian, so each 4-byte slice is read as a big-endian signed
		// int.
		BidVol = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		OfferVol = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		
		AUTO29_BO_LOOP BO_Loop;
		// Exactly three blocks follow. Each AUTO29_BO_LOOP parses from the given offset, and
		// getPassByte returns where it stopped, 28 bytes later. From offset 74 the blocks end at
		// 102, 130 and 158.
		for (int i = 0; i < 3; i++) {
			BO_Loop = new AUTO29_BO_LOOP(abyInputData, cursor);
			list.add(BO_Loop);
			cursor = BO_Loop.getPassByte();
			
		}
		TotBidVol= ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		TotOfferVol = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		TotBidVolChange = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		TotOfferVolChange = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		DiffBidOffer = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		
		int nProjectOpen_len = 0;

		// Same zero-terminated scan as ShortCode, limited to 5 bytes; a leading zero byte leaves
		// the length at 0.
		for (int i = (int) cursor; i < cursor + PROJECT_OPEN_SIZE; i++)
		{
			if (abyInputData[i] != 0)
			{
				nProjectOpen_len++;
			}
			else
			{
				break;
			}
		}
		// Only non-empty values go through the holder; when the first byte is zero, ProjectOpen
		// becomes an empty string.
		if (nProjectOpen_len > 0) {
			_ProjectOpen.setJNSNumberWith(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + nProjectOpen_len), JNSNumber.FORMAT.FM_FIXED_STRING);
			ProjectOpen = (String) _ProjectOpen.getValue();
		} else {
			ProjectOpen = "";
		}
		// the field is fixed-size, so skip it even when empty
		cursor += PROJECT_OPEN_SIZE;
		
		_ControlCode.setJNSNumberWith(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + CONTROL_CODE_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
		ControlCode = (String) _ControlCode.getValue();
		cursor +=  CONTROL_CODE_SIZE;
		
		_FILLER3.setJNSNumberWith(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor +  FILLER_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
		FILLER3 = (String) _FILLER3.getValue();
		cursor +=  FILLER_SIZE;
		
		TotOfferVolume = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		TotBidVolume = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		OfferOrders = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
		BidOrders = ByteBuffer.wrap(ByteUtils.subbytes(abyInputData, (int) cursor, (int) cursor + 4)).getInt();
		cursor += 4;
	}

	/**
	 * Calls logging on each level block in list order.
	 */
	public void logging()
	{
		for (int i = 0; i < this.list.size(); i++)
		{
			list.get(i).logging();
		}
	}
}
