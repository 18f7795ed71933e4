/*
 * Each method sizes a byte buffer as element count times element width, then returns a typed view
 * of that buffer.
 */
package com.solbelor.glengine3d.graphics.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers in native byte order, as GL reads them.
 */
public class BufferUtil {

	public static FloatBuffer createFloatBuffer(int floats) {
		// Four bytes per float: 12 floats, such as four xyz vertices, take 48 bytes.
		return ByteBuffer.allocateDirect(floats * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public static ShortBuffer createShortBuffer(int shorts) {
		// Two bytes per short.
		return ByteBuffer.allocateDirect(shorts * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
	}
}
