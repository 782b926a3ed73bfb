package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Manage my ads, one phone session; each test starts and ends on the home screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManageMyAdsTest {
    static final String LOGIN = "email=s%40x.example&pass=5ebe2294ecd0e0f08eab7690d2a6ee69"; // md5("secret")

    @BeforeClass
    public static void start() throws Exception {
        StandIn.start();
        StandIn.post("registerUser.php", LOGIN + "&first_name=Sam");
        StandIn.post("registerUser.php", "email=o%40x.example&pass=5ebe2294ecd0e0f08eab7690d2a6ee69");
        // Later asserts expect Red bike as ad 1, which gets the pictures, and the lamp as code 3,
        // so this order of placing matters.
        placeAd("1", "Red%20bike");
        placeAd("1", "Blue%20bike");
        placeAd("1", "Green%20lamp");
        placeAd("2", "Other%20chair");
        placePicture("1");
        placePicture("1");
        Phone.startAtHome();
    }

    @AfterClass
    public static void stop() {
        StandIn.stop();
    }

    static void placeAd(String user, String title) throws Exception {
        StandIn.post("placeAd.php", "user=" + user + "&l=en&category=100&location=1&currency=GBP&cond=1&price=120&title=" + title);
    }

    /** The stand-in's socket upload (placeImage.php), as CommEngine.uploadImage sends it. */
    static void placePicture(String ad) throws Exception {
        // The multipart body is built by hand with the boundary *****: an image part holding a
        // blank 40x30 PNG, then ad, email and pass parts, closed by the final boundary; the assert
        // fails unless the reply contains "success".
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        String part = "--*****\r\nContent-Disposition: form-data; name=\"";
        b.write((part + "image\"\r\n\r\n").getBytes());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", b);
        b.write(("\r\n" + part + "ad\"\r\n\r\n" + ad + "\r\n" + part + "email\"\r\n\r\ns@x.example\r\n" + part
                + "pass\"\r\n\r\n5ebe2294ecd0e0f08eab7690d2a6ee69\r\n--*****--\r\n").getBytes());
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + StandIn.IP + "/mobile/placeImage.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=*****");
        c.getOutputStream().write(b.toByteArray());
        assertTrue(new Scanner(c.getInputStream()).useDelimiter("\\A").next().contains("success"));
    }

    /** Picks a command of the current form as a user does: SOFT1, SOFT2, or SOFT2 and the menu. */
    static void command(String label) throws Exception {
        Form f = Phone.form();
        int i = 0;
        // The search runs linearly from index 0 and relies on the label being one of the form's
        // commands.
        while (!f.getCommand(i).getLabel().equals(label)) {
            i++;
        }
        // Index 0 is on SOFT1; with exactly two commands the other is on SOFT2; otherwise SOFT2
        // opens a menu that starts at index 1, so index 3 takes SOFT2, two DOWN presses and
        // SELECT.
        if (i == 0 || f.getCommandCount() == 2) {
            Phone.press(i == 0 ? "SOFT1" : "SOFT2");
        } else {
            Phone.press("SOFT2");
            for (int k = 1; k < i; k++) {
                Phone.press("DOWN");
            }
            Phone.press("SELECT");
        }
        // The pause lets the screen change caused by the command begin before the next press.
        Thread.sleep(300);
    }

    static void home() throws Exception {
        // Backs out one screen at a time until home's "Around me" shows.
        while (Phone.screen().indexOf("Around me") < 0) {
            command("Back");
        }
    }

    /** Home, Menu, Manage ads (My ads, Favourite ads, Watchlist), then the button at the given row. */
    static void manageAds(int button) throws Exception {
        command("Manage ads");
        Phone.waitFor("Watchlist", 3000);
        for (int i = 0; i < button; i++) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
    }

    /**
     * Expects the log-in form, skips its first row, types the e-mail and the password of LOGIN's
     * account into the next two fields, then presses the row after them.
     */
    static void logIn() throws Exception {
        Phone.waitFor("Password", 3000);
        Phone.press("DOWN");
        Phone.type("s@x.example");
        Phone.press("DOWN");
        Phone.type("secret");
        Phone.press("DOWN");
        Phone.press("SELECT");
    }

    @Test
    public void a_listsOwnAdsLoggedOutThenIn() throws Exception {
        // The first My ads visit of the session asks for a log-in; the list must hold only user
        // 1's ads, since Other chair was placed for user 2.
        manageAds(0);
        logIn();
        Phone.waitFor("Red bike", 5000);
        String list = Phone.screen();
        assertTrue(list, list.contains("Blue bike") && list.contains("Green lamp") && !list.contains("Other chair"));
        command("Back");
        command("Back");
        // Reopening My ads after two Backs must show the same screen without asking again, so the
        // log-in lasts for the session.
        Phone.press("SELECT");
        Phone.waitFor("Red bike", 5000);
        assertEquals(list, Phone.screen());
        home();
    }

    @Test
    public void b_editTitleAndPrice() throws Exception {
        manageAds(0);
        Phone.waitFor("Green lamp", 5000);
        command("Edit ad");
        Phone.waitFor("Edit pictures", 3000);
        Phone.press("SELECT"); // the category button: Home / Furniture
        Phone.waitFor("Search", 3000);
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.press("SELECT");
        Phone.waitFor("Furniture", 3000);
        Phone.press("DOWN");
        Phone.type("Green sofa");
        Phone.press("DOWN");
        Phone.type("75");
        // Nine DOWN presses move from the price field to the button that sends the edited ad.
        for (int i = 0; i < 9; i++) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
        Phone.waitFor("Your ad was sent", 5000);
        command("OK");
        home();
        Phone.type("sofa");
        Phone.press("RIGHT");
        Phone.press("SELECT");
        Phone.waitFor("Search results", 5000);
        // The new title and price must reach the search results, and requestMyAds must show the
        // lamp's code 3 with the new category 111.
        assertTrue(Phone.screen(), Phone.screen().contains("Title: Green sofa Price: 75.0"));
        String mine = StandIn.post("requestMyAds.php", LOGIN + "&l=en");
        assertTrue(mine, mine.contains("title=\"Green sofa\" code=\"3\" price=\"75.0\" category_id=\"111\""));
        home();
    }

    @Test
    public void c_removesTwoAdsOneAfterTheOther() throws Exception {
        manageAds(0);
        Phone.waitFor("Green sofa", 5000);
        // Each Delete removes the focused ad; after two in a row only Red bike may remain.
        command("Delete");
        command("Delete");
        Thread.sleep(1000);
        String left = StandIn.post("requestMyAds.php", LOGIN + "&l=en");
        assertTrue(left, left.contains("Red bike") && !left.contains("Blue bike") && !left.contains("Green sofa"));
        home();
    }

    /** My ads, the first ad, Edit ad, then the Edit pictures button (the pictures load). */
    private static void openEditPictures() throws Exception {
        manageAds(0);
        Phone.waitFor("Red bike", 5000);
        command("Edit ad");
        Phone.waitFor("Edit pictures", 3000);
        // Seven DOWN presses go from the category button to Edit pictures; the two-second pause
        // lets ad 1's pictures load.
        for (int i = 0; i < 7; i++) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
        Thread.sleep(2000);
    }

    @Test
    public void d_editPictures() throws Exception {
        openEditPictures();
        // Each picture row's text holds "ByteCodec" once, so three pieces mean both server
        // pictures are shown.
        assertEquals(Phone.screen(), 3, Phone.screen().split("ByteCodec").length);
        Phone.press("DOWN");
        // Done deletes the focused first picture, so the server list must lose code 1.
        command("Done");
        Thread.sleep(1000);
        String pictures = StandIn.post("requestAdPicturesList.php", "ad=1");
        assertFalse(pictures, pictures.contains("code=\"1\""));
        Phone.press("UP");
        Phone.press("UP");
        Phone.press("SELECT");
        Thread.sleep(1000);
        Phone.press("SELECT");
        command("Back");
        for (int i = 0; i < 4; i++) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
        Phone.waitFor("Title", 5000);
        // Back on the edit form the ad keeps its own category, not the one picked in another edit.
        Thread.sleep(500);
        assertTrue(Phone.screen(), Phone.screen().contains("Vehicles") && !Phone.screen().contains("Furniture"));
        pictures = StandIn.post("requestAdPicturesList.php", "ad=1");
        // The picture taken in this test must be on the server as code 3, beside the remaining
        // code 2.
        assertTrue(pictures, pictures.contains("code=\"2\"") && pictures.contains("code=\"3\""));
        home();
    }

    /** After a server picture is deleted, the next row is deleted by its own code (both leave the stand-in). */
    @Test
    public void e_editPicturesDeletesTwoServerPicturesOneAfterTheOther() throws Exception {
        openEditPictures();
        Phone.press("DOWN");
        command("Done");
        command("Done");
        Thread.sleep(1000);
        String pictures = StandIn.post("requestAdPicturesList.php", "ad=1");
        assertFalse(pictures, pictures.contains("<picture "));
        home();
    }

    /** Two camera pictures, the first removed, then the one left: neither is uploaded. */
    @Test
    public void f_editPicturesRemovesTwoNewPicturesOneAfterTheOther() throws Exception {
        openEditPictures();
        for (int i = 0; i < 2; i++) { // Add picture: the camera, fire takes a picture, Back
            Phone.press("SELECT");
            Phone.press("SELECT");
            Phone.press("SOFT1");
        }
        // The first Done removes a new camera picture and the second removes the one left; d_ and
        // e_ already emptied ad 1, so its server list must stay empty.
        Phone.press("DOWN");
        command("Done");
        command("Done");
        Phone.press("DOWN");
        Phone.press("SELECT"); // Continue
        Phone.waitFor("Title", 5000);
        String pictures = StandIn.post("requestAdPicturesList.php", "ad=1");
        assertFalse(pictures, pictures.contains("<picture "));
        home();
    }

    /** With the last ad removed, My ads lists none; Delete and Edit ad then have no row to take. */
    @Test
    public void g_noAdsLeft() throws Exception {
        manageAds(0);
        Phone.waitFor("Red bike", 5000);
        // Deleting the last ad and reopening My ads must show the empty-list label.
        command("Delete");
        command("Back");
        Phone.press("SELECT");
        Phone.waitFor("No ads found.", 5000);
        // With no row to act on, Delete and View must still answer "ok" and leave My ads on
        // screen.
        assertEquals("ok", WatchesTest.uiCommand(Commands.deleteCommand));
        assertEquals("ok", WatchesTest.uiCommand(Commands.viewCommand));
        assertTrue(Phone.screen(), Phone.screen().startsWith("My ads"));
        home();
    }
}
