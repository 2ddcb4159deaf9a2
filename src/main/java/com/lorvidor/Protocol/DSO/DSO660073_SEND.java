/*
 * Builds a packet for process 660, service 73, that carries only account and password beyond the
 * one-byte serial and functionID parameters registered in the constructor.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660073_SEND extends JPacket
{

	private static final int PROCESS_ID_SIZE 	= 660;
	private static final int SERVICE_ID_SIZE 	= 73;
	private static final int WINDOW_ID_SIZE 	= 5180;
	private static final int CONTROL_INDEX_SIZE = 0;

	public DSO660073_SEND ()
	{
		super();
		initPacketHeader();
		
		header.processID.setJNSNumberWith(660, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(73, FORMAT.FM_UNSIGNED_WORD);
		// The window ID here is 5180, where the other packet classes in this package write 5181.
		header.windowID.setJNSNumberWith(5180, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);

		serial		= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		functionID	= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		// errorCode gets a one-byte buffer but is not registered as a parameter.
		errorCode	= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		
		addParameterWithName("serial_DSO", serial, FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, FORMAT.FM_UNSIGNED_BYTE, 1);
	}
	
	public void setAccount(String account){
		setString(account, "account");
	}

	public void setPassword(String password){
		setString(password, "password");
	}
}
