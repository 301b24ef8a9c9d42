package com.ralmemex.android.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * 将Base64编码的字节数组解码为字节数组。
	 * 
	 * @param source
	 *            Base64编码的数据
	 * @return the byte[]
	 */
	public static byte[] readAllBytes(byte[] source) {
		InputStream in = new ByteArrayInputStream(source);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} catch (IOException e) {
			throw new RuntimeException("Unexpected I/O error", e);
		} finally {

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
	 *            流来读
	 * @param target
	 *            写流
	 * @throws java.io.IOException
	 *             I / O错误发生时
	 */
	public static void copy(InputStream source, OutputStream target)
			throws IOException {

		InputStream base64Stream = new Base64InputStream(source);
		copyBuffered(base64Stream, target);
	}

	/**
	 * 流中复制字节。
	 * 
	 * @param in
	 *            流阅读
	 * @param out
	 *            写流
	 * @throws java.io.IOException
	 *             I / O错误发生时
	 */
	private static void copyBuffered(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int n = in.read(buffer);
			if (n == -1)
				return;
			out.write(buffer, 0, n);
		}
	}
}
