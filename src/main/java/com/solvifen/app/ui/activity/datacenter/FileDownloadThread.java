/*
 * Downloads one byte range of a file on its own thread and writes it at the matching file offset,
 * so several threads can fill one file in parallel. A caller starts it, then polls getDownloadSize
 * for progress and isFinished for the end.
 */
package com.solvifen.app.ui.activity.datacenter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 分段下载线程. Fetches the inclusive byte range [startPos, endPos] of url and writes it into file at
 * startPos, through its own RandomAccessFile.
 */
public class FileDownloadThread extends Thread {
	/**
	 * Each read copies at most 8 KB, or fewer when less of the range remains.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;

	private URL url;
	private File file;
	private int startPos;
	private int endPos;
	/**
	 * Read by the polling thread every second while this thread writes it, hence volatile.
	 */
	private volatile int downloadSize = 0;
	private volatile boolean finished = false;

	public FileDownloadThread(URL url, File file, int startPos, int endPos) {
		this.url = url;
		this.file = file;
		this.startPos = startPos;
		this.endPos = endPos;
	}

	@Override
	public void run() {
		InputStream in = null;
		RandomAccessFile raf = null;
		URLConnection conn = null;
		try {
			// An empty range (endPos < startPos) has nothing to fetch.
			if (endPos < startPos) {
				return;
			}
			conn = url.openConnection();
			conn.setAllowUserInteraction(true);
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			in = new BufferedInputStream(conn.getInputStream());
			raf = new RandomAccessFile(file, "rw");
			// Seeking to startPos lines this range up with its place in the file, while other
			// threads write other offsets through their own handles.
			raf.seek(startPos);
			// A server that ignores Range answers 200 with the whole file; this thread then skips
			// to its own range.
			if (conn instanceof HttpURLConnection
					&& ((HttpURLConnection) conn).getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Skipping startPos bytes brings a full-file stream to the first byte of this
				// range. A skip that returns 0 or less ends the thread early, still marked
				// finished.
				long skip = startPos;
				while (skip > 0) {
					long n = in.skip(skip);
					if (n <= 0) {
						return;
					}
					skip -= n;
				}
			}
			// The range is inclusive, so startPos 0 and endPos 1023 give 1024 bytes.
			int remaining = endPos - startPos + 1;
			byte[] buf = new byte[BUFFER_SIZE];
			while (remaining > 0) {
				// Capping the read at remaining stops the thread from writing past endPos. For
				// example, with 500 bytes left it reads at most 500, even with the 8 KB buffer.
				int len = in.read(buf, 0, Math.min(buf.length, remaining));
				// If the stream ends early, the loop stops and downloadSize stays below the range
				// length.
				if (len == -1) {
					break;
				}
				raf.write(buf, 0, len);
				remaining -= len;
				downloadSize += len;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
			}
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
			// Always reported as finished, so that a failed range cannot keep the caller's polling
			// loop running forever.
			finished = true;
		}
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public boolean isFinished() {
		return finished;
	}
}
