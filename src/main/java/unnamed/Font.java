/*
 * Wraps a platform font object and forwards each measurement to the implementation returned by
 * Dispatcher.getInstance().getImplementation(), passing that object along. Fonts made by
 * createFont ask that implementation to build the native object. The default, empty and registered
 * fonts carry a null native object instead. Registered fonts are kept in a static Hashtable keyed
 * by name, which getFontByName reads back, returning null for an unknown key.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Font {

    private static Font defaultFont;
    /**
     * Filled only by registerFont; registering the same key twice keeps the later font.
     */
    private static Hashtable fontCache;
    private static boolean systemFontEnabled;
    /**
     * system specific font
     */
    private Object nativeFont;

    static {
        defaultFont = new Font(null);
        fontCache = new Hashtable();
        systemFontEnabled = true;
    }

    Font() {
    }

    private Font(Object nativeFont) {
        this.nativeFont = nativeFont;
    }

    /**
     * get an preRegisteredFont
     * return null if no such font is found
     */
    public static Font getFontByName(String fontKey) {
        return (Font) fontCache.get(fontKey);
    }

    public static boolean supportsKerning() {
        return false;
    }

    public static boolean supportsUnderline() {
        return false;
    }

    /**
     * Always throws, so callers must handle IOException rather than expect a font.
     */
    public static Font loadFont(InputStream in) throws IOException {
        throw new IOException("Unsupported operation");
    }

    public static Font createEmptyFont(String name) {
        return new Font(null);
    }

    public void setNativeStyle(byte style) {
    }

    /**
     * Registers a font to be cached with the given key.
     */
    public static Font registerFont(String fontKey, ByteCodec clut, int[] widthTable, int[] heightTable, String data) {
        // Uses the no-argument constructor, so the cached font's native object stays null.
        Font f = new Font();
        fontCache.put(fontKey, f);
        return f;
    }

    public static Font createFont(int face, int style, int size) {
        return new Font(face, style, size);
    }

    private Font(int face, int style, int size) {
        nativeFont = Dispatcher.getInstance().getImplementation().createFont(face, style, size);
    }

    public int charsWidth(char[] ch, int offset, int length) {
        return Dispatcher.getInstance().getImplementation().charsWidth(nativeFont, ch, offset, length);
    }

    /**
     * Measures the substring from offset with the given length. For "abcdefg" with offset 2 and
     * length 3 it measures "cde". A range past the end throws StringIndexOutOfBoundsException.
     */
    public int stringWidth(String s, int offset, int length) {
        return Dispatcher.getInstance().getImplementation().stringWidth(nativeFont, s.substring(offset, offset + length));
    }

    public int stringWidth(String str) {
        return Dispatcher.getInstance().getImplementation().stringWidth(nativeFont, str);
    }

    public int charWidth(char ch) {
        return Dispatcher.getInstance().getImplementation().charWidth(nativeFont, ch);
    }

    public int getHeight() {
        return Dispatcher.getInstance().getImplementation().getHeight(nativeFont);
    }

    public static Font getDefaultFont() {
        return defaultFont;
    }

    void drawChars(Widget graphics, char[] ch, int offset, int len, int x, int y) {
    }

    public int getBaseline() {
        return Dispatcher.getInstance().getImplementation().getBaseline(nativeFont);
    }

    public int getAscent() {
        return Dispatcher.getInstance().getImplementation().getAscent(nativeFont);
    }

    public int getDescent() {
        return Dispatcher.getInstance().getImplementation().getDescent(nativeFont);
    }

    public static boolean isSystemFontEnabled() {
        return systemFontEnabled;
    }

    final Object getNativeFont() {
        return nativeFont;
    }

    /**
     * Two fonts of the same class count as equal when baseline, ascent and descent all match, each
     * read through the implementation, so distinct native objects with equal metrics compare
     * equal.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass() == this.getClass()) {
            Font f2 = (Font) obj;

            if (f2.getBaseline() != getBaseline()) {
                return false;
            }
            if (f2.getAscent() != getAscent()) {
                return false;
            }
            if (f2.getDescent() != getDescent()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

 
}
