/*
 * Checks that favourites persist. Two bike ads are posted, and each is added to favourites from
 * its details in the search results. stored() then reloads the "watchlist" record store to compare
 * titles. One favourite is opened from Manage ads and deleted from the list. The store and the
 * screen must then hold only the other, and StandIn is stopped in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;
import java.util.TreeSet;

import org.junit.Test;

/** Favourites: add two from the details, both kept in RMS, open one, delete it. */
public class FavouritesTest {

    /** A fresh load of the "watchlist" record store, as the start-up reads it: the titles it lists. */
    static String stored() throws Exception {
        // A new WatchlistData read straight from the record store shows what was persisted, not
        // what the running MIDlet holds; the TreeSet sorts titles, so adding Red then Blue still
        // yields "[Blue bike, Red bike]".
        WatchlistData fresh = new WatchlistData();
        fresh.readFrom(new RmsStorage().openStore("watchlist").openInputStream());
        TreeSet<String> titles = new TreeSet<>();
        for (Enumeration e = fresh.items(); e.hasMoreElements();) {
            titles.add(((Ad) e.nextElement()).getTitle());
        }
        return titles.toString();
    }

    /**
     * row counts DOWN presses from the focused result, so the second call with 1 moves one row
     * past where the first call's Back left the focus; three more DOWN presses on the details
     * reach Add to favourites.
     */
    static void addToFavourites(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
        Phone.waitFor("Add to favourites", 5000);
        for (int i = 0; i < 3; i++) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
        Phone.waitFor("added to your favourites", 3000);
        ManageMyAdsTest.command("OK");
        ManageMyAdsTest.command("Back");
        Phone.waitFor("Search results", 3000);
    }

    @Test
    public void addListOpenDelete() throws Exception {
        StandIn.start();
        try {
            StandIn.post("registerUser.php", ManageMyAdsTest.LOGIN);
            ManageMyAdsTest.placeAd("1", "Red%20bike");
            ManageMyAdsTest.placeAd("1", "Blue%20bike");
            Phone.startAtHome();
            Phone.type("bike");
            Phone.press("RIGHT");
            Phone.press("SELECT");
            Phone.waitFor("Red bike", 5000);
            addToFavourites(0);
            addToFavourites(1);
            // The pause gives the record-store write time to finish before stored() reads it.
            Thread.sleep(500);
            assertEquals("[Blue bike, Red bike]", stored());
            ManageMyAdsTest.home();
            ManageMyAdsTest.manageAds(1);
            Phone.waitFor("Red bike", 3000);
            Phone.waitFor("Blue bike", 3000);
            Phone.press("SELECT");
            Phone.waitFor("Contact seller", 5000);
            // The test does not fix which favourite is listed first, so the opened title is read
            // from ApplicationCore and the kept one is derived from it below.
            String opened = ApplicationCore.getInstance().getSelectedAd().getTitle();
            Phone.waitFor(opened, 1000);
            ManageMyAdsTest.command("Back");
            ManageMyAdsTest.command("Delete");
            ManageMyAdsTest.command("Yes");
            Thread.sleep(500);
            String kept = opened.equals("Red bike") ? "Blue bike" : "Red bike";
            assertEquals("[" + kept + "]", stored());
            Phone.waitFor(kept, 1000);
            assertEquals(-1, Phone.screen().indexOf(opened));
        } finally {
            StandIn.stop();
        }
    }
}
