package unnamed;

public final class RadioButton extends ActionButton {
    /**
     * states
     */
    private boolean selected = false;
    /**
     * group related attr
     */
    private SelectionGroup group;

    public final String toString()
    {
        return "Radio Button " + getText();
    }
    
    /**
     * Text width is the inner width minus the selection icon and its gap.
     */
    public final int getContentWidth() {
        final Object parent = null;
        if(parent instanceof Form)
        {
            final Form f = (Form)parent;
            // no selection icons are available here, so this branch is never taken
            final Object[] icons = null;
            if(icons!=null)
            {
                    return super.getContentWidth() - ((ByteCodec)icons[selected ? 1 : 0]).getWidth();
            }
        }
        
        return  (super.getContentWidth() - (getIconWidth() + getGap()));
    }
    
    /**
     * is selected observer
     * @return selected state
     */
    public final boolean isSelected() {
        return this.selected;
    }

    /*
     * set selection, and does not operate on group related
     */
    final void setSelectedInternal(boolean selected)
    {
        this.selected = selected;
        repaint();
    }

    public final void setSelected(boolean selected)
    {
        setSelectedInternal(selected);
        // Only selecting notifies the group; deselecting leaves the group's choice alone.
        if (group!=null && selected)
        {
            this.group.select(this);
        }
    }

    
    final void release()
    {
        // Pressing an already selected radio does not deselect it.
        if(selected==false)
        {
            setSelected(true);
        }
        super.release();
    }

    public RadioButton(String text)
    {
        this(text, null);
    }

    /**
     * default empty RadioButton
     */
    public RadioButton()
    {
        this("");
    }

    private RadioButton(String text, ByteCodec icon)
    {
        super(text, icon);
        // Style lookups use the "RadioButton" name.
        setStyleName("RadioButton");
    }
    public final void paint(Widget c)
    {
        paintWithMark(c, true, selected);
    }

    /**
     * The size comes from markedSize.
     */
    protected final Dimension calcPreferredSize()
    {
        return markedSize();
    }

    /**
     * sets the selection group of this radio
     * @param group
     */
    final void setGroup(SelectionGroup group) {
        this.group = group;
    }

    /**
     * notifies the SelectionGroup
     */
    final void fireAction()
    {
        // The group is notified before the base action runs.
        if (group!=null)
        {
            group.select(this);
        }
        super.fireAction();
    }





}
