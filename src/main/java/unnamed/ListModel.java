package unnamed;

import java.util.Vector;

/**
 * The class serves as a default Model for GUI components such as List.
 */
public class ListModel
{
    /**
     * The Vector constructor stores the caller's vector itself, so changes made to it from outside
     * show up here without any listener event.
     */
    private Vector items;
    private EventDispatcher dataListeners = new EventDispatcher();
    private EventDispatcher selectionListeners = new EventDispatcher();
    /**
     * Starts at 0 even when the list is empty, so getSelectedIndex can return an index that has no
     * item.
     */
    private int selectedIndex = 0;
    
    /**
     * Returns the item corresponding to the given index or null if no such item
     *
     * @param index an integer that identifies the item
     * @return the item corresponding to the index
     */
    public Object getItem(int index) 
    {
    	// An index below 0 or at or past the size gives null instead of an exception. A stored
    	// null element also gives null.
    	if (index < getSize() && index >= 0)
    	{
    		return items.elementAt(index);
    	}
    	else
    	{
    		return null;
    	}
    }
 
    /**
     * Return the number of items a models contains
     *
     * @return the number of items in the model
     */
    public int getSize() 
    {
        return items.size();
    }

    /**
     * Returns the selected item index
     *
     * @return selected item index
     */
    public int getSelectedIndex() 
    {
        return selectedIndex;
    }

    /**
     * Sets the selected index in the list
     *
     * @param selectedIndex the index in the list that is selected
     */
    public void setSelectedIndex(int selectedIndex) 
    {
        int oldValue = this.selectedIndex;
        this.selectedIndex = selectedIndex;
	// No range check is made. Listeners get the old and new index even when the two are equal.
	this.selectionListeners.fireSelectionChanged(oldValue, this.selectedIndex);
    }
 
    /**
     * Adds the following data listeners
     *
     * @param l the data listener
     */
    public void addDataListener(DataListener l)
    {
        dataListeners.addListener(l);
    }
 
     /**
     * Removes the following data listeners
     *
     * @param l the data listener
     */
    public void removeDataListener(DataListener l)
    {
        dataListeners.removeListener(l);
    }
 
     /**
     * Adds the following scroll listeners
     *
     * @param l the scroll listener
     */
    public void addSelectionListener(ScrollListener l)
    {
        selectionListeners.addListener(l);
    }
 
     /**
     * Removes the following scroll listeners
     *
     * @param l the scroll listener
     */
    public void removeSelectionListener(ScrollListener l)
    {
        selectionListeners.removeListener(l);
    }
    
    /**
     * Adds items to the model
     *
     * @param item element to be added
     */
    public void addItem(Object item) 
    {
        items.addElement(item);
        // Passes the new size, not the new item's index. Adding to a 2-item list reports 3, while
        // insertItem reports the insert position.
        fireIntervalChanged(1, items.size());
    }
    
    public void removeItem(int index)
    {
    	if (index < getSize() && index >= 0)
    	{
    		items.removeElementAt(index);
			// Removing any item except the first moves the selection to the item before it,
			// whatever was selected. Removing index 2 selects 1. This selection event fires before
			// the data event.
			if (index != 0)
			{
				setSelectedIndex(index - 1);
			}
			
			fireIntervalChanged(0, index);
    	}
    }

    /**
     * Creates an empty model
     */
    public ListModel()
    {
        items = new Vector();
    }

    /**
     * Creates a new model using the existing vector
     * @param items the vector that acts as a model
     */
    public ListModel(Vector items)
    {
        this.items = items;
    }

    /**
     * Creates a new model using the given array
     *
     * @param items an array of objects
     */
    public ListModel(Object[] items)
    {
        this.items = toVector(items);
    }
    
    public void insertItem(Object item, int index)
    {
    	// Only the upper bound is checked. An index equal to the size appends, and a negative
    	// index makes Vector.insertElementAt throw ArrayIndexOutOfBoundsException.
    	if (index <= items.size())
    	{
    		items.insertElementAt(item, index);
    		fireIntervalChanged(1, index);
    	}
    }

    /**
     * Converts the given array into a vector
     *
     * @param items an array used to create a vector
     * @return a vector with the same elements as the array
     */
    private static Vector toVector(Object[] items)
    {
        // A null array gives a list with one blank item, not an empty list.
        if(items == null)
        {
            items = new Object[] {
                ""
            };
        }
        Vector v = new Vector(items.length);
        for(int iter = 0 ; iter < items.length ; iter++)
        {
            v.addElement(items[iter]);
        }
        return v;
    }
    
    public void clear()
    {
    	// Removes from the front one item at a time and fires one data event per item. Since the
    	// index is always 0, the selection is never changed.
    	while (getSize() > 0)
    	{
    		removeItem(0);
    	}
    }
 
    private void fireIntervalChanged(int type, int row)
    {
        // The dispatcher takes the row first and the type second, the reverse of this method's
        // parameters. Type 1 is used for add and insert, type 0 for remove.
        dataListeners.fireDataChanged(row, type);
    }
}
