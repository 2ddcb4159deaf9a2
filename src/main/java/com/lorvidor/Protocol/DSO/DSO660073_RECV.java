/*
 * Decodes a response of eighteen doubles that starts at offset 20, reading them into the public
 * fields in declaration order from prebal through availcaa. The fields are the only output, read
 * by the caller after decoding.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660073_RECV  extends JPacket{
	public double prebal;
	public double inoutcash;
	public double tbal;
	public double reqcashamt;
	public double collbal;
	public double reqcaaamt;
	public double assignedcollbal;
	public double assetcollbal;
	public double realpl;
	public double fee;

	public double tax;
	public double unrealpl;
	public double marginreq;
	public double marginrequm;
	public double margindef;
	public double availfundforwith;
	public double availfundfororder;
	public double availcaa;
	
	public DSO660073_RECV() {
		super();
		initPacketHeader();
	}

	public void decoding(byte[] byArray) {
		try{
		cursor = 20;
		setArrayByte(byArray, (int)cursor);

		// Each getDouble continues from where the previous read stopped, so the statement order
		// must match the order of the values in the bytes. An exception is swallowed with no
		// output, and every field after the failing read keeps its earlier value.
		prebal = getDouble();
		inoutcash = getDouble();
		tbal = getDouble();
		reqcashamt = getDouble();
		collbal = getDouble();
		reqcaaamt = getDouble();
		assignedcollbal = getDouble();
		assetcollbal = getDouble();
		realpl = getDouble();
		fee = getDouble();
		tax = getDouble();
		unrealpl = getDouble();
		marginreq = getDouble();
		marginrequm = getDouble();
		margindef = getDouble();
		availfundforwith = getDouble();
		availfundfororder = getDouble();
		availcaa = getDouble();
		}catch(Exception e){
			
		}
	}
}
