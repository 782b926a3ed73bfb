/*
 * Drives CommEngine's requests and ResponseParser against StandIn, with the program started once
 * for the class and the core's CommEngine shared by every test. Each request gets a Reply listener
 * that the test waits on. Helpers register or log in a user, place ads and run searches, and the
 * parser tests feed XML built in memory. The tests share one server state and run in no fixed
 * order, so logIn copes with an account that already exists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

/**
 * CommEngine and ResponseParser against the stand-in, one test per request family, in the running
 * program (market "en" picked), plus the parser's error paths.
 */
public class CommEngineTest {
    private static CommEngine net;
    private static ApplicationCore app;

    @BeforeClass
    public static void start() throws Exception {
        StandIn.start();
        Phone.startAtHome();
        app = ApplicationCore.getInstance();
        net = app.getNetwork();
    }

    @AfterClass
    public static void stop() {
        StandIn.stop();
    }

    /** The reply a request hands to its listener on the UI thread. */
    static final class Reply implements ResponseListener {
        /**
         * The latch releases await once a reply arrives, and its countDown makes the fields
         * written on the reply thread visible to the waiting test.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        Object result;
        String error;

        public void onSuccess(Request r, Object result) {
            this.result = result;
            done.countDown();
        }

        public void onFailure(String message) {
            // A null message becomes "failure", so a non-null error always marks a failed request.
            error = message == null ? "failure" : message;
            done.countDown();
        }

        Reply await() throws InterruptedException {
            // A request with no reply within ten seconds fails the test instead of blocking it.
            assertTrue("no reply", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private static SearchCriteria user(String email, String password) {
        SearchCriteria u = new SearchCriteria();
        u.setEmail(email);
        // The criteria carry the password only as its MD5 hex digest.
        u.setPassword(TextUtils.md5Hex(password));
        u.setFirstName("Ann");
        u.setLastName("Lind");
        u.setPhoneNumber("0701234567");
        return u;
    }

    private static Ad[] search(String word) throws Exception {
        Reply r = new Reply();
        net.requestSearchAds(SavedSearch.createSimple(word, "date", "desc"), r, false);
        return (Ad[]) r.await().result;
    }

    private static Ad placeAd(String title) throws Exception {
        Ad ad = new Ad(title, 120f, true, "GBP", "102", "1", "2", "", "Light and fast", null, (byte) 0);
        Reply r = new Reply();
        net.requestPlaceAd(ad, r);
        // A failed placement stops the test here, before the ad's id is used.
        assertNull(r.await().error);
        return ad;
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static void logIn() throws Exception {
        SearchCriteria u = user("ann@example.com", "secret");
        Reply r = new Reply();
        net.requestRegisterUser(u, r);
        if (r.await().error != null) {      // registered by an earlier test
            r = new Reply();
            // Registration fails for an email that is already registered, so the same credentials
            // log in instead.
            net.requestLogIn(u, r);
            assertNull(r.await().error);
        }
        app.setUserData(u);
    }

    @Test
    public void marketAndItsListsAreReadAndKeptByTheCore() throws Exception {
        Reply r = new Reply();
        net.requestMarketList(r);
        Pair[] markets = (Pair[]) r.await().result;
        // StandIn serves three markets, with "en" first.
        assertEquals(3, markets.length);
        assertEquals("en", markets[0].getSecond());
        r = new Reply();
        net.requestCategoryList(r, true);
        CategoryList cats = (CategoryList) r.await().result;
        assertEquals("Vehicles", cats.getChild(0).getName());
        assertEquals("100", cats.getChild(0).getId());
        assertEquals("cars.png", cats.getChild(0).getChild(0).getImageName());
        // The category request also leaves its list in the core, so the two compare equal.
        assertEquals(cats, app.getCategoryList());
        r = new Reply();
        net.requestCurrencyList(r, true);
        assertEquals("£", app.getCurrencyList().findCurrency("GBP").getSymbol());
        assertTrue(app.getPlacesList().getCount() > 0);
    }

    @Test
    public void logInChecksThePasswordTheUserRegisteredWith() throws Exception {
        logIn();
        Reply r = new Reply();
        net.requestLogIn(user("ANN@example.com", "wrong"), r);
        assertTrue(r.await().error != null);
        SearchCriteria u = user("ann@example.com", "secret");
        r = new Reply();
        net.requestLogIn(u, r);
        assertNull(r.await().error);
        // A successful log-in leaves a user id other than the "-1" marker.
        assertFalse("-1".equals(u.getUserId()));
    }

    @Test
    public void adsArePlacedFoundEditedAndRemovedByTheirOwner() throws Exception {
        logIn();
        Ad ad = placeAd("Green tandem");
        // Placing sets the server's id on the same Ad object.
        assertFalse("-1".equals(ad.getId()));
        assertEquals(1, search("tandem").length);
        assertEquals(0, search("zeppelin").length);
        // The edit reuses the placed id, so the server changes that ad instead of adding one, and
        // the new title shows in the next search.
        Ad edited = new Ad(ad.getId(), "Blue tandem", 99f, false, "GBP", "102", "1", "2", "", "Light", (byte) 0);
        Reply r = new Reply();
        net.requestEditAd(edited, r);
        assertNull(r.await().error);
        assertEquals("Blue tandem", search("tandem")[0].getTitle());
        r = new Reply();
        net.requestMyAds(r);
        // At least one, since other tests place ads for the same user.
        assertTrue(((Ad[]) r.await().result).length >= 1);
        r = new Reply();
        net.requestRemoveAd(ad.getId(), r);
        assertNull(r.await().error);
        // After removal the word finds nothing again.
        assertEquals(0, search("tandem").length);
    }

    @Test
    public void picturesAreUploadedFromAnySlotListedAndRemoved() throws Exception {
        logIn();
        Ad ad = placeAd("Old radio");
        Reply r = new Reply();
        // Three slots with only the middle one filled check that a picture is sent from a slot
        // other than the first.
        net.placeImages(ad.getId(), new byte[][] {null, png(), null}, r);   // an empty first slot
        assertNull(r.await().error);
        r = new Reply();
        net.requestAdPicturesList(ad, r);
        assertNull(r.await().error);
        String[][] pictures = ad.getDetails();
        // The details' first array lists one picture for the one upload.
        assertEquals(1, pictures[0].length);
        r = new Reply();
        net.downloadFile(pictures[0][0], r);
        // png() encodes the same all-black 40x30 image each time, so its length matches the
        // downloaded bytes.
        assertEquals(png().length, ((byte[]) r.await().result).length);
        r = new Reply();
        // The removal takes its picture id from the third array of the details.
        net.requestRemoveImage(ad.getId(), pictures[2][0], r);
        assertNull(r.await().error);
        r = new Reply();
        net.requestAdPicturesList(ad, r);
        r.await();
        // Listing again after removal shows no pictures left.
        assertEquals(0, ad.getDetails()[0].length);
    }

    @Test
    public void watchesArePlacedAndListedForTheUser() throws Exception {
        logIn();
        Reply r = new Reply();
        // The "-1" id marks a watch that the server does not have yet.
        net.requestPlaceWatch(new Watch("-1", "piano", "100", "900", "GBP", 30L, null), r);
        assertNull(r.await().error);
        r = new Reply();
        net.requestWatchlist(r);
        Watch[] watches = (Watch[]) r.await().result;
        // Exactly one, so no other test may place a watch for this user.
        assertEquals(1, watches.length);
        assertEquals("piano", watches[0].getKeyword());
        assertEquals(30L, watches[0].getDuration());
    }

    @Test
    public void textOutsideTheBasicPlaneIsSentAsOneCharacter() throws Exception {
        logIn();
        // The surrogate pair is one code point outside the basic plane, and the search must return
        // the title unchanged.
        placeAd("Kazoo \uD83C\uDFBA");
        assertEquals("Kazoo \uD83C\uDFBA", search("kazoo")[0].getTitle());
    }

    @Test
    public void contactAndPopularSearchesReachTheServer() throws Exception {
        logIn();
        Ad ad = placeAd("Rocking chair");
        search("chair");
        Reply r = new Reply();
        net.requestContact(ad.getId(), "Bo", "0701", "bo@example.com", "Still there?", r);
        assertNull(r.await().error);
        r = new Reply();
        net.requestSearchList(true, r);
        SavedSearch[] popular = (SavedSearch[]) r.await().result;
        // The search for "chair" made just above puts that word first among the popular searches.
        assertEquals("chair", popular[0].getName());
    }

    private static ByteArrayInputStream xml(String s) throws Exception {
        // Each document gets a UTF-8 XML declaration and is parsed from its bytes.
        return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + s).getBytes("UTF-8"));
    }

    @Test
    public void parserErrorRepliesAndMissingAttributes() throws Exception {
        ResponseParser p = new ResponseParser();
        // An error element in place of a user reply makes parseUser return false.
        assertFalse(p.parseUser(user("a@b.c", "x"), xml("<error code=\"1\"/>")));
        try {
            // For ads, the same kind of error reply throws instead.
            p.parseAds(xml("<error code=\"2\"/>"), 20);
            throw new AssertionError("an error reply is no ad list");
        } catch (XmlPullParserException expected) {
        }
        // An ad list with no ads gives an empty array, not null.
        assertEquals(0, p.parseAds(xml("<ad_list></ad_list>"), 20).length);
        Ad ad = p.parseAds(xml("<ad_list tot_nbr_of_ads=\"1\"><ads title=\"T\" code=\"5\" price=\"\" category_id=\"1\""
                + " location_id=\"1\" currency_id=\"GBP\" cond_id=\"1\" date=\"d\" zip_code=\"\" picture=\"\">x</ads>"
                + "</ad_list>"), 20)[0];
        assertFalse(ad.isNegotiable());
        // An empty price attribute reads as NaN, and with no attribute for it, negotiable reads as
        // false.
        assertTrue(Float.isNaN(ad.getPrice()));
        Version v = p.parseVersion(xml("<version name=\"2.0.0\" url=\"u\"/>"));   // no break: optional
        // Version 2.0.0 against 1.0.0 counts as an optional update, not a critical one.
        assertTrue(v.isOptionalUpdate("1.0.0"));
        assertFalse(v.isCriticalUpdate("1.0.0"));
    }

    @Test
    public void adsWithAnEmptyDescriptionAreRead() throws Exception {
        ResponseParser p = new ResponseParser();
        String attrs = " code=\"5\" price=\"1\" category_id=\"1\" location_id=\"1\" currency_id=\"GBP\" cond_id=\"1\""
                + " date=\"d\" zip_code=\"\" picture=\"\"";
        // The description is written three ways: as an empty element, as a self-closing one, and
        // as one with text.
        Ad[] ads = p.parseAds(xml("<ad_list tot_nbr_of_ads=\"3\"><ads title=\"A\"" + attrs + "></ads><ads title=\"B\""
                + attrs + "/><ads title=\"C\"" + attrs + ">c</ads></ad_list>"), 20);   // empty descriptions
        // Both empty forms read as an empty string, not null.
        assertEquals("", ads[0].getText());
        assertEquals("", ads[1].getText());
        assertEquals("c", ads[2].getText());
    }
}
