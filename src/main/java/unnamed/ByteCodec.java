/*
 * Holds one lcdui Image. Each factory decodes bytes, loads a class-path resource, builds an ARGB
 * image or makes a blank mutable one. scale swaps the held image for a nearest-neighbour copy, so
 * a Widget from an earlier getGraphics still draws on the old image.
 */
package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * An image: wraps an lcdui Image.
 */
public class ByteCodec {
    private Image image;

    protected ByteCodec(Image image) {
        this.image = image;
    }

    /**
     * Decodes PNG (or other platform format) bytes.
     */
    public static ByteCodec create(byte[] data, int offset, int length) {
        return new ByteCodec(Image.createImage(data, offset, length));
    }

    /**
     * Loads an image resource from the class path.
     */
    public static ByteCodec createImage(String path) throws IOException {
        return new ByteCodec(Image.createImage(path));
    }

    public static ByteCodec createRGBImage(int[] argb, int width, int height) {
        // Alpha processing is on, so the top byte of each int is kept as transparency.
        return new ByteCodec(Image.createRGBImage(argb, width, height, true));
    }

    /**
     * A mutable image filled white, to draw on through getGraphics.
     */
    public static ByteCodec createBlank(int width, int height) {
        return new ByteCodec(Image.createImage(width, height));
    }

    public Image getImage() {
        return image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public Widget getGraphics() {
        return new Widget(image.getGraphics());
    }

    public int[] getRGBData() {
        int[] argb = new int[getWidth() * getHeight()];
        // The scan length equals the width, so the pixels come back packed row by row, with w*h
        // entries.
        image.getRGB(argb, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return argb;
    }

    public void getRGB(int[] argb, int offset, int x, int y, int width, int height) {
        image.getRGB(argb, offset, width, x, y, width, height);
    }

    void draw(Widget g, Object nativeGraphics, int x, int y) {
        g.drawImage(image, x, y, 0);
    }

    /**
     * A copy of the given size; -1 for one side keeps the aspect ratio.
     */
    public ByteCodec scaled(int width, int height) {
        int w = getWidth();
        int h = getHeight();
        if (width == -1) {
            // A side given as -1 is derived from the other. For example, 200x100 scaled to width
            // 100 gets height 100*100/200 = 50.
            width = w * height / h;
        } else if (height == -1) {
            height = h * width / w;
        }
        // An unchanged size returns this object itself, not a copy.
        if (width == w && height == h) {
            return this;
        }
        int[] src = getRGBData();
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = y * h / height;
            for (int x = 0; x < width; x++) {
                // Nearest neighbour: each target pixel takes the source pixel at y*h/height and
                // x*w/width, rounded down.
                dst[y * width + x] = src[sy * w + x * w / width];
            }
        }
        return createRGBImage(dst, width, height);
    }

    public void scale(int width, int height) {
        image = scaled(width, height).image;
    }

    public boolean hasAlpha() {
        return false;
    }

    public boolean hasTransparency() {
        return false;
    }

    public boolean isAnimated() {
        return false;
    }
}
