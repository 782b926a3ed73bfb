/*
 * Keeps RadioButton items in a Vector and tracks the selected one by index. add and select both
 * end in setSelectedIndex, which switches off the old item before switching on the new one, so
 * that at most one item is selected.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds RadioButton items with at most one selected; selectedIndex -1 means none.
 */
public class SingleSelector {
    
    private Vector items;
    
    private int selectedIndex;
    
    public SingleSelector()
    {
        items = new Vector();
        selectedIndex = -1;
    }

    public final void add(RadioButton item) {
        
        // Null is ignored. Items already contained (by equals) are not added again.
        if (item == null) {
            return;
        }
        if (!items.contains(item)) {
            items.addElement(item);
            // An item that is already selected when added becomes the selection, which turns off
            // the item selected before it.
            if (item.isSelected()) {
                setSelectedIndex(items.indexOf(item));
            }
        }
    }
    
    public final boolean hasSelection() {
        return (selectedIndex != -1);
    }
    
    public final int getSelectedIndex() {
        return selectedIndex;
    }
    
    public final RadioButton getItem(int index) {
        RadioButton selection = null;
        // An index out of range, including -1, gives null and does not throw.
        if (index >= 0 && index < items.size()) {
            selection  = (RadioButton) items.elementAt(index);
        }
        return selection;
    }

    public final void select(RadioButton item) {
        // Null clears the selection. The previous item gets setDragged(false), not
        // setSelected(false).
        if (item == null) {
            // null selection
            if (selectedIndex != -1) {
                // deselect previous
                if (selectedIndex < items.size()) {
                    RadioButton previous = (RadioButton) items.elementAt(selectedIndex);
                    previous.setDragged(false);
                }
                selectedIndex = -1;
            }
            return;
        }
        
        // indexOf matches by equals. An unknown item is added first, so selecting it puts it in
        // the group.
        int index = items.indexOf(item);
        if (index < 0) {
            add(item);
            index = items.indexOf(item);
        }
        setSelectedIndex(index);
    }
    
    private void setSelectedIndex(int index) {
        // Only reached with an index from indexOf after a successful add, so the check guards
        // against internal misuse.
        if (index < 0 || index >= items.size()) {
            throw new IllegalArgumentException("Index out of bounds");
        }

        // Selecting the item that is already selected returns without calling setSelected again.
        if (selectedIndex == index) {
            return;
        }
        
        // deselect old one
        if (selectedIndex != -1) {
            // The old item is switched off before the new one is switched on, so two items are
            // never on at the same moment.
            RadioButton previous = (RadioButton) items.elementAt(selectedIndex);
            previous.setSelected(false);
        }

        RadioButton current = (RadioButton) items.elementAt(index);
        current.setSelected(true);
        selectedIndex = index;
    }
}
