/*
 * Shows the selected row through the list's renderer, with a triangle in the right ARROW pixels.
 * Releasing FIRE or the pointer opens a modal dialog with a second ListView on the same model, so
 * a pick there changes this box's selection directly. A one-element flag records whether the
 * dialog's listener ran; fireAction follows only then, after show returns.
 */
package unnamed;

/**
 * A drop-down over a ListModel: shows the selected item; fire opens the rows in a dialog, and
 * picking one selects it and tells the listeners with the box as the source.
 */
public class ChoiceBox extends ListView {

    private static final int ARROW = 10;

    public ChoiceBox(ListModel model) {
        super(model);
        setStyleName("ComboBox");
    }

    public boolean handlesInput() {
        return false;
    }

    public void onKeyPressed(int keyCode) {
    }

    /**
     * Only the release acts; the press is swallowed by the empty onKeyPressed.
     */
    public void onKeyReleased(int keyCode) {
        if (Dispatcher.getInstance().getGameAction(keyCode) == Dispatcher.FIRE) {
            openList();
        }
    }

    public void onPointerReleased(int x, int y) {
        openList();
    }

    /** Shows the rows in a modal dialog until one is picked. */
    private void openList() {
        // An empty model opens nothing.
        if (getModel().getSize() == 0) {
            return;
        }
        final AlertDialog dialog = new AlertDialog();
        dialog.setLayout(new BorderLayout());
        ListView list = new ListView(getModel());
        list.setRenderer(getRenderer());
        // An array, because the anonymous listener can only write to a final variable.
        final boolean[] picked = new boolean[1];
        list.addListener(new CommandListener() {
            public void handleEvent(CommandEvent evt) {
                picked[0] = true;
                dialog.dismiss();
            }
        });
        dialog.addComponent(BorderLayout.CENTER, list);
        // With no selection, row 0 is selected before the dialog opens, so the dialog's list has a
        // current row.
        if (getModel().getSelectedIndex() < 0) {
            getModel().setSelectedIndex(0);
        }
        dialog.show();
        // stops the dialog's list from following the model
        list.setModel(new ListModel());
        if (picked[0]) {
            repaint();
            fireAction();
        }
    }

    protected Dimension calcPreferredSize() {
        Style s = getStyle();
        // With no selection, max turns -1 into row 0, so the size is measured from the first row.
        int sel = Math.max(0, getModel().getSelectedIndex());
        Item cell = getRenderer().bindItem(this, getModel().getItem(sel), sel, false);
        // Marks the freshly bound cell for layout again, so its preferred size is measured for
        // this value.
        cell.setLayoutDirty(true);
        Dimension d = cell.getPreferredSize();
        // For example, a 60x20 cell with padding 2 on each side gives 60 + 10 + 4 = 74 wide and 24
        // high.
        return new Dimension(d.getWidth() + ARROW + s.getPaddingOriented(false, LEFT) + s.getPaddingOriented(false, RIGHT),
                d.getHeight() + s.getPaddingOriented(false, TOP) + s.getPaddingOriented(false, BOTTOM));
    }

    public void paint(Widget g) {
        Style s = getStyle();
        int x = getX() + s.getPaddingOriented(false, LEFT);
        int y = getY() + s.getPaddingOriented(false, TOP);
        int w = getWidth() - s.getPaddingOriented(false, LEFT) - s.getPaddingOriented(false, RIGHT);
        int h = getHeight() - s.getPaddingOriented(false, TOP) - s.getPaddingOriented(false, BOTTOM);
        int sel = getModel().getSelectedIndex();
        if (sel >= 0 && sel < getModel().getSize()) {
            Item cell = getRenderer().bindItem(this, getModel().getItem(sel), sel, false);
            cell.setX(x);
            cell.setY(y);
            cell.setWidth(w - ARROW);
            cell.setHeight(h);
            // A container cell lays out its children again because its size was just set.
            if (cell instanceof ContainerPanel) {
                ((ContainerPanel) cell).layoutContainer();
            }
            cell.paintComponent(g);
        }
        // the drop-down arrow
        int ax = x + w - ARROW;
        // The triangle's top edge runs from ax+1 to ax+9, with its point 5 pixels lower at ax+5.
        // For a height of 20, the top edge sits 8 pixels below y.
        int ay = y + h / 2 - 2;
        g.setColor(s.getFgColor());
        g.fillTriangle(ax + 1, ay, ax + ARROW - 1, ay, ax + ARROW / 2, ay + 5);
    }
}
