/*
 * Bridges a MIDP GameCanvas to an AppScreen by forwarding each key, pointer, resize and show/hide
 * callback to a static AppScreen handler along with the owner. run idles on AppScreen's shared
 * lock until setStopped flips the flag and notifies. commandAction closes the text box and passes
 * confirmed text to Dispatcher.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameCanvasView extends GameCanvas implements Runnable, CommandListener {
    private Graphics graphics;
    private boolean stopped;

    protected final void keyPressed(final int keyCode) {
        AppScreen.onKeyPressed(owner, keyCode);
    }

    protected final void keyReleased(final int keyCode) {
        AppScreen.onKeyReleased(owner, keyCode);
    }

    protected final void pointerDragged(final int x, final int y) {
        AppScreen.onPointerDragged(owner, x, y);
    }

    protected final void pointerPressed(final int x, final int y) {
        AppScreen.onPointerPressed(owner, x, y);
    }

    protected final void pointerReleased(final int x, final int y) {
        AppScreen.onPointerReleased(owner, x, y);
    }

    protected final void sizeChanged(final int w, final int h) {
        AppScreen.onSizeChanged(owner, w, h);
    }

    protected final void hideNotify() {
        AppScreen.onHide(owner);
    }

    protected final void showNotify() {
        AppScreen.onShow(owner);
    }

    public final void run() {
        while (!stopped) {
            synchronized (AppScreen.getLock()) {
                try {
                    // The 50 ms timeout rechecks stopped even with no notify, and an interrupt is
                    // only printed before the loop continues.
                    AppScreen.getLock().wait(50);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void setStopped(final boolean stopped) {
        this.stopped = stopped;
        synchronized (AppScreen.getLock()) {
            // Notifying under the lock wakes a run thread waiting on it, so a stop need not wait
            // out the timeout.
            AppScreen.getLock().notify();
        }
    }

    public final void commandAction(final Command cmd, final Displayable screen) {
        if (screen == owner.textBox) {
            // The canvas becomes current again for OK and for any other command, before the text
            // is handed on.
            AppScreen.display.setCurrent(AppScreen.getCanvas(owner));
            if (cmd == AppScreen.okCommand) {
                Dispatcher.handleTextInput(owner.inputTarget, owner.textBox.getString());
            }
            owner.textBox = null;
            ((GameCanvasView) AppScreen.getCanvas(owner)).setStopped(true);
        }
    }

    GameCanvasView(final AppScreen owner) {
        // Passing false keeps key events delivered to keyPressed and keyReleased.
        super(false);
        this.owner = owner;
    }

    public final Graphics getGraphics() {
        // GameCanvas returns a new Graphics on each call, so caching gives every caller one shared
        // instance and its state.
        if (null == graphics) {
            graphics = super.getGraphics();
        }
        return graphics;
    }
    private final AppScreen owner;
}
