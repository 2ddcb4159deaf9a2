/*
 * Prepares an outgoing list request. The constructor writes 940, 45, 5181 and 0 into the header's
 * process, service, window and control-index fields and registers one-byte serial and function-ID
 * parameters. Each setter forwards a value and a field name to the inherited setString, except
 * setIreadcount and setListCnt, which use setInt. setNextKey and setListCnt take a string and an
 * int, the same types DSO940045_RECV reads after its continuation flag of 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940045_SEND extends JPacket {
	private static final int PROCESS_ID_SIZE = 940;
	private static final int SERVICE_ID_SIZE = 45;
	/**
	 * The window value here is 5181, one more than in the 940043, 940044 and 940052 requests.
	 */
	private static final int WINDOW_ID_SIZE = 5181;
	private static final int CONTROL_INDEX_SIZE = 0;

	public DSO940045_SEND() {
		super();
		this.initPacketHeader();
		this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		//공통부분
        this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
		this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE); 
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
	
	//거래구분
	public void setTrdtp(String value){
		this.setString(value, "trdtp");
	}
	
	
	//조회 기준점
	public void setBranchcd(String value){
		this.setString(value, "branchcd");
	}
	
	//조회시작일자
	public void setFromdt(String value){
		this.setString(value, "fromdt");
	}
	
	//조회종료일자
	public void setTodt(String value){
		this.setString(value, "todt");
	}
	
	//전문진행상태
	public void setBosstat(String value){
		this.setString(value, "bosstat");
	}
	
	//은행 상태
	public void setBankstat(String value){
		this.setString(value, "bankstat");
	}
	
	//VSD 진행상태
	public void setVsdstat(String value){
		this.setString(value, "vsdstat");
	}
	
	//읽을 카운트(정수형)
	public void setIreadcount(int value){
		// Sent as an integer through setInt rather than as a string.
		this.setInt(value, "ireadcount");
	}

	//다음키
	public void setNextKey(String value){
		this.setString(value, "nextkey");
	}
	/**
	 * Integer counterpart to setNextKey, sent through setInt under the name listcnt.
	 */
	public void setListCnt(int value){
		this.setInt(value, "listcnt");
	}

}
