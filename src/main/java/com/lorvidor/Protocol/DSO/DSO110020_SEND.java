package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Builds an outgoing packet with fixed header ids and two 1-byte parameters, serial_DSO and
 * functionID_DSO. Its setters then add named values: mkttype as an int, and lngtype, idxcode and
 * keynext as strings.
 */
public class DSO110020_SEND extends JPacket {
	
	   /**
	    * These constants are written into the header as values, not used as sizes. 0x6e is 110 and
	    * 0x14 is 20.
	    */
	   private final static int PROCESS_ID_SIZE = 0x6e;
	   private final static int SERVICE_ID_SIZE = 0x14;
	   private final static int WINDOW_ID_SIZE  = 0x143d;
	   private final static int CONTROL_INDEX_SIZE = 0;

	    public DSO110020_SEND()
	    {
	        // This call comes first because the header field assignments below depend on it.
	        super.initPacketHeader();

	        header.processID.setJNSNumberWith(
	        		PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	        header.serviceID.setJNSNumberWith(
	        		SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	        header.windowID.setJNSNumberWith(
	        		WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	        header.controlIndex.setJNSNumberWith(
	        		CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	        // serial and functionID are each registered as a one-byte unsigned parameter.
	        // errorCode is created, but it is not registered with a name.
	        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	        errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
	        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
	    }
	    
    /**
     * set mkttype 
     * @param val
     */

	    public void setMkttype(int val)
	    {
	        // The value is stored under the parameter name "mkttype".
	        setInt(val, "mkttype");
	    }
   /**
    * set lngtype
    * @param vietnam
    */
	    public void setLngtype(String vietnam)
	    {
	        // The string is stored under the name "lngtype".
	        setString(vietnam, "lngtype");
	    }
   /**
    * setIdxcode
    * @param hSX
    */
	    public void setIdxcode(String hSX)
	    {
	        // The string is stored under the name "idxcode".
	        setString(hSX, "idxcode");
	    }
   /**
    * set keynext
    * @param status
    */
	    public void setStatus(String status)
	    {
	        // The value goes under the name "keynext"; no parameter is called status.
	        setString(status, "keynext");
	    }
}
