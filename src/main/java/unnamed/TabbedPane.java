package unnamed;

import java.util.Vector;

/**
 * Tabs: a row of titles above the content of the selected tab. LEFT/RIGHT on the title row switch
 * the tab; the tabs listeners get the old and the new index.
 */
public class TabbedPane extends ContainerPanel {

    private final ListModel titles = new ListModel();
    private final ListView tabRow = new ListView(titles);
    private final Vector contents = new Vector();
    private final EventDispatcher tabsListeners = new EventDispatcher();
    private Item shown;

    public TabbedPane() {
        super(new BorderLayout());
        setStyleName("TabbedPane");
        final ListRenderer cell = new ListRenderer();
        cell.setNumbered(false);
        // the selected tab is drawn selected whether or not the title row has the focus
        tabRow.setRenderer(new ViewBinder() {
            public Item bindItem(ListView list, Object value, int index, boolean focused) {
                return cell.bindItem(list, value, index, index == list.getSelectedIndex());
            }

            public Item getPlaceholder() {
                return cell.getPlaceholder();
            }
        });
        tabRow.setOrientation(1);
        tabRow.setStyleName("Tab");
        tabRow.setSelectedStyle(tabRow.getUnselectedStyle());
        addComponent(BorderLayout.NORTH, tabRow);
        titles.addSelectionListener(new ScrollListener() {
            public void selectionChanged(int oldIndex, int newIndex) {
                showTab(oldIndex, newIndex);
            }
        });
    }

    public void addTab(String title, Item content) {
        contents.addElement(content);
        titles.addItem(title);
        if (shown == null) {
            titles.setSelectedIndex(0);
        }
    }

    public int getTabCount() {
        return contents.size();
    }

    public int getSelectedIndex() {
        return titles.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        titles.setSelectedIndex(index);
    }

    public void addTabsListener(ScrollListener l) {
        tabsListeners.addListener(l);
    }

    public void removeTabsListener(ScrollListener l) {
        tabsListeners.removeListener(l);
    }

    private void showTab(int oldIndex, int newIndex) {
        if (newIndex < 0 || newIndex >= contents.size()) {
            return;
        }
        Item next = (Item) contents.elementAt(newIndex);
        if (next == shown) {
            return;
        }
        if (shown == null) {
            addComponent(BorderLayout.CENTER, next);
        } else {
            replace(shown, next);
        }
        shown = next;
        if (getForm() != null) {
            getForm().revalidate();
        }
        tabsListeners.fireSelectionChanged(oldIndex, newIndex);
    }
}
