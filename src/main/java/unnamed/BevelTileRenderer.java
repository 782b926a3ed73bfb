/*
 * Draws a label with solid edge strips whose thickness is the tile's getSize(). paint first sets
 * the label's own foreground color, then lets the superclass draw the text, then fills strips over
 * it. Which strips are drawn depends on the tile's kind and flipped flag, and on whether the
 * label's edges line up with the boundary or limit dimensions. Colors come from the highlight,
 * shadow and fill styles.
 */
package unnamed;

final class BevelTileRenderer extends Label {
	private final boolean inverted;
	private final boolean mirrored;
	private final Dimension limit;
	private final Tabs tile;
	private final int offsetY;
	private final Dimension boundary;
	private final int offsetX;
	private final Style shadow;
	private final Style highlight;
	private final Style fill;

	BevelTileRenderer(Form form, String text, Tabs tab,
			  boolean mirrored, boolean inverted, Style highlight,
			  Style shadow, Style fill, int offsetX,
			  Dimension boundary, Dimension limit,
			  int offsetY) {
		super(text);
		this.tile = tab;
		this.mirrored = mirrored;
		this.inverted = inverted;
		this.highlight = highlight;
		this.shadow = shadow;
		this.fill = fill;
		this.offsetX = offsetX;
		this.boundary = boundary;
		this.limit = limit;
		this.offsetY = offsetY;
	}

	public final void paint(Widget graphics) {
		// The band is twice the tile size (size 4 gives 8), or three times it (12) when mirrored
		// and inverted.
		int bandDepth = tile.getSize() << 1;
		int kind = tile.getKind();
		if (this.mirrored && this.inverted) {
			bandDepth = tile.getSize() * 3;
			// The label's own style is changed here, so the text and the later band share this
			// color.
			getStyle().setFgColor(this.highlight.getFgColor());
		} else
			getStyle().setFgColor(this.shadow.getFgColor());
		super.paint(graphics);
		if (!this.mirrored) {
			graphics.setColor(0);
			graphics.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight(),
					(byte) 47);
		}
		// The band is drawn in the foreground color set above; the strips after it switch to the
		// fill color.
		graphics.setColor(this.getStyle().getFgColor());
		// Kinds 0 and 2 draw a horizontal strip at the top or bottom plus a left strip; the other
		// kinds draw a top strip plus one vertical strip.
		if (kind == 0 || kind == 2) {
			if (kind == 0) {
				if (this.mirrored)
					graphics.fillRect(this.getX(),
							this.getY() + tile.getSize(),
							this.getWidth(), bandDepth);
				graphics.setColor(this.fill.getFgColor());
				graphics.fillRect(this.getX(), this.getY(), this.getWidth(), tile.getSize());
				graphics.fillRect(this.getX(), this.getY(), tile.getSize(), this.getHeight());
			} else {
				if (this.mirrored)
					graphics.fillRect(this.getX(),
							this.getY() + this.getHeight() - bandDepth,
							this.getWidth(), bandDepth);
				graphics.setColor(this.fill.getFgColor());
				graphics.fillRect(this.getX(),
						this.getY() + this.getHeight() - tile.getSize(),
						this.getWidth(), tile.getSize());
				graphics.fillRect(this.getX(), this.getY(), tile.getSize(), this.getHeight());
			}
			// offsetX is removed to compare in boundary coordinates: x 110, offset 10, width 100
			// gives 200, so a boundary width of 200 draws a strip at the label's inner right edge.
			int rightEdge = (this.getX() - this.offsetX + this.getWidth());
			if (rightEdge == this.boundary.getWidth())
				graphics.fillRect(rightEdge + this.offsetX
						- tile.getSize(), this.getY(),
						tile.getSize(), this.getHeight());
			// A second right strip is drawn only when the limit is narrower than the boundary and
			// the label ends exactly at the limit width.
			if (this.limit.getWidth() < this.boundary.getWidth()
					&& this.getX() + this.getWidth() == this.limit.getWidth())
				graphics.fillRect(this.getX() + this.getWidth() - tile.getSize(),
						this.getY(), tile.getSize(), this.getHeight());
		} else {
			if (this.mirrored)
				graphics.fillRect(this.getX(),
						this.getY() + tile.getSize(),
						this.getWidth(), bandDepth);
			graphics.setColor(this.fill.getFgColor());
			graphics.fillRect(this.getX(), this.getY(), this.getWidth(), tile.getSize());
			// Same boundary test as the horizontal case, but on the bottom edge using offsetY.
			int bottomEdge = (this.getY() - this.offsetY + this.getHeight());
			if (bottomEdge == this.boundary.getHeight())
				graphics.fillRect(this.getX(), bottomEdge + this.offsetY
						- tile.getSize(), this.getWidth(),
						tile.getSize());
			if (this.limit.getHeight() < this.boundary.getHeight()
					&& this.getY() + this.getHeight() == this.limit.getHeight())
				graphics.fillRect(this.getX(),
						this.getY() + this.getHeight() - tile.getSize(),
						this.getWidth(), tile.getSize());
			// The strip goes on the right unless the kind is 3 and flipped, or 1 and not flipped,
			// which put it on the left.
			if (!(this.tile.isFlipped() && kind == 3)
					&& !(!this.tile.isFlipped() && kind == 1))
				graphics.fillRect(this.getX() + this.getWidth() - tile.getSize(),
						this.getY(), tile.getSize(), this.getHeight());
			else
				graphics.fillRect(this.getX(), this.getY(), tile.getSize(), this.getHeight());
		}
	}
}
