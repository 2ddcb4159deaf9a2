/*
 * Builds the outgoing request packet for process 940, service 20 and window 5181, and lets a
 * caller attach account and subaccount strings to it. The constructor fills in the header and
 * registers the serial and function-ID parameters. After that, each setter adds one named string
 * parameter.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940020_SEND extends JPacket {
	private static final int PROCESS_ID_SIZE = 940;
	private static final int SERVICE_ID_SIZE = 20;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;

	public String account;
	public String subno;

	public JNSNumber _account;
	public JNSNumber _subno;

	public DSO940020_SEND() {
		initPacketHeader();

		// Process, service and window IDs are each written as an unsigned word, while the control
		// index is a single unsigned byte set to 0.
		super.header.processID.setJNSNumberWith(PROCESS_ID_SIZE,
				format.FM_UNSIGNED_WORD);
		super.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE,
				format.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,
				format.FM_UNSIGNED_WORD);
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,
				format.FM_UNSIGNED_BYTE);

		// Serial and function ID are each one signed byte, zero-filled, and are registered below
		// with width 1 under their "_DSO" names.
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
		functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);

		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID,
				JNSNumber.FORMAT.FM_BYTE, 1);

	}

	public void setAccount(String str) {
		this.setString(str, "account");
	}

	public void setSubno(String str) {
		this.setString(str, "subno");
	}

}
