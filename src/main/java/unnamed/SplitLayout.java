package unnamed;

/**
 * Holds two items. setComponents calls i() on each new Container, and onDetach clears both.
 */
public abstract class SplitLayout implements ChangeListener2 {
    private Item first;

    public final void setComponents(Item newFirst, Item newSecond) {
        first = newFirst;
        second = newSecond;
        if(newFirst != null && (newFirst instanceof Container))
            ((Container)newFirst).i();
        if(newSecond != null && (newSecond instanceof Container))
            ((Container)newSecond).i();
    }

    public void onAttach() {
    }

    public abstract boolean isActive();

    public SplitLayout withFlag(boolean flag){
        return withFlag(false);
    }

    public final Item getSecond() {
        return second;
    }

    public final Item getFirst() {
        return first;
    }

    public abstract void addListener(Widget widget);

    public void onDetach() {
        first = null;
        second = null;
    }

    private Item second;

}
