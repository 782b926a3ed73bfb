/*
 * Decodes a palette-indexed animation from a stream and plays it back by elapsed time. The first
 * frame is the base image buffer; each later frame is an AnimationFrame with a cumulative start
 * time and either its own full buffer or the latest full buffer plus replacement rows. Polling
 * isActive advances currentFrame, where 0 means the base image and n means frames[n - 1], and draw
 * paints that frame.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class AnimatedFrames extends IndexedImage implements Animated {

	private AnimationFrame[] frames;

	private int currentFrame;

	private long startTime;

	private int loopDuration;

	private boolean looping;

	private AnimatedFrames(int width, int height, int[] palette, byte[] buffer) {
		super(width, height, palette, buffer);
	}

	public static AnimatedFrames read(DataInputStream ds) throws IOException {
		// read in color table
		final int[] colors = new int[ds.readByte() & 0xFF];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = ds.readInt();
		}
		// read size info
		final int width = ds.readShort();
		final int height = ds.readShort();
		// Also an unsigned byte. The first frame is the base image, so frames gets frameCount - 1
		// slots, and a count of 1 leaves it empty.
		final int frameCount = ds.readByte() & 0xFF;
		// Kept at least 1 because isActive takes the time modulo this value when looping.
		final int duration = Math.max(1, ds.readInt());
		final boolean looping = ds.readBoolean();

		// read first frame
		final byte[] first = new byte[width * height];
		ds.readFully(first);
		final AnimatedFrames ag = new AnimatedFrames(width, height, colors, first);
		ag.frames = new AnimationFrame[frameCount - 1];
		ag.loopDuration = duration;
		ag.looping = looping;
		// read remaining frames
		byte[] lastBuffer = first;
		// Frame headers hold deltas, so the stored times are cumulative: deltas 100 then 150 give
		// times 100 and 250.
		int startTimeUnits = 0;
		final Vector rows = new Vector();
		final Vector rowStarts = new Vector();
		for (int i = 1; i < frameCount; i++) {
			startTimeUnits += ds.readInt();
			final boolean full = ds.readBoolean();
			if (full) {
				final byte[] buffer = new byte[width * height];
				ds.readFully(buffer);
				// Later delta frames build on this buffer, so rows gathered against the old base
				// are cleared.
				lastBuffer = buffer;
				ag.frames[i - 1] = new AnimationFrame(startTimeUnits, buffer);
				rowStarts.removeAllElements();
				rows.removeAllElements();
			} else {
				final boolean losePrevious = ds.readBoolean();
				int startY = ds.readShort();
				while (startY != -1) {

					byte[] row = new byte[width];
					ds.readFully(row);
					Integer startYKey = new Integer(startY);
					// look for a previous frame with same region id
					final int idx = rowStarts.indexOf(startYKey);
					if (idx >= 0) {
						rowStarts.removeElementAt(idx);
						rows.removeElementAt(idx);
					}
					// add the region objects
					rowStarts.addElement(startYKey);
					rows.addElement(row);

					startY = ds.readShort();
				}
				ag.frames[i - 1] = new AnimationFrame(startTimeUnits, lastBuffer, rowStarts, rows, losePrevious);
			}
		}
		return ag;
	}

	public final boolean isActive() {
		// A startTime of 0 means playback has not started; the first poll starts the clock and
		// reports no change.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
			return false;
		}
		// A single-frame stream stores no frames, so nothing ever changes.
		if (frames.length == 0) {
			return false;
		}
		long now = System.currentTimeMillis();
		int tick = (int) (now - startTime);
		if (looping) {
			// Looping wraps time below loopDuration; without looping, time past it ends playback
			// on the current frame.
			tick = tick % loopDuration;
		} else if (tick > loopDuration) {
			return false;
		}
		boolean change = true;
		// At the last frame, index 0 comes back only when tick equals loopDuration without
		// looping, or when wrapped time falls before the last frame's start. For example, times
		// 100 and 200 with duration 300 and elapsed 350 give tick 50, which is below 200, so frame
		// 0 shows again.
		if (currentFrame == frames.length) {
			if (tick >= loopDuration) {
				currentFrame = 0;
			} else {
				// the looped time has wrapped back before the last frame
				if (tick < frames[frames.length - 1].getTime()) {
					currentFrame = 0;
				} else {
					change = false;
				}
			}
		} else {
			// frames[currentFrame] is the next frame to show, so the index moves on once tick
			// reaches its start; each poll steps at most one frame.
			if (tick >= frames[currentFrame].getTime()) {
				currentFrame++;
				if (currentFrame > frames.length + 1) {
					currentFrame = 0;
				}
			} else {
				change = false;
			}
		}
		return change;
	}

	public final void paint(Widget c) {
		draw(c, c.getHandle(), 0, 0);
	}

	protected final void draw(Widget c, Object cntx, int x, int y) {
		if (currentFrame == 0) {
			super.draw(c, cntx, x, y);
			return;
		}
		final int w = getWidth();
		if (super.rowBuffer == null || super.rowBuffer.length < w) {
			super.rowBuffer = new int[w];
		}
		int frameIndex = currentFrame - 1;
		final int startY = c.getClipY();
		final int endY = startY + c.getClipHeight();
		int start = 0;
		int end = getHeight();
		// The clip is turned into image rows: y 10 with clip y 30 and clip height 20 paints rows
		// 20 to 39 when the image is taller than 40.
		if (startY > y) {
			start = startY - y;
		}
		if (endY < y + getHeight()) {
			end = endY - y;
		}
		byte[] data = AnimationFrame.getData(frames[frameIndex]);
		final int[] colors = palette;
		for (int j = start; j < end; j++) {
			byte[] line = AnimationFrame.getLine(frames[frameIndex], j);
			if (line != null) {
				for (int i = 0; i < w; i++) {
					int idx = line[i] & 0xff;
					super.rowBuffer[i] = colors[idx];
				}
			} else {
				final int offset = j * w;
				for (int i = 0; i < w; i++) {
					int idx = data[i + offset] & 0xff;
					super.rowBuffer[i] = colors[idx];
				}
			}
			c.drawRgbArea(super.rowBuffer, 0, x, y + j, w, 1, true);
		}
	}

	public final void scale(int width, int height) {
		// The copy is built from the current size and data before super.scale runs, and only its
		// frames are kept.
		final AnimatedFrames scaledCopy = (AnimatedFrames) scaled(width, height);
		super.scale(width, height);
		frames = scaledCopy.frames;
	}

	public final ByteCodec scaled(int scaledW, int scaledH) {
		final int width = getWidth();
		final int height = getHeight();
		if (width == scaledW && height == scaledH) {
			return this;
		}
		final AnimatedFrames imgScaled = new AnimatedFrames(scaledW, scaledH, palette, scaleData(data, scaledW, scaledH));
		imgScaled.looping = looping;
		imgScaled.loopDuration = loopDuration;
		imgScaled.startTime = startTime;
		imgScaled.currentFrame = currentFrame;
		imgScaled.frames = new AnimationFrame[frames.length];

		// Frames that share a full buffer, as delta frames share their base, reuse one scaled copy
		// of it.
		byte[] lastData = data;
		byte[] lastScaled = imgScaled.data;
		// Ratios are in 16.16 fixed point: width 200 scaled to 100 gives (200 << 16) / 100 =
		// 131072, which is 2.0.
		final int sy = (height << 16) / scaledH;
		final int sx = (width << 16) / scaledW;
		for (int i = 0; i < frames.length; i++) {
			final byte[] data = AnimationFrame.getData(frames[i]);
			if (data != lastData) {
				lastData = data;
				lastScaled = scaleData(data, scaledW, scaledH);
			}
			imgScaled.frames[i] = new AnimationFrame(frames[i].getTime(), lastScaled, frames[i], sx, sy, scaledW, scaledH);
		}

		return imgScaled;
	}

	public final boolean isAnimated() {
		return true;
	}

	/**
	 * Returns null for index 0. Index n reads frames[n - 1], the frame draw paints.
	 */
	final Region currentFrameRegion() {
		int frame = currentFrame;
		if (frame == 0) {
			return null;
		}
		frame--;
		return new Region(0, frames[frame].top, new Dimension(getWidth(), frames[frame].bottom - frames[frame].top));
	}

}
