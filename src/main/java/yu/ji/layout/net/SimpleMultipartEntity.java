/*
 * Builds a multipart/form-data request body. Each addPart call renders its part header immediately
 * with the random boundary chosen at construction, while file contents are read only when the body
 * is written. getContentLength sums the same pieces writeTo emits, so both must stay in step;
 * parts go out in the order they were added, followed by the closing delimiter.
 */
package yu.ji.layout.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * multipart/form-data body of text and file parts. The boundary is carried by getContentType(),
 * so that header must reach the request.
 */
public class SimpleMultipartEntity implements HttpEntity {

	private static final String CRLF = "\r\n";
	private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	private final String boundary;
	private final List<Part> parts = new ArrayList<Part>();

	public SimpleMultipartEntity() {
		StringBuilder sb = new StringBuilder();
		Random rand = new Random();
		// Thirty characters drawn from 64 symbols, with a new boundary for every entity.
		for (int i = 0; i < 30; i++) {
			sb.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
		}
		boundary = sb.toString();
	}

	public void addPart(String key, String value) {
		String header = "--" + boundary + CRLF
				+ "Content-Disposition: form-data; name=\"" + key + "\"" + CRLF
				+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF;
		// Text is held as encoded bytes, so its length counts UTF-8 bytes rather than characters:
		// "é" adds 2.
		parts.add(new Part(utf8(header), utf8(value), null));
	}

	public void addPart(String key, File file) {
		String header = "--" + boundary + CRLF
				+ "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"" + CRLF
				+ "Content-Type: application/octet-stream" + CRLF
				+ "Content-Transfer-Encoding: binary" + CRLF + CRLF;
		// Only the File is kept; its size and content are taken at length and write time, so the
		// file must not change in between or the declared length will not match what is sent.
		parts.add(new Part(utf8(header), null, file));
	}

	private byte[] closing() {
		return utf8("--" + boundary + "--" + CRLF);
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean isRepeatable() {
		// Repeatable because parts are byte arrays or files that are reopened on each write.
		return true;
	}

	@Override
	public boolean isChunked() {
		// Not chunked because getContentLength knows the exact size.
		return false;
	}

	@Override
	public long getContentLength() {
		long length = closing().length;
		for (Part part : parts) {
			length += part.length();
		}
		return length;
	}

	@Override
	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	/**
	 * Buffers the whole body in memory; writeTo streams it instead.
	 */
	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		for (Part part : parts) {
			part.writeTo(out);
		}
		out.write(closing());
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@Override
	@Deprecated
	public void consumeContent() throws IOException {
	}

	/**
	 * Header bytes, then either text bytes or the file's content, then CRLF.
	 */
	private static class Part {
		final byte[] header;
		final byte[] body;
		final File file;

		Part(byte[] header, byte[] body, File file) {
			this.header = header;
			this.body = body;
			this.file = file;
		}

		long length() {
			// CRLF is ASCII, so its char count equals its byte count; a text part with a 100-byte
			// header and value "ab" measures 104.
			return header.length + (file != null ? file.length() : body.length) + CRLF.length();
		}

		void writeTo(OutputStream out) throws IOException {
			out.write(header);
			if (file != null) {
				// Opened per write and closed in finally, even if writing to the output fails.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				out.write(body);
			}
			// This CRLF ends the part before the next boundary line or the closing delimiter.
			out.write(utf8(CRLF));
		}
	}
}
