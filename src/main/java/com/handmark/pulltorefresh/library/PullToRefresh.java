package com.handmark.pulltorefresh.library;

/**
 * Three constants, in ordinal order Append, Get, Update.
 */
public enum PullToRefresh {
	Append,
	Get,
	Update;
}
