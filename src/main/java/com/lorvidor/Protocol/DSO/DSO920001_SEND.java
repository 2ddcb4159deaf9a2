/*
 * Builds a query request packet. The constructor initializes the header and writes process 920,
 * service 1, window 5181 and control index 0. It then registers one-byte unsigned serial and
 * function-id parameters. setAccount and setSubno hand their values to the inherited setString
 * under the names "accountno" and "subno".
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO920001_SEND extends JPacket {
	
//	RACK=920 : 조회 트랜젝션의 Rack번호
//	SCRN=0001 : 조회 스크린
	
	private final static int PROCESS_ID_SIZE        = 920;
	private final static int SERVICE_ID_SIZE        = 1;
	private final static int REQUEST_KEY_SIZE       = 56;
	private final static int WINDOW_ID_SIZE         = 5181;
	private final static int CONTROL_INDEX_SIZE     = 0;

	public String account;       
	public String subno;     
    
	public JNSNumber    	_account;
    public JNSNumber    	_subno;
    
    public DSO920001_SEND()
    {
        initPacketHeader();

    	header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    	

    	// Each number gets a one-byte buffer, matching the size 1 given when it is registered
    	// below.
    	serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    	functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    	errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // serial, function ID만 사용
        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        // Both are registered in the constructor, so they come before anything setAccount or
        // setSubno may add.
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
    }
  
	public void setAccount(String value)
	{
		// The parameter name here is "accountno"; DSO920011_SEND passes its account under
		// "account".
		setString(value, "accountno");
	}

	public void setSubno(String value)
	{
		setString(value, "subno");
	}
}
