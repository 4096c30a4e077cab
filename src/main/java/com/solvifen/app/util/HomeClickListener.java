/*
 * Callback that HomeButton invokes when a touch on it is released.
 */
package com.solvifen.app.util;

public interface HomeClickListener
{
	public abstract void onclick();
}
