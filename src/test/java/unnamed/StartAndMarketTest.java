package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Start-up, choose a market, about, exit: one phone session, first run (empty RMS). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndMarketTest {

    @BeforeClass
    public static void start() throws Exception {
        StandIn.start();
        Phone.start();
    }

    @AfterClass
    public static void stop() {
        StandIn.stop();
    }

    /**
     * Joins the names of the root's direct children, each followed by a comma; three children give
     * "Fordon,Hem,Elektronik," and no children give an empty string.
     */
    private static String categoryNames() {
        Category root = ApplicationCore.getInstance().getCategoryList();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < root.getChildCount(); i++) {
            b.append(root.getChild(i).getName()).append(',');
        }
        return b.toString();
    }

    @Test
    public void a_startUpOpensTheMarketListOnAFirstRunThenHome() throws Exception {
        // On a first run the market list comes up before home. SELECT takes the highlighted entry,
        // which test c expects to be the en market.
        Phone.waitFor("United Kingdom - en", 15000);
        assertTrue(Phone.screen().indexOf("Sverige - sv") >= 0);
        Phone.press("SELECT");
        Phone.waitFor("Popular searches", 15000);
        String home = Phone.screen();
        for (String s : new String[] {"Around me", "By category", "Recent searches", "[Create ad]", "[Exit]"}) {
            assertTrue(home, home.indexOf(s) >= 0);
        }
    }

    @Test
    public void b_userDataReadBackWithTheNoUserIdIsNoUser() throws Exception {
        // All four fields are empty strings and the object makes a round trip through its stream
        // form before going to the core. The core must then report no user, and persisting must
        // leave no record in the userdata store.
        SearchCriteria none = new SearchCriteria();
        none.setFirstName("");
        none.setLastName("");
        none.setEmail("");
        none.setPassword("");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        none.writeTo(new DataOutputStream(bytes));
        SearchCriteria read = new SearchCriteria();
        read.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        ApplicationCore.getInstance().setUserData(read);
        assertFalse(ApplicationCore.getInstance().hasUserData());
        ApplicationCore.persistUserData(ApplicationCore.getInstance());
        assertEquals(0, userDataRecords());
    }

    @Test
    public void c_theMarketCommandSwitchesTheMarketAndItsLists() throws Exception {
        assertEquals("en", ApplicationCore.getInstance().storage().getLanguage());
        assertTrue(categoryNames(), categoryNames().startsWith("Vehicles,"));
        Phone.press("SOFT2");      // Menu
        Phone.press("SELECT");     // Market
        Phone.waitFor("Sverige - sv", 10000);
        // Two DOWN presses from the list's starting entry reach the entry that the asserts below
        // expect to be the sv market.
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.waitFor("Popular searches", 15000);
        assertEquals("sv", ApplicationCore.getInstance().storage().getLanguage());
        assertEquals("Fordon,Hem,Elektronik,", categoryNames());
    }

    @Test
    public void d_aFullImageCacheTakesANewNameInTheSameMillisecond() {
        ImageCache cache = new ImageCache();
        long now = System.currentTimeMillis();
        // Spins until the millisecond clock ticks, so the 21 puts below (p0 to p20) most likely
        // share one millisecond; the last name put must still be held.
        while (System.currentTimeMillis() == now) {
            Thread.yield();
        }
        for (int i = 0; i <= 20; i++) {
            cache.putImage("p" + i + ".png", null, false);
        }
        assertTrue(cache.contains("p20.png"));
    }

    @Test
    public void e_pauseAndResumeKeepTheScreenAndTheCore() throws Exception {
        CommEngine network = ApplicationCore.getInstance().getNetwork();
        Phone.press("SOFT2");
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("SELECT");     // About
        Phone.waitFor("kXML", 5000);
        // Pausing and resuming straight through MicroEmulator must keep the About text on screen
        // and the same CommEngine instance.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        Thread.sleep(500);
        assertTrue(Phone.screen(), Phone.screen().indexOf("kXML") >= 0);
        assertSame(network, ApplicationCore.getInstance().getNetwork());
        Phone.press("SOFT1");      // Back
        Phone.waitFor("Popular searches", 5000);
    }

    @Test
    public void f_aboutShowsTheTextAndBackReturns() throws Exception {
        Phone.press("SOFT2");
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("SELECT");     // About
        Phone.waitFor("kXML", 5000);
        Phone.press("SOFT1");      // Back
        Phone.waitFor("Popular searches", 5000);
    }

    /**
     * Gives 0 when the userdata store does not exist yet.
     */
    private static int userDataRecords() throws Exception {
        String[] stores = MIDletBridge.getRecordStoreManager().listRecordStores();
        if (stores == null || !Arrays.asList(stores).contains("userdata")) {
            return 0;
        }
        return MIDletBridge.getRecordStoreManager().openRecordStore("userdata", false).getNumRecords();
    }

    private static void exitCommand() throws Exception {
        Phone.press("SOFT2");
        // UP from the menu's first entry is relied on to land on Exit.
        Phone.press("UP");
        Phone.press("SELECT");     // Exit (last in the menu)
        Phone.waitFor("Do you want to exit?", 5000);
    }

    @Test
    public void g_exitAsksNoStaysYesSavesAndEnds() throws Exception {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        assertEquals(0, userDataRecords());
        SearchCriteria user = new SearchCriteria();   // as a log-in fills it
        // The core gets the object before its fields are filled. On exit, the core must save it as
        // exactly one userdata record.
        ApplicationCore.getInstance().setUserData(user);
        user.setUserId("7");
        user.setEmail("ann@example.com");
        user.setPassword("0123456789abcdef0123456789abcdef");
        user.setFirstName("Ann");
        user.setLastName("Lind");
        exitCommand();
        // No must dismiss the dialog and keep the MIDlet's context; Yes must end the MIDlet and
        // write the record.
        Phone.press("SOFT2");      // No
        Thread.sleep(500);
        assertFalse(Phone.form() instanceof AlertDialog);
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        exitCommand();
        Phone.press("SOFT1");      // Yes
        Thread.sleep(1000);
        assertNull(MIDletBridge.getMIDletContext(midlet));
        assertEquals(1, userDataRecords());
    }
}
