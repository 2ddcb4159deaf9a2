package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

/**
 * Decodes a reply whose records begin at byte 20: a count, the records, then an optional flag
 * byte. A nonzero flag is followed by a 32-bit int, stored as decimal text in status.
 */
public class DSO110020_RECV extends JPacket {
	public byte next;
	public String status;
	public ArrayList<DSO110020_LIST> listDSO11002 = null;
	public DSO110020_RECV(){
		// The list is created only here, so decoding twice into one object appends to it.
		listDSO11002 = new ArrayList<DSO110020_LIST>();
	}
	
	@Override
	public void decoding(byte[] data) {
		try {
			cursor = 20;
			setArrayByte(data, cursor);
			int lenght = getLenght();
			cursor = getCursor();
			for(int i=0;i<lenght;i++){
				DSO110020_LIST d = new DSO110020_LIST(data, (int)cursor);
				listDSO11002.add(d);
				cursor = d.getmCursor();
			}
			// When no bytes follow the records, next stays 0 and status stays null.
			if(cursor<data.length){
				next = data[(int) cursor];
				if(next != 0){
					cursor++;
					setCursor((int) cursor);
					status = Integer.toString(getInt());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
