/*
 * Builds a packet for process 660, service 52: the constructor fills the fixed header and
 * registers the one-byte serial and functionID parameters, and the caller then adds the remaining
 * values through the setters. Each setter stores its value with JPacket.setString or setInt under
 * a fixed key string, so the key literal, not the method name, decides the parameter name that is
 * stored.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660052_SEND extends JPacket
{

	private static final int PROCESS_ID_SIZE 	= 660;
	private static final int SERVICE_ID_SIZE 	= 52;
	private static final int WINDOW_ID_SIZE 	= 5181;
	private static final int CONTROL_INDEX_SIZE = 0;

	public DSO660052_SEND ()
	{
		super();
		initPacketHeader();
		
		header.processID.setJNSNumberWith(660, FORMAT.FM_UNSIGNED_WORD);
		header.serviceID.setJNSNumberWith(52, FORMAT.FM_UNSIGNED_WORD);
		header.windowID.setJNSNumberWith(5181, FORMAT.FM_UNSIGNED_WORD);
		// The three IDs are written as unsigned words and the control index as one unsigned byte.
		header.controlIndex.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);

		serial		= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		functionID	= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		// errorCode gets a one-byte buffer but, unlike serial and functionID, is not added as a
		// named parameter here.
		errorCode	= new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
		
		addParameterWithName("serial_DSO", serial, FORMAT.FM_UNSIGNED_BYTE, 1);
		addParameterWithName("functionID_DSO", functionID, FORMAT.FM_UNSIGNED_BYTE, 1);
	}
	public void setFromdate(String date){
		setString(date, "fromdate");
	}
	public void setTodate(String date){
		setString(date, "todate");
	}
	public void setAccount(String account){
		setString(account, "account");
	}
	public void setPassword(String password){
		setString(password, "password");
	}
	public void setQrytp(String Qrytp){
		setString(Qrytp, "qrytp");
	}
	public void setIreadcount(int iReadcount){
		setInt(iReadcount, "ireadcount");
	}
	public void setNextKey(String nextKey){
		setString(nextKey, "nextkey");
	}
	public void setListCnt(int listCnt){
		setInt(listCnt, "listcnt");
	}
}
