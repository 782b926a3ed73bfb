/*
 * Draws a rounded gradient background with a drop shadow, built once into an off-screen image and
 * then reused. paint draws outlines on a blank image, takes a snapshot of its pixels, fills the
 * gradient, and then uses the snapshot to make corner pixels clear and shadow pixels dark and half
 * transparent. paintHighlight fills a rounded area in the shadow colour, offset by 4 pixels when
 * highlighted. The cache sits in the border object, so every component sharing one instance such
 * as DEFAULT shares one image.
 */
package unnamed;

public final class RoundedBorder extends Border {
    
    /**
     * White to light grey, top to bottom (horizontal false), with an orange shadow colour and arcs
     * of 8.
     */
    public static final RoundedBorder DEFAULT = 
            new RoundedBorder(0xffffff, 0xf0f0f0, false, 0xff6600, 8, 8);

    private int fillColor;
    private int endColor;
    private boolean horizontal;
    private int arcWidth;
    private int arcHeight;
    private ByteCodec cachedImage;
    private int shadowColor;
    private boolean highlighted;

    private RoundedBorder(int fillColor, int endColor, boolean horizontal,
            int shadowColor, int arcWidth, int arcHeight)
    {
        this.fillColor = fillColor;
        this.endColor = endColor;
        this.horizontal = horizontal;
        this.arcHeight = arcHeight;
        this.arcWidth = arcWidth;
        this.shadowColor = shadowColor;
    }

    public Border highlighted()
    {
        // The copy has the same colours and arcs but an empty cache of its own, so the highlighted
        // look never reuses an image drawn for the plain one.
        RoundedBorder select = new RoundedBorder(fillColor, endColor,
                horizontal, shadowColor, arcWidth, arcHeight);
        select.highlighted = true;
        return select;
    }

    public boolean isOpaque()
    {
        // Reported opaque although paint leaves some pixels clear.
        return true;
    }

    public void paint(Widget g, Item component)
    {
        final int x = component.getX();
        final int y = component.getY(); 
        final int h = component.getHeight();
        final int w = component.getWidth();

        // rebuild the cached image only when the size changes
        if (cachedImage == null || w != cachedImage.getWidth() ||
                h != cachedImage.getHeight()) {

            // Components of another size rebuild the image, so components of different sizes
            // sharing one border rebuild it on each paint.
            cachedImage = ByteCodec.createBlank(w, h);
            Widget sg = cachedImage.getGraphics();

            // The outlines only mark which pixels are edge or shadow; the gradient below paints
            // over all of them.
            if (highlighted) {
                sg.setColor(0);
                sg.drawRoundRect(4, 4, w - 5, h - 5, arcWidth, arcHeight);
            } else {
                sg.setColor(0xcccccc);
                sg.drawRoundRect(4, 4, w - 5, h - 5, arcWidth, arcHeight);
                sg.setColor(0x000000);
                sg.drawRoundRect(0, 0, w - 5, h - 5, arcWidth, arcHeight);
            }

            // The snapshot is taken before the gradient, so it still tells blank pixels from
            // outline pixels.
            int[] samples = cachedImage.getRGBData();

            sg.fillGradient(fillColor, endColor, 0, 0, w, h, horizontal);

            int[] gradientSamples = cachedImage.getRGBData();

            // The top-left pixel lies outside the rounded corner, so its value is taken as the
            // blank colour.
            int bgColor = samples[0];
            // This local hides the field. For w=100, h=40 the index is 4000-100-50=3850, the pixel
            // at row 38, column 50.
            int shadowColor = samples[samples.length - w - w / 2];

            if (highlighted) {
                shadowColor = 0xffffff;
            }

            // A pixel that was blank becomes fully clear, and a pixel that matched the sampled
            // colour becomes black at alpha 0x60; every other pixel keeps its gradient colour.
            for (int i = 0; i < samples.length; i++) {
                if (samples[i] == bgColor) {
                    gradientSamples[i] = 0x00000000;
                } else if (samples[i] == shadowColor) {
                    gradientSamples[i] = 0x60000000;
                }
                
            }

            cachedImage = ByteCodec.createRGBImage(gradientSamples, w, h);
        }
        g.drawDrawable(cachedImage, x, y); 
    }

    public void paintHighlight(Widget g, Item component)
    {
        // The caller's colour is saved and restored around the fill.
        int oldColor = g.getColor();
        g.setColor(shadowColor);
        // The highlighted fill starts 4 pixels right and down, where paint draws the highlighted
        // outline; otherwise it starts at the component's origin.
        if (highlighted) {
            g.fillRoundRect(component.getX() + 4, component.getY() + 4,
                    component.getWidth() - 5, component.getHeight() - 5,
                    arcWidth, arcHeight);
        } else {
            g.fillRoundRect(component.getX(), component.getY(),
                    component.getWidth() - 5, component.getHeight() - 5,
                    arcWidth, arcHeight);
        }
        g.setColor(oldColor);
    }

    /**
     * The DEFAULT look with another shadow colour, highlighted or not.
     */
    static Border create(int shadowColor, int arcWidth, int arcHeight, boolean highlighted) {
        // The same colours as DEFAULT, with the given shadow colour and arcs; highlighted returns
        // a second copy with its flag set.
        RoundedBorder b = new RoundedBorder(0xffffff, 0xf0f0f0, false, shadowColor, arcWidth, arcHeight);
        return highlighted ? b.highlighted() : b;
    }
}
