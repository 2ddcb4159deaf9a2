/*
 * Decodes one record from a received byte buffer at a given offset, in the same layout as
 * DSO360041_LIST: a length-prefixed date, a 4-byte int, then price, change, rate, volume, value
 * and open, high, low and last values. Each field is sliced out and converted, then the cursor
 * moves past it. The caller reads the next record from the offset that getmCursor() returns.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO360042_LIST extends JPacket 
{
	public String date;
	public int cntday;	
	public float price;
	public float change;
	public float rate;	
	public int volume;
	public int value;
	public float open;
	public float high;	
	public float low;
	public float last;
	
	byte[] byteValues;
	
	/**
	 * Byte length of the date text, read as a signed big-endian short.
	 */
	short readStringLenght;
		
	/**
	 * A record takes 2 + L + 46 bytes. For example, with Cursor 40 and a 6-byte date, getmCursor()
	 * returns 40 + 2 + 6 + 46 = 94.
	 */
	public DSO360042_LIST(byte[] txValues, int Cursor)
	{
	    this.cursor = Cursor;
		//날짜
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+2);
		readStringLenght = ByteBuffer.wrap(byteValues).getShort();			
		cursor+=2;
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+readStringLenght);
		// Decoded with the platform default charset; a length of zero yields an empty date.
		date = new String(byteValues);
		cursor += readStringLenght;
		// A big-endian int that follows the date directly, ahead of the price fields.
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		cntday = ByteBuffer.wrap(byteValues).getInt();
		cursor += 4;
		
		//현재가
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+5);
		// TFLOAT fields take 5 bytes each, not 4.
		price =  new TFLOAT(byteValues).getValue();
		cursor += 5;
		
		//전일대비
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+5);
		change = new TFLOAT(byteValues).getValue();
		cursor+=5;
		
		//등락율
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		rate = ByteBuffer.wrap(byteValues).getFloat();
		cursor+=4;
		
		//거래량
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		volume = ByteBuffer.wrap(byteValues).getInt();
		cursor+=4;					
		
		//거래대금
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		value = ByteBuffer.wrap(byteValues).getInt();	
		cursor+=4;

		//시가 
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+5);
		open = new TFLOAT(byteValues).getValue();
		cursor+=5;
		
		//고가
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+5);
		high = new TFLOAT(byteValues).getValue();
		cursor+=5;
		
		//저가  
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+5);
		low = new TFLOAT(byteValues).getValue();
		cursor+=5;				
		
		// This is the last field, so after it the cursor sits at the end of the record.
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+5);
		last =  new TFLOAT(byteValues).getValue();
		cursor+=5;
	}
	
	/**
	 * Offset where the next record or the reply's trailing fields begin.
	 */
	public long getmCursor()
	{
		return cursor;
	}
}
