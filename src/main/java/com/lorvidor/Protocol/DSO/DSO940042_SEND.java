/*
 * Builds the outgoing request packet for process 940, service 42 and window 5180, carrying a
 * larger set of named parameters. There are twelve string setters (tp, account, subno, curr, iotp,
 * fwd, note, ifno, rmkcd, frombnkacc, Targetbnkacc, feetp) and four double setters (trdamt, fee,
 * adjamt, acctamt). Each setter adds exactly one parameter. The constructor sets the header and
 * the unsigned serial and function-ID values first.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940042_SEND extends JPacket {
	private static final int PROCESS_ID_SIZE = 940;
	private static final int SERVICE_ID_SIZE = 42;
	private static final int WINDOW_ID_SIZE = 5180;
	private static final int CONTROL_INDEX_SIZE = 0;

	public DSO940042_SEND() {
		initPacketHeader();

		// The process, service and window IDs are unsigned words; the control index is a single
		// unsigned byte set to 0.
		super.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, format.FM_UNSIGNED_WORD);
		super.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, format.FM_UNSIGNED_WORD);
		super.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, format.FM_UNSIGNED_WORD);
		super.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, format.FM_UNSIGNED_BYTE);

		// All three values are zeroed single unsigned bytes. Only serial and function ID are
		// registered as parameters below.
		serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

		addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);

	}

	public void setTp(String value) {
		this.setString(value, "tp");
	}

	public void setAccount(String value) {
		this.setString(value, "account");
	}

	public void setSubno(String value) {
		this.setString(value, "subno");
	}

	public void setCurr(String value) {
		this.setString(value, "curr");
	}

	public void setIotp(String value) {
		this.setString(value, "iotp");
	}
	
	/**
	 * The amount setters take a boxed Double and pass it to setDouble under the same key as the
	 * method name.
	 */
	public void setTrdamt(Double value) {
		this.setDouble(value, "trdamt");
	}
	
	public void setFwd(String value) {
		this.setString(value, "fwd");
	}
	
	public void setNote(String value) {
		this.setString(value, "note");
	}
	
	public void setIfno(String value) {
		this.setString(value, "ifno");
	}
	
	public void setRmkcd(String value) {
		this.setString(value, "rmkcd");
	}
	
	public void setFrombnkacc(String value) {
		this.setString(value, "frombnkacc");
	}
	
	/**
	 * This key starts with an uppercase T, unlike the all-lowercase keys used by every other
	 * setter here. It goes to setString exactly as written.
	 */
	public void setTargetbnkacc(String value) {
		this.setString(value, "Targetbnkacc");
	}
	
	/**
	 * fee, adjamt and acctamt are all written through setDouble, while feetp is a string.
	 */
	public void setFee(Double value) {
		this.setDouble(value, "fee");
	}
	
	public void setAdjamt(Double value) {
		this.setDouble(value, "adjamt");
	}
	
	public void setAcctamt(Double value) {
		this.setDouble(value, "acctamt");
	}
	
	public void setFeetp(String value) {
		this.setString(value, "feetp");
	}

}
