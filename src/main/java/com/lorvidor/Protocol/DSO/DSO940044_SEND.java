/*
 * Prepares an outgoing request. The constructor initialises the inherited header and writes 940,
 * 44, 5180 and 0 into its process, service, window and control-index fields. It then sets up
 * one-byte serial, function-ID and error-code numbers and registers the first two as named
 * parameters. The three setters pass a string and a field name to the inherited setString.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940044_SEND extends JPacket {

	private static final int PROCESS_ID_SIZE = 940;
	private static final int SERVICE_ID_SIZE = 44;
	private static final int WINDOW_ID_SIZE = 5180;
	private static final int CONTROL_INDEX_SIZE = 0;
	public DSO940044_SEND() {
		super();
		// Must run first, because the next four lines write into this.header.
		this.initPacketHeader();
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		//공통부분
        this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
		this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
		this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
		this.addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		this.addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		//공통부분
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
}
