/*
 * Builds the login request sent on the session's new port under process 0x7FF8. The constructor
 * sets the header's process and registers two one-byte fields. Each setter then adds one named
 * string field after them, so the call sequence shapes the packet body.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Session login on the new port, process 0x7FF8 service 0: serial and function bytes, then each
 * value as a string in the order the setters are called.
 */
public class JSYS7FF8_SEND extends JPacket {

	/**
	 * 0x7FF8 is 32760 in decimal. It is written into the header as an unsigned 16-bit word.
	 */
	private static final int PROCESS_ID = 0x7FF8;

	public JSYS7FF8_SEND() {
		initPacketHeader();
		// initPacketHeader must run first, because header has to exist before its processID can be
		// set.
		header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

		// Both bytes start as zero and are registered here, before any setter can run, so they
		// always precede the string fields.
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	}

	/**
	 * Every setter below hands setString the value and a field name. The order of calls fixes the
	 * order of fields, so callers must keep the sequence the server reads.
	 */
	public void setID(String val) {
		setString(val, "ID");
	}

	public void setUK(String val) {
		setString(val, "UK");
	}

	public void setCK(String val) {
		setString(val, "CK");
	}

	public void setCT(String val) {
		setString(val, "CT");
	}

	public void setJI(String val) {
		setString(val, "JI");
	}

	public void setJI2(String val) {
		setString(val, "JI2");
	}

	public void setName(String val) {
		setString(val, "Name");
	}

	public void setMK(String val) {
		setString(val, "MK");
	}

	public void setRN(String val) {
		setString(val, "RN");
	}

	public void setRE(String val) {
		setString(val, "RE");
	}

	public void setOS(String val) {
		setString(val, "OS");
	}

	public void setMC(String val) {
		setString(val, "MC");
	}

	public void setVN(String val) {
		setString(val, "VN");
	}

	public void setLN(String val) {
		setString(val, "LN");
	}

	public void setAN(String val) {
		setString(val, "AN");
	}

	public void setDept(String val) {
		setString(val, "Dept");
	}
}
