/*
 * Decodes a response starting at offset 16 + 4 = 20 and reads six doubles, availcash through
 * totval, in declaration order. Any exception is printed, and the fields read before it keep their
 * new values.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660076_RECV extends JPacket {
	public double availcash;
	public double totcash;
	public double availqty;
	public double valstock;
	public double totqty;
	public double totval;
	protected int mSizeListDSO = 0;

	public DSO660076_RECV() {
		super();
		initPacketHeader();
	}

	public void decoding(byte[] byArray) {
		cursor = 16;
		try {
			cursor = cursor + 4;
			setArrayByte(byArray, (int) cursor);
			availcash = getDouble();
			totcash = getDouble();
			availqty = getDouble();
			valstock = getDouble();
			totqty = getDouble();
			totval = getDouble();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
