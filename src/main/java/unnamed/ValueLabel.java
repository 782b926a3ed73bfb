/*
 * A list cell that is itself the label: bindItem picks the text by the item's type (a category or
 * condition name, a place title, a currency symbol, or a string) and uses toString for any other
 * item. A null item matches no type and throws NullPointerException at toString.
 */
package unnamed;

public final class ValueLabel extends Label implements ViewBinder {
    
    private LocalizedStrings strings;

    public ValueLabel()
    {
        strings = ApplicationCore.getInstance().getI18n();
        getStyle().setTransparency(0);
        getSelectedStyle().setTransparency(0);
    }
    
    /*
     * {@inheritDoc}
     */
    public Item bindItem(ListView listView, Object item, int index, boolean focused) {
        // Focus is set before the text, so the label switches to its selected style for the
        // focused row.
        setFocused(focused);
        if (item instanceof Category) {
            setText(((Category) item).getName());
        } else if (item instanceof Place) {
            setText(((Place) item).getTitle());
        } else if (item instanceof Currency) {
            setText(((Currency) item).getSymbol());
        } else if (item instanceof Condition) {
            setText(((Condition) item).getName());
        } else if (item instanceof String) {
            setText((String) item);
        } else {
            setText(item.toString());
        }

        return this;
    }
    
    /*
     * {@inheritDoc}
     */
    public Item getPlaceholder() {
        // A new label is built on each call, with the selected-button background and no text.
        Label label = new Label();
        label.getStyle().setBgImage(strings.getImage("btn_bg_sel"));
        return label;
    }
}
