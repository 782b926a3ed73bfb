package unnamed;

import java.util.Vector;

/**
 * Polled through isActive(). On the first poll it attaches the loader and registers in
 * host._backgroundTasks. Once the loader reports inactive, it unregisters and puts end in place of
 * start inside owner.
 */
final class BackgroundTask implements Animated, Runnable {

  private SplitLayout loader;
  private Item start;
  private Item end;
  private boolean started;
  private Container owner;
  private volatile boolean finished;

  private Form page;

  private final Container host;

  /**
   * Creeaza task-ul de background si atribuie argumentele.<BR>
   * 
   * @param host
   * @param owner
   * @param start
   * @param end
   * @param loader
   */
  public BackgroundTask(final Container host,
                        Container owner, final Item start, final Item end, final SplitLayout loader) {
    this.host = host;
    started = false;
    finished = false;
    this.loader = loader;
    this.end = end;
    this.start = start;
    this.owner = owner;
    this.page = owner.getForm();
  }

  /**
   * Verifica daca componenta inca se incarca.<BR>
   * 
   * @return FALSE daca a terminat de incarcat, altfel TRUE<BR>
   */
  public final boolean isActive() {

    // Starts lazily, on the first poll rather than in the constructor.
    if (!started) {
      /**
       * Inseamna ca inca nu s-a apelat metoda isActive, deci task-ul nu a
       * inceput sa execute.
       */
      loader.setComponents(start, end);
      loader.onAttach();
      started = true;
      if (host._backgroundTasks == null) {
        host._backgroundTasks = new Vector();
      }
      host._backgroundTasks.addElement(this);

    } // end if (!started)

    boolean result = loader.isActive();
    // Callers must stop polling once false is returned, because another call would run finish()
    // again.
    if (!result) {
      host._backgroundTasks.removeElement(this);
      finish();
    } // end if (!result)

    return result;
  } // end isActive()

  /**
   * Apelata cand task-ul si-a terminat executia. Atunci cand se intampla asta
   * se inlocuiesc componentele in container.
   */
  public final void finish() {
    page.removeTask(this);
    
    // end is detached from any previous parent before replace() inserts it into owner.
    end.setParent((Container) null);
    
    owner.replace(start, end);
    loader.onDetach();
    // Repaints only when no registered task remains. isActive() removes this task before calling
    // finish(), so the last one to finish triggers the single repaint.
    if (host._backgroundTasks.size() == 0) {
      page.repaint();
    }
    finished = true;
  } // end finish()

  /**
   * Transmite Widget-ul catre SplitLayout.<BR>
   */
  public final void paint(final Widget g) {
    loader.paint(g);
  } // end paint()

  /**
   * Asteapta pana cand task-ul si-a terminat executia.<BR>
   * 
   * @see java.lang.Runnable#run()
   */
  public final void run() {
    // Blocks the calling thread, checking every 10 ms. An interrupt is printed and the wait goes
    // on.
    while (!finished) {
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  } // end run()

} // end class BackgroundTask
