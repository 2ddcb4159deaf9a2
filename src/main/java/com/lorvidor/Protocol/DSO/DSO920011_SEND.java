/*
 * Builds a query request with the same process and window ids as DSO920001_SEND but service id 11.
 * Serial and function id use the signed FM_BYTE format, and only an account is accepted, passed to
 * setString under the name "account".
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO920011_SEND extends JPacket {
	
//	RACK=920 : 조회 트랜젝션의 Rack번호
//	SCRN=0011 : 조회 스크린
	
	private final static int PROCESS_ID_SIZE        = 920;
	private final static int SERVICE_ID_SIZE        = 11;
	private final static int WINDOW_ID_SIZE         = 5181;
	private final static int CONTROL_INDEX_SIZE     = 0;

	public String account;       
	public String subno;     
    
	public JNSNumber    	_account;
    public JNSNumber    	_subno;
    
    public DSO920011_SEND()
    {
        initPacketHeader();

    	header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    	
    	// Only serial and functionID are replaced here; errorCode is not touched.
    	serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
    	functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);

        // serial, function ID만 사용
        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
    }
  
	public void setAccount(String value)
	{
		setString(value, "account");
	}
}
