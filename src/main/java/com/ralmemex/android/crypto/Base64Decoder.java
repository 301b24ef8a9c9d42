/*
 * Decodes Base64 data, either as a whole byte array or from one stream to another. The array form
 * wraps the bytes in in-memory streams and delegates to the stream form. The stream form filters
 * the source through Base64InputStream and copies the decoded bytes into the target.
 */
package com.ralmemex.android.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Decoder {

	/**
	 * 将Base64编码的字节数组解码为字节数组。
	 * 
	 * @param source
	 *            Base64编码的数据
	 * @return the byte[]
	 */
	public static byte[] decode(byte[] source) {
		InputStream in = new ByteArrayInputStream(source);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decode(in, out);
		} catch (IOException e) {
			// The byte-array form declares no checked exceptions, so any IOException from decoding
			// is rethrown wrapped in a RuntimeException.
			throw new RuntimeException("Unexpected I/O error", e);
		} finally {

			// Close failures are ignored. They cannot affect the result, because
			// ByteArrayOutputStream keeps its contents after close.
			try {
				in.close();
			} catch (Throwable t) {

			}
			try {
				out.close();
			} catch (Throwable t) {
			}
		}
		return out.toByteArray();
	}

	/**
	 * 从流中读取Base64数据，解码后写入目标流
	 * 
	 * @param source
	 *            要读取的Base64数据流
	 * @param target
	 *            解码后写入的流
	 * @throws java.io.IOException
	 *             读写出错时
	 */
	public static void decode(InputStream source, OutputStream target)
			throws IOException {

		// Neither stream is closed or flushed here; the caller owns both.
		InputStream base64Stream = new Base64InputStream(source);
		copy(base64Stream, target);
	}

	/**
	 * 把输入流的字节复制到输出流。
	 * 
	 * @param in
	 *            要读取的流
	 * @param out
	 *            写入的流
	 * @throws java.io.IOException
	 *             读写出错时
	 */
	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			// read returns -1 only at end of stream. Only n bytes are written, because the last
			// read usually fills part of the buffer.
			int n = in.read(buffer);
			if (n == -1)
				return;
			out.write(buffer, 0, n);
		}
	}
}
