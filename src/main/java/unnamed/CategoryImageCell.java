/*
 * Shows one Category as a row with its icon on the west, its name in the centre and an arrow on
 * the east. bindItem resolves the icon by trying the image cache, then raw bytes held in the app's
 * picture list, then a bundled resource, and finally a "noimage" fallback. Each icon it decodes or
 * loads is put into the cache under the category's image name, so a later bind finds it in the
 * first step.
 */
package unnamed;

import java.io.IOException;

public final class CategoryImageCell extends ContainerPanel implements ViewBinder {
    
    private Label iconLabel;
    private Label titleLabel;
    private LocalizedStrings strings;

    private Label emptyView;
    
    public CategoryImageCell()
    {
        iconLabel = new Label();
        titleLabel = new Label();
        strings = ApplicationCore.getInstance().getI18n();
        emptyView = new Label("");
        
        setLayout(new BorderLayout());
        
        emptyView.getStyle().setTransparency(100);
        iconLabel.getStyle().setTransparency(0);
        titleLabel.getStyle().setFont(Font.createFont(0, 0, 0));
        titleLabel.getStyle().setTransparency(0);
        addComponent("Center", titleLabel);
        
        Label arrow = new Label(strings.getImage("right_arrow"));
        arrow.getStyle().setTransparency(0);
        addComponent("East", arrow);
        
        getStyle().setBgImage(strings.getImage("btn_bg_norm"));
        getStyle().setBorder(RoundedBorder.DEFAULT);
        getSelectedStyle().setBgImage(strings.getImage("btn_bg_sel"));
        getSelectedStyle().setBorder(Border.createRounded(16, 16, 0xff6600));

        addComponent("West", iconLabel);
    }
    
    /**
     * {@inheritDoc}
     */
    public Item bindItem(ListView listView, Object item, int index, boolean focused) {

        // An index outside the list's range returns the empty view before focus or labels are
        // touched.
        if (index < 0 || index >= listView.getItemCount()) {
            return emptyView;
        }
        
        setFocused(focused);

        Category category = (Category) item;
        
        // A null or empty image name clears the icon instead of keeping the one from the previous
        // row.
        if (category.getImageName() != null && category.getImageName().length() > 0) {

            ByteCodec image = strings.getImageCache().getImage(category.getImageName());
            if (image != null) {
                iconLabel.setIcon(image);
            } else {
                // Second step: raw bytes of the picture entry with the same name. A decode that
                // throws IllegalArgumentException leaves image null and falls through to the
                // bundled resource.
                byte[] imageData = null;
                PictureList pictureList = ApplicationCore.getInstance().getPictureList();
                PictureEntry pictureEntry = pictureList.findPicture(category.getImageName());
                if (pictureEntry != null) {
                    imageData = pictureEntry.getImageData();
                }
                if (imageData != null) {
                    try {
                        image = ByteCodec.create(imageData, 0, imageData.length);
                        strings.getImageCache().putImage(category.getImageName(), image, false);
                    } catch (IllegalArgumentException e) {
                        image = null;
                        if (Log.getLevel() == 1) e.printStackTrace();
                    }
                }
                if (image == null) {
                    try {
                        // Third step: a resource under /img/categories_32x32/ named after the
                        // category image.
                        image = ByteCodec.createImage("/img/categories_32x32/" + category.getImageName());
                        strings.getImageCache().putImage(category.getImageName(), image, false);
                    } catch (IOException e) {
                        // The fallback image is not cached, so every later bind of this category
                        // runs all three steps again.
                        image = strings.getImage("noimage");
                    }
                }
                iconLabel.setIcon(image);
            }
        } else {
            iconLabel.setIcon(null);
        }
        
        // The name is set on every path past the range check, including rows with no icon.
        titleLabel.setText(category.getName());
        
        return this;
    }
    
    /**
     * {@inheritDoc}
     */
    public Item getPlaceholder() {
        return emptyView;
    }
}
