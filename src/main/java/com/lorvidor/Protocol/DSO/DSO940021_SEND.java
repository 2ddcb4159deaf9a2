/*
 * Builds the outgoing request packet for process 940, service 21 and window 5181. After
 * construction, callers attach named parameters: account, subaccount, tp, note and several
 * bank-detail strings, plus a cash amount as a double. Each setter adds exactly one parameter
 * keyed by the literal string it passes, so the key matters on the wire, not the method name.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940021_SEND extends JPacket {
	private static final int PROCESS_ID_SIZE = 940;
	private static final int SERVICE_ID_SIZE = 21;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	
	
	public DSO940021_SEND()
	{
		initPacketHeader();
		
		// The header IDs must be set here, before any setter runs, because the setters only add
		// body parameters and never touch the header.
		super.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, format.FM_UNSIGNED_WORD);	
		super.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, format.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, format.FM_UNSIGNED_WORD);	
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, format.FM_UNSIGNED_BYTE);	
	
		
		// Both values start as a zeroed single signed byte and are registered with width 1, the
		// same as in the other signed-byte DSO send packets.
		serial = new JNSNumber( new byte[1], JNSNumber.FORMAT.FM_BYTE );		
		functionID = new JNSNumber( new byte[1], JNSNumber.FORMAT.FM_BYTE );
		
		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);	
	}
	
	/**
	 * The key written here is "fromaccount", even though the method is named setAccount.
	 */
	public void setAccount(String value){
		this.setString(value, "fromaccount");
	}
	
	public void setsubno(String value){
		this.setString(value, "subno");
	}
	
	public void setTp(String value){
		this.setString(value, "tp");
	}
	
	/**
	 * Cash is the one parameter in this class written through setDouble; all the others are
	 * strings.
	 */
	public void setCash(Double value){
		this.setDouble(value, "cash");
	}
	public void setBnkaccnumber(String value){
		this.setString(value, "bnkaccnumber");
	}
	
	public void setNote(String value){
		this.setString(value, "note");
	}
	
	public void setBnkbene(String value){
		this.setString(value, "bnkbene");
	}
	
	public void setBnkaccname(String value){
		this.setString(value, "bnkaccname");
	}
	
	public void setBnkacccbrch(String value){
		this.setString(value, "bnkacccbrch");
	}
	
}
