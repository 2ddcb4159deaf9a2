/*
 * Builds the outgoing request with service ID 40. The constructor stamps fixed header IDs and
 * registers one-byte serial and function parameters. Callers then fill in the code, base date and
 * read count through the setters.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO360040_SEND extends JPacket {
	
	private static final int PROCESS_ID_SIZE = 360;
	private static final int SERVICE_ID_SIZE = 40;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0x00;

	public DSO360040_SEND() {
		initPacketHeader();
		
		// Process, service and window IDs are written as unsigned words and the control index as
		// an unsigned byte; across the three SEND classes only the service ID differs.
		header.processID.setJNSNumberWith(Integer.valueOf(PROCESS_ID_SIZE),JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(Integer.valueOf(SERVICE_ID_SIZE),JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(Integer.valueOf(WINDOW_ID_SIZE), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(Integer.valueOf(CONTROL_INDEX_SIZE),JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        
        // Each of the three fields gets a new zeroed one-byte buffer, but only serial and
        // functionID are registered as named parameters.
        this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    
        this.addParameterWithName("serial_DSO", serial,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
        this.addParameterWithName("functionID_DSO", functionID,JNSNumber.FORMAT.FM_UNSIGNED_BYTE,1);
	} 
 

	/**
	 * Stored through the inherited setString under the parameter name "code".
	 */
	public void setCode(String code){
		this.setString(code, "code");
	} 
	
	public void setBaseDate(String date){ 
		this.setString(date, "baseDate");
	}
	
	/**
	 * Stored as an int under the name "ireadCount".
	 */
	public void setIreadCount(int cnt){
		this.setInt(cnt, "ireadCount");
	} 
}
