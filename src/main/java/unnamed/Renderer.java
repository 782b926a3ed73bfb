package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The platform under the toolkit: drawing on a native graphics object, fonts, the screen and
 * native text editing. Widget and Font call it with the native objects first. getHeight gives
 * the clip y of a graphics object and the height of a font.
 */
public abstract class Renderer {
    abstract void init(MIDlet midlet);

    abstract int getDisplayWidth();

    abstract int getDisplayHeight();

    abstract int getGameAction(int keyCode);

    abstract Object getNativeGraphics();

    abstract void flushGraphics();

    abstract void editText(Item target, int maxSize, int constraint, String text);

    abstract void setColor(Object g, int rgb);

    abstract void setFont(Object g, Object nativeFont);

    abstract int getClipX(Object g);

    abstract int getHeight(Object graphicsOrFont);

    abstract int getClipWidth(Object g);

    abstract int getClipHeight(Object g);

    abstract void clipRect(Object g, int x, int y, int w, int h);

    abstract void setClip(Object g, int x, int y, int w, int h);

    abstract void drawLine(Object g, int x1, int y1, int x2, int y2);

    abstract void fillRect(Object g, int x, int y, int w, int h);

    abstract void drawRect(Object g, int x, int y, int w, int h);

    abstract void drawRegion(Object g, int x, int y, int w, int h, int transform, int anchor);

    abstract void drawRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH);

    abstract void fillRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH);

    abstract void fillGradient(Object g, int startColor, int endColor, int x, int y, int w, int h, boolean horizontal);

    abstract void fillSector(Object g, int x, int y, int w, int h, int startAngle, int arcAngle);

    abstract void drawString(Object g, String str, int x, int y);

    abstract void drawImage(Object g, Object image, int x, int y);

    abstract void drawImageAnchored(Object g, Object image, int x, int y, int anchor);

    abstract void fillTriangle(Object g, int x1, int y1, int x2, int y2, int x3, int y3);

    abstract void drawRgb(Object g, int[] rgb, int offset, int x, int y, int w, int h, boolean processAlpha);

    abstract void drawSprite(Object g, int blockX, int blockY, int x, int y, int w, int h);

    abstract void drawTransformed(Object g, int blockX, int blockY, int x, int y, int w, int h,
            float rotation, float scaleX, float scaleY);

    abstract void drawFlipped(Object g, int blockX, int blockY, int x, int y, int w, int h, boolean invert);

    abstract int getAlpha();

    abstract void setAlpha(int alpha);

    abstract Object createFont(int face, int style, int size);

    abstract int charsWidth(Object nativeFont, char[] ch, int offset, int length);

    abstract int stringWidth(Object nativeFont, String str);

    abstract int charWidth(Object nativeFont, char ch);

    abstract int getBaseline(Object nativeFont);

    abstract int getAscent(Object nativeFont);

    abstract int getDescent(Object nativeFont);
}
