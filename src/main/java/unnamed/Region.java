package unnamed;

/**
 * Defineste o regiune, adica originea si dimensiunea sa.<BR>
 * <BR>
 */
public final class Region {
  private int x, y;
  private Dimension size;

  /**
   * Creeaza o regiune cu punctul de coordonate (0,0) si o dimensiune noua<BR>
   */
  public Region() {
    size = new Dimension();
  } // end Region()

  /**
   * Copy constructor.<BR>
   * 
   * @param region
   */
  public Region(final Region region) {
    // Builds a new Dimension, so the copy does not share its size with the original.
    this(region.x, region.y, region.size.getWidth(), region.size.getHeight());
  } // end Region()

  /**
   * Creeaza regiunea cu parametrii specificati.<BR>
   * 
   * @param x
   * @param y
   * @param size
   */
  public Region(final int x, final int y, final Dimension size) {
    this.x = x;
    this.y = y;
    // Keeps the given Dimension by reference, so later changes to it move this region's edges.
    this.size = size;
  } // end Region()

  /**
   * Creeaza regiunea cu parametrii specificati.<BR>
   * 
   * @param x
   * @param y
   * @param w
   * @param h
   */
  public Region(final int x, final int y, final int w, final int h) {
    this.x = x;
    this.y = y;
    this.size = new Dimension(w, h);
  } // end Region()

  /**
   * Dimensiunea regiunii.<BR>
   * 
   * @return
   */
  public final Dimension getSize() {
    return size;
  } // end getSize()

  /**
   * @return
   */
  public final int getX() {
    return x;
  } // end getX()

  /**
   * @return
   */
  public final int getY() {
    return y;
  } // end getY()

  /**
   * Reprezentarea regiunii ca string.<BR>
   * 
   * @return
   */
  public final String toString() {
    return "x = " + x + " y = " + y + " size = " + size;
  } // end toString()

  /**
   * @param i
   */
  public final void setX(final int i) {
    x = i;
  } // end setX()

  /**
   * @param i
   */
  public final void setY(final int i) {
    y = i;
  } // end setY()

  /**
   * Este dreptunghiul dat continut in aceasta regiune?<BR>
   * 
   * @return
   */
  public final boolean containsRect(final int _x,
                              final int _y,
                              final int _w,
                              final int _h) {
    // All edges are inclusive: a 10x10 region at (0,0) contains the rectangle (5,5,5,5) because 10
    // >= 10.
    if (x <= _x && y <= _y &&
            x + size.getWidth() >= _x + _w &&
            y + size.getHeight() >= _y + _h) {
      return true;
    }
    return false;
  } // end containsRect()
  
  /**
   * Este punctul dat continut in aceasta regiune?<BR>
   * 
   * @return
   */
  public final boolean containsPoint(final int _x,
                              final int _y) {
    // The far edges count as inside, so (10,10) is contained in a 10x10 region at the origin.
    if (x <= _x && y <= _y &&
            x + size.getWidth() >= _x &&
            y + size.getHeight() >= _y) {
      return true;
    }
    return false;
  } // end containsPoint()

 
  


  /**
   * Este regiunea disjuncta de dreptunghiul dat?<BR>
   * 
   * @return
   */
  public final boolean isFreeOf(final int _x,final int _y,final int _w,
                                            final int _h) {
    final int w = size.getWidth();
    final int h = size.getHeight();
    // intersects is true when the two rectangles share some area.
    return !intersects(x, y, w, h, _x, _y, _w,
                                             _h);
  } // end isFreeOf()

  /**
   * Returns false if any size is zero or negative, or if one rectangle lies wholly on one side of
   * the other; otherwise true. Touching edges count as apart: (0,0,10,10) and (10,0,5,5) give
   * false, while (0,0,10,10) and (5,5,10,10) give true.
   */
  public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
    
    // Check invalid rectangles
    if( w2 <= 0 || h2 <= 0 || w1 <= 0 || h1 <= 0 ) {
      return false;
    }
    
    final int x2PlusW2  = x2 + w2;
    final int y2PlusH2 = y2 + h2;
    final int x1PlusW1 = x1 + w1;
    final int y1PlusH1 = y1 + h1;
    
    // Since widths and heights are positive here, x2PlusW2 >= x2 fails only when the addition
    // wraps past Integer.MAX_VALUE. Such a side is then not treated as separating.
    if ( (x2PlusW2 >= x2 && x2PlusW2 <= x1) || (y2PlusH2 >= y2 && y2PlusH2 <= y1) ||
       (x1PlusW1 >= x1 && x1PlusW1 <= x2) || (y1PlusH1 >= y1 && y1PlusH1 <= y2) ) {
  
      return false;
    }
    return true;
  }

} // end class Region
