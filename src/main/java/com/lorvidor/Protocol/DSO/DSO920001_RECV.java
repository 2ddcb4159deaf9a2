/*
 * Decodes a reply that holds thirteen floating-point amounts followed by one string. After the
 * base decoding, reading restarts at offset 20 and each value is taken in turn from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO920001_RECV extends JPacket {

	public static final int DOUBLE_SIZE = 8;

    public double deposit                ;
    public double dpoblock            ;
    public double waitwithdrawamt     ;
    public double minrequiramt        ;
    public double exploanamt          ;
    public double reuseamt            ;
    public double normsbstamt         ;
    public double mrtgsbstamt         ;
    public double mgnshrtamt          ;
    public double crdtshrtamt ;
    public double blkamtfrnormord     ;
    public double withdrawblkamt      ;
    public double withdrawableamt     ;
    
	public String secbankaccount        ;

	public DSO920001_RECV()
	{
		initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] byte_tr)
	{
		super.decoding(byte_tr);
 
		try		
		{
			// Reading restarts at 20 whatever super.decoding left in cursor.
			cursor = 20;
	    	setArrayByte(byte_tr, cursor);
	        
	        // These reads take no offset and follow one another from the cursor, so reordering the
	        // lines changes which value lands in which field.
	        deposit = getDouble();
	        dpoblock= getDouble();
	        waitwithdrawamt= getDouble();
	        minrequiramt = getDouble();
	        exploanamt = getDouble();
	        reuseamt = getDouble();
	        normsbstamt = getDouble();
	        mrtgsbstamt = getDouble();
	        mgnshrtamt = getDouble();
	        crdtshrtamt = getDouble();
	        blkamtfrnormord = getDouble();
	        withdrawblkamt = getDouble();
	        withdrawableamt = getDouble();

	        secbankaccount = getString();
		} catch (Exception e) {
			
		}

	}	
}
