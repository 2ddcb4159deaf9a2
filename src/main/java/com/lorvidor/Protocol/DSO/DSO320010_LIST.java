package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One row of DSO320010_RECV: date TSTR, last TINT, change TINT, changerate f32, chgholdvol i32,
 * buyablerate f32, buyablevol u32, totbuyablevol u32.
 */
public class DSO320010_LIST extends JPacket {
	public String date;
	public TINT last;
	public TINT change;
	public float changerate;
	public int chgholdvol;
	public float buyablerate;
	public long buyablevol;
	public long totbuyablevol;

	public DSO320010_LIST(byte[] b, long pos) {
		setArrayByte(b, pos);
		date = getString();
		last = getTINT();
		change = getTINT();
		changerate = getFloat();
		chgholdvol = getInt();
		buyablerate = getFloat();
		buyablevol = getUInt();
		totbuyablevol = getUInt();
	}

	/**
	 * Absolute offset just past this row.
	 */
	public long getPassByte() {
		return cursor;
	}
}
