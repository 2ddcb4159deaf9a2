/*
 * Decodes one record from a received byte buffer at a given offset, in a fixed order: a
 * length-prefixed date string, price figures, volume and value, basis values, an index and open
 * interest. Each field is sliced out and converted, then the cursor moves past it by that field's
 * width. The caller reads the next record from the offset that getmCursor() returns.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO360040_LIST extends JPacket 
{
	public String date;
	public float price;
	public float change;
	public float rate;
	public int volume;
	public int value;
	public float open;
	public float high;
	public float low;
	public float mbasis;
	public float tbasis;
	public float theoryPrice;
	public float index;
	public int oi;
	
	/**
	 * Scratch slice reused for every field; it holds only the bytes of the field read last.
	 */
	byte[] byteValues;
	
	/**
	 * Byte length of the date text, read as a signed big-endian short from the two bytes in front
	 * of it.
	 */
	short readStringLenght;
		
	/**
	 * A record takes 2 + L + 57 bytes, where L is the date length: five 5-byte TFLOAT fields and
	 * eight 4-byte fields. For example, with Cursor 100 and an 8-byte date, getmCursor() returns
	 * 100 + 2 + 8 + 57 = 167.
	 */
	public DSO360040_LIST(byte[] txValues, int Cursor)
	{
		
	    this.cursor = Cursor;
		//날짜
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+2);
		readStringLenght = ByteBuffer.wrap(byteValues).getShort();			
		cursor+=2;
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+readStringLenght);
		// Decoded with the platform default charset; a length of zero gives an empty date.
		date = new String(byteValues);
		cursor += readStringLenght;
		
		//현재가
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+5);
		// TFLOAT fields take 5 bytes each, unlike the 4-byte floats and ints read with ByteBuffer.
		price =  new TFLOAT(byteValues).getValue();
		cursor += 5;
		
		//전일대비
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+5);
		change = new TFLOAT(byteValues).getValue();
		cursor+=5;
		
		//등락율
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		// ByteBuffer reads big-endian by default, so every 4-byte number in this record is
		// big-endian.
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
		
		//베이시스
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		mbasis = ByteBuffer.wrap(byteValues).getFloat();
		cursor+=4;		
		
		//이론베이시스
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		tbasis = ByteBuffer.wrap(byteValues).getFloat();	
		cursor+=4;		

		//이론가격
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		theoryPrice = ByteBuffer.wrap(byteValues).getFloat();	
		cursor+=4;		

		//지수
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		index = ByteBuffer.wrap(byteValues).getFloat();	
		cursor+=4;		

		//미결제 
		byteValues = ByteUtils.subbytes(txValues, (int)cursor, (int)cursor+4);
		oi = ByteBuffer.wrap(byteValues).getInt();
		cursor+=4;
	}
	
	/**
	 * Offset just past this record, where the next record or the trailing fields begin.
	 */
	public long getmCursor()
	{
		return cursor;
	}
	
}
