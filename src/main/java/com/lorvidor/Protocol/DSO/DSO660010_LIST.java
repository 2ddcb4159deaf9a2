/*
 * Decodes one entry of a list reply from a buffer shared with the other entries, starting at a
 * given offset. The constructor reads three strings and then ints and doubles in wire order. It
 * records where reading stopped and logs the values. The owning reply calls getPassByte to learn
 * where the next entry, or the trailer, begins.
 */
package com.lorvidor.Protocol.DSO;

import android.util.Log;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660010_LIST extends JPacket{

	
	public String account;
	public String accountnm;
	public String cd;
	public int curpri;
	public int liqbuy;
	public int liqsell;
	public int fee;
	public int posbuy;
	public int possell;
	

	public double liqpl;
	public double netpl;
	public double evalpl;
	public double pospl;
	
	/**
	 * Holds the position just after this entry, not its start. It is set only once every field has
	 * been read.
	 */
	private long cursor = 0L;

	public final static int DOUBLE_SIZE = 8;

	public DSO660010_LIST(final byte[] data, final long po) 
	{
		setArrayByte(data, po);
		this.account = getString();
		this.accountnm = getString();
		this.cd = getString();
		this.curpri = getInt();
		this.liqbuy = getInt();
		this.liqsell = getInt();
		// Doubles are interleaved with the ints: liqpl follows liqsell and netpl follows fee.
		// Moving any of these reads shifts every later field.
		this.liqpl = getDouble();
		this.fee = getInt();
		this.netpl = getDouble();
		this.posbuy = getInt();
		this.possell = getInt();
		this.evalpl = getDouble();
		this.pospl = getDouble();
		
		
		cursor = getCursor();
		

		// The debug logging under the DSO660010LIST tag plays no part in parsing.
		Log.d("DSO660010LIST","account "+this.account);
		Log.d("DSO660010LIST","accountnm "+this.accountnm);
		Log.d("DSO660010LIST","cd "+this.cd);
		Log.d("DSO660010LIST","curpri "+Integer.toString(this.curpri));
		Log.d("DSO660010LIST","liqbuy "+Integer.toString(this.liqbuy));
		Log.d("DSO660010LIST","liqsell "+Integer.toString(this.liqsell));
		Log.d("DSO660010LIST","liqpl "+Double.toString(this.liqpl));
		Log.d("DSO660010LIST","fee "+Integer.toString(this.fee));
		Log.d("DSO660010LIST","netpl "+Double.toString(this.netpl));
		Log.d("DSO660010LIST","posbuy "+Integer.toString(this.posbuy));
		Log.d("DSO660010LIST","possell "+Integer.toString(this.possell));
		Log.d("DSO660010LIST","pospl "+Double.toString(this.pospl));
	}
	
	/**
	 * Returns the offset just past this entry. For example, an entry starting at 100 whose fields
	 * span 60 bytes returns 160.
	 */
	public long getPassByte() {
		return cursor;
	}

}
