package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.TextBox;

import org.microemu.MIDletBridge;

import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs the MIDlet in MicroEmulator's headless mode in this JVM (one start per JVM: surefire forks
 * a JVM per test class), presses the phone's buttons through the emulator's input path and reads
 * what the current form shows.
 */
final class Phone {

    /** Starts the MIDlet; returns once it shows a form (startApp itself may block in a dialog). */
    static void start() throws Exception {
        new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--logCallLocation", "false",
                        "--appclassloader", "system", "--device", "marketly/device-240x320.xml",
                        "com.alvator.j2me.MainApp", "--propertiesjad", "emulator/marketly.jad"});
            }
        }).start();
        long end = System.currentTimeMillis() + 20000;
        while (Dispatcher.getInstance() == null || form() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet shows no form");
            }
            Thread.sleep(50);
        }
    }

    /** Starts the MIDlet on a first run: picks the first market in the list it opens, and waits for home. */
    static void startAtHome() throws Exception {
        start();
        waitFor("United Kingdom", 15000);
        press("SELECT");
        waitFor("Around me", 15000);
    }

    /** Presses and releases a button: SOFT1, SOFT2, UP, DOWN, LEFT, RIGHT, SELECT, 0-9. */
    static void press(String name) throws InterruptedException {
        Vector buttons = DeviceFactory.getDevice().getButtons();
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (int i = 0; i < buttons.size(); i++) {
            J2SEButton b = (J2SEButton) buttons.elementAt(i);
            if (b.getName().equals(name)) {
                input.buttonPressed(b, '\0');
                input.buttonReleased(b, '\0');
                Thread.sleep(150);
                return;
            }
        }
        throw new IllegalArgumentException("no button " + name);
    }

    /** Fire on the focused text field opens the phone's editor; this types the text there and presses OK. */
    static void type(String text) throws Exception {
        press("SELECT");
        long end = System.currentTimeMillis() + 5000;
        while (!(MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof TextBox)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no text editor opened on:\n" + screen());
            }
            Thread.sleep(50);
        }
        ((TextBox) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent()).setString(text);
        press("SOFT2");
        Thread.sleep(300);
    }

    static void shot(String file) throws Exception {
        J2SEDeviceDisplay dd = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        BufferedImage img = new BufferedImage(dd.getFullWidth(), dd.getFullHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        dd.paintDisplayable(g, 0, 0, img.getWidth(), img.getHeight());
        ImageIO.write(img, "png", new File(file));
    }

    /** The form on the screen (a dialog is a form too). */
    static Form form() {
        return Dispatcher.getInstance().getCurrent();
    }

    /** What the current form shows: title, texts of labels, fields, buttons, list rows, and its commands. */
    static String screen() {
        Form f = form();
        if (f == null) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        b.append(f.getTitle()).append('\n');
        collect(f.getContentPane(), b);
        for (int i = 0; i < f.getCommandCount(); i++) {
            b.append('[').append(f.getCommand(i).getLabel()).append("]\n");
        }
        return b.toString();
    }

    private static void collect(Item item, StringBuffer b) {
        if (item instanceof ContainerPanel) {
            ContainerPanel c = (ContainerPanel) item;
            for (int i = 0; i < c.getComponentCount(); i++) {
                collect(c.getComponentAt(i), b);
            }
        } else if (item instanceof Label) {
            b.append(((Label) item).getText()).append('\n');
        } else if (item instanceof TextArea) {
            b.append(((TextArea) item).getText()).append('\n');
        } else if (item instanceof ListView) {
            ListModel m = ((ListView) item).getModel();
            for (int i = 0; i < m.getSize(); i++) {
                b.append(m.getItem(i)).append('\n');
            }
        }
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    static void waitFor(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (screen().indexOf(text) >= 0) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("screen does not show \"" + text + "\":\n" + screen());
    }
}
