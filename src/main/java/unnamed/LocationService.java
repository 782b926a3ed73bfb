package unnamed;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

/**
 * Keeps the user's position: while started, asks the JSR-179 provider for a fix, stores each valid
 * one in the core and passes the Location to the listener on the UI thread. Does nothing when the
 * device has no location API.
 */
public final class LocationService implements Runnable {
    private ResponseListener listener;
    private boolean available;
    private boolean running;

    public final synchronized void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public final synchronized boolean isAvailable() {
        return available;
    }

    public final synchronized void start() {
        if (running || System.getProperty("microedition.location.version") == null) return;
        running = true;
        new Thread(this).start();
    }

    public final synchronized void stop() {
        running = false;
    }

    private synchronized boolean isRunning() {
        return running;
    }

    public final void run() {
        try {
            LocationProvider provider = LocationProvider.getInstance(new Criteria());
            while (isRunning()) {
                Location location = provider.getLocation(60);
                if (location.isValid()) {
                    QualifiedCoordinates c = location.getQualifiedCoordinates();
                    ApplicationCore.getInstance().setCurrentLocation(new GeoPoint(c.getLatitude(), c.getLongitude()));
                    synchronized (this) {
                        available = true;
                        Dispatcher.getInstance().post(new SuccessNotifier(null, listener, location));
                    }
                }
                Thread.sleep(30000);
            }
        } catch (Exception ex) {
            Log.log("LocationService: " + ex);
        }
    }
}
