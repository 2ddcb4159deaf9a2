/*
 * Builds a request for process 660, service 1, window 5181 and control index 0. The constructor
 * adds unsigned 1-byte serial and functionID parameters, and each setter then passes its value and
 * a parameter name to setString or setInt.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660001_SEND extends JPacket {
	
	private static final int  PROCESS_ID_SIZE    = 660;
	private static final int  SERVICE_ID_SIZE    = 1;
	private static final int  WINDOW_ID_SIZE     = 5181;
	private static final int  CONTROL_INDEX_SIZE = 0;
	
	public DSO660001_SEND() {
		super();
		
		this.initPacketHeader();
		
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, FORMAT.FM_UNSIGNED_BYTE);
		
		// serial and functionID are registered in the constructor, so they are in place before any
		// field a setter adds.
		this.serial		= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE); 
		this.functionID	= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		this.errorCode	= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);

		this.addParameterWithName("serial_DSO",     this.serial,     FORMAT.FM_UNSIGNED_BYTE,  1);
		this.addParameterWithName("functionID_DSO", this.functionID, FORMAT.FM_UNSIGNED_BYTE,  1);
	};
	
	
	
	public void setAccount(String account) {
		this.setString(account, "account");
	}
	
	public void setPasswd(String passwd) {
		this.setString(passwd, "passwd");
	}

	public void setCd(String mode) {
		this.setString(mode, "cd");
	}

	public void setSb(String seq) {
		this.setString(seq, "sb");
	}
	
	/**
	 * This is the only setter that goes through setInt; it stores the int under the name ordpri.
	 */
	public void setOrdpri(int accountType) {
		this.setInt(accountType, "ordpri");
	}
	
	public void setOrdtp(String actErr) {
		this.setString(actErr, "ordtp");
	}

}
