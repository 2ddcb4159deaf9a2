/*
 * Decodes a reply holding seven consecutive doubles: totamt, blkamt, collamt, totblkamt,
 * totdepocollamt, ableamt and totdeposetlamt, in that order. Reading starts 4 bytes after the
 * point where the base header decoding stopped.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO940040_RECV extends JPacket {
	public final static int DOUBLE_SIZE = 8;

	public double totamt;
	public double blkamt;
	public double collamt;
	public double totblkamt;
	public double totdepocollamt;
	public double ableamt;
	public double totdeposetlamt;

	public DSO940040_RECV() {
		initPacketHeader();
	}

	public void decoding(byte[] recvBuf) {
		super.decoding(recvBuf);

		// An exception during the reads is swallowed. Doubles read before it keep their values,
		// the rest stay 0.0, and the cursor is left where it was.
		try {
			cursor += 4;
			setArrayByte(recvBuf, (int) cursor);
			totamt = getDouble();
			blkamt = getDouble();
			collamt = getDouble();
			totblkamt = getDouble();
			totdepocollamt = getDouble();
			ableamt = getDouble();
			totdeposetlamt = getDouble();

			cursor = getCursor();
		} catch (Exception e) {
			// 데이터 부족한 경우.
		}
	}
}
