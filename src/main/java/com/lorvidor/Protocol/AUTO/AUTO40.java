/*
 * Decodes a single record whose body begins 34 bytes into the array, reading fields in wire order
 * through the inherited getters into public fields. Any exception during the reads is caught and
 * its stack trace printed. Fields read before a failure then hold new values, while later ones
 * keep whatever they held before.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TFLOAT;
import com.lorvidor.Protocol.DSO.TINT;

public class AUTO40 extends JPacket  {
	
	
	/**
	 * This class's own int cursor; decoding sets it to 34 before reading and to getCursor()
	 * afterwards.
	 */
	private int cursor = 0;
	private int Lenght_Filler = 2;
	
	public String stkcode;
	public String time;
	public String highTime;
	public String lowTime;
	public TFLOAT ceiling;
	public TFLOAT floor;
	public TFLOAT open;
	public TFLOAT high;
	public TFLOAT low;
	public TFLOAT last;
	public String filler;
	public float change;
	public float refprice;
	public float avgprice;
	public float basis;
	public float mbasis;
	public float tbasis;
	public float tprice;
	public float disparate;
	public float disparatert;
	public float rate;
	public TINT matchvol;
	public String filler2;
	public int volume;
	public int value;
	public TFLOAT bid;
	public TFLOAT offer;
	public String filler3;
	public int bidVol;
	public int offerVol;
	public int accumbidvol;
	public int accumbidcnt;
	public int accumoffervol;
	public int accumoffercnt;
	public int forbuyvol;
	public int forsellvol;
	public int fortotroom;
	public int forcurroom;
		
	public AUTO40()
	{
		this.initPacketHeader();	
	}
	

	@Override
	public void decoding(byte[] abyInputData)
	{
		try {
			cursor = 34;
			// The 34-byte header offset is handed to setArrayByte along with the data before any
			// field is read.
			setArrayByte(abyInputData, cursor);
			
			stkcode = getFixedString(12);
			time= getFixedString(8);
			highTime= getFixedString(8);
			lowTime= getFixedString(8);			
			ceiling = getTFloat();
			floor = getTFloat();
			open = getTFloat();
			high= getTFloat();
			low= getTFloat();
			last = getTFloat();
			filler= getFixedString(Lenght_Filler);
			change = getFloat();
			refprice= getFloat();
			avgprice= getFloat();
			basis = getFloat();
			mbasis= getFloat();
			tbasis= getFloat();
			tprice= getFloat();
			disparate= getFloat();
			disparatert= getFloat();
			rate= getFloat();
			matchvol = getTINT();
			filler2= getFixedString(Lenght_Filler);
			volume= getInt();
			value= getInt();
			bid= getTFloat();
			offer= getTFloat();
			filler3= getFixedString(Lenght_Filler);
			bidVol= getInt();
			offerVol= getInt();
			accumbidvol= getInt();
			accumbidcnt= getInt();
			accumoffervol= getInt();
			accumoffercnt= getInt();
			forbuyvol= getInt();
			forsellvol= getInt();
			fortotroom= getInt();
			forcurroom= getInt();
			
			// Stores the reader position after the last field in this class's cursor; this line is
			// skipped when a read throws.
			cursor = getCursor();
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
	

}
