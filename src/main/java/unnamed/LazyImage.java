/*
 * Wraps encoded image bytes and decodes them only when a call needs pixels or size. The decoded
 * ByteCodec sits behind a WeakReference, so the collector may reclaim it and the next call decodes
 * again. Width and height are cached as ints after the first read, so later size queries skip
 * decoding. Most operations forward to the decoded instance, and instances come only from wrap,
 * which rejects null.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyImage extends ByteCodec {
	/**
	 * -1 means not yet read; any size of 0 or more, once read, is kept.
	 */
	private int cachedWidth = -1;
	private int cachedHeight = -1;
	private byte[] data;
	private boolean dirty = false;
	private boolean loadable = false;
	/**
	 * Null until the first decode; afterwards its referent may be cleared at any time.
	 */
	private WeakReference cache;

	private LazyImage(byte imageData[]) {
		super(null);
		data = imageData;
	}

	public static LazyImage wrap(byte imageData[]) {
		if(imageData==null)throw new NullPointerException();
		return new LazyImage(imageData);
	}

	public final ByteCodec a(int color)
	{
		return decode().a(color);
	}

	//decodes the data again once the cached image has been collected
	private ByteCodec decode() {
		if (cache != null) {
			ByteCodec cached = (ByteCodec) cache.get();
			if (cached != null)
				return cached;
		}
		// Reached on the first call or after the weak referent was collected; the whole byte array
		// is decoded again.
		ByteCodec im = ByteCodec.create(data, 0, data.length);
		this.cache=new WeakReference(im);
		return im;
	}

	public final Widget getGraphics()
	{
		return null;
	}

	public final int getWidth() {
		if (cachedWidth >= 0)
			return cachedWidth;
		cachedWidth = decode().getWidth();
		return cachedWidth;
	}

	public final int getHeight() {
		if (cachedHeight >= 0)
			return cachedHeight;
		cachedHeight = decode().getHeight();
		return cachedHeight;
	}

	protected final void draw(Widget parentWidget, Object parentNative, int x, int y)
			{
			decode().draw(parentWidget, parentNative, x, y);
	}

	final void getRGB(int[] rgb, int offset, int x, int y, int width, int height)
			{
		decode().getRGB(rgb, offset, x, y, width, height);
	}

	public final ByteCodec b(int color)
			{
		return decode().b(color);
	}

	public final ByteCodec c(int color)
			{
		return decode().c(color);
	}

	public final ByteCodec scaled(int width, int height)
			{
		return decode().scaled(width, height);
	}

	public final void scale(int w, int h) {
		decode().scale(w, h);
	}

	public final boolean g() {
		return false;
	}

	public final boolean f() {
		loadable = decode().f();
		return loadable;
	}
}
