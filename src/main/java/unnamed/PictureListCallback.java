package unnamed;

final class PictureListCallback implements MessageSink, Runnable {

  private ApplicationCore owner;

  PictureListCallback(final ApplicationCore core) {
    this.owner = core;
  }

  public final void run() {
    ApplicationCore.getServerOf(owner).fetchPictureList(this);
  }

  /**
   * A failure is only logged; the current picture list is left as it is.
   */
  public final void acceptText(final String outcome) {
    Logger.log("ApplicationCore.BackgroundPictureListUpdateTask.failure() " + outcome);
  }

  public final void accept(final Object result) {
    // Results of any other type are ignored.
    if(result instanceof PictureList) {
        
        final PictureList newList = (PictureList)result;
        
        // Only the counts are compared. An equal-sized list with different entries is merged
        // rather than downloaded, and the download runs synchronously on this thread.
        if( newList.count()!=owner.getPictureList().count() ) {
            
            Logger.log("crt list:"+ApplicationCore.getPictureListOf(owner)+" "+ApplicationCore.getPictureListOf(owner).count());
            Logger.log("new list:"+newList+" "+newList.count());
            (new ImageDownloadTask(owner, newList)).run();
        }
        else {
          ApplicationCore.mergePictureList(owner, newList);
        }
    }
  }
}
