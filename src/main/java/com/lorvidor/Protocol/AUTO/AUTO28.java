/*
 * Decodes a run of fixed-layout records from a byte array, building one AUTO28 per record and
 * collecting them in autoList. Each value is written both to the new record and to this instance,
 * so afterwards this instance mirrors the last record while autoList keeps all records in order.
 * Prices come back as TFLOAT or float. The order of the get calls is the record layout, so
 * inserting or moving a read shifts every later field.
 */
package com.lorvidor.Protocol.AUTO;

import android.util.Log;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TFLOAT;
import com.lorvidor.Protocol.DSO.TINT;

import java.util.ArrayList;

public class AUTO28 extends JPacket
{
	private static final int SHORTCODE_SIZE = 12;
	private static final int TIME_SIZE = 8;

	public ArrayList<AUTO28> autoList;

	public String ShortCode ; 
	public String Time ; 
	public String HighTime ; 
	public String LowTime ;  
	public TFLOAT Ceiling; 
	public TFLOAT Floor; 
	public float RefPrice;
	public float AvgPrice;
	public float basis; 
	public float mbasis; 
	public float tbasis; 
	public float tprice; 
	
	public float disparate; 
	public float disparatert; 
	public TFLOAT Open; 
	public TFLOAT High;  
	public TFLOAT Low; 
	public TFLOAT Last; 	
	public float Change; 
	public float Rate; 
	public TINT MatchVol;
	public long Volume; 
	public long Value; 	
		
	public TFLOAT Bid; 
	public TFLOAT Offer; 	
	public int BidVol; 
	public int OfferVol; 
	public long AccumBidVol; 
	public long AccumBidCount; 
	public long AccumOfferVol;	
	public long AccumOfferCount; 
	public long ForeignBuyVol; 
	public long ForeignSellVol;	
	public long ForeignTotalRoom; 
	public long ForeignCurrRoom; 
    
	@Override
	public void decoding(byte[] abyInputData)
	{
		setArrayByte(abyInputData);
		this.cursor = 0;
		int len = abyInputData.length;
		Log.d("AUTO totallen", "" + abyInputData.length);
		
		// Replaced on every call, so records from an earlier decoding are discarded.
		autoList = new ArrayList<AUTO28>();
		while (cursor < len)
		{
			Log.d("AUTO28 cursor", "" + cursor);

			AUTO28 auto = new AUTO28();

			// DSOHeader
			cursor += 34;

			ShortCode = auto.ShortCode = getFixedString(SHORTCODE_SIZE);
			Log.d("AUTO28 Last", ""  + auto.ShortCode);
			Time = auto.Time = getFixedString(TIME_SIZE);
			HighTime = auto.HighTime = getFixedString(TIME_SIZE);
			LowTime = auto.LowTime = getFixedString(TIME_SIZE);
			Ceiling = auto.Ceiling = getTFloat();
			Floor = auto.Floor = getTFloat();
			Open = auto.Open = getTFloat();
			High = auto.High = getTFloat();
			Low = auto.Low = getTFloat();
			Last = auto.Last = getTFloat();	
			Log.d("AUTO28 Last", "" + Float.toString(Last.getValue()));
			
			// Two padding bytes separate Last from Change; dropping this read would misalign every
			// field after it.
			getRaw(2);//filler	
			
			Change = auto.Change = getFloat();	
			RefPrice = auto.RefPrice = getFloat();
			AvgPrice = auto.AvgPrice = getFloat();
			basis = auto.basis = getFloat();
			mbasis = auto.mbasis = getFloat();
			tbasis = auto.tbasis = getFloat();
			tprice = auto.tprice = getFloat();
			disparate = auto.disparate = getFloat();
			disparatert = auto.disparatert = getFloat();
			Rate = auto.Rate = getFloat();
			MatchVol = auto.MatchVol = getTINT();			
			
			// filler
			getRaw(3);
			
			Volume = auto.Volume = getUInt();
			Value = auto.Value = getUInt();
			Bid = auto.Bid = getTFloat();
			Offer = auto.Offer = getTFloat();
			
			// filler
			getRaw(2);
			
			BidVol = auto.BidVol = getInt();
			OfferVol = auto.OfferVol = getInt();
			AccumBidVol = auto.AccumBidVol =getUInt();
			AccumBidCount = auto.AccumBidCount = getUInt();
			AccumOfferVol = auto.AccumOfferVol = getUInt();
			AccumOfferCount = auto.AccumOfferCount = getUInt();
			ForeignBuyVol = auto.ForeignBuyVol = getUInt();
			ForeignSellVol = auto.ForeignSellVol = getUInt();
			ForeignTotalRoom = auto.ForeignTotalRoom = getUInt();
			ForeignCurrRoom = auto.ForeignCurrRoom = getUInt();
			
			// Filler
			getByte();
			
			// A fresh instance per record keeps list entries distinct while this instance's fields
			// are overwritten each pass.
			autoList.add(auto);
		}
	}
}
