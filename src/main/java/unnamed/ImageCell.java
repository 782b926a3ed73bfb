package unnamed;

/**
 * Grid cell showing a ByteCodec item as a 60x60 background with a rounded border.
 */
public final class ImageCell extends ContainerPanel implements ViewBinder {
    
    private Label imageLabel;
    
    public ImageCell()
    {
        imageLabel = new Label();
        
        imageLabel.setPreferredWidth(60);
        imageLabel.setPreferredHeight(60);
        imageLabel.getStyle().setBorder(Border.createRounded(16, 16, false));
        imageLabel.getStyle().setBgType((byte) 5);
        imageLabel.getStyle().setBgAlign((byte) 165);
        imageLabel.getSelectedStyle().setBorder(Border.createRounded(16, 16, 0xff9900, true));
        imageLabel.getSelectedStyle().setBgType((byte) 5);
        imageLabel.getSelectedStyle().setBgAlign((byte) 165);
        
        addComponent(imageLabel);
    }
    
    /**
     * {@inheritDoc}
     */
    public Item bindItem(ListView listView, Object item, int index, boolean focused) {

        // Focus is set on the inner label, so the label's selected border shows the focus.
        imageLabel.setFocused(focused);
        // The item must be ByteCodec. It is set on both styles, so focus changes only the border.
        ByteCodec img = (ByteCodec) item;
        imageLabel.getStyle().setBgImage(img);
        imageLabel.getSelectedStyle().setBgImage(img);
        return this;
    }
    
    /**
     * {@inheritDoc}
     */
    public Item getPlaceholder() {
        // A new placeholder on every call.
        Label none = new Label("");
        none.getStyle().setTransparency(100);
        return none;
    }
}
