package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

/** Watches: the watchlist button, the user's watches after a login, a new watch. */
public class WatchesTest {

    /** The keywords of the watches the list on the screen shows. */
    static String rows() {
        // Assumes the form's first content component is a ListView of Watch items; each keyword
        // gets a trailing space, so lamp and sofa give "lamp sofa ".
        ListModel m = ((ListView) Phone.form().getContentPane().getComponentAt(0)).getModel();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < m.getSize(); i++) {
            b.append(((Watch) m.getItem(i)).getKeyword()).append(' ');
        }
        return b.toString();
    }

    /** Runs a command of the current form on the UI thread, as its soft key does: "ok" or what it threw. */
    static String uiCommand(Command c) throws Exception {
        Form f = Phone.form();
        Vector<String> result = new Vector<>();
        // The command runs on the Dispatcher thread, as a soft key would, and its outcome comes
        // back to the test thread through the Vector. Only a RuntimeException is turned into a
        // result.
        Dispatcher.getInstance().post(() -> {
            try {
                f.handleCommand(c);
                result.add("ok");
            } catch (RuntimeException e) {
                result.add(e.toString());
            }
        });
        SearchFreeTextTest.until(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void listAfterLoginAndNewWatch() throws Exception {
        StandIn.start();
        try {
            StandIn.post("registerUser.php", ManageMyAdsTest.LOGIN);
            Phone.startAtHome();
            ManageMyAdsTest.manageAds(2);
            ManageMyAdsTest.logIn();
            Phone.waitFor("Add new", 5000);
            // Delete on an empty list must return "ok" rather than throw.
            assertEquals("ok", uiCommand(Commands.deleteCommand)); // no watches: nothing to delete
            ManageMyAdsTest.command("Back");
            ManageMyAdsTest.command("Back");
            StandIn.post("placeWatch.php", ManageMyAdsTest.LOGIN + "&watch=lamp&price_from=5&price_to=20&currency=GBP&duration=7");
            StandIn.post("placeWatch.php", ManageMyAdsTest.LOGIN + "&watch=sofa&price_from=5&price_to=20&currency=GBP&duration=7");
            Phone.waitFor("Favourite ads", 3000);
            Phone.press("SELECT");
            Phone.waitFor("Add new", 5000);
            assertEquals("lamp sofa ", rows());
            ManageMyAdsTest.command("Delete");
            ManageMyAdsTest.command("Add new");
            ManageMyAdsTest.command("Back");
            // Leaving for Add new and coming back must not bring lamp back.
            assertEquals("sofa ", rows()); // the deleted watch stays gone on return
            ManageMyAdsTest.command("Add new");
            Phone.waitFor("Save", 3000);
            Phone.type("chair");
            Phone.press("DOWN");
            Phone.type("10");
            Phone.press("RIGHT");
            Phone.press("SELECT");
            Phone.press("DOWN");
            Phone.press("SELECT");
            Phone.press("DOWN");
            Phone.type("50");
            Phone.press("DOWN");
            // fail throws AssertionError, not IllegalArgumentException, so it escapes the catch
            // and fails the test if the editor takes "2w".
            try {
                Phone.type("2w"); // the duration's editor takes digits only
                fail("the duration took \"2w\"");
            } catch (IllegalArgumentException e) {
                Phone.press("SOFT2");
            }
            Phone.type("14");
            ManageMyAdsTest.command("Save");
            // The pause gives the save time to reach the server before watchList.php is read.
            Thread.sleep(1000);
            String watches = StandIn.post("watchList.php", ManageMyAdsTest.LOGIN);
            assertTrue(watches, watches.contains("value=\"chair\" price_from=\"10\" price_to=\"50\" currency=\"EUR\" duration=\"14\""));
            ManageMyAdsTest.command("Back");
            ManageMyAdsTest.command("Back");
            Phone.waitFor("Favourite ads", 3000);
            Phone.press("SELECT");
            Phone.waitFor("Add new", 5000);
            assertEquals("lamp sofa chair ", rows());
        } finally {
            StandIn.stop();
        }
    }
}
