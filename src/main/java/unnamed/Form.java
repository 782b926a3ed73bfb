package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A screen: a title bar, a content pane that scrolls when its content is taller than the screen,
 * and a soft-key bar showing the commands. Arrows move the focus, other keys go to the focused
 * item, the soft keys run the commands (a menu opens when there are more than two).
 */
public class Form extends ContainerPanel {
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    private Label titleLabel;
    private ContainerPanel contentPane;
    private Label leftSoft;
    private Label rightSoft;
    private Vector commands = new Vector();
    private CommandListener commandListener;
    private FocusListener focusListener;
    private Hashtable gameKeyListeners = new Hashtable();
    private Item focused;
    private Item pointerTarget;
    private boolean menuOpen;
    private int menuIndex;
    private int softHeight;
    private boolean layoutPending;

    public Form() {
        this(null);
    }

    public Form(String title) {
        super(new BorderLayout());
        setStyleName("Form");
        titleLabel = new Label(title);
        titleLabel.setStyleName("Title");
        titleLabel.setAlignment(CENTER);
        titleLabel.setParent(this);
        contentPane = new ContainerPanel(new BoxLayout(BoxLayout.Y_AXIS));
        contentPane.setScrollable(true);
        contentPane.setParent(this);
        leftSoft = new Label();
        leftSoft.setStyleName("SoftButton");
        rightSoft = new Label();
        rightSoft.setStyleName("SoftButton");
        rightSoft.setAlignment(RIGHT);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public Label getTitleComponent() {
        return titleLabel;
    }

    public ContainerPanel getContentPane() {
        return contentPane;
    }

    /**
     * A BorderLayout content pane is fitted to the screen (not scrolled) unless setScrollable(true)
     * follows.
     */
    public void setLayout(Layout layout) {
        contentPane.setLayout(layout);
        contentPane.setScrollable(!(layout instanceof BorderLayout));
    }

    public Layout getLayout() {
        return contentPane.getLayout();
    }

    public void setScrollable(boolean scrollable) {
        contentPane.setScrollable(scrollable);
    }

    public boolean isScrollable() {
        return contentPane.isScrollable();
    }

    public void addComponent(Item c) {
        contentPane.addComponent(c);
    }

    public void addComponent(Object constraint, Item c) {
        contentPane.addComponent(constraint, c);
    }

    public void addComponent(int index, Item c) {
        contentPane.addComponent(index, c);
    }

    public void removeComponent(Item c) {
        contentPane.removeComponent(c);
    }

    public void removeAll() {
        contentPane.removeAll();
    }

    public int getComponentCount() {
        return contentPane.getComponentCount();
    }

    public Item getComponentAt(int index) {
        return contentPane.getComponentAt(index);
    }

    public int getComponentIndex(Item c) {
        return contentPane.getComponentIndex(c);
    }

    public void replace(Item cur, Item next) {
        contentPane.replace(cur, next);
    }

    /**
     * Adds at the front, as LWUIT does: the last command added is getCommand(0).
     */
    public void addCommand(Command cmd) {
        addCommand(cmd, 0);
    }

    public void addCommand(Command cmd, int index) {
        commands.removeElement(cmd);
        commands.insertElementAt(cmd, Math.min(index, commands.size()));
        repaint();
    }

    public void removeCommand(Command cmd) {
        commands.removeElement(cmd);
        repaint();
    }

    public void removeAllCommands() {
        commands.removeAllElements();
        repaint();
    }

    public int getCommandCount() {
        return commands.size();
    }

    public Command getCommand(int index) {
        return (Command) commands.elementAt(index);
    }

    public void setCommandListener(CommandListener l) {
        commandListener = l;
    }

    /**
     * The listener gets a CommandEvent(form, gameAction) when a key with that game action is
     * released, before the focused item.
     */
    public void addGameKeyListener(int gameAction, CommandListener l) {
        Integer key = new Integer(gameAction);
        Vector v = (Vector) gameKeyListeners.get(key);
        if (v == null) {
            v = new Vector();
            gameKeyListeners.put(key, v);
        }
        v.addElement(l);
    }

    /**
     * Runs a command: its own handleEvent first, then the form's listener unless consumed.
     */
    public void handleCommand(Command cmd) {
        CommandEvent ev = new CommandEvent(cmd);
        cmd.handleEvent(ev);
        if (!ev.isConsumed() && commandListener != null) {
            commandListener.handleEvent(ev);
        }
    }

    public void registerAnimated(Item c) {
    }

    public void show() {
        layoutContainer();
        Dispatcher.getInstance().setCurrent(this);
    }

    /**
     * True while this form is the one on the screen.
     */
    public boolean isVisible() {
        return Dispatcher.getInstance().getCurrent() == this;
    }

    public void revalidate() {
        layoutContainer();
        repaint();
    }

    /**
     * A change below the form (an item added or removed, a preferred size changed) lays the form
     * out again before it next paints.
     */
    public void setLayoutDirty(boolean dirty) {
        super.setLayoutDirty(dirty);
        layoutPending |= dirty;
    }

    int softBarHeight() {
        return lineHeight(leftSoft);
    }

    /**
     * The height of a one-line label in its style, whatever its text.
     */
    private static int lineHeight(Label l) {
        Style s = l.getStyle();
        return s.getFont().getHeight() + s.getPadding(TOP) + s.getPadding(BOTTOM);
    }

    /**
     * The form covers the screen above the soft-key bar.
     */
    public void layoutContainer() {
        softHeight = softBarHeight();
        placeBox();
        layoutBox();
        layoutPending = false;
    }

    void placeBox() {
        Dispatcher d = Dispatcher.getInstance();
        setX(0);
        setY(0);
        setWidth(d.getDisplayWidth());
        setHeight(d.getDisplayHeight() - softHeight);
    }

    /**
     * Places the title and the content pane inside the form's bounds.
     */
    void layoutBox() {
        int titleHeight = 0;
        String t = titleLabel.getText();
        if (t != null && t.length() > 0) {
            titleHeight = titleLabel.getPreferredHeight();
        }
        titleLabel.setX(0);
        titleLabel.setY(0);
        titleLabel.setWidth(getWidth());
        titleLabel.setHeight(titleHeight);
        contentPane.setX(0);
        contentPane.setY(titleHeight);
        contentPane.setWidth(getWidth());
        contentPane.setHeight(getHeight() - titleHeight);
        contentPane.layoutContainer();
        if (focused != null) {
            scrollToFocused();
        }
    }

    /**
     * Lays the form out again if something below it changed since its last layout.
     */
    void layoutIfPending() {
        if (layoutPending) {
            layoutContainer();
        }
    }

    public void paintComponent(Widget g) {
        layoutIfPending();
        paintBackground(g);
        paint(g);
        paintSoftBar(g);
        if (menuOpen) {
            paintMenu(g);
        }
    }

    public void paint(Widget g) {
        g.translate(getX(), getY());
        if (titleLabel.getHeight() > 0) {
            titleLabel.paintComponent(g);
        }
        contentPane.paintComponent(g);
        g.translate(-getX(), -getY());
    }

    private void paintSoftBar(Widget g) {
        Dispatcher d = Dispatcher.getInstance();
        int w = d.getDisplayWidth();
        int y = d.getDisplayHeight() - softHeight;
        String left = "";
        String right = "";
        ResourceManager rm = ResourceManager.getInstance();
        if (menuOpen) {
            left = rm.localize("select", "Select");
            right = rm.localize("cancel", "Cancel");
        } else {
            if (commands.size() > 0) {
                left = getCommand(0).getLabel();
            }
            if (commands.size() == 2) {
                right = getCommand(1).getLabel();
            } else if (commands.size() > 2) {
                right = rm.localize("menu", "Menu");
            }
        }
        leftSoft.setText(left);
        rightSoft.setText(right);
        leftSoft.setX(0);
        leftSoft.setY(y);
        leftSoft.setWidth(w / 2);
        leftSoft.setHeight(softHeight);
        rightSoft.setX(w / 2);
        rightSoft.setY(y);
        rightSoft.setWidth(w - w / 2);
        rightSoft.setHeight(softHeight);
        leftSoft.paintComponent(g);
        rightSoft.paintComponent(g);
    }

    /**
     * The menu: commands 1.. in a box above the right soft key, the chosen one highlighted.
     */
    private void paintMenu(Widget g) {
        Dispatcher d = Dispatcher.getInstance();
        Label row = new Label();
        row.setStyleName("Menu");
        int n = commands.size() - 1;
        int rowH = lineHeight(row);
        int w = d.getDisplayWidth() * 2 / 3;
        int x = d.getDisplayWidth() - w;
        int y = d.getDisplayHeight() - softHeight - n * rowH;
        g.setColor(0);
        g.drawRect(x - 1, y - 1, w + 1, n * rowH + 1);
        for (int i = 0; i < n; i++) {
            row.setText(getCommand(i + 1).getLabel());
            row.setFocused(i == menuIndex);
            row.setX(x);
            row.setY(y + i * rowH);
            row.setWidth(w);
            row.setHeight(rowH);
            row.paintComponent(g);
        }
    }

    void showNotify() {
        contentPane.notifyTree(true);
        if (focused == null) {
            Vector v = focusables();
            if (v.size() > 0) {
                setFocused((Item) v.elementAt(0));
            }
        }
    }

    void hideNotify() {
        menuOpen = false;
        contentPane.notifyTree(false);
    }

    private Vector focusables() {
        Vector v = new Vector();
        contentPane.collectFocusable(v);
        return v;
    }

    /**
     * Told whenever the focus moves from one item of the form to another.
     */
    public void setFocusListener(FocusListener l) {
        focusListener = l;
    }

    public Item getFocused() {
        return focused;
    }

    /**
     * Moves the focus to c (null clears it) and scrolls c into view.
     */
    public void setFocused(Item c) {
        if (c == focused) {
            return;
        }
        Item old = focused;
        focused = c;
        if (old != null) {
            old.setFocused(false);
            old.onFocusLost();
            old.fireFocus(false);
            if (focusListener != null) {
                focusListener.focusLost(old);
            }
        }
        if (c != null) {
            c.setFocused(true);
            c.onFocusGained();
            c.fireFocus(true);
            if (focusListener != null) {
                focusListener.focusGained(c);
            }
            scrollToFocused();
        }
        repaint();
    }

    /**
     * Called when c leaves the form; the focus is dropped if it was in c.
     */
    void componentRemoved(Item c) {
        for (Item f = focused; f != null; f = f.getParent()) {
            if (f == c) {
                focused.setFocused(false);
                focused = null;
                return;
            }
        }
    }

    /**
     * y of c in the content pane's (scrolled) coordinates.
     */
    private int contentY(Item c) {
        int y = 0;
        for (Item p = c; p != null && p != contentPane; p = p.getParent()) {
            y += p.getY();
            if (p.getParent() != contentPane && p.getParent() != null) {
                y -= p.getParent().getScrollY();
            }
        }
        return y;
    }

    private void scrollToFocused() {
        contentPane.scrollRegionToVisible(new Region(0, contentY(focused), contentPane.getWidth(), focused.getHeight()), contentPane);
    }

    public boolean focusNext() {
        return moveFocus(true);
    }

    public boolean focusPrevious() {
        return moveFocus(false);
    }

    /**
     * Focuses the next (or previous) focusable item if it starts within the visible part;
     * otherwise scrolls half a screen towards it. False when nothing moved.
     */
    private boolean moveFocus(boolean forward) {
        Vector v = focusables();
        int i = v.indexOf(focused);
        int ni = forward ? i + 1 : (i < 0 ? v.size() - 1 : i - 1);
        Item next = ni >= 0 && ni < v.size() ? (Item) v.elementAt(ni) : null;
        int top = contentPane.getScrollY();
        int h = contentPane.getHeight();
        if (contentPane.isScrollableY()) {
            boolean near = next != null && (forward ? contentY(next) < top + h : contentY(next) + next.getHeight() > top);
            if (!near) {
                int max = contentPane.getContentHeight() - h;
                int sy = forward ? Math.min(max, top + h / 2) : Math.max(0, top - h / 2);
                if (sy != top && sy >= 0) {
                    contentPane.setScrollY(sy);
                    repaint();
                    return true;
                }
            }
        }
        if (next != null) {
            setFocused(next);
            return true;
        }
        return false;
    }

    private void closeMenu(Command picked) {
        menuOpen = false;
        repaint();
        if (picked != null) {
            handleCommand(picked);
        }
    }

    /**
     * A key went down: menu moves, then the focused item if it takes all input, then arrows
     * move the focus, then the focused item.
     */
    void keyPressed(int keyCode) {
        if (keyCode == SOFT_LEFT || keyCode == SOFT_RIGHT) {
            return;
        }
        int action = Dispatcher.getInstance().getGameAction(keyCode);
        if (menuOpen) {
            int n = commands.size() - 1;
            if (action == Dispatcher.UP) {
                menuIndex = (menuIndex + n - 1) % n;
            } else if (action == Dispatcher.DOWN) {
                menuIndex = (menuIndex + 1) % n;
            }
            repaint();
            return;
        }
        if (focused != null && focused.handlesInput()) {
            focused.onKeyPressed(keyCode);
            return;
        }
        if (action == Dispatcher.UP || action == Dispatcher.LEFT) {
            moveFocus(false);
        } else if (action == Dispatcher.DOWN || action == Dispatcher.RIGHT) {
            moveFocus(true);
        } else if (focused != null) {
            focused.onKeyPressed(keyCode);
        }
    }

    /**
     * A key came up: soft keys run commands or the menu, game-key listeners, the focused item.
     */
    void keyReleased(int keyCode) {
        int action = Dispatcher.getInstance().getGameAction(keyCode);
        if (menuOpen) {
            if (keyCode == SOFT_LEFT || (action == Dispatcher.FIRE && keyCode != SOFT_RIGHT)) {
                closeMenu(getCommand(menuIndex + 1));
            } else if (keyCode == SOFT_RIGHT) {
                closeMenu(null);
            }
            return;
        }
        if (keyCode == SOFT_LEFT) {
            if (commands.size() > 0) {
                handleCommand(getCommand(0));
            }
            return;
        }
        if (keyCode == SOFT_RIGHT) {
            if (commands.size() == 2) {
                handleCommand(getCommand(1));
            } else if (commands.size() > 2) {
                menuOpen = true;
                menuIndex = 0;
                repaint();
            }
            return;
        }
        Vector v = (Vector) gameKeyListeners.get(new Integer(action));
        if (v != null) {
            CommandEvent ev = new CommandEvent(this, action);
            for (int i = 0; i < v.size() && !ev.isConsumed(); i++) {
                ((CommandListener) v.elementAt(i)).handleEvent(ev);
            }
            if (ev.isConsumed()) {
                return;
            }
        }
        if (focused != null) {
            focused.onKeyReleased(keyCode);
        }
    }

    void pointerPressed(int x, int y) {
        Dispatcher d = Dispatcher.getInstance();
        if (menuOpen || y >= d.getDisplayHeight() - softHeight) {
            return;
        }
        pointerTarget = contentPane.itemAt(x, y);
        if (pointerTarget != null) {
            if (pointerTarget.isFocusable()) {
                setFocused(pointerTarget);
            }
            pointerTarget.onPointerPressed(x, y);
        }
    }

    void pointerReleased(int x, int y) {
        Dispatcher d = Dispatcher.getInstance();
        if (y >= d.getDisplayHeight() - softHeight && pointerTarget == null) {
            keyReleased(x < d.getDisplayWidth() / 2 ? SOFT_LEFT : SOFT_RIGHT);
            return;
        }
        if (pointerTarget != null) {
            Item t = pointerTarget;
            pointerTarget = null;
            t.onPointerReleased(x, y);
        }
    }

    void pointerDragged(int x, int y) {
        if (pointerTarget != null) {
            pointerTarget.onPointerDragged(x, y);
        }
    }
}
