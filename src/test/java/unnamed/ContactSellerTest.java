/*
 * Drives the contact-seller flow on the emulated phone. StandIn is started and a user and one ad
 * are posted to it, then openDetails opens that ad's details through a "bike" search. The contact
 * form is sent empty and must be refused; it is then filled in and sent again. StandIn's log must
 * record the message for ad 1 with exactly the typed fields.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** Contact the seller from an ad's details. */
public class ContactSellerTest {

    /** Places an ad in the stand-in, then home, search "bike", pick the result: its details. */
    static void openDetails() throws Exception {
        StandIn.post("registerUser.php", "email=sam%40x.example&pass=0123456789abcdef0123456789abcdef");
        StandIn.post("placeAd.php", "user=1&l=en&category=100&location=1&currency=GBP&cond=1"
                + "&title=Red%20bike&text=Hardly%20used&price=120");
        Phone.startAtHome();
        Phone.type("bike");
        // RIGHT moves the focus from the search field to the button beside it.
        Phone.press("RIGHT");
        Phone.press("SELECT");
        Phone.waitFor("Red bike", 10000);
        Phone.press("SELECT");
        Phone.waitFor("Tip a friend", 10000);
    }

    static void press(String key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Phone.press(key);
        }
    }

    @Test
    public void emptyFieldIsRefusedAndFilledInSendsTheMessageForTheAd() throws Exception {
        StandIn.start();
        try {
            openDetails();
            press("DOWN", 2); // description, picture list, Contact seller
            Phone.press("SELECT");
            Phone.waitFor("Fill in how the seller can reach you", 5000);
            press("DOWN", 4); // name, phone, e-mail, message, Send
            Phone.press("SELECT");
            Phone.waitFor("Please fill in all the fields.", 5000);
            // SOFT1 closes the refusal and returns to the form with Send still focused, so four UP
            // presses land back on the name field.
            Phone.press("SOFT1");
            Phone.waitFor("Fill in how the seller can reach you", 5000);
            press("UP", 4);
            Phone.type("Ann Lee");
            Phone.press("DOWN");
            Phone.type("0701234567");
            Phone.press("DOWN");
            Phone.type("ann@x.example");
            Phone.press("DOWN");
            Phone.type("Is it still for sale?");
            Phone.press("DOWN");
            Phone.press("SELECT");
            Phone.waitFor("Your message was sent to the seller.", 10000);
            // The whole log is read and decoded as UTF-8 so the quoted message text can be matched
            // exactly.
            String log = new String(Files.readAllBytes(Paths.get(StandIn.DIR, "stand-in.log")), "UTF-8");
            assertTrue(log, log.contains("message for ad 1 (owner 1) from 'Ann Lee' <ann@x.example> 0701234567:"
                    + " 'Is it still for sale?'"));
        } finally {
            StandIn.stop();
        }
    }
}
