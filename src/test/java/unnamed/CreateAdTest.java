package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Create an ad with two camera pictures while logged out, sign up, and find it by a search. */
public class CreateAdTest {

    /** Presses DOWN until another item of exactly this class has the focus. */
    static void next(Class<?> c) throws Exception {
        move("DOWN", c);
    }

    static void move(String key, Class<?> c) throws Exception {
        Object from = Phone.form().getFocused();
        for (int i = 0; i < 20; i++) {
            Phone.press(key);
            Object f = Phone.form().getFocused();
            if (f != from && f != null && f.getClass() == c) {
                return;
            }
        }
        throw new AssertionError("no " + c.getSimpleName() + " " + key + ":\n" + Phone.screen());
    }

    /** Opens the focused choice box and picks the row that many rows below the selected one. */
    static void pick(int downs) throws Exception {
        Phone.press("SELECT");
        for (int i = 0; i < downs; i++) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
    }

    /** From the start: the market, home, Create ad, category Vehicles / Cars (the first rows). */
    static void openCreateAdWithCategory() throws Exception {
        Phone.startAtHome();
        Phone.press("SOFT1");
        Phone.waitFor("Ad details", 5000);
        Phone.press("SELECT");
        Phone.waitFor("Search", 5000);
        Phone.press("SELECT");
        Phone.press("SELECT");
        Phone.waitFor("Cars", 5000);
    }

    @Test
    public void incompleteIsRefusedCompleteAdSignsUpIsPlacedWithPicturesAndFound() throws Exception {
        StandIn.start();
        try {
            openCreateAdWithCategory();
            next(TextField.class); // title, left empty for now
            next(TextField.class);
            Phone.type("120");
            next(ChoiceBox.class);
            pick(1); // EUR
            next(CheckBox.class);
            Phone.press("SELECT"); // negotiable
            next(ChoiceBox.class);
            pick(1); // Used
            next(TextField.class);
            Phone.type("Hardly used");
            next(ActionButton.class); // Add picture: the camera, fire takes a picture, Back
            for (int i = 0; i < 2; i++) {
                Phone.press("SELECT");
                Phone.press("SELECT");
                Phone.press("SOFT1");
            }
            next(ChoiceBox.class);
            pick(1); // Manchester
            next(TextField.class);
            Phone.type("M1 1AA");
            next(ActionButton.class);
            Phone.press("SELECT"); // Continue
            Phone.waitFor("Please fill in all the fields.", 5000);
            Phone.press("SOFT1");
            move("UP", ActionButton.class); // Add picture
            move("UP", ActionButton.class); // the category
            next(TextField.class);
            Phone.type("Red bike");
            next(ActionButton.class);
            next(ActionButton.class);
            Phone.press("SELECT"); // Continue
            Phone.waitFor("Sign up", 5000);
            Phone.press("RIGHT"); // the Sign up tab
            String[] fields = {"Anna", "Smith", "0700123456", "anna@x.example", "secret1", "secret1"};
            for (String text : fields) {
                next(TextField.class);
                Phone.type(text);
            }
            next(CheckBox.class);
            Phone.press("SELECT"); // accept the terms
            next(ActionButton.class);
            Phone.press("SELECT"); // Sign up
            Phone.waitFor("Your ad was sent.", 10000);
            Phone.press("SOFT1");
            Phone.waitFor("Around me", 5000);

            String mine = StandIn.post("requestMyAds.php", "l=en&email=anna%40x.example&pass=" + TextUtils.md5Hex("secret1"));
            assertTrue(mine, mine.contains("<ads title=\"Red bike\" code=\"1\" price=\"120.0\" category_id=\"101\""
                    + " location_id=\"2\" currency_id=\"EUR\" cond_id=\"2\""));
            assertTrue(mine, mine.contains("negotiable=\"1\">Hardly used</ads>"));
            String pictures = StandIn.post("requestAdPicturesList.php", "ad=1");
            assertEquals(pictures, 2, pictures.split("<picture ").length - 1);

            Phone.type("bike");
            Phone.press("RIGHT");
            Phone.press("SELECT");
            Phone.waitFor("Red bike", 10000);
            Phone.press("SELECT");
            Phone.waitFor("Cars / Manchester", 10000);
            for (int i = 0; i < 50 && Phone.screen().split("ByteCodec").length < 3; i++) {
                Thread.sleep(100);
            }
            assertEquals(Phone.screen(), 3, Phone.screen().split("ByteCodec").length); // its two pictures
        } finally {
            StandIn.stop();
        }
    }
}
