/*
 * Builds the outgoing request packet. The constructor stamps the header's process, service and
 * window IDs and a zero control index, and creates one-byte serial, function and error-code
 * numbers. It registers serial and function ID as one-byte parameters.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO360010_SEND extends JPacket {
	
	private static final int PROCESS_ID_SIZE = 0x168;      // 360
	private static final int SERVICE_ID_SIZE = 0x0A;       // 10
	private static final int WINDOW_ID_SIZE = 0x143D;      // 5181
	private static final int CONTROL_INDEX_SIZE = 0;

	public DSO360010_SEND() {
		super();
		initPacketHeader();
		
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);			
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		// errorCode is created here but, unlike serial and functionID, is not registered as a
		// parameter.
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		this.addParameterWithName("serial_DSO", this.serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		this.addParameterWithName("functionID_DSO", this.functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	}
	
	/**
	 * Stores the given code through the inherited setString under the parameter name "code".
	 */
	public void setCode(String code){
		this.setString(code, "code");
	}
}
