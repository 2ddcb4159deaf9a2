/*
 * Splits a byte array into consecutive fixed-layout records, decodes each into a new AUTO11 and
 * appends it to autoList. Every value read is stored twice, on the record and on this instance.
 * After decoding, this instance's own fields hold the last record's values while autoList holds
 * every record in order. Reads go through the inherited JPacket cursor and getters, so the order
 * of the get calls below is the record layout itself.
 */
package com.lorvidor.Protocol.AUTO;

import android.util.Log;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TINT;

import java.util.ArrayList;

public class AUTO11 extends JPacket
{
	public static int AUTO_ID = 17;
	
	private static final int SHORTCODE_SIZE = 12;
	private static final int TIME_SIZE = 8;
	
	/**
	 * Rebuilt on every decoding call, so records from an earlier call are dropped.
	 */
	public ArrayList<AUTO11> autoList;
	
	public String ShortCode; 
	public String Time; 
	public String HighTime; 
	public String LowTime; 
	public TINT Ceiling; 
	public TINT Floor; 
	public int RefPrice;
	
	public TINT AvgPrice; 
	public TINT Open;
	public TINT High;
	public TINT Low;
	public TINT Last;
	public TINT Change;
	public float Rate;
	public float TurnoverRate;
	public TINT MatchVol;
	
	public long Volume; 
	public long Value;
	public TINT Bid;	
	public TINT Offer;
	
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
		
		autoList = new ArrayList<AUTO11>();
		// The loop stops only once cursor reaches or passes len, so each pass must consume exactly
		// one record for the next pass to start at its header.
		while (cursor < len)
		{
			Log.d("AUTO11 cursor", "" + cursor);

			AUTO11 auto = new AUTO11();
			
			// DSOHeader
			this.cursor += 16;
			// Data Length
			Log.d("AUTO11 length", "" + getInt());
			// Filler
			getByte();
			getByte();
			
			// The first fixed-string field is read only to advance the cursor; the second one
			// becomes ShortCode.
			getFixedString(SHORTCODE_SIZE);
			ShortCode = auto.ShortCode = getFixedString(SHORTCODE_SIZE);
			Log.d("AUTO11 code",  auto.ShortCode);
			Time = auto.Time = getFixedString(TIME_SIZE);
			HighTime = auto.HighTime = getFixedString(TIME_SIZE);
			LowTime = auto.LowTime = getFixedString(TIME_SIZE);
			Ceiling = auto.Ceiling = getTINT();
			Floor = auto.Floor = getTINT();
			// filler
			getRaw(2);
			RefPrice = auto.RefPrice = getInt();
			
			AvgPrice = auto.AvgPrice = getTINT();
			Open = auto.Open = getTINT();
			High = auto.High = getTINT();
			Low = auto.Low = getTINT();
			Last = auto.Last = getTINT();
			Change = auto.Change = getTINT();
			// filler
			getRaw(2);
			Rate = auto.Rate = getFloat();
			TurnoverRate = auto.TurnoverRate = getFloat();
			MatchVol = auto.MatchVol = getTINT();
			// filler
			getRaw(3);
			Volume = auto.Volume = getUInt();
			Value = auto.Value = getUInt();
			Bid = auto.Bid = getTINT();
			Offer = auto.Offer = getTINT();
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
			
			// Each record is a separate instance, so list entries keep their own values even
			// though this instance's fields are overwritten on every pass.
			autoList.add(auto);
		}
	}	
}
