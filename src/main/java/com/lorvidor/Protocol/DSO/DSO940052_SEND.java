/*
 * Prepares an outgoing request with the header set to 940, 52, 5180 and 0 for process, service,
 * window and control index. It also registers one-byte serial and function-ID parameters. Its
 * setters pass each value and a field name to the inherited setString. The four amount fields
 * trdamt, fee, adjamt and acctamt take a boxed Double and go to setDouble instead.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940052_SEND extends JPacket {

	private static final int PROCESS_ID_SIZE = 940;
	private static final int SERVICE_ID_SIZE = 52;
	private static final int WINDOW_ID_SIZE = 5180;
	private static final int CONTROL_INDEX_SIZE = 0;
	public DSO940052_SEND() {
		super();
		// Runs before the header writes, which all use this.header.
		this.initPacketHeader();
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		//공통부분
        this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
		this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
		// Created here, but not added as a parameter like serial and functionID.
		this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
		this.addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		this.addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
		//공통부분
	}

	public void setTp(String value){
		this.setString(value, "tp");
	}
	
	public void setAccount(String value){
		this.setString(value, "account");
	}
	
	public void setSubno(String value){
		this.setString(value, "subno");
	}
	
	public void setCurr(String value){
		this.setString(value, "curr");
	}
	
	//거래구분
	public void setIotp(String value){
		this.setString(value, "iotp");
	}
	
	/**
	 * Takes a boxed Double and forwards it through setDouble instead of setString.
	 */
	public void setTrdamt(Double value){
		this.setDouble(value, "trdamt");
	}
	
	public void setFwd(String value){
		this.setString(value, "fwd");
	}
	
	public void setNote(String value){
		this.setString(value, "note");
	}
	
	public void setIfno(String value){
		this.setString(value, "ifno");
	}
	
	public void setRmkcd(String value){
		this.setString(value, "rmkcd");
	}
	
	public void setFrombnkacc(String value){
		this.setString(value, "frombnkacc");
	}
	
	public void setTargetbnkacc(String value){
		this.setString(value, "Targetbnkacc");
	}
	
	public void setFee(Double value){
		this.setDouble(value, "fee");
	}
	
	//조정금액
	public void setAdjamt(Double value){
		this.setDouble(value, "adjamt");
	}
	
	public void setAcctamt(Double value){
		this.setDouble(value, "acctamt");
	}
	
	/**
	 * feetp goes through setString like the other text fields.
	 */
	public void setFeetp(String value){
		this.setString(value, "feetp");
	}
	
	
	
	
}
