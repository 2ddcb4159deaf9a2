/*
 * Builds a login-style request. The constructor initialises the header, sets fixed process,
 * service, window and control-index values, and registers one-byte serial and function-ID
 * parameters. setAccount and setPasswd each hand a string and its field name to the inherited
 * setString.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660004_SEND  extends JPacket{
	
	/**
	 * These are the literal header values, not sizes. They match the DSO660003 request except for
	 * the class they build.
	 */
	private static final int PROCESS_ID_SIZE		= 660;
	private static final int SERVICE_ID_SIZE		= 3;
	private static final int WINDOW_ID_SIZE			= 5181;
	private static final int CONTROL_INDEX_SIZE		= 0;
	
	public DSO660004_SEND() {
		
		/**
		 * Header 생성
		 */
		initPacketHeader();
		
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		// errorCode is created here but never registered with addParameterWithName, unlike serial
		// and functionID.
		this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		
	}
	
	public void setAccount(String account)
	{
		setString(account, "account");
	}
	
	public void setPasswd(String passwd)
	{
		setString(passwd, "passwd");
	}
	
}
