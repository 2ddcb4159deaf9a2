/*
 * Decodes a fixed-order binary response into public fields and then folds live AUTO11 and AUTO12
 * updates into that state. Decoding walks a single cursor through the buffer, so each read starts
 * where the previous field ended. Strings carry a 2-byte big-endian length prefix, numbers are
 * big-endian, and each of the two repeated groups is preceded by an unsigned 2-byte count. The
 * mergeFromAuto methods return a fresh packet that shares the cPrice and hlVal lists with this
 * one, while the mergeFromAutoNew methods write into this instance. The merges copy static fields
 * from this packet, so they carry real values only after decoding has filled it.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO301010_RECV extends JPacket {
    public DSO301010_RECV() {
        this.initPacketHeader();
    }
	
	// Each string field is a 2-byte length followed by that many bytes.
	@Override
	public void decoding(byte[] _buf) 
	{
		// Reading starts at offset 16, the end of the packet header. Every later step advances the
		// cursor by exactly the bytes it consumed, so an advance that disagrees with a read width
		// would shift every field after it.
		this.cursor = 16L;
		try{  
			
			// skip the 4-byte data size after the header
			this.cursor += 4L;

			// The length is a signed big-endian short. For example, bytes 00 03 followed by three
			// text bytes move the cursor from 20 to 22, give a three-character sCode, and leave
			// the cursor at 25.
			short inLength = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + STRING_BYTE_LENGTH)).getShort();		
			this.cursor += STRING_BYTE_LENGTH;

			byte[] _sCode = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + inLength);
			// new String without a charset decodes with the platform default charset, so the text
			// of non-ASCII names depends on the JVM's setting.
			this.sCode = new String(_sCode);
			this.cursor += inLength;

			inLength = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + STRING_BYTE_LENGTH)).getShort();		
			this.cursor += STRING_BYTE_LENGTH;

			// sName and time use the same prefix-then-bytes layout; a zero length advances the
			// cursor only past the 2 prefix bytes.
			byte[] _sName = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + inLength);
			this.sName = new String(_sName);
			this.cursor += inLength;
			
			inLength = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + STRING_BYTE_LENGTH)).getShort();
			this.cursor += STRING_BYTE_LENGTH;

			byte[] _time = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + inLength);
			this.time = new String(_time);											
			this.cursor += inLength;
			
			
			// Each TINT field takes a fixed 5-byte slice that the TINT constructor interprets.
			byte[] ceiling = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + CEILING_SIZE);
			this.ceiling = new TINT(ceiling);
			this.cursor += CEILING_SIZE;
			
			byte[] floor = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + FLOOR_SIZE);
			this.floor = new TINT(floor);
			this.cursor += FLOOR_SIZE;
			
			// Unlike its 5-byte TINT neighbours, refprice is a plain 4-byte big-endian int.
			this.refprice = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + REFPRICE_SIZE)).getInt();
			this.cursor += REFPRICE_SIZE;
			
            byte[] avgprice = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + AVGPRICE_SIZE);
            this.avgprice = new TINT(avgprice);
            this.cursor += AVGPRICE_SIZE;

            byte[] open = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + OPEN_SIZE);
            this.open = new TINT(open);
            this.cursor += OPEN_SIZE;

            byte[] high = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + HIGH_SIZE);
            this.high = new TINT(high);
            this.cursor += HIGH_SIZE;

			// hightime and lowtime each follow their own price, so high and low are read in the
			// order price, then time.
			inLength = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + STRING_BYTE_LENGTH)).getShort();		
			this.cursor += STRING_BYTE_LENGTH;

			byte[] _hightime = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + inLength);
			this.hightime = new String(_hightime);
			this.cursor += inLength;

            byte[] low = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + LOW_SIZE);
            this.low = new TINT(low);
            this.cursor += LOW_SIZE;

			inLength = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + STRING_BYTE_LENGTH)).getShort();		
			this.cursor += STRING_BYTE_LENGTH;

			byte[] _lowtime = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + inLength);
			this.lowtime = new String(_lowtime);
			this.cursor += inLength;


            // last and change are 5-byte TINT slices, like open and high.
            byte[] last = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + LAST_SIZE);
            this.last = new TINT(last);
            this.cursor += LAST_SIZE;
			
			byte[] change = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + CHANGE_SIZE);
			this.change = new TINT(change);
			this.cursor += CHANGE_SIZE;
			
			// rate is a 4-byte big-endian IEEE 754 float; turnoverrate below uses the same width.
			this.rate = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + CRATE_SIZE)).getFloat();
			this.cursor += CRATE_SIZE;

			// The four volumes are 4-byte signed ints widened into long fields, so their values
			// stay within the int range.
			this.volume = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getInt();
			this.cursor += VOL_SIZE;
			
			this.ptvolume = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getInt();
			this.cursor += VOL_SIZE;
			
			this.totvolume = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getInt();
			this.cursor += VOL_SIZE;
			
			this.priorvolume = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getInt();
			this.cursor += VOL_SIZE;
			
			this.turnoverrate = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + CRATE_SIZE)).getFloat();
			this.cursor += CRATE_SIZE;
			
			// Reading a float and then taking floatToRawIntBits gives back the four bytes as a
			// signed int. MONEY_SIZE and VOL_SIZE are both 4, so the advance matches the read.
			this.value = Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getFloat());
			this.cursor += MONEY_SIZE;
			
			// ptvalue and totvalue keep that int as decimal text; for example, bytes 00 00 01 00
			// become "256".
			this.ptvalue = String.valueOf(Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getFloat()));
			this.cursor += MONEY_SIZE;

			this.totvalue = String.valueOf(Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getFloat()));
			this.cursor += MONEY_SIZE;
			
			// Two CONTROLCODE_SIZE bytes make a 2-byte signed short, which the literal advance of
			// 2 matches.
			this.parvalue = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + CONTROLCODE_SIZE+CONTROLCODE_SIZE)).getShort();		
			this.cursor += 2;
			
			// liststkqty is the 8 bytes read as a signed long and stored as decimal text, by the
			// same raw-bits route applied to a double.
			this.liststkqty = String.valueOf(Double.doubleToRawLongBits(ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + DOUBLE_SIZE)).getDouble()));
			this.cursor += DOUBLE_SIZE;

			// The four fields forbuyvol, forsellvol, fortotroom and forcurroom take the same
			// int-to-text path as ptvalue.
			this.forbuyvol = String.valueOf(Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getFloat()));
			this.cursor += VOL_SIZE;
			
			this.forsellvol = String.valueOf(Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getFloat()));
			this.cursor += VOL_SIZE;

			this.fortotroom = String.valueOf(Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getFloat()));
			this.cursor += VOL_SIZE;
			
			this.forcurroom = String.valueOf(Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getFloat()));
			this.cursor += VOL_SIZE;

            byte[] projectopen = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + PROJECTOPEN_SIZE);
            this.projectopen = new TINT(projectopen);
            this.cursor += PROJECTOPEN_SIZE;

			inLength = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + STRING_BYTE_LENGTH)).getShort();		
			this.cursor += STRING_BYTE_LENGTH;

			byte[] _controlcode = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + inLength);
			this.controlcode = new String(_controlcode);
			this.cursor += inLength;

			// high52 and low52 are plain 4-byte ints rather than TINT slices.
			this.high52 = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getInt();
			this.cursor += VOL_SIZE;
			
			this.low52 = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + VOL_SIZE)).getInt();
			this.cursor += VOL_SIZE;

			// getChar reads the count as unsigned, from 0 to 65535, so no count is negative and a
			// zero count skips the loop.
			char arraySize = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + ARRAYSIZE_SIZE)).getChar();
			this.cursor += ARRAYSIZE_SIZE;

			// each year entry has its own length and reports where it ends
			for (int i = 0; i < arraySize; i++) 
			{
               // Entry lengths vary, so each entry is parsed from the current absolute offset and
               // the cursor jumps to the absolute end the entry reports. Entries are appended to
               // hlVal without clearing it, so a second decoding on the same instance keeps the
               // earlier entries.
               DSO301010_HL_YEAR hlyear = new DSO301010_HL_YEAR(_buf, (int)this.cursor);
               this.hlVal.add(hlyear);
               this.cursor = hlyear.getmCursor();
			}


			// bid and offer come before the level loop, each as a 5-byte TINT slice.
			byte[] bid = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + BID_SIZE);
			this.bid = new TINT(bid);
			this.cursor += BID_SIZE;
			
			byte[] offer = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + OFFER_SIZE);
			this.offer = new TINT(offer);
			this.cursor += OFFER_SIZE;
			
			char bLoopSize = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + ARRAYSIZE_SIZE)).getChar();
			this.cursor += ARRAYSIZE_SIZE;

			// price levels are fixed 26-byte entries
			for (int i = 0; i < bLoopSize; i++) 
			{
				// Each level is a fixed 26-byte slice; for example, a count of 3 moves the cursor
				// forward by 78.
				byte[] bloop = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + 26);
			    DSO301010_B_LOOP bPrice = new DSO301010_B_LOOP(bloop);
			    this.cPrice.add(bPrice);
			    this.cursor += 26;
			}
			
			this.totbidvol = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + TOTBIDVOLUME_SIZE)).getInt();
			this.cursor += TOTBIDVOLUME_SIZE;
			
			this.totoffervol = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + TOTOFFERVOLUME_SIZE)).getInt();
			this.cursor += TOTOFFERVOLUME_SIZE;
			
			// totbidvolchange and totoffervolchange use TOTOFFER_SIZE, which is 4 like the other
			// totals.
			this.totbidvolchange = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + TOTOFFER_SIZE)).getInt();
			this.cursor += TOTOFFER_SIZE;
			
			this.totoffervolchange = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + TOTOFFER_SIZE)).getInt();
			this.cursor += TOTOFFER_SIZE;
			
			this.diffbidoff = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + DIFFBIDOFF_SIZE)).getInt();
			this.cursor += DIFFBIDOFF_SIZE;
			
			// accumbidvol and accumbidcnt read TOTBIDVOLUME_SIZE bytes and advance by
			// TOTOFFERVOLUME_SIZE; both are 4, so the cursor stays aligned.
			this.accumbidvol = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + TOTBIDVOLUME_SIZE)).getInt();
			this.cursor += TOTOFFERVOLUME_SIZE;
			
			this.accumbidcnt = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + TOTBIDVOLUME_SIZE)).getInt();
			this.cursor += TOTOFFERVOLUME_SIZE;
			
			this.accumoffervol = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + TOTOFFERVOLUME_SIZE)).getInt();
			this.cursor += TOTOFFERVOLUME_SIZE;
			
			this.accumoffercnt = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + TOTOFFERVOLUME_SIZE)).getInt();
			this.cursor += TOTOFFERVOLUME_SIZE;
			
			// The last three strings, mktnm, industry and rights, use the same prefix-then-bytes
			// layout and end the body.
			inLength = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + STRING_BYTE_LENGTH)).getShort();		
			this.cursor += STRING_BYTE_LENGTH;

			byte[] _mktnm = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + inLength);
			this.mktnm = new String(_mktnm);
			this.cursor += inLength;
			
			inLength = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + STRING_BYTE_LENGTH)).getShort();		
			this.cursor += STRING_BYTE_LENGTH;

			byte[] _industry = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + inLength);
			this.industry = new String(_industry);
			this.cursor += inLength;
			
			inLength = ByteBuffer.wrap(ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + STRING_BYTE_LENGTH)).getShort();		
			this.cursor += STRING_BYTE_LENGTH;

			byte[] _rights = ByteUtils.subbytes(_buf, (int)this.cursor, (int)this.cursor + inLength);
			this.rights = new String(_rights);
			this.cursor += inLength;

		} catch (Exception e) {
			// Any exception stops decoding at the failing field. Fields read before it keep their
			// values, later ones keep their defaults, and the caller receives no exception.
			e.printStackTrace();
		}
	}
		

	/**
	 * Width of the length prefix in front of each variable-length string.
	 */
	private static final int STRING_BYTE_LENGTH = 2;

	private static final int TIME_SIZE = 10;

	private static final int CRATE_SIZE = 4;

	private static final int OPEN_SIZE = 5;

	private static final int HIGH_SIZE = 5;

	private static final int LOW_SIZE = 5;

	private static final int LAST_SIZE = 5;
	
	private static final int VOL_SIZE = 4;
	
	private static final int MONEY_SIZE = 4;
	
	private static final int BVOL_SIZE = 4;
	
	private static final int FORSELL_SIZE = 4;

	private static final int FORBUY_SIZE = 4;
	
	private static final int SNAME_SIZE = 100;
	
	private static final int TOTOFFERVOLUME_SIZE = 4;
	
	private static final int TOTBIDVOLUME_SIZE = 4;
	
	private static final int TOTOFFER_SIZE = 4;
	
	private static final int TOTBID_SIZE = 4;
	
	private static final int OFFER_SIZE = 5;
	
	private static final int BID_SIZE = 5;
	
	private static final int BIDORDERS_SIZE = 4;
	
	private static final int OFFERORDERS_SIZE = 4;
	
	private static final int PRATE_SIZE = 4;
	
	private static final int IRATE_SIZE = 5;
	
	private static final int REFPRICE_SIZE = 4;
	
	private static final int CEILING_SIZE = 5;

	private static final int FLOOR_SIZE = 5;

	private static final int CHANGE_SIZE = 5;
	
	private static final int ICHANGE_SIZE = 5;
	
	private static final int SCODE_SIZE = 4;
	
	private static final int CONTROLCODE_SIZE = 1;
	
	private static final int DIFFBIDOFF_SIZE = 4;
	
	private static final int INDUSTRY_SIZE = 100;
	
	private static final int RIGHTS_SIZE = 100;
	
	private static final int HIGHTIME_SIZE = 10;
	
	private static final int LOWTIME_SIZE = 10;
	
	/**
	 * Width of the unsigned count in front of the hlVal and cPrice entries.
	 */
	private static final int ARRAYSIZE_SIZE = 2;
	
	private static final int AVGPRICE_SIZE = 5;

	private static final int PROJECTOPEN_SIZE = 5;

	private static final int MKTNAME_SIZE = 10;

	private static final int INDEX_SIZE = 5;
	
	/**
	 * Width of the slice read for liststkqty; unlike the other widths, it is public.
	 */
	public static final int DOUBLE_SIZE = 8;

	public String sCode;
	public String sName;
	public String time;
	public float rate;
	/**
	 * After decoding, volume, ptvolume, totvolume and priorvolume hold 4-byte ints widened to
	 * long.
	 */
	public long volume;
	public long ptvolume;
	public long totvolume;
	public long priorvolume;
	/**
	 * After decoding, value holds the raw four value bytes as an int, widened to long.
	 */
	public long value;
	public String ptvalue;
	public String totvalue;
	public int totbidvol;
	public int totoffervol;
	public int totbidvolchange;
	public int totoffervolchange;
	public int diffbidoff;
	public int accumbidvol;
	public int accumbidcnt;
	public int accumoffervol;
	public int accumoffercnt;
	public String mktnm;
	public String industry;
	public String rights;
	public float turnoverrate;
	public short parvalue;
	public String liststkqty;
	public String forsellvol;
	public String forbuyvol;
	public String fortotroom;
	public String forcurroom;
	public String controlcode;
	
	public int high52;
	public int low52;
	/**
	 * Both lists start empty on construction, and decoding fills them only by appending; the
	 * merged copies share these same list objects.
	 */
	public ArrayList<DSO301010_HL_YEAR> hlVal = new ArrayList<DSO301010_HL_YEAR>();
	public ArrayList<DSO301010_B_LOOP> cPrice = new ArrayList<DSO301010_B_LOOP>();
	public TINT last;
	public TINT offer;
	public TINT open;
	public TINT high;
	public String hightime;
	public TINT low;
	public String lowtime;
	public TINT avgprice;
	public TINT ceiling;
	public TINT floor;
	public TINT change;
	public TINT bid;
	public int refprice;
	public TINT projectopen;

	private String TAG = "DSO301001";
	
	/**
	 * Builds a new packet from the AUTO11 live fields plus this packet's static fields. cPrice,
	 * hlVal and the TINT objects are shared with this instance, not copied. Fields not assigned
	 * here, such as ptvolume or totvalue, stay at their defaults in the copy. Value and the order
	 * counts come from the push, the prior volume from this packet.
	 */
	public DSO301010_RECV mergeFromAuto(AUTO11 auto11) {
		
		DSO301010_RECV dso301010_revc = new DSO301010_RECV();
		
		dso301010_revc.sCode = auto11.ShortCode;
		dso301010_revc.sName = sName;
		
		dso301010_revc.time = auto11.Time;
		dso301010_revc.rate = auto11.Rate;
		dso301010_revc.open = auto11.Open;
		dso301010_revc.high = auto11.High;
		dso301010_revc.hightime = auto11.HighTime;
		dso301010_revc.low = auto11.Low;
		dso301010_revc.lowtime = auto11.LowTime;
		dso301010_revc.last = auto11.Last;
		dso301010_revc.ceiling = ceiling;
		dso301010_revc.floor = floor;
		dso301010_revc.change = auto11.Change;
		dso301010_revc.volume = auto11.Volume;
		dso301010_revc.value = auto11.Value;
		dso301010_revc.priorvolume = priorvolume;
		dso301010_revc.accumbidcnt = (int) auto11.AccumBidCount;
		dso301010_revc.accumoffercnt = (int) auto11.AccumOfferCount;
		dso301010_revc.bid = auto11.Bid;
		dso301010_revc.offer = auto11.Offer;
		// Because cPrice and hlVal are assigned by reference, a later level update through either
		// packet changes the entries that both of them see.
		dso301010_revc.cPrice = cPrice;
		dso301010_revc.totbidvol = auto11.BidVol;
		dso301010_revc.totoffervol = auto11.OfferVol;
		dso301010_revc.diffbidoff = diffbidoff;
		dso301010_revc.hlVal = hlVal;
		dso301010_revc.mktnm = mktnm;
		dso301010_revc.refprice = refprice;
		dso301010_revc.avgprice = avgprice;
		dso301010_revc.projectopen = projectopen;
		dso301010_revc.controlcode = controlcode;
		dso301010_revc.industry = industry;
		dso301010_revc.rights = rights;
		
		return dso301010_revc;
	}
	
	/**
	 * Updates this packet in place from AUTO11 with fewer fields than mergeFromAuto: change,
	 * value, the accumulated counts and the static fields keep their earlier values, and the TINT
	 * fields now refer to the push's objects.
	 */
	public void mergeFromAutoNew(AUTO11 auto11) {

		this.sCode = auto11.ShortCode;
		
		this.time = auto11.Time;
		this.rate = auto11.Rate;
		this.open = auto11.Open;
		this.high = auto11.High;
		this.hightime = auto11.HighTime;
		this.low = auto11.Low;
		this.lowtime = auto11.LowTime;
		this.last = auto11.Last;
		this.volume = auto11.Volume;
		this.bid = auto11.Bid;
		this.offer = auto11.Offer;
		this.totbidvol = auto11.BidVol;
		this.totoffervol = auto11.OfferVol;
	}
	
	/**
	 * Builds a new packet from the AUTO12 fields plus this packet's prices and volume. cPrice is
	 * the same list object as this.cPrice, so the level updates below also change this instance's
	 * entries. Fields not assigned stay at their defaults in the copy; value, the prior volume and
	 * the order counts, which the screen shows, are kept.
	 */
	public DSO301010_RECV mergeFromAuto(AUTO12 auto12) {
		
		DSO301010_RECV dso301010_revc = new DSO301010_RECV();
		dso301010_revc.sCode = auto12.ShortCode;
		dso301010_revc.sName = sName;
		dso301010_revc.time = auto12.Time;
		dso301010_revc.rate = this.rate;
		dso301010_revc.open = this.open;
		dso301010_revc.high = this.high;
		dso301010_revc.hightime = this.hightime;
		dso301010_revc.low = this.low;
		dso301010_revc.lowtime = this.lowtime;
		dso301010_revc.last = this.last;
		dso301010_revc.ceiling = ceiling;
		dso301010_revc.floor = floor;
		dso301010_revc.change = change;
		dso301010_revc.volume = this.volume;
		dso301010_revc.value = value;
		dso301010_revc.priorvolume = priorvolume;
		dso301010_revc.accumbidcnt = accumbidcnt;
		dso301010_revc.accumoffercnt = accumoffercnt;
		dso301010_revc.bid = auto12.Bid;
		dso301010_revc.offer = auto12.Offer;
		dso301010_revc.cPrice = cPrice;
		dso301010_revc.totbidvol = auto12.TotBidVol;
		dso301010_revc.totoffervol = auto12.TotOfferVol;
		dso301010_revc.diffbidoff = auto12.DiffBidOffer;
		dso301010_revc.hlVal = hlVal;
		dso301010_revc.mktnm = mktnm;
		dso301010_revc.refprice = refprice;
		dso301010_revc.avgprice = avgprice;
		dso301010_revc.projectopen = projectopen;
		dso301010_revc.controlcode = auto12.ControlCode;
		dso301010_revc.industry = industry;
		dso301010_revc.rights = rights;
		
		// Only the first three price levels are refreshed, each one only when both lists reach
		// that index. For example, with 10 stored levels and 2 pushed, indexes 0 and 1 are
		// rewritten and indexes 2 to 9 keep their values.
		if(dso301010_revc.cPrice.size() > 0) {
			if(auto12.list.size() > 0) {
				dso301010_revc.cPrice.get(0).bid = auto12.list.get(0).Bid;
				dso301010_revc.cPrice.get(0).bVol = auto12.list.get(0).BidVol;
				dso301010_revc.cPrice.get(0).bVolChg = auto12.list.get(0).BidVolChange;
				dso301010_revc.cPrice.get(0).offer = auto12.list.get(0).Offer;
				dso301010_revc.cPrice.get(0).oVol = auto12.list.get(0).OfferVol;
				dso301010_revc.cPrice.get(0).oVolChg = auto12.list.get(0).OfferVolChange;
			}
		}
		if(dso301010_revc.cPrice.size() > 1) {
			if(auto12.list.size() > 1) {
				dso301010_revc.cPrice.get(1).bid = auto12.list.get(1).Bid;
				dso301010_revc.cPrice.get(1).bVol = auto12.list.get(1).BidVol;
				dso301010_revc.cPrice.get(1).bVolChg = auto12.list.get(1).BidVolChange;
				dso301010_revc.cPrice.get(1).offer = auto12.list.get(1).Offer;
				dso301010_revc.cPrice.get(1).oVol = auto12.list.get(1).OfferVol;
				dso301010_revc.cPrice.get(1).oVolChg = auto12.list.get(1).OfferVolChange;
			}
		}
		if(dso301010_revc.cPrice.size() > 2) {
			if(auto12.list.size() > 2) {
				dso301010_revc.cPrice.get(2).bid = auto12.list.get(2).Bid;
				dso301010_revc.cPrice.get(2).bVol = auto12.list.get(2).BidVol;
				dso301010_revc.cPrice.get(2).bVolChg = auto12.list.get(2).BidVolChange;
				dso301010_revc.cPrice.get(2).offer = auto12.list.get(2).Offer;
				dso301010_revc.cPrice.get(2).oVol = auto12.list.get(2).OfferVol;
				dso301010_revc.cPrice.get(2).oVolChg = auto12.list.get(2).OfferVolChange;
			}
		}
		
		return dso301010_revc;
	}

	/**
	 * Updates this packet in place from AUTO12. Unlike the copying merge, it leaves totbidvol and
	 * totoffervol unchanged, and it refreshes levels under the same three-index rule.
	 */
	public void mergeFromAutoNew(AUTO12 auto12) {

		this.sCode = auto12.ShortCode;
		this.time = auto12.Time;
		this.bid = auto12.Bid;
		this.offer = auto12.Offer;
		this.diffbidoff = auto12.DiffBidOffer;
		this.controlcode = auto12.ControlCode;

		// An empty cPrice, as before any decoding, turns all three blocks into no-ops whatever the
		// push holds.
		if(this.cPrice.size() > 0) {
			if(auto12.list.size() > 0) {
				this.cPrice.get(0).bid = auto12.list.get(0).Bid;
				this.cPrice.get(0).bVol = auto12.list.get(0).BidVol;
				this.cPrice.get(0).bVolChg = auto12.list.get(0).BidVolChange;
				this.cPrice.get(0).offer = auto12.list.get(0).Offer;
				this.cPrice.get(0).oVol = auto12.list.get(0).OfferVol;
				this.cPrice.get(0).oVolChg = auto12.list.get(0).OfferVolChange;
			}
		}
		if(this.cPrice.size() > 1) {
			if(auto12.list.size() > 1) {
				this.cPrice.get(1).bid = auto12.list.get(1).Bid;
				this.cPrice.get(1).bVol = auto12.list.get(1).BidVol;
				this.cPrice.get(1).bVolChg = auto12.list.get(1).BidVolChange;
				this.cPrice.get(1).offer = auto12.list.get(1).Offer;
				this.cPrice.get(1).oVol = auto12.list.get(1).OfferVol;
				this.cPrice.get(1).oVolChg = auto12.list.get(1).OfferVolChange;
			}
		}
		if(this.cPrice.size() > 2) {
			if(auto12.list.size() > 2) {
				this.cPrice.get(2).bid = auto12.list.get(2).Bid;
				this.cPrice.get(2).bVol = auto12.list.get(2).BidVol;
				this.cPrice.get(2).bVolChg = auto12.list.get(2).BidVolChange;
				this.cPrice.get(2).offer = auto12.list.get(2).Offer;
				this.cPrice.get(2).oVol = auto12.list.get(2).OfferVol;
				this.cPrice.get(2).oVolChg = auto12.list.get(2).OfferVolChange;
			}
		}
	}
}
