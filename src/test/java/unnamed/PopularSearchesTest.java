package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.SearchFreeTextTest.rows;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** J7: popular searches list the words searched before and run them again. */
public class PopularSearchesTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    public void popularListsWordsSearchedBefore() throws Exception {
        SearchFreeTextTest.startAtHome("title=Red%20bike&text=Fast&category=102");
        for (int i = 0; i < 5; i++) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
        // None yet: the label stays (an empty reply used to swap it for an empty list).
        Phone.waitFor("No popular searches found.", 5000);
        SearchFreeTextTest.search("bike");
        Phone.waitFor("Title: Red bike", 5000);
        Phone.press("SOFT1");
        // Back on the screen the list is fetched again and shown once (it used to be added twice).
        SearchFreeTextTest.until(() -> !rows().isEmpty());
        assertEquals(Arrays.asList("bike"), rows());
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.waitFor("Title: Red bike", 5000);
    }
}
