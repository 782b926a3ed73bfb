/*
 * Holds a component's visual properties: colors, font, background image, type and alignment,
 * padding and margin per side, transparency, border and an optional extras array. Most setters
 * that change a value set a bit in changeFlags and call fireChanged, which drops weakCache and
 * notifies the ChangeListeners added through addChangeListener. An unchanged value skips both
 * steps. The quiet variants still notify but skip the bit, and clearChangeFlags resets the record.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class Style {

    /**
     * Side indexes into padding and margin: top 0, left 1, bottom 2, right 3. The orientation
     * checks accept only 0 to 3.
     */
    private static final int O_TOP = 0;
    private static final int O_LEFT = 1;
    private static final int O_BOTTOM = 2;
    private static final int O_RIGHT = 3;

    /**
     * One bit per property, OR-ed into changeFlags by the setters; the largest, 0x1000, still fits
     * in the short.
     */
    private static final int CHANGE_FGCOLOR = 0x1;
    private static final int CHANGE_BGCOLOR = 0x2;
    private static final int CHANGE_FONT = 0x10;
    private static final int CHANGE_IMAGE = 0x20;
    private static final int CHANGE_TRANSPARENCY = 0x80;
    private static final int CHANGE_PADDING = 0x100;
    private static final int CHANGE_MARGIN = 0x200;
    private static final int CHANGE_BORDER = 0x400;
    private static final int CHANGE_BGTYPE = 0x800;
    private static final int CHANGE_BGALIGN = 0x1000;

    private int fgColor = 0;
    private int bgColor = 0xffffff;
    private Font font = Font.getDefaultFont();
    private ByteCodec bgImage;
    private int[] padding = new int[4];
    private int[] margin = new int[4];
    /**
     * -1 as a byte is the same value that setTransparency(255) stores, since 255 cast to byte is
     * -1.
     */
    private byte transparency = -1;
    private Attachment attachment;
    private byte bgType = 1;
    private byte bgAlign = -95;
    private Object[] extras;
    private Border border = null;
    /**
     * Collects CHANGE_ bits since construction or the last clearChangeFlags; the quiet setters
     * leave it untouched.
     */
    private short changeFlags;
    private EventDispatcher listeners;
    /**
     * Set to null by fireChanged on every property change, so anything kept here is discarded
     * whenever the style changes.
     */
    WeakReference weakCache;

    public Style()
    {
        // The defaults go through the setters, which set change bits, so changeFlags is reset
        // afterwards to start with no recorded changes.
        setPadding(3, 3, 3, 3);
        setMargin(2, 2, 2, 2);
        changeFlags = 0;
    }

    public Style(Style source)
    {
        // Transparency comes from getEffectiveTransparency, so a source whose background image has
        // alpha or transparency gives the copy -1 rather than its stored value.
        this(source.fgColor, source.bgColor, source.font, source.getEffectiveTransparency(), source.bgImage);
        // The setters take (top, bottom, left, right), not the order of the index constants.
        setPadding(source.padding[O_TOP], source.padding[O_BOTTOM], source.padding[O_LEFT], source.padding[O_RIGHT]);
        setMargin(source.margin[O_TOP], source.margin[O_BOTTOM], source.margin[O_LEFT], source.margin[O_RIGHT]);
        // The copy starts with no listeners and no attachment, and changeFlags is cleared again
        // after these setters.
        setBorder(source.border);
        changeFlags = 0;
        bgType = source.bgType;
        bgAlign = source.bgAlign;
        // The array is new, but its elements are the same objects as in the source.
        if (source.extras != null)
        {
            this.extras = new Object[source.extras.length];
            System.arraycopy(source.extras, 0, this.extras, 0, this.extras.length);
        }
    }

    private Style(int fgColor, int bgColor, Font font, byte transparency, ByteCodec bgImage)
    {
        // Runs the default constructor first for padding 3 and margin 2, then writes the remaining
        // fields directly, without change bits or notification.
        this();
        this.fgColor = fgColor;
        this.bgColor = bgColor;
        this.font = font;
        this.transparency = transparency;
        this.bgImage = bgImage;
    }

    public final int getBgColor()
    {
        return bgColor;
    }

    public final ByteCodec getBgImage() {
		return bgImage;
    }

    /**
     * @return the bgType
     */
    public final byte getBgType() 
    {
        return bgType;
    }

    public final byte getBgAlign()
    {
        return bgAlign;
    }

    /**
     * Returns white 0xffffff unless extras has at least two entries, so a one-entry array still
     * gives the default. The entry must be an Integer, or a ClassCastException follows.
     */
    public final int getExtraColor()
    {
        if(extras==null || extras.length<=1)
        {
            return 0xffffff;
        }
        return ((Integer)extras[0]).intValue();
    }

    public final int getExtraInt()
    {
        if(extras==null || extras.length<=1)
        {
            return 0x0;
        }
        return ((Integer)extras[1]).intValue();
    }

    /**
     * Returns 0.5 unless extras holds at least three entries; with length 3 it reads extras[2],
     * which must be a Float.
     */
    public final float getExtraFloat()
    {
        if(extras==null || extras.length<=2)
        {
            return 0.5f;
        }
        
        return ((Float)extras[2]).floatValue();
    }

        public final float getExtraFloat2()
    {
        if(extras==null || extras.length<=3)
        {
            return 0.5f;
        }

        return ((Float)extras[3]).floatValue();
    }
    /**
     * Returns 1 unless extras holds at least five entries.
     */
    public final float getExtraFloat3()
    {
        if(extras==null || extras.length<=4)
        {
            return 1f;
        }

        return ((Float)extras[4]).floatValue();
    }

    public final int getFgColor() 
    {
        return fgColor;
    }

    public final Font getFont() {
        return font;
    }

    public final void setBgColor(int color)
    {
        if (bgColor!=color)
        {
            bgColor = color;
            changeFlags |= CHANGE_BGCOLOR;
            fireChanged("bgColor");
        }
    }

    public final void setBgImage(ByteCodec newImage)
    {
        setBgImageQuietly(newImage, false);
    }

    /**
     * @param type the bgType to set
     */
    public final void setBgType(byte type) 
    {
        if (bgType!=type)
        {
            bgType = type;
            changeFlags |= CHANGE_BGTYPE;
            fireChanged("bgType");
        }
    }

    public final void setBgAlign(byte newAlign)
    {
        if (bgAlign!=newAlign)
        {
            bgAlign = newAlign;
            changeFlags |= CHANGE_BGALIGN;
            fireChanged("bgAlign");
        }
    }

    public final void setFgColor(int color) 
    {
        if (fgColor!=color)
        {
            fgColor = color;
            changeFlags |= CHANGE_FGCOLOR;
            fireChanged("fgColor");
        }
    }

    /**
     * Font.equals compares baseline, ascent and descent, so a different font with the same metrics
     * is not stored. Setting null over a font counts as a change; null over null does not.
     */
    public final void setFont(Font f) 
    {
        if( 
            (font==null && f!=null)
            ||
            (
                font!=null && 
                (!font.equals(f)))
            )
        {
            font = f;
            changeFlags |= CHANGE_FONT;
            fireChanged("font");
        }
    }

    /**
     * A background image with alpha or transparency overrides the stored value and yields -1.
     * Without an image, or with an opaque one, the stored byte is returned.
     */
    public final byte getEffectiveTransparency()
    {
        if (bgImage!=null) 
        {
            if((bgImage.hasAlpha() || bgImage.hasTransparency()))
            {
                return -1;
            }
        }
        return transparency;        
    }

    /**
     * Masks the signed byte to 0-255 before validation, so byte -128 becomes 128 and -1 becomes
     * 255.
     */
    public final void setTransparency(byte alpha) 
    {
        setTransparencyQuietly(alpha & 0xff, false);
    }
    
    public final void setTransparency(int alpha) 
    {
        setTransparencyQuietly(alpha, false);    
    }

    /**
     * Arguments come in the order top, bottom, left, right. Any negative value throws before
     * anything is written, and an event fires only when at least one side differs.
     */
    public final void setPadding(int top, int bot, int left, int right)
    {
        if (top<0 || left<0 || bot<0 || right<0)
        {
            throw new IllegalArgumentException("padding cannot be negative");
        }

        if (
                padding[O_TOP]!=top
                ||
                padding[O_BOTTOM]!=bot
                ||
                padding[O_LEFT]!=left
                ||
                padding[O_RIGHT]!=right
                )
        {
            padding[O_TOP]   =  top;
            padding[O_BOTTOM] = bot;
            padding[O_LEFT] = left;
            padding[O_RIGHT]  = right;
            changeFlags |= CHANGE_PADDING;
            fireChanged("padding");
        }
    }

    public final void setMargin(int top, int bot, int left, int right)
    {
        if (top<0 || left<0 || bot<0 || right<0)
        {
            throw new IllegalArgumentException("margin cannot be negative");
        }

        if (
                margin[O_TOP]!=top
                ||
                margin[O_BOTTOM]!=bot
                ||
                margin[O_LEFT]!=left
                ||
                margin[O_RIGHT]!=right
                )
        {
            margin[O_TOP]   =  top;
            margin[O_BOTTOM] = bot;
            margin[O_LEFT]    = left;
            margin[O_RIGHT]  = right;
            changeFlags |= CHANGE_MARGIN;
            fireChanged("margin");
        }
    }

    public final void setMarginSide(int orientation, int margin)
    {
        setMarginSide(orientation, margin, false);
    }

    /**
     * With rtl set, left and right swap: a request for O_LEFT (1) reads padding[O_RIGHT] (3),
     * while top and bottom never swap. Values outside 0 to 3 throw IllegalArgumentException.
     */
    public final int getPaddingOriented(boolean rtl, int orientation)
    {
        if (orientation<O_TOP || orientation>O_RIGHT)
        {
            throw new IllegalArgumentException("wrong orientation "+orientation);
        }
        int newOrient = orientation;
        if(rtl)
        {
            switch(orientation)
            {
                case O_LEFT:
                {
                        newOrient = O_RIGHT;
                }
                break;
                case O_RIGHT:
                {
                        newOrient = O_LEFT;
                }
                break;
            }
        }
        return padding[newOrient];

    }

    public final int getPadding(int orientation)
    {
        return getPaddingOriented(false, orientation);
    }

    public final int getMargin(int orientation)
    {
        return getMarginOriented(false, orientation);
    }

    /**
     * returns the margin of the given side; when rtl is set,
     * the left and right sides are swapped
     */
    public final int getMarginOriented(boolean rtl, int orientation)
    {
        if (orientation<O_TOP || orientation>O_RIGHT)
        {
            throw new IllegalArgumentException("wrong orientation "+orientation);
        }
        int newOrient = orientation;
        if(rtl)
        {
            switch(orientation)
            {
                case O_LEFT:
                {
                        newOrient = O_RIGHT;
                }
                break;
                case O_RIGHT:
                {
                        newOrient = O_LEFT;
                }
                break;
            }
        }
        return margin[newOrient];
    }

    /**
     * With quiet true the change bit is skipped but fireChanged still runs, so listeners are
     * notified and weakCache is dropped either way. Reference identity, not equals, decides
     * whether the image changed.
     */
    public final void setBgImageQuietly(ByteCodec newImage, boolean quiet)
    {
        if (this.bgImage!=newImage)
        {
            this.bgImage = newImage;
            if (quiet == false)
            {
                changeFlags |= CHANGE_IMAGE;
            }
            fireChanged("bgImage");
        }
    }

    final void setExtras(Object[] extras)
    {
        this.extras = extras;
    }

    /**
     * Compares as bytes, so 255 and the default -1 count as equal and fire nothing.
     */
    private void setTransparencyQuietly(int alpha, boolean quiet)
    {
        if (alpha<0 || alpha>255)
        {
            throw new IllegalArgumentException("valid values are between 0-255");
        }
        if( this.transparency!=(byte)alpha)
        {
            this.transparency=(byte) alpha;
            changeFlags |= CHANGE_TRANSPARENCY;
            fireChanged("transparency");
        }
    }

    /**
     * Checks orientation and sign before writing. As in setBgImageQuietly, quiet only skips
     * CHANGE_MARGIN while the event still fires.
     */
    public final void setMarginSide(int orientation, int margin, boolean quiet)
    {
        if (orientation<O_TOP || orientation>O_RIGHT)
        {
            throw new IllegalArgumentException("wrong orientation "+orientation);
        }
        if (margin<0)
        {
            throw new IllegalArgumentException("margin cannot be negative");
        }
        if (this.margin[orientation]!=margin)
        {
            this.margin[orientation] = margin;
            if (quiet == false)
            {
                changeFlags |= CHANGE_MARGIN;
            }
            fireChanged("margin");
        }
    }

    /**
     * Clears weakCache even when no listener is registered; the EventDispatcher exists only after
     * addChangeListener has created it.
     */
    private void fireChanged(String propertyName)
    {
        weakCache = null;
        if (listeners==null)
        {
            return;
        }
        listeners.fireStyleChanged(propertyName, this);
    }
    
    

    public final void addChangeListener(ChangeListener l)
    {
        if(listeners==null)
        {
            listeners = new EventDispatcher();
        }
        listeners.addListener(l);
    }

    /**
     * Does nothing if no listener was ever added.
     */
    public final void removeChangeListener(ChangeListener l)
    {
        if(listeners!=null)
        {
            listeners.removeListener(l);
        }
    }
    
    

    final void clearChangeFlags()
    {
        this.changeFlags = 0;
    }

    /**
     * @param border the border to set
     */
    public final void setBorder(Border border) {
        // Same test as setFont, using Border.equals: null replacing a border fires, null over null
        // does not.
        if( 
            (this.border==null && border!=null)
            ||
            (
                this.border!=null && 
                (!this.border.equals(border)))
            )
        {
        this.border = border;
        changeFlags |= CHANGE_BORDER;
        fireChanged("border");
        }
    }

    /**
     * @return the border
     */
    public final Border getBorder() {
        return border;
    }

    public final Attachment getAttachment() {
        return attachment;
    }

    /**
     * Stored without a change bit or event.
     */
    public final void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }
}
