/*
 * Holds one chart row's date, open, high, low, last, money, volume, rgttype and rgtrate, all kept
 * as strings.
 */
package com.lorvidor.Protocol.DSO;

public class ChartDataListItem
{
	public String date;
	public String open;
	public String high;
	public String low;
	public String last;
	public String money;
	public String volume;
	public String rgttype;
	public String rgtrate;
}
