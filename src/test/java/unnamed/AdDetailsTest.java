/*
 * Checks that a search result opens an ad's details with its picture and that the picture then
 * opens at full size. The picture reaches StandIn as a multipart POST over a raw socket. StandIn
 * is stopped after each test. A TextField check at the end makes sure that wrapping text into a
 * very narrow width comes to an end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.SearchFreeTextTest.rows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/** A result opens its details with its pictures, and a picture opens full size. */
public class AdDetailsTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    /** Uploads a picture through the stand-in's socket endpoint, written as CommEngine.uploadImage writes it. */
    static void uploadPicture(String ad, byte[] image) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The first part's name closes its own quote, so its header reads name="image";
        // filename="ibws_image"; its null value is replaced by the image bytes below.
        String[][] parts = {{"image\"; filename=\"ibws_image", null}, {"ad", ad}, {"email", "s@x.example"},
            {"pass", SearchFreeTextTest.PASS}};
        for (String[] part : parts) {
            byte[] value = part[1] == null ? image : part[1].getBytes("UTF-8");
            body.write(("--*****\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\nContent-Length: "
                    + value.length + "\r\n\r\n").getBytes("UTF-8"));
            body.write(value);
            body.write("\r\n\r\n".getBytes("UTF-8"));
        }
        // Reading the reply before the socket closes lets the upload finish before the test goes
        // on.
        try (Socket s = new Socket(StandIn.IP, 80)) {
            OutputStream out = s.getOutputStream();
            out.write(("POST /mobile/placeImage.php HTTP/1.1\r\nHost: www.marketly.example\r\nContent-Type: "
                    + "multipart/form-data; boundary=*****\r\nContent-Length: " + body.size() + "\r\n\r\n").getBytes("UTF-8"));
            body.writeTo(out);
            s.getInputStream().read(new byte[1024]);
        }
    }

    @Test
    public void resultOpensDetailsAndPictureOpensFullSize() throws Exception {
        SearchFreeTextTest.startAtHome("title=Red%20bike&text=Fast%20and%20light&category=102");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", png);
        // The 200 pixel width uploaded here is what the full-size check below waits for.
        uploadPicture("1", png.toByteArray());
        SearchFreeTextTest.search("bike");
        Phone.waitFor("Title: Red bike", 5000);
        Phone.press("SELECT");
        Phone.waitFor("Red bike\n50.0£\nBicycles / London\nCondition Used\nFast and light\n", 5000);
        SearchFreeTextTest.until(() -> rows().size() == 1);
        // The details row shows the picture 110 pixels wide, not at the uploaded 200.
        assertEquals(110, ((ByteCodec) rows().get(0)).getWidth());
        Phone.press("DOWN");
        Phone.press("SELECT");
        SearchFreeTextTest.until(() -> Phone.form().getContentPane().getComponentAt(0) instanceof Label
                && ((Label) Phone.form().getContentPane().getComponentAt(0)).getIcon().getWidth() == 200);
        // A description field narrower than a letter still wraps its text, a letter or so a line.
        TextField narrow = new TextField("Fast and light");
        Style s = narrow.getStyle();
        // One pixel past the left and right padding leaves the text less room than a single letter
        // needs.
        Thread wrap = new Thread(() -> narrow.setWidth(s.getPadding(Item.LEFT) + s.getPadding(Item.RIGHT) + 1));
        // A daemon thread joined for at most three seconds turns a wrap that never ends into a
        // failed assertion instead of a hung test run.
        wrap.setDaemon(true);
        wrap.start();
        wrap.join(3000);
        assertFalse("wrapping does not end", wrap.isAlive());
    }
}
