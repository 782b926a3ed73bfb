package unnamed;

/**
 * Lays components out on a fixed rows x cols grid. A cell holds the GridCell of the component
 * starting there, the shared spanPlaceholder if a span covers it, or null if it is free.
 */
final public
class TableLayout 
extends Layout
{
    private GridCell[][] cells;
    /**
     * This single shared instance marks covered cells. It is compared by identity and never gets
     * an owner.
     */
    private static final GridCell spanPlaceholder = new GridCell();
    private static int prefWidth = -1;
    private static int prefHeight = -1;

    /** to add components without constraints we need to keep the state where we are */
    private int cursorRow, cursorCol;

    /**
     * Reserved per column still to place when columns are not fixed. It is static, so every
     * TableLayout shares it.
     */
    private static int gap = 10;

    public
    TableLayout(int rows, int cols){
        cells = new GridCell[rows][cols];
    }

    /*
     * A laying out algorithm:
     * 
     * - 1) Know which column has max width
     * - 2) Know which row has max height
     * - 3) Update each cell with (1) and (2)
     * (non-Javadoc)
     * @see unnamed.Layout#layoutContainer(unnamed.ContainerPanel)
     */
    @Override
    public
    void layoutContainer(ContainerPanel container){
        int x, y;
        final Style s;
        final int paddingTop;
        final int paddingLeft;
        final int paddingRight;
        final int paddingBottom;

        s = container.getStyle();
        // Indexes 0 to 3 are used as top, left, bottom and right, and only the horizontal sides
        // take the container's rtl flag.
        paddingTop = s.getPaddingOriented(false, Item.TOP);
        paddingLeft = s.getPaddingOriented(container.isRtl(), Item.LEFT);
        paddingBottom = s.getPaddingOriented(false, Item.BOTTOM);
        paddingRight = s.getPaddingOriented(container.isRtl(), Item.RIGHT);

        // getting the max column width and row height
        final int[] maxColumnWidth = new int[cells[0].length];
        final int[] startX = new int[cells[0].length];
        final int[] maxRowHeight = new int[cells.length];
        final int[] startY = new int[cells.length];

        // Inner width. For example, width 240, horizontal padding 10 and style padding 5 on each
        // side give 220.
        final int containerWidth = (container.getWidth()
                - container.getHorizontalPadding()
                - paddingLeft
                -paddingRight);
        final int containerHeight = (container.getHeight()
                - container.getVerticalPadding()
                - paddingTop
                -paddingBottom);

        x = paddingLeft;
        // 1)
        for(int i=0; i < maxColumnWidth.length; ++i){
            // Fixed columns are each capped at the full inner width. Otherwise the cap is what is
            // left after x and one gap per remaining column: inner width 220, x 5 and 3 columns
            // give 220 - 5 - 30 = 185 for column 0.
            if (container.isColumnsFixed()){
                maxColumnWidth[i] = this.columnWidth(i, 
                        containerWidth, containerWidth);
            } else {
                // this check some free space
                maxColumnWidth[i] = this.columnWidth(i, 
                        containerWidth, 
                        ((containerWidth) 
                                // deal with the rtl adjustments
                                - (x)
                                // deal with the possible column separators
                                - (TableLayout.gap*(maxColumnWidth.length-i))));
            }

            // This deals with the correct value of the startX coordinate
            if (container.isRtl()){
                // In rtl, x passes the column before its start is measured from the right edge.
                // With inner width 220, paddings 5, x 5 and width 50, the start is 230 - 55 = 175,
                // so column 0 ends up rightmost.
                x = x + maxColumnWidth[i];
                // this deals with the correct value of the coordinate
                // regarding on the availability of the x on the right
                startX[i] = (containerWidth + paddingLeft + paddingRight - x);
            } else {
                startX[i] = x;
                x = x + maxColumnWidth[i];
            }
        }

        y = paddingTop;
        // 2)
        for(int i=0; i < maxRowHeight.length; ++i){
            if (container.isRowsFixed()){
                // -1 switches off the cap, so fixed rows get their full percentage or preferred
                // height.
                maxRowHeight[i] = rowHeight(i, containerHeight, -1);
            } else {
                maxRowHeight[i] = rowHeight(i, 
                        containerHeight, 
                        (containerHeight - y));
            }
            // Rows are stacked with no gap between them.
            startY[i] = y;
            y = y + maxRowHeight[i];
        }
        
        // 3)
        // going through all the cells
        for(int i=0; i < maxRowHeight.length; ++i){
            for(int j=0; j < maxColumnWidth.length; ++j){
                final GridCell c;
                
                // On each row
                if ((c = cells[i][j]) != null) {
                    // Placeholder cells are skipped, because a spanning component is placed from
                    // its own start cell.
                    if (c != spanPlaceholder) {
                        final Style cellStyle;
                        final int entryMarginLeft;
                        final int entryMarginTop;

                        // Margins are read per component, and the left and right ones follow the
                        // container's rtl flag.
                        cellStyle = GridCell.getOwner(c).getStyle();
                        entryMarginLeft = cellStyle.getMarginOriented(container.isRtl(), Item.LEFT);
                        entryMarginTop = cellStyle.getMarginOriented(false, Item.TOP);

                        // 3) assign all the values of width and height of each
                        // component
                        // x and y
                        // startX and startY already hold the padding
                        GridCell.getOwner(c).setX(entryMarginLeft + startX[j]);
                        GridCell.getOwner(c).setY(entryMarginTop + startY[i]);

                        // width
                        if (GridCell.getColSpan(c) > 1) {
                            int wid;

                            // A spanning width adds up every covered column, so spans of 60 and 40
                            // give 100 before margins. The span must stay inside the grid.
                            wid = maxColumnWidth[j];
                            for (int sp = 1; sp < GridCell.getColSpan(c); sp++) {
                                wid += maxColumnWidth[j + sp];
                            }

                            // In rtl the last covered column lies leftmost, so the component
                            // starts there.
                            if (container.isRtl()) {
                                GridCell.getOwner(c).setX(entryMarginLeft + startX[j + GridCell.getColSpan(c) - 1]);
                            }
                            GridCell.getOwner(c).setWidth(wid - entryMarginLeft - cellStyle.getMarginOriented(container.isRtl(), Item.RIGHT));
                        } else {
                            GridCell.getOwner(c).setWidth(maxColumnWidth[j] 
                                    - entryMarginLeft
                                    - cellStyle.getMarginOriented(container.isRtl(), Item.RIGHT));
                        }

                        // height
                        if (GridCell.getRowSpan(c) > 1) {
                            int hei;
                            // Row spans add up the covered row heights in the same way.
                            hei = maxRowHeight[i];
                            for (int sp = 1; sp < GridCell.getRowSpan(c); sp++) {
                                hei += maxRowHeight[i + sp];
                            }

                            GridCell.getOwner(c).setHeight(hei 
                                    - entryMarginTop 
                                    - cellStyle.getMarginOriented(false, Item.BOTTOM));

                        } else {
                            GridCell.getOwner(c).setHeight(maxRowHeight[i] 
                                    - entryMarginTop
                                    - cellStyle.getMarginOriented(false, Item.BOTTOM));

                        } // end row span
                    }
                }
            }
        }
    }

    /**
     * Returns the maximum width of the column regarding 
     * all of the cells contained within the column
     */
    private
    int columnWidth(int col, int availWidth, int maxWidth){
        // Spanning cells are left out so they don't widen their first column. A positive width is
        // a percentage of availWidth (25 of 220 gives 55), and otherwise preferred width plus both
        // margins is used. A negative maxWidth means no cap.
        int width = 0;
        for(int row = 0; row < cells.length; ++row){
            // the cell we work with
            final GridCell c;
            
            // Checking for any non-null GridCells
            if ((c = cells[row][col]) != null) {
                if (c!= spanPlaceholder) {
                    if (GridCell.getColSpan(c) <= 1) {
                        // regarding on percentage of the width
                        // with no bound on the width, the preferred width is used
                        if (GridCell.getWidth(c) > 0 && availWidth < Integer.MAX_VALUE) {
                            width = Math.max(width,
                                    (GridCell.getWidth(c) * availWidth) / 100);
                        } else {
                            final Style s;
                            final int preferredW;

                            s = GridCell.getOwner(c).getStyle();
                            preferredW = GridCell.getOwner(c).getPreferredWidth()
                            + (s.getMarginOriented(false, Item.LEFT))
                            + s.getMarginOriented(false, Item.RIGHT);
                            
                            width = Math.max(width, preferredW);
                        }

                        if (maxWidth >= 0) {
                            width = Math.min(maxWidth, width);
                        }
                    }
                }
            }
        }

        return width;
    }

    /**
     * Returns the maximum height of the row regarding 
     * all of the cells contained within the row
     */
    private
    int rowHeight(int row, int availHeight, int maxHeight){
        // Same rules as columnWidth, applied to heights: percentage of availHeight, else preferred
        // height plus top and bottom margins, with a negative maxHeight meaning no cap.
        int height = 0;

        for(int col = 0; col < cells[row].length; col++){
            // the cell we work with
            final GridCell c;
            
            // Checking for any non-null GridCells
            if ((c = cells[row][col]) != null) {
                // checking whether the entry is null or
                // occupying two or more columns
                if (c != spanPlaceholder) {
                    // regarding on percentage of the height
                    if (GridCell.getRowSpan(c) <= 1) {
                        // with no bound on the height, the preferred height is used
                        if (GridCell.getHeight(c) > 0 && availHeight < Integer.MAX_VALUE) {
                            height = Math.max(height, (GridCell.getHeight(c) * availHeight) / 100);
                        } else {
                            final Style s;
                            final int preferredH;

                            s = GridCell.getOwner(c).getStyle();
                            preferredH = GridCell.getOwner(c).getPreferredHeight()
                            + s.getMarginOriented(false, Item.TOP)
                            + s.getMarginOriented(false, Item.BOTTOM);

                            height = Math.max(height, preferredH);
                        }

                        if (maxHeight >= 0) {
                            height = Math.min(maxHeight, height);
                        }
                    }
                }
            }
        }

        return height;
    }

    @Override
    public
    Dimension preferredLayoutSize(ContainerPanel container){
        // Preferred size is the container padding plus every column and row at uncapped size.
        int w=0,h=0;
        final Style s;
        
        s = container.getStyle();
        
        // regarding on the paddings of the parent container
        w += (s.getPaddingOriented(false, Item.LEFT))
        + s.getPaddingOriented(false, Item.RIGHT);
        h += s.getPaddingOriented(false, Item.TOP)
        + s.getPaddingOriented(false, Item.BOTTOM);
        
        for(int col=0; col < cells[0].length; col++){
            w += this.columnWidth(col, Integer.MAX_VALUE, -1);
        }

        for(int row=0; row < cells.length; row++){
            h += this.rowHeight(row, Integer.MAX_VALUE, -1);
        }

        return new Dimension(w, h);
    }

    @Override
    public
    void addLayoutComponent(Object constraints, Item owner, ContainerPanel container){
        final GridCell c;
        
        // Without constraints a fresh GridCell is used, and its negative row and column take the
        // cursor position.
        c = (constraints != null)?(GridCell)constraints:(new GridCell());
        // A GridCell can belong to one component only.
        if (GridCell.getOwner(c) != null) {
            throw new IllegalArgumentException("Constraint already associated with component!");
        }
        
        // Assign a new row if value is lesser than 0
        if (GridCell.getRow(c) < 0) {
            // A negative row or column means "next free cell", taken from the cursor.
            GridCell.setRow(c, cursorRow);
        }
        
        // Assign a new column if value is lesser than 0
        if (GridCell.getColumn(c) < 0) {
            GridCell.setColumn(c, cursorCol);
        }

        // Row and column must lie inside the grid. A cell that is already taken, including by a
        // span placeholder, is rejected.
        if (cells[GridCell.getRow(c)][GridCell.getColumn(c)] != null) {
            throw new IllegalArgumentException("Row: " + GridCell.getRow(c) 
                    + " and column: " + GridCell.getColumn(c) 
                    + " already occupied");
        } else {
            cells[GridCell.getRow(c)][GridCell.getColumn(c)] = c;
        }
        GridCell.setOwner(c, owner);

        // notice that the span placeholder is put afterwards just to comply to
        // the correct position
        if (GridCell.getColSpan(c) > 1 || GridCell.getRowSpan(c) > 1) {
            // Covered cells get the placeholder only when empty, so components already there stay.
            for (int i = 0; i < GridCell.getColSpan(c); i++) {
                for (int j = 0; j < GridCell.getRowSpan(c); j++) {
                    if (i > 0 || j > 0) {
                        if (cells[GridCell.getRow(c) + j][GridCell.getColumn(c)+ i] == null) {
                            cells[GridCell.getRow(c) + j][GridCell.getColumn(c) + i] = spanPlaceholder;
                        }
                    }
                }
            }
        }

        // The cursor moves on after every add, including ones with an explicit position.
        advanceCursor();
    }

    /**
     * Moves the cursor to the next free cell.
     */
    private
    void advanceCursor(){
        // check whether we already at the last row
        if (cursorRow >= cells.length) {
            return;
        }

        // The cursor moves row by row, left to right, to the next null cell. After the last cell,
        // cursorRow equals the row count and the method returns at once.
        while (cells[cursorRow][cursorCol] != null) {
            // consider advancing to the next column
            if (++cursorCol >= cells[0].length) {
                // if we come to this point we state we should
                // consider a new row
                cursorCol = 0;
                if (++cursorRow >= cells.length) {
                    return;
                }
            }
        }
    }

    @Override
    public
    void removeLayoutComponent(Item component){
        for(int i = 0; i < cells.length; ++i){
            for(int j = 0; j < cells[i].length; ++j){
                if (cells[i][j] != null && GridCell.getOwner(cells[i][j]) == component){
                    final GridCell c = cells[i][j];
                    cells[i][j] = null;
                    // the cells its span covered are free again too
                    for (int r = 0; r < GridCell.getRowSpan(c); r++) {
                        for (int k = 0; k < GridCell.getColSpan(c); k++) {
                            if (cells[i + r][j + k] == spanPlaceholder) {
                                cells[i + r][j + k] = null;
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public
    Object getConstraints(Item component){
        // Returns the component's start cell, or null if the component is not in the grid.
        // Placeholders have no owner, so they never match a component.
        for(int i = 0; i < cells.length; ++i){
            for(int j = 0; j < cells[i].length; ++j){
                if (cells[i][j] != null){
                    if (GridCell.getOwner(cells[i][j]) == component){
                        return cells[i][j];
                    }
                }
            }
        }

        return null;
    }

    public static
    GridCell newConstraints(){
        return new GridCell();
    }

    static
    int getPrefWidth(){
        return TableLayout.prefWidth;
    }

    static
    int getPrefHeight(){
        return TableLayout.prefHeight;
    }
    }
