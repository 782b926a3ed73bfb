/*
 * Checks Tip a friend from an ad's details screen. Every message MicroEmulator shows is appended
 * to shown, which is where platformRequest's text lands. tip walks from the details to the form
 * and sends it; nextShown takes the oldest message and returns to the details, so each test starts
 * and ends on the same screen. The WMA test swaps MicroEmulator for one whose platformRequest
 * throws, then restores it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;

/** Tip a friend by SMS or e-mail from an ad's details. */
public class TipFriendTest {
    static final String PLATFORM_REQUEST_PREFIX = "MIDlet requests that the device handle the following URL: ";
    static final Vector<String> shown = new Vector<>(); // what MicroEmulator's platformRequest shows

    @BeforeClass
    public static void details() throws Exception {
        StandIn.start();
        Message.addListener((level, title, text, e) -> shown.add(text));
        ContactSellerTest.openDetails();
    }

    @AfterClass
    public static void stop() {
        StandIn.stop();
    }

    /** From the details: Tip a friend, pick SMS (0) or e-mail (1), fill in the recipient, Send. */
    static void tip(int option, String to) throws Exception {
        // Five UP presses put the focus at the top wherever it was, so the four DOWN presses
        // always land on Tip.
        ContactSellerTest.press("UP", 5);
        ContactSellerTest.press("DOWN", 4); // description, picture list, Contact, Favourites, Tip
        Phone.press("SELECT");
        Phone.waitFor("Send", 5000);
        // The option row is picked, then 2 - option more rows reach the recipient field, which is
        // two rows below the top either way: 0 then 2 for SMS, 1 then 1 for e-mail.
        ContactSellerTest.press("DOWN", option);
        Phone.press("SELECT");
        ContactSellerTest.press("DOWN", 2 - option);
        Phone.type(to);
        ContactSellerTest.press("DOWN", 2); // message, Send
        Phone.press("SELECT");
    }

    static String nextShown() throws Exception {
        // Waits up to 50 times 100 ms; if nothing has arrived by then, remove(0) throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            Thread.sleep(100);
        }
        String text = shown.remove(0);
        Phone.press("SOFT1"); // Back to the details
        Phone.waitFor("Contact seller", 5000);
        return text;
    }

    @Test
    public void smsAsksThePlatformForTheTextWithTitleAndPrice() throws Exception {
        tip(0, "0701234567");
        // The body's lines are joined by newlines and percent-encoded as UTF-8, so the pound sign
        // after the price takes two encoded bytes.
        assertEquals(PLATFORM_REQUEST_PREFIX + "sms:0701234567?body=Tip%0Ahttp%3A%2F%2Fwww.marketplace.example%0ARed%20bike%0A120.0%C2%A3",
                nextShown());
    }

    @Test
    public void emailAsksThePlatformForTheMailtoWithTheEncodedText() throws Exception {
        tip(1, "bo@x.example");
        assertEquals(PLATFORM_REQUEST_PREFIX + "mailto:bo@x.example?subject=marketplace.example%20tip"
                + "&body=Tip%0Ahttp%3A%2F%2Fwww.marketplace.example%0ARed%20bike%0A120.0%C2%A3", nextShown());
    }

    /** Where the platform refuses sms: (ConnectionNotFoundException), the text goes out through WMA. */
    @Test
    public void smsRefusedByThePlatformIsSentThroughWma() throws Exception {
        File log = new File(StandIn.DIR, "sms.log");
        // Deleting an earlier log makes the existence wait below depend on this send.
        log.delete();
        System.setProperty("sms.log", log.getPath());
        MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return emulator.getRecordStoreManager(); }
            public Launcher getLauncher() { return emulator.getLauncher(); }
            public String getAppProperty(String key) { return emulator.getAppProperty(key); }
            public InputStream getResourceAsStream(String name) { return emulator.getResourceAsStream(name); }
            public void notifyDestroyed(MIDletContext c) { emulator.notifyDestroyed(c); }
            public void destroyMIDletContext(MIDletContext c) { emulator.destroyMIDletContext(c); }
            public int checkPermission(String permission) { return emulator.checkPermission(permission); }
            // Only platformRequest changes; every other call goes to the saved emulator, which the
            // finally block puts back.
            public boolean platformRequest(String url) { return TipFriendTest.<RuntimeException>refuse(); }
        });
        try {
            tip(0, "0701234567");
            for (int i = 0; i < 50 && !log.exists(); i++) {
                Thread.sleep(100);
            }
            String sent = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            assertTrue(sent, sent.startsWith("to=sms://0701234567 text=Tip\n"));
            assertTrue(sent, sent.contains("\nRed bike\n120.0\u00a3\n"));
        } finally {
            MIDletBridge.setMicroEmulator(emulator);
            Phone.press("SOFT1");
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> boolean refuse() throws T {
        throw (T) new ConnectionNotFoundException("sms: not handled");
    }
}
