/*
 * Builds a request for process 660, service 2, window 5180 and control index 0, with 1-byte serial
 * and functionID parameters in FM_BYTE format. The three setters pass their values to setString
 * under the names account, password and ordno.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660002_SEND extends JPacket {
	
	private static final int  PROCESS_ID_SIZE    = 660;
	private static final int  SERVICE_ID_SIZE    = 2;
	private static final int  WINDOW_ID_SIZE     = 5180;
	private static final int  CONTROL_INDEX_SIZE = 0;
	
	private String account;
	private String password;
	private String ordno;

	public DSO660002_SEND() {
		super();
		
		this.initPacketHeader();
		
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
		
		// These use the signed FM_BYTE format, unlike the unsigned bytes in DSO660001_SEND.
		this.serial     = new JNSNumber(new byte[1], FORMAT.FM_BYTE);
		this.functionID = new JNSNumber(new byte[1], FORMAT.FM_BYTE);

		this.addParameterWithName("serial_DSO",     this.serial,     FORMAT.FM_BYTE,  1);
		this.addParameterWithName("functionID_DSO", this.functionID, FORMAT.FM_BYTE,  1);
	};
	
	public void setAccount(String account){
		this.setString(account,"account");
	}

	public void setPassword(String passwd){
		this.setString(passwd,"password");
	}
	
	public void setOrdno(String seq){
		this.setString(seq,"ordno");
	}

}
