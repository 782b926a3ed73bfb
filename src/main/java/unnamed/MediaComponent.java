/*
 * Wraps a Player. Start and stop pair the player with showing or hiding its video, and each paint
 * moves and resizes the video to the component's current absolute bounds instead of drawing
 * through the Widget.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Shows the video of a realized Player inside a form: the VideoControl draws straight onto the
 * MIDlet's canvas at this component's place.
 */
public class MediaComponent extends Item {

    private Player player;
    private VideoControl video;

    public MediaComponent(Player player) {
        this.player = player;
        // getControl may give null, and every later use of video checks for that.
        video = (VideoControl) player.getControl("VideoControl");
        Object current = Display.getDisplay(Dispatcher.getInstance().getMIDlet()).getCurrent();
        // Direct video needs a Canvas; if the current displayable is anything else, the display
        // mode is not set.
        if (video != null && current instanceof Canvas) {
            video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, current);
        }
    }

    public VideoControl getVideoControl() {
        return video;
    }

    public void start() {
        try {
            player.start();
        } catch (MediaException ex) {
            Log.debug("MediaComponent.start() " + ex);
        }
        // The video is made visible even when start failed, since that exception is only logged.
        if (video != null) {
            video.setVisible(true);
        }
    }

    public void stop() {
        if (video != null) {
            video.setVisible(false);
        }
        try {
            player.stop();
        } catch (MediaException ex) {
            Log.debug("MediaComponent.stop() " + ex);
        }
    }

    /** Moves the video to where the component is now. */
    public void paint(Widget g) {
        if (video == null) {
            return;
        }
        try {
            // Absolute coordinates are used because the video is placed on the canvas, not on the
            // graphics passed in.
            video.setDisplayLocation(getAbsoluteX(), getAbsoluteY());
            video.setDisplaySize(getWidth(), getHeight());
        } catch (MediaException ex) {
            Log.debug("MediaComponent.paint() " + ex);
        }
    }

    protected Dimension calcPreferredSize() {
        if (video == null) {
            return new Dimension(0, 0);
        }
        // The preferred size is the source video's own size, or zero when there is no video
        // control.
        return new Dimension(video.getSourceWidth(), video.getSourceHeight());
    }
}
