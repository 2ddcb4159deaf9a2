/*
 * Decodes one record from a byte array at a given offset, reading fields in fixed wire order
 * through the base reader. getmCursor then returns the offset just after the record. There is no
 * catch here, so a read failure propagates to the caller.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO110020_LIST extends JPacket {
	
	public String stkcd;
	public int date;
	public int refprice;
	public TINT ceiling;
	public TINT floor;
	public TINT bid1;
	public int bvol1;
	public TINT bid2;
	public int bvol2,bvol3;
	public TINT bid3,last;
	public int matchvol;
	public TINT offer1,offer2;
	public int ovol1,ovol2;
	public TINT  offer3;
	public int ovol3;
	public TINT change;
	public float rate;
	public int totvolume,ptvolume,forbuyvol,forsellvol;
	public TINT open,high,low,close;
	public int oi;
	public float oichgrt;
	
	public String state,controlcode;
	private int mCursor;

	public DSO110020_LIST(byte[] data, int cursor){
		super.setArrayByte(data, cursor);
		mCursor = getCursor();
		stkcd = getString();
		date = getInt();
		refprice = getInt();
		ceiling = getTINT();
		floor = getTINT();
		bid1 = getTINT();
		bvol1 = getInt();
		bid2 = getTINT();
		bvol2 = getInt();
		bid3 = getTINT();
		bvol3 = getInt();
		last = getTINT();
		matchvol = getInt();
		offer1 = getTINT();
		ovol1 = getInt();
		offer2 = getTINT();
		ovol2 = getInt();
		offer3 = getTINT();
		ovol3 = getInt();
		change = getTINT();
		rate = getFloat();
		totvolume = getInt();
		ptvolume = getInt();
		forbuyvol = getInt();
		forsellvol = getInt();
		open = getTINT();
		high = getTINT();
		low = getTINT();
		close = getTINT();
		oi = getInt();
		oichgrt = getFloat();
		// state and controlcode are read with the same getString call used for stkcd.
		state = getString();
		controlcode = getString();
		mCursor = getCursor();
				
	}
	public int getmCursor(){
		return mCursor;
	}

}
