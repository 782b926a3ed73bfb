package unnamed;

final class PictureListCallback implements ResponseListener, Runnable {

  private ApplicationCore owner;

  PictureListCallback(final ApplicationCore core) {
    this.owner = core;
  }

  public final void run() {
    ApplicationCore.networkOf(owner).requestPictureList(this);
  }

  /**
   * A failure is only logged; the current picture list is left as it is.
   */
  public final void onFailure(final String outcome) {
    Log.log("ApplicationCore.BackgroundPictureListUpdateTask.failure() " + outcome);
  }

  public final void onSuccess(final Request req, final Object result) {
    // Results of any other type are ignored.
    if(result instanceof PictureList) {
        
        final PictureList newList = (PictureList)result;
        
        // Only the counts are compared. An equal-sized list with different entries is merged
        // rather than downloaded, and the download runs synchronously on this thread.
        if( newList.getCount()!=owner.getPictureList().getCount() ) {
            
            Log.log("crt list:"+ApplicationCore.pictureListOf(owner)+" "+ApplicationCore.pictureListOf(owner).getCount());
            Log.log("new list:"+newList+" "+newList.getCount());
            (new PictureDownloadTask(owner, newList)).run();
        }
        else {
          ApplicationCore.mergePictureList(owner, newList);
        }
    }
  }
}
