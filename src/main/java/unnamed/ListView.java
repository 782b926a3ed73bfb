/*
 * Binds each row of the model through the renderer every time it is measured, painted or
 * hit-tested, so row sizes follow the current item. The ModelWatcher registered on the model turns
 * data changes into a fresh layout and repaint, and selection changes into scrolling, a repaint
 * and a forwarded selection event. Orientation picks the main axis for keys, sizes, taps and
 * painting. Paint moves firstShown so that the selected row stays inside the room.
 */
package unnamed;

/**
 * Shows the rows of a ListModel, each drawn by the ViewBinder. The selection is the model's
 * selected index: the arrows move it, fire (or a tap) picks the row and the listeners get a
 * CommandEvent whose source is the list.
 */
public class ListView extends Item {

    /**
     * Read directly by almost every method, and set only through setModel.
     */
    private ListModel model;
    /**
     * Asked for an Item for each row on every measurement and paint, and also gives the
     * placeholder drawn under the focused row.
     */
    private ViewBinder renderer = new ListRenderer();
    /**
     * CommandListeners told when a row is picked by a FIRE release or a tap; these are separate
     * from selectionListeners.
     */
    private EventDispatcher listeners = new EventDispatcher();
    private EventDispatcher selectionListeners = new EventDispatcher();
    private int orientation;
    /**
     * Pixels between two rows on the main axis; sizes add no gap before the first row or after the
     * last.
     */
    private int itemGap = 2;
    private boolean circular;
    private boolean multiSelect;
    private boolean smoothScrolling;
    private int fixedSelection;
    // the first row drawn when the rows do not fit into the list's height
    private int firstShown;

    /**
     * A single object listens for both the selection and the data events of the model, and holding
     * it in a field lets setModel remove it from the old model.
     */
    private final ModelWatcher modelListener = new ModelWatcher();

    public ListView(ListModel model) {
        setStyleName("List");
        setFocusable(true);
        setModel(model);
    }

    public void setModel(ListModel model) {
        // Detaches from the previous model so its events no longer repaint this list; skipped on
        // the first call from the constructor.
        if (this.model != null) {
            this.model.removeSelectionListener(modelListener);
            this.model.removeDataListener(modelListener);
        }
        this.model = model;
        // The new model must not be null, since its listeners are added right away.
        model.addSelectionListener(modelListener);
        model.addDataListener(modelListener);
        // Drawing starts from the top of the new model; paint then moves it to keep the selection
        // visible.
        firstShown = 0;
        setLayoutDirty(true);
        repaint();
    }

    public ListModel getModel() {
        return model;
    }

    public void setRenderer(ViewBinder renderer) {
        this.renderer = renderer;
        setLayoutDirty(true);
        repaint();
    }

    public ViewBinder getRenderer() {
        return renderer;
    }

    public void addListener(CommandListener l) {
        listeners.addListener(l);
    }

    public void removeListener(CommandListener l) {
        listeners.removeListener(l);
    }

    /** Told with the old and the new index whenever the selection moves. */
    public void addSelectionListener(ScrollListener l) {
        selectionListeners.addListener(l);
    }

    public void removeSelectionListener(ScrollListener l) {
        selectionListeners.removeListener(l);
    }

    public int getItemCount() {
        return model.getSize();
    }

    public int getSelectedIndex() {
        return model.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        model.setSelectedIndex(index);
    }

    public Object getSelectedItem() {
        // An out-of-range selected index, such as 0 on an empty model, gives null through
        // ListModel.getItem.
        return model.getItem(model.getSelectedIndex());
    }

    /** Selects the first row holding an equal item; nothing changes when there is none. */
    public void setSelectedItem(Object item) {
        for (int i = 0; i < model.getSize(); i++) {
            Object o = model.getItem(i);
            // Matches by identity or equals, so a null item selects the first null row.
            if (o == item || (o != null && o.equals(item))) {
                model.setSelectedIndex(i);
                return;
            }
        }
    }

    /** 0 vertical (UP/DOWN move the selection), 1 horizontal (LEFT/RIGHT). */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setLayoutDirty(true);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setItemGap(int gap) {
        this.itemGap = gap;
        setLayoutDirty(true);
    }

    /** Whether moving past the last row goes to the first one and back. */
    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setSmoothScrolling(boolean smooth) {
        this.smoothScrolling = smooth;
    }

    public void setFixedSelection(int fixedSelection) {
        this.fixedSelection = fixedSelection;
    }

    public int getFixedSelection() {
        return fixedSelection;
    }

    /** Tells the listeners that the selected row was picked. */
    protected void fireAction() {
        int sel = model.getSelectedIndex();
        // An empty model or a selection outside the rows fires nothing; the event carries only the
        // list as its source.
        if (sel >= 0 && sel < model.getSize()) {
            listeners.fireEvent(new CommandEvent(this));
        }
    }

    /** The list keeps the arrow keys while it can move its selection. */
    public boolean handlesInput() {
        return true;
    }

    public void onKeyPressed(int keyCode) {
        int action = Dispatcher.getInstance().getGameAction(keyCode);
        // Back and forward follow the orientation; arrows of the other axis only move focus
        // between form items.
        int back = orientation == 1 ? Dispatcher.LEFT : Dispatcher.UP;
        int forward = orientation == 1 ? Dispatcher.RIGHT : Dispatcher.DOWN;
        int size = model.getSize();
        int sel = model.getSelectedIndex();
        if (action == forward) {
            // At the last row, forward wraps to row 0 when circular with at least two rows, and
            // otherwise focus leaves the list. With 3 rows and sel 2, DOWN selects 0 when
            // circular.
            if (sel < size - 1) {
                model.setSelectedIndex(sel + 1);
            } else if (circular && size > 1) {
                model.setSelectedIndex(0);
            } else if (getForm() != null) {
                getForm().focusNext();
            }
        } else if (action == back) {
            if (sel > 0) {
                model.setSelectedIndex(sel - 1);
            } else if (circular && size > 1) {
                model.setSelectedIndex(size - 1);
            } else if (getForm() != null) {
                getForm().focusPrevious();
            }
        } else if (action == Dispatcher.UP || action == Dispatcher.LEFT) {
            if (getForm() != null) {
                getForm().focusPrevious();
            }
        } else if (action == Dispatcher.RIGHT || action == Dispatcher.DOWN) {
            if (getForm() != null) {
                getForm().focusNext();
            }
        }
    }

    public void onKeyReleased(int keyCode) {
        // The row is picked when FIRE is released, not when it is pressed.
        if (Dispatcher.getInstance().getGameAction(keyCode) == Dispatcher.FIRE) {
            fireAction();
        }
    }

    /** A tap on a row selects it and picks it. */
    public void onPointerReleased(int x, int y) {
        int pos = orientation == 1 ? x - getAbsoluteX() : y - getAbsoluteY();
        int size = model.getSize();
        int at = 0;
        // Walks the shown rows from firstShown, each taking len pixels and then a gap. With rows
        // 20 long and gap 2, offsets 0 to 19 hit firstShown, 22 to 41 hit the next row, and 20 to
        // 21 hit nothing.
        for (int i = firstShown; i < size; i++) {
            Dimension d = rowSize(i, false);
            int len = orientation == 1 ? d.getWidth() : d.getHeight();
            if (pos >= at && pos < at + len) {
                model.setSelectedIndex(i);
                fireAction();
                return;
            }
            at += len + itemGap;
        }
    }

    private Item bind(int index, boolean focused) {
        // The renderer gets the model item, its index and whether the row is drawn focused.
        return renderer.bindItem(this, model.getItem(index), index, focused);
    }

    private Dimension rowSize(int index, boolean focused) {
        Item cell = bind(index, focused);
        cell.setLayoutDirty(true);
        return cell.getPreferredSize();
    }

    protected Dimension calcPreferredSize() {
        Style s = getStyle();
        int w = 0;
        int h = 0;
        int size = model.getSize();
        // The main axis sums the row lengths plus one gap between each pair, and the cross axis
        // takes the largest row. Three rows 20 high with gap 2 give a height of 64 before padding;
        // an empty model gives the padding alone.
        for (int i = 0; i < size; i++) {
            Dimension d = rowSize(i, false);
            if (orientation == 1) {
                w += d.getWidth() + (i > 0 ? itemGap : 0);
                h = Math.max(h, d.getHeight());
            } else {
                h += d.getHeight() + (i > 0 ? itemGap : 0);
                w = Math.max(w, d.getWidth());
            }
        }
        return new Dimension(w + s.getPaddingOriented(false, LEFT) + s.getPaddingOriented(false, RIGHT),
                h + s.getPaddingOriented(false, TOP) + s.getPaddingOriented(false, BOTTOM));
    }

    public void paint(Widget g) {
        Style s = getStyle();
        int left = getX() + s.getPaddingOriented(false, LEFT);
        int top = getY() + s.getPaddingOriented(false, TOP);
        int width = getWidth() - s.getPaddingOriented(false, LEFT) - s.getPaddingOriented(false, RIGHT);
        int height = getHeight() - s.getPaddingOriented(false, TOP) - s.getPaddingOriented(false, BOTTOM);
        int size = model.getSize();
        int sel = model.getSelectedIndex();
        boolean hasFocus = isFocused();
        // room is the content length along the main axis, inside the padding.
        int room = orientation == 1 ? width : height;
        // keeps the selected row inside the list when the rows do not fit
        if (firstShown >= size) {
            firstShown = 0;
        }
        if (sel >= 0 && sel < size) {
            // A selection above the window moves the window back so it starts at that row.
            if (sel < firstShown) {
                firstShown = sel;
            }
            // walks back from the selected row while the rows still fit
            int len = 0;
            int i = sel;
            // Stops at the first row that no longer fits and starts one row below it, but never
            // after sel. With room 50, rows 20 and gap 2, sel gives 20, sel-1 gives 42 and sel-2
            // gives 64, so firstShown becomes sel-1. If no row overflows, firstShown is kept.
            while (i >= firstShown) {
                Dimension d = rowSize(i, false);
                len += (orientation == 1 ? d.getWidth() : d.getHeight()) + (i < sel ? itemGap : 0);
                if (len > room) {
                    firstShown = Math.min(sel, i + 1);
                    break;
                }
                i--;
            }
        }
        // the part of the list inside the clip
        int clipFrom = orientation == 1 ? g.getClipX() : g.getClipY();
        int clipTo = clipFrom + (orientation == 1 ? g.getClipWidth() : g.getClipHeight());
        int at = 0;
        // Rows are placed until the running offset reaches room, so the last row may reach beyond
        // the content box; each row takes the full cross-axis size.
        for (int i = firstShown; i < size && at < room; i++) {
            boolean focused = hasFocus && i == sel;
            Dimension d = rowSize(i, focused);
            int x = left;
            int y = top;
            int w = width;
            int h = height;
            if (orientation == 1) {
                x += at;
                w = d.getWidth();
            } else {
                y += at;
                h = d.getHeight();
            }
            int from = orientation == 1 ? x : y;
            int to = from + (orientation == 1 ? w : h);
            // Rows outside the clip range are not painted but still advance at, so the later rows
            // keep their place.
            if (to > clipFrom && from < clipTo) {
                if (focused) {
                    // The placeholder is drawn first, at the same bounds, and the focused row is
                    // drawn over it.
                    place(renderer.getPlaceholder(), x, y, w, h).paintComponent(g);
                }
                place(bind(i, focused), x, y, w, h).paintComponent(g);
            }
            at += (orientation == 1 ? w : h) + itemGap;
        }
    }

    private static Item place(Item cell, int x, int y, int w, int h) {
        cell.setX(x);
        cell.setY(y);
        cell.setWidth(w);
        cell.setHeight(h);
        // A container cell lays out its own children inside the new bounds before it is painted.
        if (cell instanceof ContainerPanel) {
            ((ContainerPanel) cell).layoutContainer();
        }
        return cell;
    }

    /** The length the rows from..to take, gaps included. */
    private int extent(int from, int to) {
        int len = 0;
        // Both ends are included, with gaps only between rows; rows 20 long with gap 2 give
        // extent(0, 2) = 64.
        for (int i = from; i <= to; i++) {
            Dimension d = rowSize(i, false);
            len += (orientation == 1 ? d.getWidth() : d.getHeight()) + (i > from ? itemGap : 0);
        }
        return len;
    }

    /** Brings the selected row into view when the list sits in a scrolling parent. */
    private void showSelection() {
        int sel = model.getSelectedIndex();
        if (sel < 0 || sel >= model.getSize() || getParent() == null) {
            return;
        }
        // Offset of the selected row from the first row. With rows 20 long and gap 2, sel 3 starts
        // at 64 + 2 = 66; row 0 starts at 0, so extent is never called with an empty range.
        int start = sel == 0 ? 0 : extent(0, sel - 1) + itemGap;
        Dimension d = rowSize(sel, false);
        if (orientation == 1) {
            // The region spans the row along the main axis and the whole list across it, in the
            // list's own coordinates.
            scrollRegionToVisible(new Region(start, 0, d.getWidth(), getHeight()), this);
        } else {
            scrollRegionToVisible(new Region(0, start, getWidth(), d.getHeight()), this);
        }
    }

    private final class ModelWatcher implements ScrollListener, DataListener {
        public void selectionChanged(int oldIndex, int newIndex) {
            // The parent scrolls before the repaint, and the list's own listeners hear last, with
            // the same old and new index the model sent.
            showSelection();
            repaint();
            selectionListeners.fireSelectionChanged(oldIndex, newIndex);
        }

        public void dataChanged(int type, int index) {
            // The type and index are not used; any data change re-measures and repaints the whole
            // list.
            setLayoutDirty(true);
            repaint();
        }
    }
}
