/*
 * Holds the absolute download folder path, built once from the external storage root when the
 * class loads.
 */
package com.solvifen.app.util;

import android.os.Environment;

public class MyOpenFile {
	/**
	 * 资料下载目录. Ends with "/", because callers append "<title>.<type>" directly. It is outside
	 * /SolviFen/img, which the clear-cache action deletes.
	 */
	public static final String FILE_PATH = Environment.getExternalStorageDirectory()
			+ "/SolviFen/download/";
}
