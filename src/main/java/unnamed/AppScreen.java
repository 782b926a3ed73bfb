/*
 * Implements the Renderer calls on MIDP. The handles passed as Object are cast to lcdui Graphics,
 * Image or Font, and a null font handle stands for the platform default font. init must run first,
 * because every other instance method reads canvas, and editText also reads the static display.
 * Canvas callbacks do not handle input themselves: they queue it on the Dispatcher. The alpha
 * value set through setAlpha is shared state, and among the drawing methods only fillRect reads
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDP platform: a full-screen GameCanvas (GameCanvasView) whose events go to the Dispatcher,
 * lcdui drawing, lcdui fonts and a native TextBox for editing.
 */
public final class AppScreen extends Renderer {
    /**
     * Static and set by each init, so the last init decides which MIDlet's display editText
     * switches to.
     */
    static Display display;
    /**
     * Both commands are static and shared by every TextBox that editText creates; OK has priority
     * 1 and Cancel has priority 2.
     */
    static javax.microedition.lcdui.Command okCommand = new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1);
    static javax.microedition.lcdui.Command cancelCommand = new javax.microedition.lcdui.Command("Cancel", javax.microedition.lcdui.Command.CANCEL, 2);
    /**
     * A single object for the whole class, handed out by getLock.
     */
    private static final Object lock = new Object();

    /**
     * Replaced on each editText call, together with inputTarget, the item whose text is being
     * edited.
     */
    TextBox textBox;
    Item inputTarget;
    private GameCanvasView canvas;
    /**
     * 255 means opaque; lower values make fillRect blend instead of filling.
     */
    private int alpha = 255;

    /**
     * Key events carry the key code as the first value and 0 as the second; pointer and size
     * events carry both coordinates.
     */
    static void onKeyPressed(AppScreen owner, int keyCode) {
        Dispatcher.getInstance().addInput(Dispatcher.KEY_PRESSED, keyCode, 0);
    }

    static void onKeyReleased(AppScreen owner, int keyCode) {
        Dispatcher.getInstance().addInput(Dispatcher.KEY_RELEASED, keyCode, 0);
    }

    static void onPointerPressed(AppScreen owner, int x, int y) {
        Dispatcher.getInstance().addInput(Dispatcher.POINTER_PRESSED, x, y);
    }

    static void onPointerReleased(AppScreen owner, int x, int y) {
        Dispatcher.getInstance().addInput(Dispatcher.POINTER_RELEASED, x, y);
    }

    static void onPointerDragged(AppScreen owner, int x, int y) {
        Dispatcher.getInstance().addInput(Dispatcher.POINTER_DRAGGED, x, y);
    }

    static void onSizeChanged(AppScreen owner, int w, int h) {
        Dispatcher.getInstance().addInput(Dispatcher.SIZE_CHANGED, w, h);
    }

    /**
     * Becoming visible only asks the Dispatcher for a repaint; nothing is queued as input.
     */
    static void onShow(AppScreen owner) {
        Dispatcher.getInstance().repaint();
    }

    static void onHide(AppScreen owner) {
    }

    static Object getLock() {
        return lock;
    }

    static GameCanvas getCanvas(AppScreen owner) {
        return owner.canvas;
    }

    /**
     * Full-screen mode is set before the canvas becomes current, so its width and height report
     * the whole screen.
     */
    void init(MIDlet midlet) {
        display = Display.getDisplay(midlet);
        canvas = new GameCanvasView(this);
        canvas.setFullScreenMode(true);
        display.setCurrent(canvas);
    }

    int getDisplayWidth() {
        return canvas.getWidth();
    }

    int getDisplayHeight() {
        return canvas.getHeight();
    }

    int getGameAction(int keyCode) {
        // The lcdui call throws IllegalArgumentException for a code that is not a valid key; 0 is
        // returned instead, which matches no game action.
        try {
            return canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    Object getNativeGraphics() {
        return canvas.getGraphics();
    }

    void flushGraphics() {
        canvas.flushGraphics();
    }

    /**
     * Shows a native TextBox and keeps the UI loop running until GameCanvasView.commandAction
     * ends the edit; the text goes back through Dispatcher.handleTextInput.
     */
    void editText(Item target, int maxSize, int constraint, String text) {
        // The TextBox constructor rejects text longer than its maximum size, so the limit grows to
        // fit. For example, 12 characters with maxSize 10 give a limit of 12.
        if (text != null && text.length() > maxSize) {
            maxSize = text.length();
        }
        textBox = new TextBox("", text, maxSize, constraint);
        textBox.addCommand(okCommand);
        textBox.addCommand(cancelCommand);
        textBox.setCommandListener(canvas);
        inputTarget = target;
        canvas.setStopped(false);
        display.setCurrent(textBox);
        // The call is handed the canvas, which is also the command listener set above, so OK or
        // Cancel reaches the canvas while this call is blocking.
        Dispatcher.getInstance().invokeAndBlock(canvas);
    }

    /**
     * Passing null gives the platform default font; any other value must be an lcdui Font or the
     * cast throws.
     */
    private static javax.microedition.lcdui.Font font(Object nativeFont) {
        if (nativeFont == null) {
            return javax.microedition.lcdui.Font.getDefaultFont();
        }
        return (javax.microedition.lcdui.Font) nativeFont;
    }

    void setColor(Object g, int rgb) {
        ((Graphics) g).setColor(rgb);
    }

    void setFont(Object g, Object nativeFont) {
        ((Graphics) g).setFont(font(nativeFont));
    }

    int getClipX(Object g) {
        return ((Graphics) g).getClipX();
    }

    /**
     * The clip y of a Graphics, or the height of a font.
     */
    int getHeight(Object graphicsOrFont) {
        if (graphicsOrFont instanceof Graphics) {
            return ((Graphics) graphicsOrFont).getClipY();
        }
        return font(graphicsOrFont).getHeight();
    }

    int getClipWidth(Object g) {
        return ((Graphics) g).getClipWidth();
    }

    int getClipHeight(Object g) {
        return ((Graphics) g).getClipHeight();
    }

    void clipRect(Object g, int x, int y, int w, int h) {
        ((Graphics) g).clipRect(x, y, w, h);
    }

    void setClip(Object g, int x, int y, int w, int h) {
        ((Graphics) g).setClip(x, y, w, h);
    }

    void drawLine(Object g, int x1, int y1, int x2, int y2) {
        ((Graphics) g).drawLine(x1, y1, x2, y2);
    }

    /**
     * Fills the rectangle; below full alpha it blends the current colour row by row.
     */
    void fillRect(Object g, int x, int y, int w, int h) {
        Graphics gr = (Graphics) g;
        // The opaque path uses the native fill and ignores the size checks below.
        if (alpha >= 255) {
            gr.fillRect(x, y, w, h);
            return;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] row = new int[w];
        // The current colour with alpha in the top byte. For example, alpha 128 and colour
        // 0xff0000 give 0x80ff0000.
        int argb = (alpha << 24) | (gr.getColor() & 0xffffff);
        for (int i = 0; i < w; i++) {
            row[i] = argb;
        }
        // The same one-row buffer is drawn h times with alpha processing on, so each pixel is
        // blended with what lies beneath it.
        for (int j = 0; j < h; j++) {
            gr.drawRGB(row, 0, w, x, y + j, w, 1, true);
        }
    }

    /**
     * lcdui drawRect covers width+1 by height+1 pixels, so passing w-1 and h-1 makes the outline
     * fill exactly w by h.
     */
    void drawRect(Object g, int x, int y, int w, int h) {
        ((Graphics) g).drawRect(x, y, w - 1, h - 1);
    }

    void drawRegion(Object g, int x, int y, int w, int h, int transform, int anchor) {
    }

    void drawRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH) {
        ((Graphics) g).drawRoundRect(x, y, w, h, arcW, arcH);
    }

    void fillRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH) {
        ((Graphics) g).fillRoundRect(x, y, w, h, arcW, arcH);
    }

    void fillGradient(Object g, int startColor, int endColor, int x, int y, int w, int h, boolean horizontal) {
        Graphics gr = (Graphics) g;
        // One line is drawn per pixel across the gradient axis: vertical lines when horizontal,
        // horizontal lines otherwise.
        int steps = horizontal ? w : h;
        for (int i = 0; i < steps; i++) {
            // mix masks each shifted value to 8 bits, so each channel is interpolated on its own.
            int r = mix(startColor >> 16, endColor >> 16, i, steps);
            int gg = mix(startColor >> 8, endColor >> 8, i, steps);
            int b = mix(startColor, endColor, i, steps);
            gr.setColor((r << 16) | (gg << 8) | b);
            if (horizontal) {
                gr.drawLine(x + i, y, x + i, y + h - 1);
            } else {
                gr.drawLine(x, y + i, x + w - 1, y + i);
            }
        }
    }

    private static int mix(int from, int to, int i, int steps) {
        from &= 0xff;
        to &= 0xff;
        // Linear steps where the first line gets from and the last gets to. For from 0, to 255 and
        // steps 3, the values are 0, 127 and 255. The max(1, ...) keeps a one-step fill from
        // dividing by zero.
        return from + (to - from) * i / Math.max(1, steps - 1);
    }

    void fillSector(Object g, int x, int y, int w, int h, int startAngle, int arcAngle) {
        ((Graphics) g).fillArc(x, y, w, h, startAngle, arcAngle);
    }

    void drawString(Object g, String str, int x, int y) {
        ((Graphics) g).drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
    }

    void drawImage(Object g, Object image, int x, int y) {
        ((Graphics) g).drawImage((Image) image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    void drawImageAnchored(Object g, Object image, int x, int y, int anchor) {
        ((Graphics) g).drawImage((Image) image, x, y, anchor);
    }

    void fillTriangle(Object g, int x1, int y1, int x2, int y2, int x3, int y3) {
        ((Graphics) g).fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    /**
     * The scan length equals w, so rgb must hold rows of exactly w pixels starting at offset.
     */
    void drawRgb(Object g, int[] rgb, int offset, int x, int y, int w, int h, boolean processAlpha) {
        ((Graphics) g).drawRGB(rgb, offset, w, x, y, w, h, processAlpha);
    }

    void drawSprite(Object g, int blockX, int blockY, int x, int y, int w, int h) {
    }

    void drawTransformed(Object g, int blockX, int blockY, int x, int y, int w, int h,
            float rotation, float scaleX, float scaleY) {
    }

    void drawFlipped(Object g, int blockX, int blockY, int x, int y, int w, int h, boolean invert) {
    }

    int getAlpha() {
        return alpha;
    }

    void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * face, style and size are passed through as lcdui Font constants.
     */
    Object createFont(int face, int style, int size) {
        return javax.microedition.lcdui.Font.getFont(face, style, size);
    }

    int charsWidth(Object nativeFont, char[] ch, int offset, int length) {
        return font(nativeFont).charsWidth(ch, offset, length);
    }

    int stringWidth(Object nativeFont, String str) {
        return font(nativeFont).stringWidth(str);
    }

    int charWidth(Object nativeFont, char ch) {
        return font(nativeFont).charWidth(ch);
    }

    int getBaseline(Object nativeFont) {
        return font(nativeFont).getBaselinePosition();
    }

    /**
     * Uses the same value as getBaseline: the distance from the top of the font to the baseline.
     */
    int getAscent(Object nativeFont) {
        return font(nativeFont).getBaselinePosition();
    }

    /**
     * Descent is the part of the font height below the baseline. For example, height 16 and
     * baseline 13 give 3.
     */
    int getDescent(Object nativeFont) {
        return font(nativeFont).getHeight() - font(nativeFont).getBaselinePosition();
    }
}
