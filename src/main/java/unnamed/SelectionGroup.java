/*
 * Radio-button group that keeps at most one selected item, tracked by its index in items. Adding
 * or selecting moves the selection through setSelectedIndex, which unmarks the old item and marks
 * the new one with setSelectedInternal; each added item is told its group.
 */
package unnamed;

import java.util.Vector;

public final class SelectionGroup {

	private Vector items = new Vector();

	/**
	 * -1 means nothing is selected.
	 */
	private int selectedIndex = -1;

	/**
	 * Null and duplicate items are ignored. An added item in selected state becomes the selection,
	 * and the previous selection is cleared.
	 */
	public final void addItem(RadioButton item) {
		if (item == null) {
			return;
		}
		if (!items.contains(item)) {
			items.addElement(item);
			if (item.isSelected()) {
				setSelectedIndex(items.indexOf(item));
			}
			item.setGroup(this);
		}
	}

	public final boolean hasSelection() {
		return selectedIndex != -1;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final RadioButton getItem(int idx) {
		if (idx >= 0 && idx < items.size()) {
			return (RadioButton) items.elementAt(idx);
		}
		return null;
	}

	public final void select(RadioButton item) {
		if (item != null) {
			int idx = items.indexOf(item);
			// An item not yet in the group is added first, then selected.
			if (idx < 0) {
				addItem(item);
				idx = items.indexOf(item);
			}
			setSelectedIndex(idx);
		} else if (selectedIndex != -1) {
			if (selectedIndex < items.size()) {
				RadioButton sel = (RadioButton) items.elementAt(selectedIndex);
				sel.setSelected(false);
			}
			selectedIndex = -1;
		}
	}

	private void setSelectedIndex(int index) {
		if (index < 0 || index >= items.size()) {
			throw new IllegalArgumentException("Index out of bounds");
		}
		if (selectedIndex != -1) {
			RadioButton selItem = (RadioButton) items.elementAt(selectedIndex);
			selItem.setSelectedInternal(false);
		}
		RadioButton newSel = (RadioButton) items.elementAt(index);
		newSel.setSelectedInternal(true);
		selectedIndex = index;
	}
}
