/*
 * Part of the backend stand-in: draws the placeholder pictures that the data file names, one
 * solid colour each, as PNG.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Pictures {

	private static final int WIDTH = 320;
	private static final int HEIGHT = 200;

	/** A WIDTHxHEIGHT PNG of one colour given as RRGGBB. */
	public static byte[] solid(String color) {
		int rgb = Integer.parseInt(color, 16);
		byte[] raw = new byte[HEIGHT * (1 + WIDTH * 3)];
		int i = 0;
		for (int y = 0; y < HEIGHT; y++) {
			raw[i++] = 0;
			for (int x = 0; x < WIDTH; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			compressed.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(WIDTH).putInt(HEIGHT).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(png, "IDAT", compressed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] typeBytes = type.getBytes();
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		out.write(typeBytes, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}
}
