/*
 * Builds one DSO request that carries a list of DSO910013_INPUT records. The constructor writes
 * fixed process, service, window and control ids to the header. setList_size stores the count and
 * registers it together with the shared _dataSize field. setDSO910013_INPUT appends each encoded
 * record and adds its length to datalengh, and setDataLengh writes that total into _dataSize and
 * pads the body. setDataLengh reads both datalengh and list_size, so it must run after
 * setList_size and after the last record.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

public class DSO910013_SEND extends DSO{
	
	private final static int PROCESS_ID_SIZE        = 910;
	private final static int SERVICE_ID_SIZE        = 13;
	private final static int REQUEST_KEY_SIZE       = 238;
	private final static int WINDOW_ID_SIZE         = 5207;
	private final static int CONTROL_INDEX_SIZE     = 0;
	
	/**
	 * Running total of encoded record bytes; it only grows, as nothing here resets it.
	 */
	private int       datalengh = 0;  
	JNSNumber 		  _dataSize;
	
	public int 				list_size; 
    public JNSNumber    	_list_size;
    
    public int getList_size()
    {
	    return list_size;
    }

    public void setList_size(int list_size)
    {
	    this.list_size = list_size;
	    
		warningFlags.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		
		JNSNumber listSizeNumber = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_WORD);
		listSizeNumber.setJNSNumberWith(list_size, JNSNumber.FORMAT.FM_WORD);
		addParameterWithName("list_size", listSizeNumber, JNSNumber.FORMAT.FM_WORD, 4);
		// The name carries list_size minus one, so a count of 3 gives "dataSize2"; _dataSize is
		// registered here but only gets its value in setDataLengh.
		addParameterWithName("dataSize" + Integer.toString(list_size - 1), _dataSize ,JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2); 

	}

    public DSO910013_SEND()
    {		
		this._dataSize = new JNSNumber(2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    	header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }
    
    public void setDSO910013_INPUT(DSO910013_INPUT item)
	{
		byte[] temp = item.getDecodeSendByte();
		JNSNumber _inputDSO910013 = new JNSNumber(temp.length, JNSNumber.FORMAT.FM_BYTE_ARRAY);
		_inputDSO910013.setJNSNumberWith(temp, JNSNumber.FORMAT.FM_BYTE_ARRAY);
		// Each record needs a name of its own: parameters are kept by name, so a shared name would send the last record for every row.
		addParameterWithName("_inputDSO910013" + Integer.toString(parameterList.size()), _inputDSO910013, JNSNumber.FORMAT.FM_BYTE_ARRAY, temp.length); 
		// Summed here so that setDataLengh can size both the length field and the padding from all
		// records together.
		datalengh += temp.length; 
	}

    public void setDataLengh()
    {
    	// The padding below is 20000 minus record bytes minus two per list entry: 3 entries
    	// totalling 1500 bytes leave 20000 - 1500 - 6 = 18494. A negative result makes the byte
    	// array allocation throw NegativeArraySizeException.
    	_dataSize.setJNSNumberWith(datalengh, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

	// 트랜젝션 보내는 데이터 길이 20000바이트에 맞춰서 남은부분 채우기.
    	
    	JNSNumber _endSuffix = new JNSNumber(new byte[20000 - datalengh - (list_size * 2)], JNSNumber.FORMAT.FM_FIXED_STRING);
    	_endSuffix.setJNSNumberWith("", JNSNumber.FORMAT.FM_FIXED_STRING);
    	addParameterWithName("endSuffix", _endSuffix, JNSNumber.FORMAT.FM_FIXED_STRING, 20000 - datalengh - (list_size * 2));    	
    }
	
	public void setRequestKey(int key_id)
	{
		header.requestKey.setJNSNumberWith(key_id, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	public void setWindowID(int wnd_id)
	{
		// Overrides the window id 5207 written by the constructor.
		header.windowID.setJNSNumberWith(wnd_id, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

}
