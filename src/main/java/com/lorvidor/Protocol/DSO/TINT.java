/*
 * Holds a protocol value made of a one-byte index and a 32-bit integer, built either from the two
 * parts or from a 5-byte buffer.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;

import java.nio.ByteBuffer;

/*
 * TINT Type
 * 1 Byte - index
 * 4 Byte - value
 */
public class TINT
{
	private byte		index;
	private int			values;

	public static final int	FIXED_TINT_SIZE	= 5;
	public static final int	FIXED_INT_SIZE	= 4;

	public TINT(byte index, int value)
	{
		this.index = index;
		this.values = value;
	}

	public TINT(byte[] buffer)
	{
		index = buffer[0];
		byte[] tmpbytes = ByteUtils.subbytes(buffer, 1, FIXED_TINT_SIZE);
		// Reading a float and taking its raw bits keeps the four bytes unchanged. The stored value
		// therefore equals the big-endian int of the bytes after the index.
		values = Float.floatToRawIntBits(ByteBuffer.wrap(tmpbytes).getFloat());
	}

	public byte getIndex()
	{
		return index;
	}

	public int getValue()
	{
		return values;
	}

	public void setIndex(byte index)
	{
		this.index = index;
	}

	public void setValue(int values)
	{
		this.values = values;
	}

	public String toString()
	{
		String result = "";
		result += "(" + index + ")";
		result += " " + String.valueOf(values);
		return result;
	}
}
