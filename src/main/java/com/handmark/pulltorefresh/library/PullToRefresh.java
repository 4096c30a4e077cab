/*
 * Declares three constants, Append, Get and Update, with no attached behavior.
 */
package com.handmark.pulltorefresh.library;

public enum PullToRefresh {
	Append,
	Get,
	Update;
}
