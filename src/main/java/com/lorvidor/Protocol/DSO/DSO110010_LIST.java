/*
 * Reads one market record from a shared byte array, starting at a given offset. setArrayByte
 * positions the base reader, and each getter consumes the next field in wire order, so the
 * assignment order must match the sender's layout exactly. getPassByte reports where reading
 * stopped, and DSO110010_RECV uses it to find the next record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO110010_LIST extends JPacket {

	public String stkcd;
	public TINT ceiling,floor;
	public int refprice;
	public TINT avgprice,open,high,low,last,change;
	public float rate;
	public long matchvol,volume,ptvolume,totvolume;
	public TINT bid1;
	public int bvol1;
	public TINT offer1;
	public int ovol1;
	public TINT bid2;
	public int bvol2;
	public TINT offer2 ;
	public int ovol2;
	public TINT bid3;
	public int bvol3;
	public TINT offer3;
	public int ovol3;
	public long accumbidvol ;
	public long accumbidcnt ;
	public long accumoffervol ;
	public long accumoffercnt;
	public TINT projectopen;
	public String controlcode ;
	public long forbuyvol;
	public long forsellvol ;
	public long forvol;
	public double totceilingqtty;
	public double curweight ;
	public int righttype;
	
	public DSO110010_LIST(byte[] byteArray, int cori) {
		// An exception is printed and swallowed. The fields after the failing one keep their
		// defaults, and getPassByte returns wherever the reader stopped.
		try {
			super.setArrayByte(byteArray, cori);
			stkcd = getString();
			ceiling = getTINT();
			floor = getTINT();
			refprice = getInt();
			avgprice = getTINT();
			open = getTINT();
			high = getTINT();
			low = getTINT();
			last = getTINT();
			change = getTINT();
			rate = getFloat();
			// Unsigned 32-bit counts are held in long so that values above Integer.MAX_VALUE stay
			// positive.
			matchvol = getUInt();
			volume = getUInt();
			ptvolume = getUInt();
			totvolume = getUInt();
			bid1 = getTINT();
			bvol1 = getInt();
			offer1 = getTINT();
			ovol1 = getInt();
			bid2=getTINT();
			bvol2=getInt();
			offer2 = getTINT();
			ovol2=getInt();
			bid3 = getTINT();
			bvol3=getInt();
			offer3 = getTINT();
			ovol3=getInt();
			accumbidvol = getUInt();
			accumbidcnt = getUInt();
			accumoffervol = getUInt();
			accumoffercnt = getUInt();
			projectopen = getTINT();
			controlcode =getString();
			forbuyvol = getUInt();
			forsellvol = getUInt();
			forvol = getUInt();
			totceilingqtty = getDouble();
			curweight = getDouble();
			righttype =getInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the base reader's cursor, which sits just past the last field read.
	 */
	public int getPassByte(){return super.getCursor();}
}
