/*
 * Runs one queued callback on the event dispatch thread for its owning EventDispatcher. The
 * runtime array type of the owner's listener snapshot decides which dispatch method is called and
 * how the owner's payload is read. If the snapshot matches none of the five array types, run does
 * nothing.
 */
package unnamed;

final class CallbackDispatcher
    implements Runnable
{

    private final EventDispatcher owner;

    public final void run()
    {
        // Throws if called on any thread other than the event dispatch thread, so listeners are
        // only ever notified there.
        if(!Dispatcher.getInstance().isEdt())
        {
            throw new IllegalStateException("This method should not be invoked by external code!");
        }
        if(EventDispatcher.getSnapshot(owner) instanceof EventListener[])
        {
            EventDispatcher.dispatchMessageFor(owner, (EventListener[])EventDispatcher.getSnapshot(owner), (ActionEvent)EventDispatcher.getPayload(owner));
            return;
        }
        if(EventDispatcher.getSnapshot(owner) instanceof ComponentAttachListener[])
        {
            EventDispatcher.dispatchAttachFor(owner, (ComponentAttachListener[])EventDispatcher.getSnapshot(owner), (Item)EventDispatcher.getPayload(owner));
            return;
        }
        if(EventDispatcher.getSnapshot(owner) instanceof DataListener[])
        {
            // For data listeners the payload must be an int array of at least two elements. Index
            // 0 and index 1 become the two arguments of the dispatch.
            EventDispatcher.dispatchIndexFor(owner, (DataListener[])EventDispatcher.getSnapshot(owner), ((int[])EventDispatcher.getPayload(owner))[0], ((int[])EventDispatcher.getPayload(owner))[1]);
            return;
        }
        if(EventDispatcher.getSnapshot(owner) instanceof ScrollListener[])
        {
            EventDispatcher.dispatchRangeFor(owner, (ScrollListener[])EventDispatcher.getSnapshot(owner), ((int[])EventDispatcher.getPayload(owner))[0], ((int[])EventDispatcher.getPayload(owner))[1]);
            return;
        }
        if(EventDispatcher.getSnapshot(owner) instanceof ChangeListener[])
        {
            // For change listeners the payload is an Object array holding a String at index 0 and
            // a Style at index 1.
            Object args[] = (Object[])EventDispatcher.getPayload(owner);
            EventDispatcher.dispatchStatusFor(owner, (ChangeListener[])EventDispatcher.getSnapshot(owner), (String)args[0], (Style)args[1]);
        }
    }

    CallbackDispatcher(EventDispatcher dispatcher)
    {
        owner = dispatcher;
    }
}
