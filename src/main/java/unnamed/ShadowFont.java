package unnamed;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * Bitmap font whose source image's red channel becomes alpha. The RGB is replaced with the drawing
 * colour, and recoloured images are kept per colour.
 */
final class ShadowFont extends Font {


    private int fontWidth;
    private int fontHeight;

    private int[]  charOffsets;
    private int[] charAdvances;

    private ByteCodec fontImage;

    // cache for dynamic colour replacement
    private int curColor;
    private Hashtable glyphCache = new Hashtable();

    // linear alphabet from 0
    private String  characters;

    /**
     * Weak, so the pixel array can be reclaimed and read back from fontImage when needed.
     */
    private WeakReference pixelRef;


    private int[] getPixels() {
        int[] pixels;
        if (pixelRef != null && (pixels = (int[]) pixelRef.get()) != null) {
            return pixels;
        }

        pixels = fontImage.getRGBData();
        pixelRef = new WeakReference(pixels);

        return pixels;
    }


    public ShadowFont(ByteCodec image, int[] charOffsets, int[] charAdvances,
            String characters)
    {
        this.charOffsets = charOffsets;
        this.charAdvances = charAdvances;
        this.characters = characters;

        fontWidth  = image.getWidth();
        fontHeight = image.getHeight();
        // The loop below turns red into alpha: 0xFF804020 becomes 0x80000000, alpha 0x80 in black.
        int pixels[] = new int[fontWidth * fontHeight];
        image.getRGB(pixels, 0, 0, 0, fontWidth, fontHeight);

        // use the red component as alpha -- set colour to black
        // (the colour is replaced when drawing)
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = (pixels[i] & 0x00FF0000) << 8;

        this.fontImage = ByteCodec.createRGBImage(pixels, fontWidth, fontHeight);
        this.pixelRef = new WeakReference(pixels);
    }

    /**
     * Characters outside the alphabet are 0 wide and are skipped by drawChars.
     */
    public final int charWidth(char c) {
        int j = characters.indexOf(c);
        if (j < 0) {
            return 0;
        } else {
            return charAdvances[j];
        }
    }


    public final int getHeight() {
        return fontHeight;
    }


    /**
     * Raises the alpha of each visible pixel by 30, capped at 255, and sets its RGB to curColor;
     * alpha 128 becomes 158, and 240 becomes 255.
     */
    public final void setNativeStyle(byte style) {
        int pixels[] = getPixels();
        for (int i = 0; i < pixels.length; i++) {
            int alpha = pixels[i] >>> 24;
            if (alpha != 0)
                pixels[i] = (Math.min(alpha + 30, 255) << 24 & ~0x00FFFFFF) | curColor;
        }
        fontImage = ByteCodec.createRGBImage(pixels, fontWidth, fontHeight);
    }

    /**
    * Draw text with the shadow font
    *
    * @param screen the screen to draw text on
    * @param c      the characters to draw, read from index 0
    * @param start  not used
    * @param len    number of characters to draw
    * @param x      x-coordinate of the first character
    * @param y      y-coordinate of the first character
    */
    final void drawChars(Widget   screen,
            char[]   c,
            int      start,
            int      len,
            int      x,
            int      y)
    {
        // On a colour change, the current image is cached weakly under the old colour. A cached
        // image for the new colour is reused if it has not been collected; otherwise the pixels
        // are recoloured, keeping alpha.
        int col = screen.getColor();
        if (col != curColor) {
            Integer cacheIdxOld = new Integer(curColor);
            Integer cacheIdxNew = new Integer(col);
            if (glyphCache.get(cacheIdxOld) == null) {
                glyphCache.put(cacheIdxOld, new WeakReference(fontImage));
            }
            curColor = col;
            WeakReference cv = (WeakReference) glyphCache.get(cacheIdxNew);
            if (cv != null) {
                ByteCodec cachedImage = (ByteCodec) cv.get();
                if (cachedImage != null) {
                    fontImage = cachedImage;
                    // Caps the cache near 20 entries by removing whichever key the Hashtable
                    // enumerates first, not the oldest.
                    if (glyphCache.size() > 20) {
                        glyphCache.remove(glyphCache.keys().nextElement());
                    }
                } else {
                    glyphCache.remove(cacheIdxNew);
                    if (glyphCache.size() > 20) {
                        glyphCache.remove(glyphCache.keys().nextElement());
                    }
                    curColor = col & 0x00FFFFFF;
                    int[] pixels = getPixels();
                    for (int i = 0; i < pixels.length; i++)
                        pixels[i] = pixels[i] & ~0x00FFFFFF | curColor;
                    fontImage = ByteCodec.createRGBImage(pixels, fontWidth, fontHeight);
                }
            } else {
                if (glyphCache.size() > 20) {
                    glyphCache.remove(glyphCache.keys().nextElement());
                }
                curColor = col & 0x00FFFFFF;
                int[] pixels = getPixels();
                for (int i = 0; i < pixels.length; i++)
                    pixels[i] = pixels[i] & ~0x00FFFFFF | curColor;
                fontImage = ByteCodec.createRGBImage(pixels, fontWidth, fontHeight);
            }
        }
        // the current clip rectangle, restored after each character
        int clipX = screen.getClipX();
        int clipY = screen.getClipY();
        int clipW = screen.getClipWidth();
        int clipH = screen.getClipHeight();
        // Draws only when the text row overlaps the range clipY to clipY + clipH.
        if (clipY <= y + fontHeight && clipY + clipH >= y) {
            for (int i = 0; i < len; i++) {
                int idx = characters.indexOf(c[i]);
                if (idx >= 0) {
                    screen.clipRect(x, y, charAdvances[idx], fontHeight);
                    if (screen.getClipWidth() > 0 && screen.getClipHeight() > 0) {
                        // The strip image is shifted left by the glyph's offset so that glyph
                        // lands at x.
                        screen.drawDrawable(fontImage, x - charOffsets[idx], y);
                    }
                    x += charAdvances[idx];
                    screen.setClip(clipX, clipY, clipW, clipH);
                }
            }
        }
    }

    /**
     * Get width of a string drawn with shadow font
     *
     * @param c      the characters of which to get width
     * @param start  starting character in array
     * @param len    length of string
     *
     * @return the width of string if drawn with current font
     */
    public final int charsWidth(char[]  c,
            int     start,
            int     len)
    {
        // Sum of advances; advances 5 and 7 give 12.
        int ret = 0;

        for (int i = 0; i < len; i++)
            ret += charWidth(c[start + i]);

        return ret;
    }

    public final int stringWidth(String str, int start, int len) {
        return charsWidth(str.toCharArray(), start, len);
    }

    public final int stringWidth(String str) {
        // Null or empty strings are 0 wide.
        if (str == null || str.length() == 0) return 0;
        else return stringWidth(str, 0, str.length());
    }

    public final int getBaseline() {
        return 0;
    }

    public final int getAscent() {
        return 0;
    }

    public final int getDescent() {
        return 0;
    }

    /**
     * Fonts match on alphabet and glyph offsets only; advances and images are not compared.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        ShadowFont other = (ShadowFont) obj;
        if (!characters.equals(other.characters)) {
            return false;
        }
        for (int i = 0; i < charOffsets.length; i++) {
            if (charOffsets[i] != other.charOffsets[i]) {
                return false;
            }
        }
        return true;
    }

}
