package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.SearchFreeTextTest.rows;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Popular searches list the words searched before and run them again. */
public class PopularSearchesTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    private static void openPopular() throws Exception {
        for (int i = 0; i < 5; i++) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
    }

    @Test
    public void popularListsWordsSearchedBefore() throws Exception {
        SearchFreeTextTest.startAtHome("title=Red%20bike&text=Fast&category=102");
        openPopular();
        // None yet: the label stays.
        Phone.waitFor("No popular searches found.", 5000);
        SearchFreeTextTest.search("bike");
        Phone.waitFor("Title: Red bike", 5000);
        Phone.press("SOFT1");
        // Back on the screen the list is fetched again and shown once.
        SearchFreeTextTest.until(() -> !rows().isEmpty());
        assertEquals(Arrays.asList("bike"), rows());
        Phone.press("SOFT1");
        Phone.waitFor("Around me", 5000);
        openPopular();
        // A new visit shows the list as it arrives: laid out, with a height, inside the form.
        SearchFreeTextTest.until(() -> {
            Form f = Phone.form();
            Item list = f.getComponentAt(f.getComponentCount() - 1);
            return list instanceof ListView && list.getHeight() > 0
                    && list.getAbsoluteY() + list.getHeight() <= f.getHeight();
        });
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.waitFor("Title: Red bike", 5000);
    }
}
