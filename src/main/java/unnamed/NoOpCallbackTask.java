/*
 * Second callback handed to the login view for my ads; run() does nothing.
 */
package unnamed;

final class NoOpCallbackTask implements Runnable {

    NoOpCallbackTask(ManageAdsScreen caller) {

    }

    public void run() {

    }
}
