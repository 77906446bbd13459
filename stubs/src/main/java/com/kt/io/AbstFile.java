// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.io;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * In-memory UTF-8 text file: a byte buffer that is read line by line from a read position and
 * written to by appending text.
 */
public class AbstFile {
	private ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();
	/** bytes of mBuffer, null after a write until they are needed again */
	private byte[] mData = new byte[0];
	private int mPos;

	public AbstFile() {
	}

	/** Replaces the contents and rewinds the read position. */
	public void setData(byte[] data) {
		mBuffer.reset();
		if (data != null)
			mBuffer.write(data, 0, data.length);
		mData = mBuffer.toByteArray();
		mPos = 0;
	}

	/** All bytes, including what was written. */
	public byte[] getData() {
		return bytes().clone();
	}

	private byte[] bytes() {
		if (mData == null)
			mData = mBuffer.toByteArray();
		return mData;
	}

	/**
	 * Next line without its end ("\n", "\r\n" or "\r"), or null at the end of the buffer.
	 */
	public String readLineFromBuffer() {
		byte[] data = bytes();
		if (mPos >= data.length)
			return null;
		int start = mPos;
		int end = start;
		while (end < data.length && data[end] != '\n' && data[end] != '\r')
			end++;
		mPos = end;
		if (mPos < data.length && data[mPos] == '\r')
			mPos++;
		if (mPos < data.length && data[mPos] == '\n')
			mPos++;
		return new String(data, start, end - start, StandardCharsets.UTF_8);
	}

	/** Appends the text as it is; the caller adds the line ends. */
	public void writeStringToBuffer(String str) {
		if (str == null)
			return;
		byte[] b = str.getBytes(StandardCharsets.UTF_8);
		mBuffer.write(b, 0, b.length);
		mData = null;
	}
}
