/*
 * Base for renderers whose subclasses draw and measure list items, labels, borders, separators and
 * scroll panes, while this class lays out the scroll bars. Four Label items, a track and a thumb
 * for each direction, are created together on first need and tagged with style names. Their style
 * margins and padding set the bar thickness. layoutScrollPair places each track inside its area
 * and the thumb inside the track, using fractions of the owner's size. Colors, fade time, width
 * and image slots are defaults read through getters.
 */
package unnamed;

public abstract class BaseScrollRenderer {

	private Item scroll;

	private Item horizontalScroll;

	private Item scrollThumb;

	private Item horizontalScrollThumb;

	private long fadeDurationMs = 50L;

	private int trackColor = 0x77000000;
	
	private int thumbColor = 0xCCCCCC;

	private boolean animated = true;

	private int scrollWidth = 150;

	/**
	 * Three empty slots. getImages returns this same array, so callers that fill it change what
	 * later calls see.
	 */
	private ByteCodec[] images = new ByteCodec[3];

	private int scrollState = 0;
	
	/**
	 * Does nothing here; subclasses can override it.
	 */
	public void setOwner(Item o) {
		
	}
	
	public abstract void drawItem(Widget c, Button button);

	public abstract void drawSelectedItem(Widget c, Button button);

	public abstract void drawBorder(Widget c, ListView l);

	public abstract void drawLabel(Widget c, Label label);

	public abstract void drawHoverItem(Widget c, Button item);

	public abstract void drawSeparator(Widget c, TextArea ta);

	public abstract void drawHeaderSeparator(Widget c, TextArea ta);

	public abstract void drawFooterSeparator(Widget c, TextArea ta);

	public abstract Dimension measureItem(Button button);

	public abstract Dimension measureSelectedItem(Button itemView);

	public abstract Dimension measureLabel(Label label);

	public abstract Dimension measureBorder(ListView l);

	public abstract Dimension measureHoverItem(Button item);

	public abstract Dimension measureSeparator(TextArea ta, boolean selected);

	public abstract Dimension measureSeparatorDefault(TextArea ta);

	public abstract Dimension measureBorderDefault(ListView listView);

	public final void layoutVerticalScroll(Widget c, Item owner, float offsetFraction, float lengthFraction) {
		// A null vertical track triggers initScrollBars, which replaces all four items, not just
		// the one checked.
		if (scroll == null) {
			initScrollBars();
		}
		int x = owner.getX();
		if (!owner.isHorizontal()) {
			// A vertical bar sits on the owner's right edge: x 0, width 240 and extent 6 give x
			// 234.
			x = x + owner.getWidth() - getVerticalScrollExtent();
		}
		int y = owner.getY();
		int h = owner.getHeight();
		layoutScrollPair(c, owner, offsetFraction, lengthFraction, true, x, y, getVerticalScrollExtent(), h, scroll, scrollThumb);
	}

	public final void layoutHorizontalScroll(Widget c, Item owner, float offsetFraction, float lengthFraction) {
		if (horizontalScroll == null) {
			initScrollBars();
		}
		int x = owner.getX();
		// The horizontal bar sits along the owner's bottom edge.
		int y = owner.getY() + owner.getHeight() - getHorizontalScrollExtent();
		int w = owner.getWidth();
		int h = getHorizontalScrollExtent();
		layoutScrollPair(c, owner, offsetFraction, lengthFraction, false, x, y, w, h, horizontalScroll, horizontalScrollThumb);
	}

	/**
	 * Margins are applied twice: first the bar's own margins inside the given area, then the
	 * thumb's margins inside the bar. Thumb offset is the owner's height or width times offsetFraction, and
	 * thumb length is that size times lengthFraction, plus 2. For example, height 300, offsetFraction 0.5 and
	 * lengthFraction 0.25 give offset 150 and length 77.
	 */
	private static void layoutScrollPair(Widget c, Item owner, float offsetFraction, float lengthFraction, boolean vertical, int x, int y, int w, int h, Item scrollBar, Item thumb) {
		Style sStyle = scrollBar.getActiveStyle();
		Style tStyle = thumb.getActiveStyle();

		// align scrollBar within given area
		final int lMargin = sStyle.getMarginOriented(owner.isHorizontal(), Item.LEFT);
		final int rMargin = sStyle.getMarginOriented(owner.isHorizontal(), Item.RIGHT);
		final int tMargin = sStyle.getMarginOriented(false, Item.TOP);
		final int bMargin = sStyle.getMarginOriented(false, Item.BOTTOM);

		x = x + lMargin;
		w = w - (lMargin + rMargin);
		y = y + tMargin;
		h = h - (tMargin + bMargin);
		scrollBar.setX(x);
		scrollBar.setY(y);
		scrollBar.setWidth(w);
		scrollBar.setHeight(h);

		// The bounds of c are read before any layout runs, so the same values can be handed back
		// to c.setClip after each part is laid out.
		int oldClipX = c.getClipX();
		int oldClipY = c.getClipY();
		int oldClipWidth = c.getClipWidth();
		int oldClipHeight = c.getClipHeight();

		scrollBar.layout(c);

		// align thumb
		final int lMargin2 = tStyle.getMarginOriented(owner.isHorizontal(), Item.LEFT);
		final int rMargin2 = tStyle.getMarginOriented(owner.isHorizontal(), Item.RIGHT);
		final int tMargin2 = tStyle.getMarginOriented(false, Item.TOP);
		final int bMargin2 = tStyle.getMarginOriented(false, Item.BOTTOM);
		// The thumb is inset by its own margins inside the bar's box.
		x += lMargin2;
		w = w - (lMargin2 + rMargin2);
		y += tMargin2;
		h = h - (tMargin2 + bMargin2);
		int hLen = 0;
		int hOff = 0;
		if (vertical) {
			// Length and offset come from the owner's size, not the bar's, so margins do not
			// shrink them.
			hLen = (int) (owner.getHeight() * lengthFraction) + 2;
			hOff = (int) (owner.getHeight() * offsetFraction);
		} else {
			hLen = (int) (owner.getWidth() * lengthFraction) + 2;
			hOff = (int) (owner.getWidth() * offsetFraction);
		}

		if (vertical) {
			thumb.setX(x);
			thumb.setY(y + hOff);
			thumb.setWidth(w);
			thumb.setHeight(hLen);
		} else {
			thumb.setX(x + hOff);
			thumb.setY(y);
			thumb.setWidth(hLen);
			thumb.setHeight(h);
		}
		// The clip saved before layout is restored both before and after the thumb's layout.
		c.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);

		thumb.layout(c);
		c.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}

	public final void applyFontAndColor(Widget c, Item item) {
		Style style = item.getStyle();
		c.setFont(style.getFont());

		// Focused items take their style's foreground color; all others use thumbColor.
		if (item.isFocused()) {
			c.setColor(style.getFgColor());
		} else {
			c.setColor(thumbColor);
		}
	}

	public abstract Item createScrollPane(Tabs view, String image, ByteCodec center, boolean animated, boolean showScrollBars, Style viewStyle, Style vscrollStyle, Style hscrollStyle,
			int barMargin, int barWidth, Dimension insets, Dimension flow);

	public abstract void paintScrollPane(Tabs panel, Widget c, Region oldClip, Dimension size, int lMargin, int tMargin, Dimension visibleSize, int vscrollExtent, int hscrollExtent);

	public final int getVerticalScrollExtent() {
		if (scroll == null) {
			initScrollBars();
		}
		Style s = scroll.getStyle();
		// Bar thickness is the style's left and right margins plus its left and right padding:
		// margins 1 and 1 with padding 2 and 2 give 6.
		return s.getMarginOriented(false, Item.LEFT) + s.getMarginOriented(false, Item.RIGHT) + s.getPaddingOriented(false, Item.LEFT) + s.getPaddingOriented(false, Item.RIGHT);
	}

	public final int getHorizontalScrollExtent() {
		if (horizontalScroll == null) {
			initScrollBars();
		}
		Style s = horizontalScroll.getStyle();
		// The same sum over top and bottom gives the horizontal bar's height.
		return s.getMarginOriented(false, Item.TOP) + s.getMarginOriented(false, Item.BOTTOM) + s.getPaddingOriented(false, Item.TOP) + s.getPaddingOriented(false, Item.BOTTOM);
	}

	public final int getTrackColor() {
		return trackColor;
	}

	public final boolean isAnimated() {
		return animated;
	}

	public final int getScrollWidth() {
		return scrollWidth;
	}

	public final ByteCodec[] getImages() {
		return images;
	}

	public final long getFadeDuration() {
		return fadeDurationMs;
	}

	private void initScrollBars() {
		// Fresh Labels are made each time, so resetScrollBars drops any position and size set by
		// earlier layouts.
		scroll = new Label();
		scroll.setStyleName("Scroll");
		horizontalScroll = new Label();
		horizontalScroll.setStyleName("HorizontalScroll");
		scrollThumb = new Label();
		scrollThumb.setStyleName("ScrollThumb");
		horizontalScrollThumb = new Label();
		horizontalScrollThumb.setStyleName("HorizontalScrollThumb");
	}
	
	public final void resetScrollBars() {
		initScrollBars();
	}
}
