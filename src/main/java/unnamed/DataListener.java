package unnamed;

/**
 * Told when the data of a model or a text field changes.
 */
public interface DataListener {

    /** type: 0 removed, 1 added (as ListModel fires them); index: the row. */
    void dataChanged(int type, int index);
}
