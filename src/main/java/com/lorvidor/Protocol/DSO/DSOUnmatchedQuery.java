/*
 * Builds a paged request for pending orders. The constructor registers every parameter with a
 * default value, the setters overwrite single values by key, and setStatus turns the request into
 * a follow-up that carries the cursor from a previous DSOUnmatchedResult.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSOUnmatchedQuery extends TDsoQuery
{
	private static final String KEY_ACCOUNT		= "account";
	private static final String KEY_PASSWORD	= "password";
	private static final String KEY_DATE		= "date";
	private static final String KEY_CODE		= "code";
	private static final String KEY_PRICE_OP	= "priceOp";
	private static final String KEY_PRICE		= "price";
	private static final String KEY_READ_COUNT	= "readCount";
	private static final String KEY_NEXT_KEY	= "nextKey";
	private static final String KEY_LIST_COUNT	= "listCount";

	/**
	 * All keys get empty or zero defaults, except the read count, which is 19 until setReadCount
	 * changes it.
	 */
	public DSOUnmatchedQuery()
	{
		setProcessId(601);
		setServiceId(12);
		addTString(KEY_ACCOUNT, "");
		addTString(KEY_PASSWORD, "");
		addTString(KEY_DATE, "");
		addTString(KEY_CODE, "");
		addInt32(KEY_PRICE_OP, 0);
		addDouble(KEY_PRICE, 0.0);
		addInt32(KEY_READ_COUNT, 19);
		addTString(KEY_NEXT_KEY, "");
		addInt32(KEY_LIST_COUNT, 0);
	}

	public void setAccount(String value)
	{
		setTString(KEY_ACCOUNT, value);
	}

	public void setPassword(String value)
	{
		setTString(KEY_PASSWORD, value);
	}

	public void setDate(String value)
	{
		setTString(KEY_DATE, value);
	}

	public void setCode(String value)
	{
		setTString(KEY_CODE, value);
	}

	public void setPriceOp(int value)
	{
		setInt32(KEY_PRICE_OP, value);
	}

	public void setPrice(double value)
	{
		setDouble(KEY_PRICE, value);
	}

	public void setReadCount(int value)
	{
		setInt32(KEY_READ_COUNT, value);
	}

	/**
	 * Switches to sub-function 1 and copies the next key and list count that DSOUnmatchedResult
	 * read. This works only from inside this package, because Status exposes those fields
	 * package-private.
	 */
	public void setStatus(DSOUnmatchedResult.Status status)
	{
		setSubfunctionId(1);
		setTString(KEY_NEXT_KEY, status.nextKey);
		setInt32(KEY_LIST_COUNT, status.listCount);
	}
}
