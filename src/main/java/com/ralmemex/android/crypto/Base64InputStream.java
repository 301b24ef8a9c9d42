package com.ralmemex.android.crypto;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {
	private InputStream source;

	public Base64InputStream(InputStream source) {
		this.source = source;
	}

	private boolean eof = false;
	private int[] buffer;
	private int bufferPos = 0;

	@Override
	public int read() throws IOException {
		if (buffer == null || bufferPos == buffer.length) {
			if (eof) {
				return -1;
			}
			decodeNextChunk();
			if (buffer.length == 0) {
				buffer = null;
				return -1;
			}
			bufferPos = 0;
		}
		return buffer[bufferPos++];
	}

	private void decodeNextChunk() throws IOException {
		char[] chars = new char[4];
		// Get next four characters

		int numChars = 0;
		while (true) {
			int r = source.read();
			if (r == -1) {
				if (numChars != 0) {
					throw new IOException("Bad base64 stream");
				}
				buffer = new int[0];
				eof = true;
				return;
			}
			char c = (char) r;
			// One of the valid characters?
			if (Base64Constants.ALPHABET.indexOf(c) != -1 || c == Base64Constants.PAD) {
				chars[numChars++] = c;
				// Got 4?
				if (numChars == 4) {
					break;
				}
			} else if (c == '\r' || c == '\n') {
				// line breaks are skipped
			} else {
				throw new IOException("Bad base64 stream");
			}

		}
		// Characters after 1 or 2 pad characters?
		boolean gotPadChar = false;
		for (int i = 0; i < 4; i++) {
			if (chars[i] != Base64Constants.PAD) {
				if (gotPadChar) {
					throw new IOException("Bad base64 stream");
				}
			} else {
				if (!gotPadChar) {
					gotPadChar = true;
				}
			}

		}

		int sizeToDecode;
		if (chars[3] == Base64Constants.PAD) {
			// One pad character at end makes only two bytes; only line breaks may follow
			int q;
			do {
				q = source.read();
			} while (q == '\r' || q == '\n');
			if (q != -1) {
				throw new IOException("Bad base64 stream");
			}
			eof = true;
			sizeToDecode = (chars[2] == Base64Constants.PAD) ? 1 : 2;
		} else {
			sizeToDecode = 3;
		}
		// Convert the four characters into up to 24 bits
		int accum = 0; // Buffer for bits collected
		for (int i = 0; i < 4; i++) {
			if (chars[i] != Base64Constants.PAD) {
				// Append the six bits for this character
				accum |= Base64Constants.ALPHABET.indexOf(chars[i]) << (6 * (3 - i));
			}
		}
		// Extract up to three bytes from the 24 bits
		buffer = new int[sizeToDecode];
		for (int i = 0; i < sizeToDecode; i++) {
			buffer[i] = (accum >>> (8 * (2 - i))) & 0xFF;
		}
	}

	@Override
	public void close() throws IOException {
		source.close();
	}
}
