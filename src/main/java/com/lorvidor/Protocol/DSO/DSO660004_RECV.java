/*
 * Decodes a reply. The inherited decoding runs first. Reading then starts 20 bytes into the buffer
 * and fills the public fields with two strings followed by seven ints, in wire order.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660004_RECV extends JPacket{
	
	public String account;
	public String accountnm;
	public int acceptmargin;
	public int initmargin;
	public int varmargin;
	public int spmargin;
	public int initmargind;
	public int marginreq;
	public int marginutil;
	
	
	public final static int DOUBLE_SIZE = 8;

	public DSO660004_RECV() {
		initPacketHeader();
	}
	
	
	
	@Override
	  public void decoding(final byte[] data)
	  {
	    super.decoding(data);
	    // The cursor is reset to 16 and then moved 4 further, so the body is always read from
	    // offset 20, wherever the inherited decoding left it.
	    cursor = 16;

	    // If a read throws, decoding fails and the error is passed to the caller.
	    try
	    {
		cursor += 4L;
		
		setArrayByte(data, cursor);
	      
		// Each getter reads on from where the previous one stopped, so these reads must stay in
		// this order.
		account = getString();
		accountnm = getString();
		acceptmargin = getInt();
		initmargin = getInt();
		varmargin = getInt();
		spmargin = getInt();
		initmargind = getInt();
		marginreq = getInt();
		marginutil = getInt();

	    }
	    catch (Exception e)
	    {
	    	throw new IllegalArgumentException("Malformed DSO660004 reply", e);
	    }
	  }

}
