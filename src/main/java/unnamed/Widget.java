package unnamed;

/**
 * Represents a restricted, translatable view of the Graphics object. Used by widgets
 * for all their drawing.
 */
public final class Widget {
    /**
     * Both offsets start at zero and only translate changes them. Every drawing call adds them to
     * its coordinates before forwarding to the renderer.
     */
    private int offsetX, offsetY;
    private int color;
    /**
     * Starts as the default font. A ShadowFont is never handed to the renderer; its text is drawn
     * by the font itself in drawString.
     */
    private Font font = Font.getDefaultFont();
    private Renderer renderer;
    private Object handle;

    /**
     * ctor
     *  
     * @param graphics the instance to be used as a drawing surface
     */
    Widget(final Object graphics) {
        handle = graphics;
        // The renderer is fixed at construction. setHandle swaps only the surface, and later calls
        // use the same renderer with the new handle.
        renderer = Dispatcher.getInstance().getImplementation();
    }

    final void setHandle(final Object h) {
        handle = h;
    }

    final Object getHandle() {
        return handle;
    }

    /**
     * The offset will be applied to any subsequent drawing
     * 
     * @param x  the horizontal offset
     * @param y  the vertical offset
     */
    public final void translate(final int x, final int y) {
        // Offsets accumulate rather than replace. For example, translate(5, 3) followed by
        // translate(2, -1) leaves the offset at (7, 2). To undo a shift, translate by the negated
        // values.
        offsetX += x;
        offsetY += y;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    /**
     * @return the current vertical offset
     */
    public final int getOffsetY() {
        return offsetY;
    }

    public final int getColor() {
        return color;
    }

    /**
     * @param colour the current colour to use
     */
    public final void setColor(final int colour) {
        // The top byte is dropped, so 0x80FF8000 is stored and reported by getColor as 0xFF8000.
        color = colour & 0xffffff;
        renderer.setColor(handle, color);
    }

    /**
     * Set the active font
     * 
     * @param f the font to use when drawing
     */
    public final void setFont(final Font f) {
        font = f;
        // A ShadowFont is kept only as the font here, and the renderer keeps whatever font it last had.
        if (font.getClass() == Font.class) {
            renderer.setFont(handle, font.getNativeFont());
        }
    }

    /**
     * @return the x of the clip
     */
    public final int getClipX() {
        // The clip x shrinks by the horizontal offset. A clip at x 240 with offsetX 10 reports
        // 230. A negative offset makes the result larger than the clip x.
        return renderer.getClipX(handle) - offsetX;
    }

    /**
     * @return the y of the clip
     */
    public final int getClipY() {
        return renderer.getHeight(handle) - offsetY;
    }
    
    /**
     * Clip sizes come straight from the renderer and ignore the offset.
     */
    public final int getClipWidth() {
    	return renderer.getClipWidth(handle);
    }

    public final int getClipHeight() {
        return renderer.getClipHeight(handle);
    }

    /**
     * @param x  the starting horizontal coordinate
     * @param y  the starting horizontal coordinate
     * @param w  the horizontal span
     * @param h  the vertical span
     */
    public final void clipRect(final int x, final int y, final int w, final int h) {
        renderer.clipRect(handle, offsetX + x, offsetY + y, w, h);
    }

    /**
     * @param x  the starting horizontal coordinate
     * @param y  the starting horizontal coordinate
     * @param w  the horizontal span
     * @param h  the vertical span
     */
    public final void setClip(final int x, final int y, final int w, final int h) {
        renderer.setClip(handle, offsetX + x, offsetY + y, w, h);
    }

    /**
     * @param x1 the first point X
     * @param y1 the first point Y
     * @param x2 the second point X
     * @param y2 the second point Y
     */
    public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
        renderer.drawLine(handle, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2);
    }

    /**
     * @param x the starting horizontal coordinate
     * @param y the starting horizontal coordinate
     * @param w the horizontal span
     * @param h the vertical span
     */
    public final void fillRect(final int x, final int y, final int w, final int h) {
        renderer.fillRect(handle, offsetX + x, offsetY + y, w, h);
    }

    /**
     * @param x the starting horizontal coordinate
     * @param y the starting horizontal coordinate
     * @param w the horizontal span
     * @param h the vertical span
     */
    public final void drawRect(final int x, final int y, final int w, final int h) {
        renderer.drawRect(handle, offsetX + x, offsetY + y, w, h);
    }

    /**
     * @param srcX  the image X
     * @param srcY  the image Y
     * @param width the image width
     * @param height the image height
     * @param transform  transformation type
     * @param anchor positioning parameters
     */
    public final void drawRegion(final int srcX, final int srcY, final int width, final int height, final int transform, final int anchor) {
        // The offset is added to srcX and srcY as well, not only to a destination.
        renderer.drawRegion(handle, offsetX + srcX, offsetY + srcY, width, height, transform, anchor);
    }

    /**
     * @param x the first point X
     * @param y the first point Y
     * @param w the width
     * @param h the height
     * @param arcWidth the width of the corner ellipse
     * @param arcHeight the height of the corner ellipse
     */
    public final void drawRoundRect(final int x, final int y, final int w, final int h, final int arcWidth, final int arcHeight) {
        renderer.drawRoundRect(handle, offsetX + x, offsetY + y, w, h, arcWidth, arcHeight);
    }

    /**
     * @param level  the brightness level to be added to current colours
     */
    public final void brighten(final int level) {
        // Only the upper bound is clamped, so level is expected to be zero or more. For example,
        // 0xF01020 brightened by 32 gives 0xFF3040.
        int r = (color >> 16) & 255;
        int g = (color >>  8) & 255;
        int b = (color      ) & 255;
        r = Math.min(255, r + level);
        g = Math.min(255, g + level);
        b = Math.min(255, b + level);
        setColor(((r << 16) & 0xff0000) | ((g << 8) & 0xff00) | (b & 0xff));
    }

    /**
     * @param level the darkness level to be subtracted from current colours
     */
    public final void darken(final int level) {
        int r = (color >> 16) & 255;
        int g = (color >>  8) & 255;
        int b = (color      ) & 255;
        // Each channel stops at 0. For example, 0x103080 darkened by 0x20 gives 0x001060.
        r = Math.max(0, r - level);
        g = Math.max(0, g - level);
        b = Math.max(0, b - level);
        setColor(((r << 16) & 0xff0000) | ((g << 8) & 0xff00) | (b & 0xff));
    }

    /**
     * The angles are ignored; a full 360 degree arc is always filled.
     *
     * @param x the first point X
     * @param y the first point Y
     * @param w the width
     * @param h the height
     * @param startAngle the starting angle
     * @param arcAngle the angular span
     */
    public final void fillCircle(final int x, final int y, final int w, final int h, final int startAngle, final int arcAngle) {
        // The caller's angles are replaced by a fixed 0 to 360 sweep.
        renderer.fillSector(handle, offsetX + x, offsetY + y, w, h, 0, 360);
    }

    /**
     * Render the text
     * 
     * @param str the string to render
     * @param x the starting horizontal coordinate
     * @param y the starting vertical coordinate
     */
    public final void drawString(final String str, final int x, final int y) {
        // The ShadowFont path passes untranslated x and y together with this widget, instead of
        // adding the offset here.
        if (font.getClass() == Font.class) {
            renderer.drawString(handle, str, x + offsetX, y + offsetY);
        } else {
            char[] chars = str.toCharArray();
            font.drawChars(this, chars, 0, chars.length, x, y);
        }
    }

    /**
     * Draw the given image
     *
     * @param drawable the drawable to be rendered
     * @param x         the first point X
     * @param y         the first point y
     */
    public final void drawDrawable(final ByteCodec drawable, final int x, final int y) {
        // The drawable receives untranslated coordinates plus both this widget and the raw handle.
        drawable.draw(this, handle, x, y);
    }

    final void drawImage(final Object image, final int x, final int y, final int flags) {
        // Zero flags select the plain draw. Any other value is passed on as anchor flags.
        if (flags != 0) {
            renderer.drawImageAnchored(handle, image, x + offsetX, y + offsetY, flags);
        } else {
            renderer.drawImage(handle, image, x + offsetX, y + offsetY);
        }
    }

    /**
     * @param x1        the first point X
     * @param y1        the first point y
     * @param x2        the second point X
     * @param y2        the second point y
     * @param x3        the third point X
     * @param y3        the third point y
     */
    public final void fillTriangle(final int x1, final int y1, final int x2, final int y2, final int x3, final int y3) {
        renderer.fillTriangle(handle, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2, offsetX + x3, offsetY + y3);
    }

    final void drawRgbArea(final int[] rgb, final int offset, final int x, final int y, final int w, final int h, final boolean processAlpha) {
        renderer.drawRgb(handle, rgb, offset, x + offsetX, y + offsetY, w, h, processAlpha);
    }

    /**
     * Draw the given region of the previously cached sprite
     *  
     * @param blockX the starting X coordinate of the region
     * @param blockY the starting Y coordinate of the region
     * @param spriteX the horizontal position
     * @param spriteY the vertical position
     * @param width the width of the region
     * @param height the height of the region
     */
    public final void drawSprite(final int blockX, final int blockY, final int spriteX, final int spriteY, final int width, final int height) {
        // blockX and blockY address the cached sprite and are not shifted. Only the on-screen
        // position gets the offset.
        renderer.drawSprite(handle, blockX, blockY, spriteX + offsetX, spriteY + offsetY, width, height);
    }

    /**
     * Apply geometric transformations onto the given region of the previously cached sprite
     * 
     * @param blockX the starting X coordinate of the region
     * @param blockY the starting Y coordinate of the region
     * @param posX the horizontal offset
     * @param posY the vertical offset
     * @param width the width of the region
     * @param height the height of the region
     * @param rotation the rotation
     * @param scaleX the horizontal scale factor
     * @param scaleY the vertical scale factor
     */
    public final void drawTransformed(final int blockX, final int blockY, final int posX, final int posY, final int width, final int height,
    								  final float rotation, final float scaleX, final float scaleY) {
        renderer.drawTransformed(handle, blockX, blockY, posX + offsetX, posY + offsetY, width, height, rotation, scaleX, scaleY);
    }

    public final void drawImageFlipped(final int blockX, final int blockY, final int spriteX, final int spriteY,
                                       final int width, final int height, final boolean invert) {
        renderer.drawFlipped(handle, blockX, blockY, spriteX + offsetX, spriteY + offsetY, width, height, invert);
    }

    /**
     * Fill the given rectangular area with the given alpha value applied,
     * restoring the previous alpha afterwards
     * 
     * @param x the horizontal coordinate of the rectangle
     * @param y the vertical coordinate of the rectangle
     * @param w the width of the rectangle
     * @param h the height of the rectangle
     * @param alpha the alpha value, nothing is drawn when 0
     */
    public final void fillRect(final int x, final int y, final int w, final int h, final byte alpha) {
        // A zero alpha returns before the old alpha is read, so the alpha is left untouched.
        if (alpha == 0) {
            return;
        }
        int oldAlpha = renderer.getAlpha();
        // Masking with 255 maps negative bytes into 0..255, so (byte) 0x80 becomes 128.
        renderer.setAlpha(alpha & 255);
        renderer.fillRect(handle, x + offsetX, y + offsetY, w, h);
        // Restores the alpha read above so later drawing is unaffected.
        renderer.setAlpha(oldAlpha);
    }
    
    public final void setAlpha(final int alpha) {
    	// Unlike the fillRect above, nothing restores the previous alpha. It stays in force for all later
    	// drawing.
    	renderer.setAlpha(alpha);
    }

    public final void fillRoundRect(final int x, final int y, final int w, final int h, final int arcWidth, final int arcHeight) {
        renderer.fillRoundRect(handle, offsetX + x, offsetY + y, w, h, arcWidth, arcHeight);
    }

    /**
     * Fills the rectangle with colours running from startColor to endColor, left to right when
     * horizontal, else top to bottom.
     */
    public final void fillGradient(final int startColor, final int endColor, final int x, final int y, final int w, final int h, final boolean horizontal) {
        renderer.fillGradient(handle, startColor, endColor, offsetX + x, offsetY + y, w, h, horizontal);
    }
}
