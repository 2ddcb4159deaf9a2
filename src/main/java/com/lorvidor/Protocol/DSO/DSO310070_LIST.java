package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One row of DSO310070_RECV: seq i32, stkcode TSTR, last TINT, change TINT, changerate f32,
 * open i32, prevlast i32, ochange i32.
 */
public class DSO310070_LIST extends JPacket {
	public int seq;
	public String stkcode;
	public TINT last;
	public TINT change;
	public float changerate;
	public int open;
	public int prevlast;
	public int ochange;

	public DSO310070_LIST(byte[] b, long pos) {
		setArrayByte(b, pos);
		seq = getInt();
		stkcode = getString();
		last = getTINT();
		change = getTINT();
		changerate = getFloat();
		open = getInt();
		prevlast = getInt();
		ochange = getInt();
	}

	/**
	 * Absolute offset just past this row.
	 */
	public long getPassByte() {
		return cursor;
	}
}
