/*
 * Holds one combo box entry, a display string paired with any value object; both getters return a
 * single space in place of null, so callers never receive null.
 */
package com.lorvidor.CustomControl;

public class ComBoxItem
{
	public String  display;
	public Object  value;
	
	public ComBoxItem()
	{}
	
	public ComBoxItem(String display, Object value)
	{
		this.display = display;
		this.value   = value;
	}
	
	public void setDisplay(String display)
	{
		this.display = display;
	}
	
	public void setValue(Object value)
	{
		this.value = value;
	}
	
	public String getDisplay()
	{
		if (this.display == null)
			return " ";
		
		return this.display;
	}
	
	public Object getValue()
	{
		if (this.value == null)
			return " ";
		
		return this.value;
	}
}
