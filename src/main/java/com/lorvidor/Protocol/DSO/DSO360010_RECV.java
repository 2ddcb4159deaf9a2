/*
 * Decodes a binary quote snapshot for one instrument into public fields, and merges later AUTO28
 * or AUTO29 updates into new copies. decoding walks the byte array with the inherited cursor in
 * one fixed order that must match the byte layout exactly. It reads big-endian fixed-width
 * numbers, five-byte TFLOAT values, strings prefixed by a two-byte length, and two counted lists.
 * Each mergeFromAuto overload returns a new instance that combines fields from this decoded
 * snapshot with fields from the update. The snapshot's hlVal and cPrice lists are shared with the
 * result rather than copied.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO28;
import com.lorvidor.Protocol.AUTO.AUTO29;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Relies on JPacket for the cursor, initPacketHeader and the overridden decoding method; every
 * decoded value is a public mutable field.
 */
public class DSO360010_RECV extends JPacket {
	public String sCode;
	public String sName;
	/**
	 * time, hightime and lowtime are kept as the raw decoded strings; nothing here parses them.
	 */
	public String time;
	
	/**
	 * Each TFLOAT field is built from a five-byte slice in decoding; refprice and the other float
	 * fields are plain four-byte big-endian floats.
	 */
	public TFLOAT ceiling;
	public TFLOAT floor;
	public float refprice;
	public TFLOAT avgprice;
	public TFLOAT open;
	public TFLOAT high;
	public String hightime;
	public TFLOAT low;
	public String lowtime;
	public TFLOAT last;
	public TFLOAT change;
	public float rate;
	public int volume;
	public int ptvolume;
	public int totvolume;
	public int priorvolume;
	public float turnoverrate;
	public int value;
	public int ptvalue;
	public int totvalue;
	/**
	 * Decoded from two bytes as a signed short, the only field read at that width.
	 */
	public short parvalue;
	public int liststkqty;
	public int forbuyvol;
	public int forsellvol;
	public int fortotroom;
	public int forcurroom;
	
	public TFLOAT projectopen;
	public String controlcode;
	/**
	 * Read as four-byte ints, unlike the five-byte TFLOAT prices.
	 */
	public int high52;
	public int low52;
	/**
	 * decoding adds one entry per count read from the stream and does not clear the list first, so
	 * decoding twice into one instance doubles it.
	 */
	public ArrayList<DSO360010_HL_YEAR> hlVal = new ArrayList<DSO360010_HL_YEAR>();
	public TFLOAT bid;
	public TFLOAT offer;
	/**
	 * Book levels, filled by decoding in fixed DSO360010_B_LOOP_SIZE blocks; the AUTO29 merge
	 * rewrites up to its first three entries in place.
	 */
	public ArrayList<DSO360010_B_LOOP> cPrice = new ArrayList<DSO360010_B_LOOP>();
	
	public int totbidvol;
	public int totoffervol;
	public int totbidvolchange;
	public int totoffervolchange;
	public int diffbidoff;
	
	public int accumbidvol;
	public int accumbidcnt;
	public int accumoffervol;
	public int accumoffercnt;
	
	/**
	 * mktnm, industry, rights, basecode, startdt and enddt are length-prefixed strings that come
	 * after the two counted lists.
	 */
	public String mktnm;
	public String industry;
	public String rights;
	
	public String basecode;
	public int openinterest;
	public int openinterestchange;
	public int normalforbuyvol;
	public int normalforbuyval;
	public int normalforsellvol;
	public int normalforsellval;
	public int ptforbuyvol;
	public int ptforbuyval;
	public int ptforsellvol;
	public int ptforsellval;
	/**
	 * firsttrddate, endtrddate and remaindate are raw four-byte ints; decoding does no date
	 * conversion.
	 */
	public int firsttrddate;
	public int endtrddate;
	public int remaindate;
	public float theoryprice;
	public float basis;
	public float tbasis;
	public float mbasis;
	public float disparate;
	public float disparaterate;
	
	public String startdt;
	public String enddt;
	
	/**
	 * Fields stay at Java defaults (zero, null, empty lists) until decoding or a merge assigns
	 * them.
	 */
	public DSO360010_RECV() {
		super();
		this.initPacketHeader();
	}
	
	
	@Override
	public void decoding(byte[] data) {
		// Reading starts at offset 16, and the next step skips 4 more bytes, so the first length
		// prefix sits at offset 20. With a prefix of 6, sCode takes the 6 bytes from offset 22 and
		// the name's prefix is read at 28.
		this.cursor = 16;
		
		// Any exception is printed and swallowed. Fields decoded before the failure keep their new
		// values, later ones keep what they held, and the caller gets no signal.
		try {
			short shortCodeSize;
			this.cursor += 4;			// skip 4 bytes
			// Each string is a two-byte big-endian signed length followed by that many bytes,
			// decoded with the platform default charset; the cursor moves by 2 plus the length.
			shortCodeSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.sCode = new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortCodeSize)); this.cursor += shortCodeSize;

			short shortFNameSize;
			shortFNameSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.sName = new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortFNameSize)); this.cursor += shortFNameSize;
			
			short timeSize;
			timeSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.time = new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + timeSize)); this.cursor += timeSize;
			
			// Fixed block from ceiling to high: five-byte TFLOATs plus the four-byte refprice, 29
			// bytes in all.
			this.ceiling = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;
			this.floor = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;
			this.refprice = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getFloat(); this.cursor += 4;
			this.avgprice = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;
			this.open = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;
			this.high = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;

			short shortHighTimeSize;
			shortHighTimeSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.hightime = new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortHighTimeSize)); this.cursor += shortHighTimeSize;
			
			this.low = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;

			short shortLowTimeSize;
			shortLowTimeSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.lowtime = new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortLowTimeSize)); this.cursor += shortLowTimeSize;
			
			this.last = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;
			this.change = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;
			this.rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getFloat(); this.cursor += 4;
			this.volume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.ptvolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.totvolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.priorvolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.turnoverrate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getFloat(); this.cursor += 4;
			this.value = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.ptvalue = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.totvalue = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;

			this.parvalue = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.liststkqty = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.forbuyvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.forsellvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.fortotroom = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.forcurroom = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.projectopen = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;
			
			short shortControlCodeSize;
			shortControlCodeSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.controlcode = new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortControlCodeSize)); this.cursor += shortControlCodeSize;
			
			this.high52 = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.low52 = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			// List counts use getChar, an unsigned 16-bit read, so a count runs from 0 to 65535
			// and zero skips the loop; string lengths above use signed getShort.
			char hlValCount = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getChar(); this.cursor += 2;
			for(int idx=0; idx<hlValCount; idx++) {
				// Each year entry gets the whole array and the current offset and parses up to its
				// own end. The cursor then jumps to the position the entry reports, because no
				// fixed entry size is used here.
				DSO360010_HL_YEAR hlYear = new DSO360010_HL_YEAR(data, (int) this.cursor);
				
				this.hlVal.add(hlYear);
				this.cursor = hlYear.getmCursor();
			}
			this.bid = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;
			this.offer = new TFLOAT(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5)); this.cursor += 5;
			
			char cPriceCount = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getChar(); this.cursor += 2;
			for(int idx=0; idx<cPriceCount; idx++) {
				// Levels are fixed-size, so three levels advance the cursor by three times
				// DSO360010_B_LOOP_SIZE.
				DSO360010_B_LOOP bLoop = new DSO360010_B_LOOP(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + DSO360010_B_LOOP.DSO360010_B_LOOP_SIZE));
				
				this.cPrice.add(bLoop);
				this.cursor += DSO360010_B_LOOP.DSO360010_B_LOOP_SIZE;
			}
			
			// Nine consecutive four-byte ints, 36 bytes: bid and offer totals, their changes, the
			// bid-offer difference, and the accumulated volumes and counts.
			this.totbidvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.totoffervol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.totbidvolchange = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.totoffervolchange = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.diffbidoff = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.accumbidvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.accumbidcnt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.accumoffervol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.accumoffercnt = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
				
			short shortMktNmSize;
			shortMktNmSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.mktnm= new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortMktNmSize)); this.cursor += shortMktNmSize;
			
			short shortIndustrySize;
			shortIndustrySize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.industry= new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortIndustrySize)); this.cursor += shortIndustrySize; 
			
			short shortRightsSize;
			shortRightsSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.rights= new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortRightsSize)); this.cursor += shortRightsSize; 
			
			short shortBaseCodeSize;
			shortBaseCodeSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.basecode= new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortBaseCodeSize)); this.cursor += shortBaseCodeSize; 
			
			// Thirteen four-byte ints (52 bytes) from openinterest to remaindate, followed by six
			// four-byte floats (24 bytes).
			this.openinterest = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.openinterestchange = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.normalforbuyvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.normalforbuyval = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.normalforsellvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.normalforsellval = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.ptforbuyvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.ptforbuyval = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.ptforsellvol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.ptforsellval = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.firsttrddate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.endtrddate= ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.remaindate= ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt(); this.cursor += 4;
			this.theoryprice= ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getFloat(); this.cursor += 4;
			this.basis= ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getFloat(); this.cursor += 4;
			this.tbasis= ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getFloat(); this.cursor += 4;
			this.mbasis= ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getFloat(); this.cursor += 4;
			this.disparate= ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getFloat(); this.cursor += 4;
			this.disparaterate= ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getFloat(); this.cursor += 4;
			
			short shortStartDtSize;
			shortStartDtSize = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.startdt= new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortStartDtSize)); this.cursor += shortStartDtSize;

			// enddt is the last field read; any bytes after it are ignored.
			short shortUptoEnddate;
			shortUptoEnddate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 2)).getShort(); this.cursor += 2;
			this.enddt= new String(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + shortUptoEnddate)); this.cursor += shortUptoEnddate;
					
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Narrows a long to int only when the value fits. For example, 2147483647 passes but
	 * 2147483648 throws IllegalArgumentException, which neither merge method catches.
	 */
	private int longToInt(long l) {
	    if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
	        throw new IllegalArgumentException
	            (l + " cannot be cast to int without changing its value.");
	    }
	    return (int) l;
	}

	/**
	 * Builds a new snapshot from an AUTO28 update. The update supplies code, time, rate,
	 * open/high/low with their times, last, the change amount, volume, bid, offer, total bid and
	 * offer volumes, value, and accumulated offer volume and count. This snapshot supplies name,
	 * ceiling, floor, reference, average and projected open prices, control code, market,
	 * industry, rights and diffbidoff. Unassigned fields such as totvolume, basecode or startdt
	 * stay at their defaults.
	 */
	public DSO360010_RECV mergeFromAuto(AUTO28 auto) {
		DSO360010_RECV dso = new DSO360010_RECV();
		dso.sCode = auto.ShortCode;
		dso.sName = this.sName;
		dso.time = auto.Time;
		dso.rate = auto.Rate;
		dso.open = auto.Open;
		dso.high = auto.High;
		dso.hightime = auto.HighTime;
		dso.low = auto.Low;
		dso.lowtime = auto.LowTime;
		dso.last = auto.Last;
		dso.ceiling = this.ceiling;
		dso.floor = this.floor;
		// Keeps this snapshot's TFLOAT index but takes the update's amount, so this.change must
		// already be set (for example by decoding) or this line throws NullPointerException.
		dso.change = new TFLOAT(this.change.getIndex(), auto.Change);

		// Volume, value and the accumulated offer figures pass through longToInt, so an
		// out-of-range update aborts the merge with an exception instead of wrapping.
		dso.volume= this.longToInt(auto.Volume);
		dso.bid = auto.Bid;
		dso.offer = auto.Offer;
		// cPrice and hlVal are the same list objects as this snapshot's, so later changes made
		// through either instance show in both.
		dso.cPrice = this.cPrice;
		dso.totbidvol = auto.BidVol;
		dso.totoffervol = auto.OfferVol;
		dso.diffbidoff = this.diffbidoff;
		
		dso.hlVal = this.hlVal;
		dso.mktnm = this.mktnm;
		dso.refprice = this.refprice;
		
		dso.avgprice = this.avgprice;
		dso.projectopen = this.projectopen;
		dso.controlcode = this.controlcode;

		dso.industry = this.industry;
		dso.rights = this.rights;

		dso.value= this.longToInt(auto.Value);
		dso.accumoffervol= this.longToInt(auto.AccumOfferVol);
		dso.accumoffercnt= this.longToInt(auto.AccumOfferCount);
		
		return(dso);
	}	
	
	/**
	 * Builds a new snapshot from an AUTO29 update. Code, time, bid, offer, diffbidoff and control
	 * code come from the update, and up to three book levels are refreshed; prices, volume, rate
	 * and descriptive fields are kept from this. Fields not assigned, including totbidvol,
	 * totoffervol and value, stay at their defaults.
	 */
	public DSO360010_RECV mergeFromAuto(AUTO29 auto) {
		DSO360010_RECV dso = new DSO360010_RECV();
		dso.sCode = auto.ShortCode;
		dso.sName = this.sName;
		dso.time = auto.Time;
		dso.rate = this.rate;
		dso.open = this.open;
		dso.high = this.high;
		dso.hightime = this.hightime;
		dso.low = this.low;
		dso.lowtime = this.lowtime;
		dso.last = this.last;
		dso.ceiling = this.ceiling;
		dso.floor = this.floor;
		dso.change = this.change;

		dso.volume= this.volume;
		dso.bid = auto.Bid;
		dso.offer = auto.Offer;
		// Because the list is shared, the level writes below also change the DSO360010_B_LOOP
		// entries seen through this snapshot.
		dso.cPrice = this.cPrice;

		dso.diffbidoff = auto.DiffBidOffer;
		
		dso.hlVal = this.hlVal;
		dso.mktnm = this.mktnm;
		dso.refprice = this.refprice;
		
		dso.avgprice = this.avgprice;
		dso.projectopen = this.projectopen;
		dso.controlcode = auto.ControlCode;

		dso.industry = this.industry;
		dso.rights = this.rights;
		
		// copy up to the first three price levels from the update
		if(dso.cPrice.size() > 0 && auto.list.size() > 0) {
			// A level index is written only when both lists have an entry there. For example, five
			// stored levels and two update entries rewrite levels 0 and 1 and leave 2 to 4 as they
			// were.
			dso.cPrice.get(0).bid = auto.list.get(0).Bid;
			dso.cPrice.get(0).bVol = auto.list.get(0).BidVol;
			dso.cPrice.get(0).bVolChg = auto.list.get(0).BidVolChange;
			dso.cPrice.get(0).offer = auto.list.get(0).Offer;
			dso.cPrice.get(0).oVol = auto.list.get(0).OfferVol;
			dso.cPrice.get(0).oVolChg = auto.list.get(0).OfferVolChange;
		}
		if(dso.cPrice.size() > 1 && auto.list.size() > 1) {
			dso.cPrice.get(1).bid = auto.list.get(1).Bid;
			dso.cPrice.get(1).bVol = auto.list.get(1).BidVol;
			dso.cPrice.get(1).bVolChg = auto.list.get(1).BidVolChange;
			dso.cPrice.get(1).offer = auto.list.get(1).Offer;
			dso.cPrice.get(1).oVol = auto.list.get(1).OfferVol;
			dso.cPrice.get(1).oVolChg = auto.list.get(1).OfferVolChange;
		}
		// This is the last level written; levels past index 2 are never refreshed, whatever the
		// update carries.
		if(dso.cPrice.size() > 2 && auto.list.size() > 2) {
			dso.cPrice.get(2).bid = auto.list.get(2).Bid;
			dso.cPrice.get(2).bVol = auto.list.get(2).BidVol;
			dso.cPrice.get(2).bVolChg = auto.list.get(2).BidVolChange;
			dso.cPrice.get(2).offer = auto.list.get(2).Offer;
			dso.cPrice.get(2).oVol = auto.list.get(2).OfferVol;
			dso.cPrice.get(2).oVolChg = auto.list.get(2).OfferVolChange;
		}
						
		return(dso);
	}
}
