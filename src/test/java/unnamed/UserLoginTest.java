package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Log in (wrong password, then right) from the login view a new ad leads to; sign-up with differing passwords. */
public class UserLoginTest {

    @Test
    public void wrongPasswordAndDifferingPasswordsAreRefusedThenLogInPlacesTheAd() throws Exception {
        StandIn.start();
        try {
            // The password goes over as the MD5 hex of the clear text, as in every request this
            // test sends.
            StandIn.post("registerUser.php", "l=en&email=bo%40x.example&pass=" + TextUtils.md5Hex("right1")
                    + "&first_name=Bo&last_name=Lund&phone_number=0700999");
            CreateAdTest.openCreateAdWithCategory();
            CreateAdTest.next(TextField.class);
            Phone.type("Lamp");
            CreateAdTest.next(TextField.class);
            Phone.type("15");
            CreateAdTest.next(TextField.class);
            Phone.type("Brass");
            CreateAdTest.next(ActionButton.class);
            CreateAdTest.next(ActionButton.class);
            Phone.press("SELECT"); // Continue
            Phone.waitFor("Sign up", 5000);
            CreateAdTest.next(TextField.class);
            Phone.type("bo@x.example");
            CreateAdTest.next(TextField.class);
            Phone.type("wrong1");
            CreateAdTest.next(ActionButton.class);
            Phone.press("SELECT"); // Log in
            Phone.waitFor("Login failed", 10000);
            Phone.press("SOFT1");

            // Focus goes up to the tab list; RIGHT then moves to the tab whose six fields and
            // check box are filled below.
            CreateAdTest.move("UP", ListView.class); // the tabs
            Phone.press("RIGHT");
            String[] fields = {"Cy", "Moss", "0700111", "cy@x.example", "pass1", "pass2"};
            for (String text : fields) {
                CreateAdTest.next(TextField.class);
                Phone.type(text);
            }
            CreateAdTest.next(CheckBox.class);
            Phone.press("SELECT");
            CreateAdTest.next(ActionButton.class);
            Phone.press("SELECT"); // Sign up
            Phone.waitFor("passwords don't match", 5000);
            Phone.press("SOFT1");
            String cy = StandIn.post("login.php", "email=cy%40x.example&pass=" + TextUtils.md5Hex("pass1"));
            // Confirms on the server that the refused sign-up created no account.
            assertTrue(cy, cy.contains("<error"));

            CreateAdTest.move("UP", ListView.class);
            Phone.press("LEFT");
            // The first field is passed without typing, relying on the e-mail entered earlier
            // still being there.
            CreateAdTest.next(TextField.class);
            CreateAdTest.next(TextField.class);
            Phone.type("right1");
            CreateAdTest.next(ActionButton.class);
            Phone.press("SELECT"); // Log in
            Phone.waitFor("Your ad was sent.", 10000);
            Phone.press("SOFT1");
            Phone.waitFor("Around me", 5000);
            assertEquals("Bo", ApplicationCore.getInstance().getUserData().getFirstName());
            // The ad typed at the start must now belong to the logged-in user.
            String mine = StandIn.post("requestMyAds.php", "l=en&email=bo%40x.example&pass=" + TextUtils.md5Hex("right1"));
            assertTrue(mine, mine.contains("<ads title=\"Lamp\""));
        } finally {
            StandIn.stop();
        }
    }
}
