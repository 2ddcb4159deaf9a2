/*
 * Builds a packet for process 660, service 76, with window 5181 and control index 0. The
 * constructor registers the one-byte serial and functionID parameters, and the two setters add
 * account and password under the keys "account" and "password".
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660076_SEND extends JPacket
{

	private static final int PROCESS_ID_SIZE 	= 660;
	private static final int SERVICE_ID_SIZE 	= 76;
	private static final int WINDOW_ID_SIZE 	= 5181;
	private static final int CONTROL_INDEX_SIZE = 0;

	public DSO660076_SEND ()
	{
		super();
		initPacketHeader();
		
		header.processID.setJNSNumberWith(660, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(76, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(5181, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);

		serial		= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		functionID	= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		// errorCode is given a one-byte buffer but is not added as a parameter, unlike serial and
		// functionID.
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
