/*
 * Builds the outgoing request packet for process 940, service 30 and window 5181. The caller
 * attaches a source account and subaccount, a target account and subaccount, a cash amount, a note
 * and a bnkbene value, each as one named parameter added by its setter. The header and the signed
 * one-byte serial and function-ID parameters are set up in the constructor, which therefore has to
 * run before any parameter is added.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940030_SEND extends JPacket {
	private static final int CONTROL_INDEX_SIZE = 0;
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int SERVICE_ID_SIZE = 30;
	private static final int PROCESS_ID_SIZE = 940;

	
	public String fromaccount;
	public String fromsubno;
	public String toaccount;
	public String tosubno;
	public double cash;
	public String note;
	public int bnkbene;

	public JNSNumber _fromaccount;
	public JNSNumber _fromsubno;
	public JNSNumber _toaccount;
	public JNSNumber _tosubno;
	public JNSNumber _cash;
	public JNSNumber _note;
	public JNSNumber _bnkbene;

	public DSO940030_SEND() {
		initPacketHeader();

		// Only the service ID sets this header apart from the 940020 and 940021 send packets;
		// process 940 and window 5181 are the same.
		super.header.processID.setJNSNumberWith(PROCESS_ID_SIZE,
				format.FM_UNSIGNED_WORD);
		super.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE,
				format.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE,
				format.FM_UNSIGNED_WORD);
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE,
				format.FM_UNSIGNED_BYTE);

		// Serial and function ID are zeroed one-byte signed values, registered with a width of 1.
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
		functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);

		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID,
				JNSNumber.FORMAT.FM_BYTE, 1);

	}

	public void setFromaccount(String value) {
		this.setString(value, "fromaccount");
	}

	public void setFromsubno(String value) {
		this.setString(value, "fromsubno");
	}

	public void setToaccount(String value) {
		this.setString(value, "toaccount");
	}

	public void setTosubno(String value) {
		this.setString(value, "tosubno");
	}

	/**
	 * Cash is written with setDouble under the key "cash", the same key that DSO940021_SEND uses.
	 */
	public void setCash(Double value) {
		this.setDouble(value, "cash");
	}

	public void setNote(String value) {
		this.setString(value, "note");
	}

	/**
	 * Here bnkbene is sent as an int through setInt. DSO940021_SEND sends a parameter with the
	 * same name as a string.
	 */
	public void setBnkbene(int value) {
		this.setInt(value, "bnkbene");
	}

}
