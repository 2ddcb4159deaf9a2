/*
 * Builds the outgoing request packet for process 940, service 40 and window 5180, carrying tp,
 * account and subno strings as named parameters. Unlike the 940020, 940021 and 940030 send
 * packets, the serial and function ID here use the unsigned one-byte format, and the window ID is
 * 5180 rather than 5181.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940040_SEND extends JPacket {

	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int WINDOW_ID_SIZE = 5180;
	private static final int SERVICE_ID_SIZE = 40;
	private static final int PROCESS_ID_SIZE = 940;

	public DSO940040_SEND() {
		initPacketHeader();

		super.header.processID.setJNSNumberWith(PROCESS_ID_SIZE,
				format.FM_UNSIGNED_WORD);
		super.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE,
				format.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,
				format.FM_UNSIGNED_WORD);
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,
				format.FM_UNSIGNED_BYTE);

		// Each of these three values is a zeroed single byte in the unsigned format.
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1],
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		// The format passed here matches the unsigned format the values were created with, and the
		// width of 1 matches their one-byte buffers.
		addParameterWithName("serial_DSO", serial,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID,
				JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);

	}

	/**
	 * Each setter adds one string parameter whose key is the literal passed to setString.
	 */
	public void setTp(String value) {
		this.setString(value, "tp");
	}

	public void setAccount(String value) {
		this.setString(value, "account");
	}

	public void setSubno(String value) {
		this.setString(value, "subno");
	}
}
