/*
 * Decodes a paged list reply. It reads a count and summary totals, then the number of entries
 * given by the inherited getLenght. It builds one DSO660010_LIST per entry, each starting where
 * the previous one ended. Finally it reads a continuation byte and, when that byte is 1, the key
 * for the next page. Failures are logged and leave next at 0.
 */
package com.lorvidor.Protocol.DSO;

import android.util.Log;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO660010_RECV extends JPacket{
	
	public byte next;
	public String nextKey;
	public int count;
	public ArrayList<DSO660010_LIST> list = new ArrayList<DSO660010_LIST>();

	public int liqbuy;
	public int liqsell;
	public int fee;
	public int posbuy;
	public int possell;
	public double liqpl;
	public double netpl;
	public double evalpl;
	public double pospl;
	
	
	public final static int DOUBLE_SIZE = 8;
	
	
	@Override
	public void decoding(byte[] data) 
	{
		// Body reading starts at offset 20 (16 plus 4).
		cursor = 16;
		try 
		{	
			cursor += 4L;
			
			setArrayByte(data, cursor);

			this.count = getInt();
			this.liqbuy = getInt();
			this.liqsell = getInt();
			this.liqpl = getDouble();
			this.fee = getInt();
			this.netpl = getDouble();
			this.posbuy = getInt();
			this.possell = getInt();
			this.evalpl = getDouble();
			this.pospl = getDouble();
			
			int num_DSO660010_LIST = getLenght();
			Log.d("num_DSO660010_LIST", Integer.toString(num_DSO660010_LIST));

			// Takes the position after the summary and the length, so the first entry is parsed
			// from there.
			cursor = getCursor();
			
			
			
			for (int i = 0; i < num_DSO660010_LIST; i++) {
				DSO660010_LIST dso660010_list = new DSO660010_LIST(data, cursor);
				

				if (list == null) {
					list = new ArrayList<DSO660010_LIST>();
				}
				list.add(dso660010_list);

				// Chains the entries: with entries ending at 140 and then 200, the trailer is read
				// at 200.
				cursor = dso660010_list.getPassByte();
			}

			// Rebinds this packet's reader to the trailer position, because the entries were read
			// through their own objects.
			setArrayByte(data, cursor);

			this.next = getByte();
			
			if(this.next == 0x01)
				this.nextKey = getString();
				
		}catch (Exception e) {
			Log.e("DSO660010_RECV", "decoding failed", e);
			// Setting next to 0 tells callers there is no further page. Any entries added before
			// the failure stay in list.
			this.next = 0;
		}
		
	}
	
}
