package unnamed;

/**
 * Evenimentele sunt generate de catre componente.<BR>
 * De exemplu: butoanele, listele.<BR>
 * <BR>
 */
public final class CommandEvent {

  /**
   * Codul evenimentului; -1 daca nu a fost precizat.
   */
  private int code = -1;

  /**
   * Starts false; consume() sets it and nothing resets it.
   */
  private boolean consumed;
  
  private Object source;

  /**
   * Construieste un eveniment neconsumat.<BR>
   * 
   * @param src
   */
  public CommandEvent(final Object src) {
    this.source = src;
  } // end CommandEvent()
  
  /**
   * Same as the one-argument constructor but with an explicit code; the other one leaves it at -1.
   */
  public CommandEvent(final Object src, int code) {
    this.source = src;
    this.code = code;
  } // end CommandEvent()
    

  /**
   * @return Returns the source.
   */
  public final Object getSource() {
    return source;
  }

  /**
   * @return Returns th code.
   */
  public final int getCode() {
    return code;
  } // end getCode()

  /**
   * Consuma evenimentul, adica il marcheaza ca fiind consumat.<BR>
   */
  public final void consume() {
    consumed = true;
  } // end consume()

  /**
   * Este evenimentul consumat?<BR>
   * 
   * @return
   */
  public final boolean isConsumed() {
    return consumed;
  } // end isConsumed()

} // end class CommandEvent
