/*
 * Posts one bike ad, searches "bike" from home, then opens recent searches and expects the single
 * entry "bike". Running the search again from that list must not add a second entry. The last
 * steps return home and expect the list to be empty. @After stops StandIn whatever the outcome.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.SearchFreeTextTest.rows;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** A search shows in recent searches, runs again from there, and Clear empties the list. */
public class RecentSearchesTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    public void searchShowsInRecentRunsAgainAndClears() throws Exception {
        SearchFreeTextTest.startAtHome("title=Red%20bike&text=Fast&category=102");
        SearchFreeTextTest.search("bike");
        Phone.waitFor("Title: Red bike", 5000);
        Phone.press("SOFT1");
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("SELECT");
        // The Clear command's label in the screen text shows that the recent-searches form has
        // opened.
        Phone.waitFor("[Clear]", 5000);
        assertEquals(Arrays.asList("bike"), rows());
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.waitFor("Title: Red bike", 5000);
        Phone.press("SOFT1");
        Phone.waitFor("[Clear]", 5000);
        assertEquals("running it again adds no entry", Arrays.asList("bike"), rows());
        Phone.press("SOFT1");
        Phone.waitFor("Around me", 5000);
        Phone.press("SELECT");
        Phone.waitFor("No recent searches found.", 5000);
    }
}
