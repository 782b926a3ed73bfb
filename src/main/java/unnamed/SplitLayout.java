package unnamed;

/**
 * Holds two items. setComponents calls layoutContainer() on each new ContainerPanel, and onDetach clears both.
 */
public abstract class SplitLayout implements Animated {
    private Item first;

    public final void setComponents(Item newFirst, Item newSecond) {
        first = newFirst;
        second = newSecond;
        if(newFirst != null && (newFirst instanceof ContainerPanel))
            ((ContainerPanel)newFirst).layoutContainer();
        if(newSecond != null && (newSecond instanceof ContainerPanel))
            ((ContainerPanel)newSecond).layoutContainer();
    }

    public void onAttach() {
    }

    public abstract boolean isActive();

    /** The transition to run for the flag; this base runs itself either way. */
    public SplitLayout withFlag(boolean flag){
        return this;
    }

    public final Item getSecond() {
        return second;
    }

    public final Item getFirst() {
        return first;
    }

    public abstract void paint(Widget widget);

    public void onDetach() {
        first = null;
        second = null;
    }

    private Item second;

}
