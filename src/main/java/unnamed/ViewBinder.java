package unnamed;

/**
 * Draws the rows of a ListView: bindItem returns the component that paints one row.
 */
public interface ViewBinder {

    /** Returns the component for the row index, set up for value and focus. */
    Item bindItem(ListView list, Object value, int index, boolean focused);

    /** Returns the component painted behind the selected row. */
    Item getPlaceholder();
}
