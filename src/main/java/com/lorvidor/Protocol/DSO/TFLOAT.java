/*
 * Pairs a one-byte index with a float value, built directly or read from five bytes.
 */
package com.lorvidor.Protocol.DSO;

import java.nio.ByteBuffer;

/*
 * TFLOAT Type
 * 1 Byte - index
 * 4 Byte - value (float)
 */
public class TFLOAT
{
	private byte		index;
	private float		values;

	public TFLOAT(byte index, float value)
	{
		this.index = index;
		this.values = value;
	}

	/**
	 * buffer[0] is the index and bytes 1-4 are a big-endian float; a buffer shorter than five
	 * bytes throws.
	 */
	public TFLOAT(byte[] buffer)
	{
		index = buffer[0];
		values = ByteBuffer.wrap(buffer, 1, 4).getFloat();
	}

	public byte getIndex()
	{
		return index;
	}

	public float getValue()
	{
		return values;
	}

	@Override
	public String toString()
	{
		return Float.toString(values);
	}
}
