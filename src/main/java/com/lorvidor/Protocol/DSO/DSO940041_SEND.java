/*
 * Builds the outgoing request packet for process 940, service 41 and window 5181, using unsigned
 * one-byte serial and function-ID values. Setters add tp, account and subno strings, an int
 * ireadcount, and the paging pair nextkey (string) and listcnt (int). The paging parameter names
 * match the nextkey and listcnt fields that DSO940041_RECV decodes when its next flag is 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940041_SEND extends JPacket {
	private static final int PROCESS_ID_SIZE = 940;
	private static final int SERVICE_ID_SIZE = 41;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;
	
	
	public DSO940041_SEND()
	{
		initPacketHeader();
		
		// All four header values must be in place before the packet is used. Only the service ID
		// differs from the other 5181-window send packets.
		super.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, format.FM_UNSIGNED_WORD);	
		super.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, format.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, format.FM_UNSIGNED_WORD);	
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, format.FM_UNSIGNED_BYTE);	
	
		
		// All three values are zeroed single unsigned bytes. Only serial and function ID are
		// registered as parameters below.
		serial = new JNSNumber( new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE );
		functionID = new JNSNumber( new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE );
		errorCode = new JNSNumber( new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE );
		
		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);		
	}
	
	public void setTp(String value){
		this.setString(value, "tp");
	}
	
	public void setAccount(String value){
		this.setString(value, "account");
	}
	
	public void setSubno(String value){
		this.setString(value, "subno");
	}
		
	/**
	 * ireadcount and listcnt are the two parameters in this class written through setInt; all the
	 * others are strings.
	 */
	public void setIreadcount(int value){
		this.setInt(value, "ireadcount");
	}
	
	/**
	 * The key is the all-lowercase "nextkey", even though the method name is camel-cased.
	 */
	public void setNextKey(String value){
		this.setString(value, "nextkey");
	}
	
	public void setListCnt(int value){
		this.setInt(value, "listcnt");
	}
}
