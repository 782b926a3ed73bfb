package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/** A free-text search from home. Also holds the steps the other search tests share. */
public class SearchFreeTextTest {
    static final String PASS = "0123456789abcdef0123456789abcdef";

    /** Starts the stand-in with user 1 and the given ads (placeAd.php fields), then the phone on home, UK market. */
    static void startAtHome(String... ads) throws Exception {
        StandIn.start();
        StandIn.post("registerUser.php", "email=s%40x.example&pass=" + PASS + "&l=en");
        for (String ad : ads) {
            StandIn.post("placeAd.php", ad + "&user=1&location=1&price=50&currency=GBP&cond=2&l=en");
        }
        Phone.startAtHome();
    }

    /** The lists on the current form: their rows' titles or names. */
    static List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        collect(Phone.form().getContentPane(), rows);
        return rows;
    }

    private static void collect(Item item, List<Object> rows) {
        if (item instanceof ContainerPanel) {
            for (int i = 0; i < ((ContainerPanel) item).getComponentCount(); i++) {
                collect(((ContainerPanel) item).getComponentAt(i), rows);
            }
        } else if (item instanceof ListView) {
            ListModel m = ((ListView) item).getModel();
            for (int i = 0; i < m.getSize(); i++) {
                Object o = m.getItem(i);
                rows.add(o instanceof Ad ? ((Ad) o).getTitle() : o instanceof SavedSearch ? ((SavedSearch) o).getName()
                        : o instanceof Category ? ((Category) o).getName() : o);
            }
        }
    }

    static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !done.call(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on:\n" + Phone.screen());
            }
        }
    }

    /** Types the words into the focused field, then presses the search button to its right. */
    static void search(String words) throws Exception {
        Phone.type(words);
        Phone.press("RIGHT");
        Phone.press("SELECT");
    }

    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    public void wordFindsAdsWhoseTitleOrTextHoldIt() throws Exception {
        startAtHome("title=Red%20bike&text=Fast&category=102", "title=Chair&text=Fits%20a%20bike%20rack&category=111",
                "title=Table&text=Oak&category=111");
        search("bike");
        Phone.waitFor("Title: Chair", 5000);
        assertEquals(Arrays.asList("Chair", "Red bike"), rows());
        Phone.press("SOFT1");
        Phone.waitFor("Around me", 5000);
        Phone.press("LEFT");
        search("zeppelin");
        Phone.waitFor("No ads found.", 5000);
    }

    /** Home's search row is a table panel: its items sit inside the panel's padding once, not twice. */
    @Test
    public void tableItemsSitInsideThePaddingOnce() {
        TableLayout table = new TableLayout(1, 1);
        ContainerPanel panel = new ContainerPanel(table);
        Item item = new Item();
        panel.addComponent(item);
        panel.setWidth(100);
        panel.setHeight(40);
        table.layoutContainer(panel);
        assertEquals(panel.getStyle().getPadding(Item.LEFT) + item.getStyle().getMargin(Item.LEFT), item.getX());
        assertEquals(panel.getStyle().getPadding(Item.TOP) + item.getStyle().getMargin(Item.TOP), item.getY());
    }

    /** Its search field's cell takes a share of the width (80%); preferred, it asks for the field's own width. */
    @Test
    public void shareOfWidthCellPrefersItsItemsWidth() {
        TableLayout table = new TableLayout(1, 1);
        ContainerPanel panel = new ContainerPanel(table);
        GridCell cell = TableLayout.newConstraints();
        cell.setWidth(80);
        Item item = new Item();
        item.setPreferredWidth(60);
        panel.addComponent(cell, item);
        Style p = panel.getStyle(), s = item.getStyle();
        assertEquals(p.getPadding(Item.LEFT) + p.getPadding(Item.RIGHT) + s.getMargin(Item.LEFT) + 60 + s.getMargin(Item.RIGHT),
                table.preferredLayoutSize(panel).getWidth());
    }
}
