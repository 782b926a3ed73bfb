package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The stand-in offers a newer version than the jad's; yes hands the download URL to the platform. */
public class UpdateOfferedTest {
    private static final Vector requests = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        StandIn.start("--version", "9.0.0");
        // MicroEmulator's platformRequest shows the URL as a message and opens nothing
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                if (text.startsWith("MIDlet requests that the device handle the following URL: ")) {
                    // Keeps what follows the first ": ", which ends the prefix; in the URL,
                    // "http:" is followed by "/" rather than a space, so the URL stays whole.
                    requests.addElement(text.substring(text.indexOf(": ") + 2));
                }
            }
        });
        Phone.start();
    }

    @AfterClass
    public static void stop() {
        StandIn.stop();
    }

    @Test
    public void yesOpensTheDownloadUrl() throws Exception {
        Phone.waitFor("A new version is available. Download it now?", 15000);
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        Phone.press("SOFT1");
        Thread.sleep(1500);
        // Vector.toString of exactly one element, so a second request would fail the comparison.
        assertEquals("[http://www.marketly.example/mobile/download/marketly.jad]", requests.toString());
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
