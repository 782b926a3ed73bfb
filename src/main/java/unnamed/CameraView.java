/*
 * Shows a live camera preview on a form. The fire key takes a snapshot and stores it, with a
 * scaled thumbnail, in one of the core's picture slots, and the preview is then replaced by the
 * thumbnail. When no capture player can be created or realized, a text label stands where the
 * preview would be. show starts the preview after the form appears, and destroy stops and closes
 * the player.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraView extends AbstractView implements CommandListener {
    
    private Form form;
    private MediaComponent playerView;
    private Player player;
    private Label fallbackImage;
    private VideoControl videoControl;
    /**
     * The picture slot, 0 to 2, that a snapshot fills in the core's picture data and picture
     * cache.
     */
    private int index;
    
    public CameraView(int pictureIndex) {
        Log.debug("picture idx: "+pictureIndex);
        // The snapshot encodings are only logged.
        String snapshotFormats = System.getProperty("video.snapshot.encodings");
        Log.debug(snapshotFormats);
        index = pictureIndex;
        form = new Form();
        form.setLayout(new BorderLayout());
        try {
            player = Manager.createPlayer("capture://video");
        } catch (IOException ex) {
            if (Log.getLevel() == 1) ex.printStackTrace();
        } catch (MediaException ex) {
            if (Log.getLevel() == 1) ex.printStackTrace();
        }
        if (player == null) {
            fallbackImage = new Label(strings.getString("txt_picture_no_picture"));
            form.addComponent("Center", fallbackImage);
        } else {
            try {
                // The player is realized before the media component is built, since MMAPI controls
                // such as VideoControl are only available once the player is realized.
                player.realize();
                playerView = new MediaComponent(player);
                videoControl = playerView.getVideoControl();
                // Keeps the preview inside the form instead of covering the whole screen.
                videoControl.setDisplayFullScreen(false);
                form.addComponent("Center", playerView);
            } catch (MediaException ex) {
                if (Log.getLevel() == 1) ex.printStackTrace();
                fallbackImage = new Label(strings.getString("txt_picture_no_picture"));
                form.addComponent("Center", fallbackImage);
            }
        }
        form.addCommand(Commands.backCommand);
        form.setCommandListener(this);
        // the fire key takes the snapshot
        form.addGameKeyListener(Dispatcher.FIRE, this);
    }
    
    public final void show() {
        form.show();
        // The preview starts only after the form is shown, and only when a player view was built.
        if (playerView != null) playerView.start();
    }
    
    public final void destroy() {
        if (playerView != null) playerView.stop();
        if (player != null) player.close();
    }
    
    public final void handleEvent(CommandEvent event) {
        if (event.getSource() == Commands.backCommand) {
            navigator.goBack();
            return;
        } else if (event.getSource() == form && event.getCode() == Dispatcher.FIRE) {
            event.consume();
            // videoControl is null whenever the label stands in for the preview, so FIRE then does
            // nothing.
            if (videoControl != null) {
                try {
                    // Passing null asks MMAPI for the device's default snapshot encoding.
                    byte[] pictureBytes = videoControl.getSnapshot(null);
                    // The raw bytes are stored before the preview stops, and the thumbnail goes
                    // into the same index in the cache.
                    app.setPictureData(pictureBytes, index);
                    playerView.stop();
                    ByteCodec thumbnail = ByteCodec.create(pictureBytes, 0, pictureBytes.length).scaled(110,-1);
                    app.setPictureCache(thumbnail, index);
                    fallbackImage = new Label(thumbnail);
                    form.removeComponent(playerView);
                    form.addComponent("Center", fallbackImage);
                    form.revalidate();
                } catch (MediaException ex) {
                    Log.debug("CameraView.actionPerformed() "+ex);
                    if (Log.getLevel() == 1) ex.printStackTrace();
                    // On failure, the exception text is shown in a warning dialog and the screen
                    // is left.
                    ConfirmDialog.showDialog("MediaException", ex.toString(), AlertDialog.TYPE_WARNING, "OK", null, 0L);
                    navigator.goBack();
                }
            }
        }
    }
    
}
