package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.SearchFreeTextTest.rows;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/** Browse the categories down to a leaf and list its ads. */
public class CategorySearchTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    public void leafListsItsAdsAndListShowsNamesAndIcons() throws Exception {
        SearchFreeTextTest.startAtHome("title=Red%20bike&text=Fast&category=102", "title=Chair&text=Oak&category=111");
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.waitFor("[Back]", 5000);
        assertEquals(Arrays.asList("Vehicles", "Home", "Electronics", "Leisure"), rows());
        // Each row's name and icon (the middle pixel of the stand-in's icon), as the row renderer
        // binds them; on the UI thread, since painting rebinds that one renderer.
        ListView list = (ListView) Phone.form().getFocused().getParent().getParent().getComponentAt(1);
        List<String> served = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Category c = (Category) list.getModel().getItem(i);
            served.add(c.getName() + " " + ImageIO.read(new URL("http://" + StandIn.IP + "/mobile/img/icons/"
                    + c.getImageName())).getRGB(16, 16));
        }
        List<String> shown = new Vector<>();
        Dispatcher.getInstance().post(() -> {
            for (int i = 0; i < 4; i++) {
                ContainerPanel row = (ContainerPanel) list.getRenderer().bindItem(list, list.getModel().getItem(i), i, false);
                shown.add(((Label) row.getComponentAt(0)).getText() + " "
                        + ((Label) row.getComponentAt(2)).getIcon().getRGBData()[16 * 32 + 16]);
            }
        });
        SearchFreeTextTest.until(() -> shown.size() == 4);
        assertEquals(served, shown);
        // Asked for the row at the item count, the renderer gives its empty view.
        Dispatcher.getInstance().post(() -> {
            try {
                shown.add("" + (list.getRenderer().bindItem(list, list.getModel().getItem(4), 4, false)
                        == list.getRenderer().getPlaceholder()));
            } catch (RuntimeException e) {
                shown.add(e.toString());
            }
        });
        SearchFreeTextTest.until(() -> shown.size() == 5);
        assertEquals("true", shown.get(4));
        // From the search button into the list: its first row is selected, so fire opens Vehicles.
        Phone.press("DOWN");
        Phone.press("DOWN");
        Phone.press("SELECT");
        SearchFreeTextTest.until(() -> rows().equals(Arrays.asList("Cars", "Bicycles")));
        Phone.press("DOWN");
        Phone.press("SELECT");
        Phone.waitFor("Title: Red bike", 5000);
        assertEquals(Arrays.asList("Red bike"), rows());
    }
}
