/*
 * Builds a packet for process 660, service 54: the constructor fills the header and registers the
 * one-byte serial and functionID parameters. The setters add two date strings, account, password
 * and the integer and key values under fixed key strings.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660054_SEND extends JPacket
{

	private static final int PROCESS_ID_SIZE 	= 660;
	private static final int SERVICE_ID_SIZE 	= 54;
	private static final int WINDOW_ID_SIZE 	= 5181;
	private static final int CONTROL_INDEX_SIZE = 0;

	public DSO660054_SEND ()
	{
		super();
		initPacketHeader();
		
		header.processID.setJNSNumberWith(660, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(54, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(5181, FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);

		serial		= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		functionID	= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		// errorCode is created with a one-byte buffer but is not registered as a parameter.
		errorCode	= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		
		addParameterWithName("serial_DSO", serial, FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, FORMAT.FM_UNSIGNED_BYTE, 1);
	}

	public void setFromDate(String fromDate){
		// These keys use mixed case ("fromDate", "toDate", "ireadCount"), where DSO660052_SEND
		// uses "fromdate", "todate" and "ireadcount".
		setString(fromDate, "fromDate");
	}
	public void setToDate(String toDate){
		setString(toDate, "toDate");
	}
	public void setAccount(String account){
		setString(account, "account");
	}
	public void setPassword(String password){
		setString(password, "password");
	}
	public void setIreadCount(int iReadCount){
		setInt(iReadCount, "ireadCount");
	}
	public void setNextKey(String nextKey){
		setString(nextKey, "nextkey");
	}
	public void setListCnt(int listCnt){
		setInt(listCnt, "listcnt");
	}
}
