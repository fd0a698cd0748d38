/*
 * Stream, hex and serialization helpers. Every writeFromTo overload ends in the five-argument copy
 * loop, which the byte and string readers reuse by copying into a ByteArrayOutputStream.
 * closeStreams handles the optional closing. The hex helpers turn text or bytes into two lowercase
 * digits per byte and back.
 */
package com.valtetro.sdklight.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;

@Deprecated
public class IOUtils {

	private static final String TAG = IOUtils.class.getSimpleName();

	/**
	 * Chunk size in bytes for the overloads that take none.
	 */
	public static final int DEFAULT_CHUNK_SIZE = 1024;

	/**
	 * Without closeAfterTransfer, these shorter overloads leave both streams open for the caller
	 * to close.
	 */
	public static long writeFromTo(InputStream in, OutputStream out, boolean printContent) throws IOException {
		return writeFromTo(in, out, printContent, DEFAULT_CHUNK_SIZE);
	}

	public static long writeFromTo(InputStream in, OutputStream out, boolean printContent, boolean closeAfterTransfer) throws IOException {
		return writeFromTo(in, out, printContent, DEFAULT_CHUNK_SIZE, closeAfterTransfer);
	}

	public static long writeFromTo(InputStream in, OutputStream out, boolean printContent, int chunkSize) throws IOException {
		return writeFromTo(in, out, printContent, chunkSize, false);
	}

	/**
	 * Copies until read returns -1 and returns the total, e.g. 2500 bytes read in chunks of up to
	 * 1024 return 2500. On an exception the finally block still closes the streams when asked, and
	 * the exception propagates without the flush.
	 */
	public static long writeFromTo(InputStream in, OutputStream out, boolean printContent, int chunkSize, boolean closeAfterTransfer) throws IOException {
		long size = 0;
		try {
			byte[] buffer = new byte[chunkSize];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
				size += bytesRead;
				if (printContent) {
					// Decodes each chunk with the platform charset, so a multi-byte character
					// split across two chunks logs garbled; only the log is affected.
					Log.d(TAG, "writeFromTo block:\r\n" + new String(buffer, 0, bytesRead));
				}
			}
			out.flush();
		} finally {
			// close both streams if closeAfterTransfer is true
			if (closeAfterTransfer) {
				closeStreams(in, out);
			}
		}
		Log.d(TAG, "writeFromTo total bytes copied: " + size);
		return size;
	}

	public static byte[] getBytesFrom(InputStream in, boolean closeAfterTransfer) throws IOException {
		try {
			// The finally block closes the input even when reading throws.
			return getBytesFrom(in);
		} finally {
			if (closeAfterTransfer) {
				closeStreams(in);
			}
		}
	}

	public static byte[] getBytesFrom(InputStream in) throws IOException {
		// The input stream is left open here.
		ByteArrayOutputStream b = new ByteArrayOutputStream();

		writeFromTo(in, b, false);
		byte[] bytes = b.toByteArray();

		b.close();
		return bytes;
	}

	/**
	 * Java-serializes obj, which must be Serializable or writeObject throws.
	 */
	public static byte[] getBytesFrom(Object obj) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream o = new ObjectOutputStream(b);
		o.writeObject(obj);
		o.reset();
		byte[] bytes = b.toByteArray();
		b.close();
		o.close();
		return bytes;
	}

	public static String getStringFrom(InputStream in) throws IOException {
		return getStringFrom(in, null);
	}

	public static String getStringFrom(InputStream in, String encoding) throws UnsupportedEncodingException, IOException {
		// The one-argument overload passes null here; when StringUtils.isEmpty reports the
		// encoding empty, the platform default charset is used.
		if (!StringUtils.isEmpty(encoding)) {
			return new String(getBytesFrom(in), encoding);
		} else {
			return new String(getBytesFrom(in));
		}
	}

	public static Object getObjectFrom(byte[] bytes) throws StreamCorruptedException, IOException, OptionalDataException, ClassNotFoundException {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object obj = ois.readObject();
		ois.close();
		bais.close();
		return obj;
	}

	/**
	 * A null array and null elements are skipped. Output streams are flushed before closing, and
	 * an IOException from either step is ignored, so one failing stream does not stop the rest.
	 */
	public static void closeStreams(Closeable... streams) {
		if (streams == null) {
			return;
		}
		for (Closeable stream : streams) {
			if (stream != null) {
				try {
					if (stream instanceof OutputStream) {
						((OutputStream) stream).flush();
					}
					stream.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}

	public static String toHex(String s) {
		// Uses the platform charset, as fromHex does, so a round trip needs both sides to share
		// it.
		return toHex(s.getBytes());
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	/**
	 * Reads two hex digits per byte and ignores an odd trailing digit. "0aff" gives 0x0A and 0xFF,
	 * which Integer.valueOf reads as 255 and byteValue turns into -1. Non-hex text throws
	 * NumberFormatException.
	 */
	public static byte[] toByte(String hexString) {
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		}
		return result;
	}

	public static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuilder result = new StringBuilder(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuilder sb, byte b) {
		// Masking maps a negative byte into 0 to 255, e.g. -1 becomes 255, written "ff". Values
		// below 16 get a leading zero so that each byte yields exactly two digits, e.g. 10 gives
		// "0a".
		int i = b & 0xFF;
		if (i < 0x10) {
			sb.append('0');
		}
		sb.append(Integer.toHexString(i));
	}

}
