/*
 * Renders each list entry by reconfiguring and returning this same Label, so one bound entry must
 * be drawn before the next is bound. In numbered mode it shows the 1-based index before the text,
 * or after it in right-to-left layout, using the resource bundle's translation when there is one.
 */
package unnamed;

import java.util.Hashtable;

/** A default renderer for list entries. */
public final class ListRenderer extends Label implements ViewBinder 
{

	private boolean numbered;
	private static boolean defaultNumbered = true;

	private Label focusRenderer;

    /** Creates a new ListRenderer */
    public ListRenderer() {
        super("");
		this.focusRenderer = new Label();
        setCellRenderer(true);
		setTruncate(false);
		this.numbered = defaultNumbered;
		focusRenderer.setStyleName("ListRendererFocus");
		focusRenderer.setFocused(true);
		setStyleName("ListRenderer");
    }

    public final Item bindItem(ListView list, Object value, int index, boolean focused) {
		setFocused(focused);
		if (numbered) {
			String subValue = value + "";
			
			Hashtable trans;
			// With a bundle and a non-null value, the bundle entry for value.toString() is used,
			// falling back to value + "" when absent; with no bundle a null value reads "null".
			if ((trans = ResourceManager.getInstance().getResourceBundle()) != null &&
                    value != null &&
                    (subValue = (String) trans.get(value.toString())) == null) {
				subValue = value + "";
			}
			
			if (isRtl()) {
				// Index 0 with "Open" gives "Open .1" here and "1. Open" in left-to-right layout.
				setText(subValue + " ." + (index+1));
			} else {
				setText((index+1) + ". " + subValue);
			}
		} else {
			if (value != null) {
				setText(value.toString());
			} else {
				setText("null");
			}
		}
		if (value instanceof Command) {
			setIcon(((Command) value).getIcon());
		} else {
			setIcon(null);
		}
        return this;
    }

    /**
     * A separate label styled ListRendererFocus, marked focused once in the constructor.
     */
    public final Item getPlaceholder() {
       return this.focusRenderer;
    }

    
    public final void reset() {
    }
	
	public final void setNumbered(boolean numbered) {
		this.numbered = false;
	}

}
