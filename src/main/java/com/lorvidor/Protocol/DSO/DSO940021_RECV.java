/*
 * Decodes the reply body into fields. After the base header is decoded, it reads a string dt, an
 * int trno, two doubles bdpo and adpo, and a string msg, strictly in that order.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO940021_RECV extends JPacket{
	public final static int DOUBLE_SIZE = 8;
	
	public String dt;
	public int trno;
	public double bdpo;
	public double adpo;
	public String msg;
	
	public DSO940021_RECV()
	{
		initPacketHeader();
	}
	
	public void decoding(byte[] recvBuf)
	{
		super.decoding(recvBuf);
				
		try {
			// The body starts 4 bytes past where the base decoding left the cursor.
			cursor += 4;
			
			setArrayByte(recvBuf, (int)cursor);
			
			dt = getString();
			trno = getInt();
			bdpo = getDouble();
			adpo = getDouble();
			msg = getString();
	
			// The cursor moves forward only when every field was read, because a failing read
			// jumps to the catch first.
			cursor = getCursor();
		} 
		catch(Exception e) {
			// 데이터 부족한 경우.
		}
	}
		
}
