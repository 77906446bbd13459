// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Frames one message on a stream, used both ways between client and server:
 * <pre>
 *   int MAGIC (0x4B544D31, "KTM1")
 *   int flags   (1 = body is deflate-compressed)
 *   int length  (byte count of the body as sent)
 *   byte[length] body
 * </pre>
 * All ints are big-endian (DataOutputStream). recvData undoes the compression.
 */
public class MessageUtil {
	private static final int MAGIC = 0x4B544D31;
	private static final int FLAG_COMPRESS = 1;

	/**
	 * Writes data as one frame. compress deflates the body first; close closes the stream
	 * afterwards (it is always flushed). Null data is sent as an empty body.
	 */
	public static void sendData(OutputStream out, byte[] data, boolean compress, boolean close) throws IOException {
		byte[] body = data == null ? new byte[0] : data;
		if (compress) {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DeflaterOutputStream dout = new DeflaterOutputStream(bout);
			dout.write(body);
			dout.close();
			body = bout.toByteArray();
		}
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(MAGIC);
		dos.writeInt(compress ? FLAG_COMPRESS : 0);
		dos.writeInt(body.length);
		dos.write(body);
		dos.flush();
		if (close)
			out.close();
	}

	/** Reads one frame written by sendData and returns the (uncompressed) body. */
	public static byte[] recvData(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		int magic = dis.readInt();
		if (magic != MAGIC)
			throw new IOException("not a message frame: 0x" + Integer.toHexString(magic));
		int flags = dis.readInt();
		int length = dis.readInt();
		if (length < 0)
			throw new IOException("bad message length " + length);
		byte[] body = new byte[length];
		dis.readFully(body);
		if ((flags & FLAG_COMPRESS) != 0) {
			InflaterInputStream iin = new InflaterInputStream(new java.io.ByteArrayInputStream(body));
			body = iin.readAllBytes();
			iin.close();
		}
		return body;
	}
}
