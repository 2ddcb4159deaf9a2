/*
 * Builds the board request for process 110, service 10. The constructor fixes the header ids and
 * registers serial and functionID first. The fields the setters add follow them in call order.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Board request, process 110 and service 10. Each setter appends its field in call order.
 */
public class DSO110010_SEND extends JPacket {

	private final static int PROCESS_ID_SIZE = 0x6e;     // 110
	private final static int SERVICE_ID_SIZE = 0x0a;     // 10
	private final static int WINDOW_ID_SIZE  = 0x143d;   // 5181
	private final static int CONTROL_INDEX_SIZE = 0;

	public DSO110010_SEND()
	{
		super.initPacketHeader();

		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		// Both start from zeroed one-byte arrays and open the body ahead of any setter field.
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	}

	public void setMkttype(int val)
	{
		setInt(val, "mkttype");
	}

	public void setLngtype(String lng)
	{
		setString(lng, "lngtype");
	}

	public void setIdxcode(String idx)
	{
		setString(idx, "idxcode");
	}

	/**
	 * The key the previous reply returned, sent under the name keynext for the next page.
	 */
	public void setNextKey(String key)
	{
		// Appends like the other setters, so calling it twice adds keynext twice.
		setString(key, "keynext");
	}
}
