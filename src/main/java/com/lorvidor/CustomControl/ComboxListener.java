/*
 * Receives the index of the entry picked in a combo box dialog.
 */
package com.lorvidor.CustomControl;

public interface ComboxListener
{
	public void onItemSecleted(int index);
}
