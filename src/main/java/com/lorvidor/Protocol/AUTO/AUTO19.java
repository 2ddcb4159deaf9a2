/*
 * Decodes index records from a byte array. Each record skips a 34-byte header, then fills the
 * public fields in wire order: index code and time, overall prices, counters, and three
 * per-session blocks. No list is kept, so when the array holds several records each pass
 * overwrites the fields and only the last record's values remain.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TFLOAT;

public class AUTO19 extends JPacket
{
	public static int AUTO_ID = 25;
	
	private static final int INDEXCODE_SIZE = 4;
	private static final int TIME_SIZE = 8;
	private static final int SHORTCODE_SIZE = 12;
	
	private JNSNumber _IndexCode;
	private JNSNumber _Time;
	
	// Index Data 
	public String IndexCode;
	public String Time;
	public TFLOAT Open;
	public TFLOAT High;
	public TFLOAT Low;
	public TFLOAT Last;
	public float Change;
	public float Rate;
	public long Volume;
	public long Money;
	public long NowVol;
	public int CntCeiling;
	public int CntUp;
	public int CntSame;
	public int CntDown;
	public int CntFloor;
	public TFLOAT Sess1Last;
	public float Sess1Change; 
	public float Sess1Rate;
	public long Sess1Volume;
	public long Sess1Money;
	public TFLOAT Sess2Last;
	public float Sess2Change; 
	public float Sess2Rate;
	public long Sess2Volume;
	public long Sess2Money;
	public TFLOAT Sess3Last;
	public float Sess3Change; 
	public float Sess3Rate;
	public long Sess3Volume;
	public long Sess3Money;
	
	@Override
	public void decoding(byte[] abyInputData)
	{
		setArrayByte(abyInputData);
		this.cursor = 0;
		int len = abyInputData.length;
		// The loop stops as soon as cursor is at or past the array length, so it relies on each
		// pass consuming exactly one record.
		while (cursor < len)
		{				
			// DSOHeader
			this.cursor += 34;

			IndexCode = getFixedString(INDEXCODE_SIZE);
			Time = getFixedString(TIME_SIZE);
			Open = getTFloat();
			High = getTFloat();
			Low = getTFloat(); 
			Last = getTFloat();
			Change = getFloat();
			Rate = getFloat();
			Volume = getUInt();
			Money = getUInt();
			NowVol = getUInt();
			CntCeiling = getInt();
			CntUp = getInt();
			CntSame = getInt();
			CntDown = getInt();
			CntFloor = getInt();
			Sess1Last = getTFloat();
			Sess1Change = getFloat();
			Sess1Rate = getFloat();
			Sess1Volume = getUInt();
			Sess1Money = getUInt();
			Sess2Last = getTFloat();
			Sess2Change = getFloat();
			Sess2Rate = getFloat();
			Sess2Volume = getUInt();
			Sess2Money = getUInt();
			Sess3Last = getTFloat();
			Sess3Change = getFloat();
			Sess3Rate = getFloat();
			Sess3Volume = getUInt();
			Sess3Money = getUInt();
			
			//Filler
			this.cursor += 1;
		}
	}
}
