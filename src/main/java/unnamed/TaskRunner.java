/*
 * Behaviour depends on the constructor and mode. Form runners either show the form through
 * Dispatcher or poll until it is disposed and then set its style attachment. Task runners run by
 * mode: 0 runs and notifies Dispatcher.LOCK, 1 runs and stores any RuntimeException, 2 blocks
 * until setFinished, 3 runs the Dispatcher, 4 is a pool worker. invokeLater feeds a static queue
 * guarded by lock, shared by up to three worker threads.
 */
package unnamed;

import java.util.Vector;

final class TaskRunner implements Runnable {    
       private Form form;
       private int mode;
       private boolean finished = false;
       /**
        * Set only in mode 1, when the task throws a RuntimeException; otherwise it stays null.
        */
       private RuntimeException error;
       private Runnable task;
       private static final Object lock = new Object();
       /**
        * Queue of tasks from invokeLater; workers take index 0 under lock, so tasks start in the
        * order they were added.
        */
       private static Vector pending = new Vector();
       /**
        * Workers never leave their loop, so this count never drops and at most maxWorkers threads
        * are ever started.
        */
       private static int workerCount=0;
       private static int maxWorkers=3;
       /**
        * Raised before a worker waits on lock and lowered after it wakes, so it counts the workers
        * parked with nothing to do.
        */
       private static int idleWorkers=0;
       private Attachment callback;
       private boolean flag;
       public TaskRunner(Runnable task, int mode)
       {
           this.task = task;
           this.mode = mode;
       }
       
       public TaskRunner(Form form, Attachment callback, boolean flag){
           this.form = form;
           this.callback = callback;
           this.flag = flag;
       }

       
       public final RuntimeException getError() {
           return error;
       }
       
       public final boolean isFinished() {
           return finished;
       }

       /**
        * Ends the wait of a mode 2 runner from another thread.
        */
       public final void setFinished() {
           // Uses the same monitor as the mode 2 wait, so notify wakes the waiter at once instead
           // of at its next 10 ms timeout.
           synchronized(Dispatcher.LOCK) {
               finished = true;
               Dispatcher.LOCK.notify();
           }
       }

       public final void run() {
           if(form != null){
               if(callback == null) {
                   Dispatcher.getInstance().setCurrent(form, flag);
                   // Returns before the final finished assignment, so isFinished stays false for
                   // this runner.
                   return;
               }
               else {
            	   Listener l = (Listener) form;
                   // Polls in 40 ms waits until isDisposed() returns true. The form must implement
                   // Listener, or the cast throws.
                   while(!l.isDisposed())
                   {
                           
                       try
                       {
                           synchronized(Dispatcher.LOCK)
                           {
                               Dispatcher.LOCK.wait(40L);
                           }
                       }
                       catch(InterruptedException interruptedexception) { }
                   }

                   // Runs on this runner's thread, only after the form reports it is disposed.
                   form.getStyle().setAttachment(callback);
               }
           } else
           switch(mode)
           {
           // Mode 2 waits on Dispatcher.LOCK in 10 ms steps until this instance's finished flag is
           // true.
           // Another thread sets it through setFinished.
           case 2:
               while(!finished) {
                   synchronized(Dispatcher.LOCK)
                   {
                       try
                       {
                           Dispatcher.LOCK.wait(10L);
                       }
                       catch(InterruptedException e)
                       {
                    	   e.printStackTrace();
                       }
                   }
                   
               }
           break;

           case 1:
               try {
                   task.run();
               } catch (RuntimeException r) {
                   // Not rethrown; the caller reads it back through getError.
                   error = r;
               }
               break;

           case 0:
               // If the task throws, the exception escapes, so finished stays false and no notify
               // is sent.
               task.run();
               finished = true;
               // Notify any threads that are blocked waiting...
               synchronized(Dispatcher.LOCK) {
                   Dispatcher.LOCK.notify();
               }
               break;
               
           case 3:
           	Dispatcher.getInstance().run();
           	break;

           case 4:
               //worker loop: runs queued tasks forever, waiting while the queue is empty
               while(true){
                  Runnable action = null;
                  synchronized(TaskRunner.lock){
                      // An empty queue parks the worker; after waking it loops and checks again,
                      // so a wakeup with nothing queued just waits again.
                      if(pending.size()>0){
                          action = (Runnable)pending.elementAt(0);
                          pending.removeElementAt(0);
                      }else{
                          try{
                              idleWorkers++;
                              TaskRunner.lock.wait();                            
                          }catch(InterruptedException e){
                        	  e.printStackTrace();
                          }
                          idleWorkers--;
                      }                        

                  }
                  
                  if(action != null) {
             
                      // Runs outside the lock, so a long task does not block invokeLater or other
                      // workers; a RuntimeException here ends this worker thread.
                      action.run();
                  }
              }           
           }
           // Reached by the form callback path and by modes 0 to 3; mode 4 never leaves its loop.
           finished = true;
       }

    static void invokeLater(Runnable r) {
        synchronized(TaskRunner.lock){
            //starts another worker thread only when none is idle
            if(workerCount < maxWorkers && idleWorkers==0){
                // Example: the first call starts invokeAndBlock1; a call while it is busy starts
                // invokeAndBlock2; once three threads exist, new tasks only queue.
                workerCount++;
                Thread t = new Thread(new TaskRunner(null, 4), "invokeAndBlock"+workerCount);
                t.start();            
            }

            pending.addElement(r);
            // Wakes one parked worker; if none is idle, the task stays in pending until a worker
            // finishes its current action.
            TaskRunner.lock.notify();
        }
        
    }
}
