// Stand-in for the camera that MicroEmulator lacks: the Player that Manager.createPlayer("capture://video")
// returns, also its VideoControl (and GUIControl). getSnapshot gives a generated 160x120 PNG: a colour
// gradient with a white bar whose length counts the snapshots taken. Runs on the desktop JVM.
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.microedition.media.control.VideoControl;

final class CapturePlayer implements Player, VideoControl {
	private static final int WIDTH = 160;
	private static final int HEIGHT = 120;
	private static int snapshots;

	/**
	 * Listeners are stored but never called, unlike a real MMAPI Player, which delivers events
	 * such as STARTED and CLOSED to its PlayerListeners.
	 */
	private final Vector listeners = new Vector();
	private int state = UNREALIZED;
	private int displayMode = -1;
	private int displayX;
	private int displayY;
	private int displayWidth = WIDTH;
	private int displayHeight = HEIGHT;
	private boolean visible;
	private boolean fullScreen;

	public void realize() throws MediaException {
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	/**
	 * A real Player throws IllegalStateException here once CLOSED; this stub just sets STARTED.
	 */
	public void start() throws MediaException {
		prefetch();
		state = STARTED;
	}

	public void stop() throws MediaException {
		if (state == STARTED) {
			state = PREFETCHED;
		}
	}

	public void deallocate() {
		if (state == PREFETCHED || state == STARTED) {
			state = REALIZED;
		}
	}

	public void close() {
		state = CLOSED;
	}

	public long setMediaTime(long now) throws MediaException {
		return 0;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/x-capture";
	}

	/**
	 * The count is ignored, whereas a real Player rejects 0 with IllegalArgumentException.
	 */
	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener listener) {
		listeners.addElement(listener);
	}

	public void removePlayerListener(PlayerListener listener) {
		listeners.removeElement(listener);
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public Control getControl(String type) {
		if (type.equals("VideoControl") || type.equals("GUIControl")
				|| type.equals("javax.microedition.media.control.VideoControl")
				|| type.equals("javax.microedition.media.control.GUIControl")) {
			return this;
		}
		return null;
	}

	/**
	 * Returns null for every mode, whereas a real VideoControl returns its GUI object for
	 * USE_GUI_PRIMITIVE.
	 */
	public Object initDisplayMode(int mode, Object arg) {
		displayMode = mode;
		return null;
	}

	public void setDisplayLocation(int x, int y) {
		displayX = x;
		displayY = y;
	}

	public int getDisplayX() {
		return displayX;
	}

	public int getDisplayY() {
		return displayY;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setDisplaySize(int width, int height) throws MediaException {
		displayWidth = width;
		displayHeight = height;
	}

	public void setDisplayFullScreen(boolean fullScreen) throws MediaException {
		this.fullScreen = fullScreen;
	}

	public int getSourceWidth() {
		return WIDTH;
	}

	public int getSourceHeight() {
		return HEIGHT;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	public byte[] getSnapshot(String imageType) throws MediaException {
		int count;
		synchronized (CapturePlayer.class) {
			count = ++snapshots;
		}
		try {
			return encodePng(count);
		} catch (IOException e) {
			throw new MediaException(e.toString());
		}
	}

	/** Gradient picture in 10-pixel steps, shifted by the count, with a white bar of count * 8 pixels at the bottom. */
	private static byte[] encodePng(int count) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
		int bar = (count * 8) % (WIDTH - 8) + 8;
		for (int y = 0; y < HEIGHT; y++) {
			deflater.write(0);
			for (int x = 0; x < WIDTH; x++) {
				if (y >= HEIGHT - 12 && y < HEIGHT - 4 && x >= 4 && x < 4 + bar) {
					deflater.write(255);
					deflater.write(255);
					deflater.write(255);
				} else {
					deflater.write((x / 10 * 16 + count * 40) & 255);
					deflater.write(y / 10 * 21);
					deflater.write((count * 70) & 255);
				}
			}
		}
		deflater.close();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(WIDTH);
		h.writeInt(HEIGHT);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		writeChunk(out, "IHDR", header.toByteArray());
		writeChunk(out, "IDAT", raw.toByteArray());
		writeChunk(out, "IEND", new byte[0]);
		out.close();
		return png.toByteArray();
	}

	private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes("US-ASCII");
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
