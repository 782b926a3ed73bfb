package unnamed;

import java.util.Vector;
import javax.microedition.midlet.MIDlet;

/**
 * The display: owns the UI thread, its queue of input events and posted Runnables, the current
 * Form and the platform Renderer. Forms are painted on the UI thread after the queue is drained.
 */
public final class Dispatcher implements Runnable {
    static final Object LOCK = new Object();

    static final int KEY_PRESSED = 1;
    static final int KEY_RELEASED = 2;
    static final int POINTER_PRESSED = 3;
    static final int POINTER_RELEASED = 4;
    static final int POINTER_DRAGGED = 5;
    static final int SIZE_CHANGED = 6;

    public static final int UP = 1;
    public static final int DOWN = 6;
    public static final int LEFT = 2;
    public static final int RIGHT = 5;
    public static final int FIRE = 8;

    private static Dispatcher instance;

    private MIDlet midlet;
    private Renderer impl;
    private Thread edt;
    private Form current;
    /**
     * The form that received the last key press; a release is only delivered to it.
     */
    private Form keyTarget;
    private Vector queue = new Vector();
    private boolean repaintPending;
    private boolean painting;

    private Dispatcher() {
    }

    public static void init(MIDlet m) {
        if (instance != null) {
            return;
        }
        instance = new Dispatcher();
        instance.midlet = m;
        instance.impl = UiFactory.createDefault();
        instance.impl.init(m);
        instance.edt = new Thread(instance);
        instance.edt.start();
    }

    public static Dispatcher getInstance() {
        return instance;
    }

    public MIDlet getMIDlet() {
        return midlet;
    }

    public Renderer getImplementation() {
        return impl;
    }

    public boolean isEdt() {
        return Thread.currentThread() == edt;
    }

    public int getDisplayWidth() {
        return impl.getDisplayWidth();
    }

    public int getDisplayHeight() {
        return impl.getDisplayHeight();
    }

    public int getGameAction(int keyCode) {
        return impl.getGameAction(keyCode);
    }

    public Form getCurrent() {
        return current;
    }

    /**
     * Makes the form the one painted and given the input; the previous one gets its hide hooks.
     */
    public void setCurrent(Form f) {
        Form old;
        synchronized (LOCK) {
            old = current;
            current = f;
        }
        if (old != null && old != f) {
            old.hideNotify();
        }
        if (f != null && old != f) {
            f.showNotify();
        }
        repaint();
    }

    /**
     * Runs r on the UI thread after the events already queued.
     */
    public void post(Runnable r) {
        synchronized (LOCK) {
            queue.addElement(r);
            LOCK.notifyAll();
        }
    }

    void addInput(int type, int a, int b) {
        synchronized (LOCK) {
            queue.addElement(new int[] {type, a, b});
            LOCK.notifyAll();
        }
    }

    /**
     * Asks for the current form to be painted; requests made while painting are ignored.
     */
    public void repaint() {
        if (painting && isEdt()) {
            return;
        }
        synchronized (LOCK) {
            repaintPending = true;
            LOCK.notifyAll();
        }
    }

    public boolean platformRequest(String url) {
        try {
            return midlet.platformRequest(url);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the native editor for a text field; the result arrives through handleTextInput.
     */
    public void editText(TextArea target, int maxSize, int constraint, String text) {
        impl.editText(target, maxSize, constraint, text);
    }

    static void handleTextInput(final Item target, final String text) {
        instance.post(new Runnable() {
            public void run() {
                ((TextArea) target).setTextAndRefresh(text);
            }
        });
    }

    public void run() {
        while (true) {
            processOne();
        }
    }

    /**
     * Runs r on a new thread and returns when it ends; on the UI thread the event loop keeps
     * running meanwhile.
     */
    public void invokeAndBlock(final Runnable r) {
        final boolean[] done = new boolean[1];
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    synchronized (LOCK) {
                        done[0] = true;
                        LOCK.notifyAll();
                    }
                }
            }
        });
        t.start();
        if (isEdt()) {
            while (!done[0]) {
                processOne();
            }
        } else {
            synchronized (LOCK) {
                while (!done[0]) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Blocks until the dialog is disposed; on the UI thread it runs a nested event loop.
     */
    void waitFor(AlertDialog d) {
        if (isEdt()) {
            while (!d.isDisposed()) {
                processOne();
            }
        } else {
            synchronized (LOCK) {
                while (!d.isDisposed()) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    void wakeUp() {
        synchronized (LOCK) {
            LOCK.notifyAll();
        }
    }

    /**
     * Handles one queued event, or paints when the queue is empty, or waits briefly.
     */
    private void processOne() {
        Object ev = null;
        boolean paint = false;
        synchronized (LOCK) {
            if (queue.isEmpty() && !repaintPending) {
                try {
                    LOCK.wait(200);
                } catch (InterruptedException e) {
                }
            }
            if (!queue.isEmpty()) {
                ev = queue.elementAt(0);
                queue.removeElementAt(0);
            } else if (repaintPending) {
                repaintPending = false;
                paint = true;
            }
        }
        try {
            if (ev instanceof Runnable) {
                ((Runnable) ev).run();
            } else if (ev != null) {
                handleInput((int[]) ev);
            } else if (paint) {
                paintCurrent();
            }
        } catch (Throwable t) {
            Log.log("UI thread: " + t);
            t.printStackTrace();
        }
    }

    private void handleInput(int[] ev) {
        Form f = current;
        if (f == null) {
            return;
        }
        switch (ev[0]) {
        case KEY_PRESSED:
            keyTarget = f;
            f.keyPressed(ev[1]);
            break;
        case KEY_RELEASED:
            if (keyTarget == f) {
                f.keyReleased(ev[1]);
            }
            keyTarget = null;
            break;
        case POINTER_PRESSED:
            f.pointerPressed(ev[1], ev[2]);
            break;
        case POINTER_RELEASED:
            f.pointerReleased(ev[1], ev[2]);
            break;
        case POINTER_DRAGGED:
            f.pointerDragged(ev[1], ev[2]);
            break;
        case SIZE_CHANGED:
            f.revalidate();
            break;
        default:
            break;
        }
        repaint();
    }

    private void paintCurrent() {
        Form f = current;
        if (f == null) {
            return;
        }
        painting = true;
        try {
            Widget g = new Widget(impl.getNativeGraphics());
            g.setClip(0, 0, getDisplayWidth(), getDisplayHeight());
            f.paintComponent(g);
            impl.flushGraphics();
        } finally {
            painting = false;
        }
    }
}
