/*
 * Searches around the phone's position, which StandIn reports as the given coordinates, at two
 * radii. Near lies 0.0174 degrees north, about 1.9 km; Far lies 0.2674 degrees north, about 30 km;
 * London has no coordinates. So 5 km finds Near only, and 50 km finds Far and Near.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.SearchFreeTextTest.rows;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Around me (the location stand-in puts the phone in Stockholm, 59.3326 18.0649). */
public class AroundMeTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    public void fiveAndFiftyKmFindAdsByDistance() throws Exception {
        SearchFreeTextTest.startAtHome("title=Near&text=Bike&category=102&latitude=59.35&longitude=18.0649",
                "title=Far&text=Bike&category=102&latitude=59.6&longitude=18.0649", "title=London&text=Bike&category=102");
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.waitFor("Lat: 59.3326 Lon: 18.0649", 5000);
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.waitFor("Title: Near", 5000);
        assertEquals(Arrays.asList("Near"), rows());
        // This key sequence leads to the second search, at 50 km.
        Phone.press("SOFT1");
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.press("UP");
        Phone.press("SELECT");
        Phone.waitFor("Title: Far", 5000);
        assertEquals(Arrays.asList("Far", "Near"), rows());
    }
}
