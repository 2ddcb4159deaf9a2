/*
 * Decodes the reply body: int trno, doubles frombdpo and fromadpo, int rtrno, doubles tobdpo and
 * toadpo, then the string msg, read in that fixed order. Reading starts 4 bytes after the point
 * where the base header decoding stopped.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO940030_RECV extends JPacket {
	public final static int DOUBLE_SIZE = 8;

	
	public int trno;
	public double frombdpo;
	public double fromadpo;
	public int rtrno;
	public double tobdpo;
	public double toadpo;
	public String msg;
	
	public DSO940030_RECV() {
		initPacketHeader();
	}
	
	public void decoding(byte[] recvBuf)
	{
		super.decoding(recvBuf);
		
		// Any exception from a read is swallowed. Fields read before it keep their new values,
		// later fields keep their defaults, and the cursor is not updated.
		try {
			cursor += 4;
			setArrayByte(recvBuf, (int)cursor);	
			
			trno = getInt();
			frombdpo = getDouble();
			fromadpo = getDouble();
			rtrno  = getInt();
			tobdpo = getDouble();
			toadpo = getDouble();
			msg = getString();
			
			cursor = getCursor();
		} 
		catch(Exception e) {
			// 데이터 부족한 경우.
		}
	}
}
