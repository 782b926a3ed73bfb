package unnamed;

/**
 * Layout properties of an item in a grid layout.
 */
public final class GridCell {
    /**
     * -1 until setRow/setColumn assign a position.
     */
    private int row = -1;
    private int column = -1;
    /**
     * Defaults come from TableLayout's preferred size at construction time.
     */
    private int widthPercent = TableLayout.getPrefWidth();
    private int heightPercent = TableLayout.getPrefHeight();
    private int colSpan = 1;
    private int rowSpan = 1;
    private Item owner;


    /**
     * Sets the vertical span.
     *
     * @param aRowSpan the row span
     */
    public void setRowSpan(final int aRowSpan) {
        rowSpan = aRowSpan;
    }


    /**
     * Sets the horizontal span (colSpan >= 1)
     *
     * @param aColSpan the colSpan to set
     */
    public void setColSpan(final int aColSpan) {
        // Rejects zero and negative spans. rowSpan has no such check.
        if (aColSpan <= 0) {
            throw new IllegalArgumentException("Illegal span");
        }

        colSpan = aColSpan;
    }


    /**
     * Sets the width
     *
     * @param aWidth the width to set
     */
    public void setWidth(final int aWidth) {
        widthPercent = aWidth;
    }

    /*
     * Direct access methods
     */
    static Item getOwner(final GridCell aCell) {
        return aCell.owner;
    }

    static Item setOwner(final GridCell aCell, final Item aOwner) {
        aCell.owner = aOwner;

        return aCell.owner;
    }

    static int setRow(final GridCell aCell, final int aRow) {
        aCell.row = aRow;

        return aCell.row;
    }

    static int setColumn(final GridCell aCell, final int aColumn) {
        aCell.column = aColumn;

        return aCell.column;
    }

    static int getRow(final GridCell aCell) {
        return aCell.row;
    }

    static int getColumn(final GridCell aCell) {
        return aCell.column;
    }

    static int getWidth(final GridCell aCell) {
        return aCell.widthPercent;
    }

    static int getHeight(final GridCell aCell) {
        return aCell.heightPercent;
    }

    static int getRowSpan(final GridCell aCell) {
        return aCell.rowSpan;
    }

    static int getColSpan(final GridCell aCell) {
        return aCell.colSpan;
    }
}
