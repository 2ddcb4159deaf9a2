/*
 * Decodes one order record from a reply body. After JPacket.decoding handles the header, the
 * cursor skips 4 bytes and walks through eight length-prefixed text fields, with one fixed 4-byte
 * int, ordqty, between vailddt and ordpri. Each text field is a big-endian 2-byte length followed
 * by that many bytes, which are turned into a String.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO660002_RECV extends JPacket  {
	
	public String dt;              // 委託日期
	public String cd;              // 客戶iCode
	public String sellbuytp; 	   //買賣別 string
	public String ordtp;           // 委託別
	public String ordcod;
	public String vailddt;         // 效期
	public int ordqty;             // 原始委託數量
	public String ordpri;    	   // 委託價格
	public String unmatchqty;	   // 委託未成交數量
	
	public DSO660002_RECV(){
		initPacketHeader();

	}
	
	
	public void decoding(byte[] data){
		super.decoding(data);
		// Any exception in this block is caught and dropped. Fields decoded before the failure
		// keep their new values, and later ones keep what they held, which is null for a fresh
		// object.
		try{
			cursor+=4;
			
			byte[] temp;
			
			// each string field is a 2-byte length followed by its bytes
			short size = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getShort();
			cursor+=2;
			// With a length of 3, this slice holds 3 bytes, and once the size is added the cursor
			// ends 5 bytes past the field's start: 2 for the length and 3 for the text.
			temp = ByteUtils.subbytes(data, (int)cursor, (int)cursor + (int)size);
			// new String(byte[]) decodes with the platform's default charset.
			this.dt = new String(temp);// 委託日期
			cursor+= size;
			
			size = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getShort();
			cursor+=2;
			temp = ByteUtils.subbytes(data, (int)cursor, (int)cursor + (int)size);
			this.cd = new String(temp);// 客戶code
			cursor+= size;

			size = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getShort();
			cursor+=2;
			temp = ByteUtils.subbytes(data, (int)cursor, (int)cursor + (int)size);
			this.sellbuytp = new String(temp);// 買賣別
			cursor+= size;
			
			size = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getShort();
			cursor+=2;
			temp = ByteUtils.subbytes(data, (int)cursor, (int)cursor + (int)size);
			this.ordtp = new String(temp);// 委託別
			cursor+= size;
			
			size = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getShort();
			cursor+=2;
			temp = ByteUtils.subbytes(data, (int)cursor, (int)cursor + (int)size);
			this.ordcod = new String(temp);
			cursor+= size;
			
			size = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getShort();
			cursor+=2;
			temp = ByteUtils.subbytes(data, (int)cursor, (int)cursor + (int)size);
			this.vailddt = new String(temp);// 效期
			cursor+= size;

			// ordqty carries no length prefix: it is a fixed 4-byte big-endian int, and the cursor
			// moves by exactly 4.
			this.ordqty = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+4)).getInt();
			cursor+=4;

			size = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getShort();
			cursor+=2;
			temp = ByteUtils.subbytes(data, (int)cursor, (int)cursor + (int)size);
			this.ordpri = new String(temp);// 委託價格
			cursor+= size;

			size = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2)).getShort();
			cursor+=2;
			temp = ByteUtils.subbytes(data, (int)cursor, (int)cursor + (int)size);
			this.unmatchqty = new String(temp);// 委託未成交數量
			cursor+= size;
			
		}catch (Exception e) {}
	}
	

}
