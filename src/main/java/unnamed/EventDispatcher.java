/*
 * Holds listeners in insertion order. Each fire method casts every listener to the interface of
 * its event, so one dispatcher should hold a single kind of listener. Fires iterate over a copy,
 * so adding or removing during dispatch only affects later fires.
 */
package unnamed;

import java.util.Vector;

/**
 * A list of listeners and the calls that notify them.
 */
public class EventDispatcher {
    private Vector listeners = new Vector();

    public void addListener(Object l) {
        // A listener equal to one already held is ignored.
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public void removeListener(Object l) {
        listeners.removeElement(l);
    }

    private Object[] snapshot() {
        // The copy lets listeners change the list while a fire is running.
        Object[] a = new Object[listeners.size()];
        listeners.copyInto(a);
        return a;
    }

    /**
     * Stops at the first listener that consumes the event.
     */
    public void fireEvent(CommandEvent ev) {
        Object[] a = snapshot();
        // Consumption is checked before each call, so an event already consumed reaches no
        // listener.
        for (int i = 0; i < a.length && !ev.isConsumed(); i++) {
            ((CommandListener) a[i]).handleEvent(ev);
        }
    }

    public void fireStyleChanged(String property, Style source) {
        Object[] a = snapshot();
        for (int i = 0; i < a.length; i++) {
            ((ChangeListener) a[i]).styleChanged(property, source);
        }
    }

    public void fireSelectionChanged(int oldIndex, int newIndex) {
        Object[] a = snapshot();
        for (int i = 0; i < a.length; i++) {
            ((ScrollListener) a[i]).selectionChanged(oldIndex, newIndex);
        }
    }

    public void fireDataChanged(int index, int type) {
        Object[] a = snapshot();
        // The arguments are passed back in the (type, index) order that dataChanged declares.
        for (int i = 0; i < a.length; i++) {
            ((DataListener) a[i]).dataChanged(type, index);
        }
    }
}
