package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * The two field formats the DSO9400xx requests name as format.FM_*.
 */
public class format
{
	public static final JNSNumber.FORMAT FM_UNSIGNED_WORD = JNSNumber.FORMAT.FM_UNSIGNED_WORD;
	public static final JNSNumber.FORMAT FM_UNSIGNED_BYTE = JNSNumber.FORMAT.FM_UNSIGNED_BYTE;
}
