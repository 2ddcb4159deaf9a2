/*
 * Builds an outgoing packet for process 601, service 8 and window 5181. It prepares the header,
 * registers one-byte serial and function-id parameters, and carries only an account value set
 * through setAccount.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO601008_SEND extends JPacket {

	private final static int PROCESS_ID_SIZE = 601;
	private final static int SERVICE_ID_SIZE = 8;
	private final static int WINDOW_ID_SIZE  = 5181;
	private final static int CONTROL_INDEX_SIZE = 0;
	
	public  String account;
	public JNSNumber _account;
	
	/**
	 * initPacketHeader runs before the header fields are written. serial and functionID are then
	 * replaced with fresh one-byte buffers and registered first, so they come ahead of the account
	 * parameter.
	 */
	public DSO601008_SEND( ) {
		initPacketHeader();
		
		header.processID.  setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.  setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.   setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		
		serial = new JNSNumber( new byte[1], JNSNumber.FORMAT.FM_BYTE );
		functionID = new JNSNumber( new byte[1], JNSNumber.FORMAT.FM_BYTE );
		
		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
	}
	
	/**
	 * The account is handed to JPacket's setString under the name "account".
	 */
	public void setAccount( String account ) {

		setString( account, "account");
	}
}
