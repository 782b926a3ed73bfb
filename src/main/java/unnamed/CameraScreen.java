/*
 * Shows a live camera preview for one picture slot and turns a FIRE key press into a stored
 * snapshot. The constructor builds the player and form, onShow starts the preview, and onHide
 * stops it and closes the player, which is only created in the constructor. A snapshot's raw bytes
 * and a scaled copy both go to app under the same index, and the preview is then replaced by a
 * label showing the image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

final 
public class CameraScreen 
extends Screen
implements CommandListener{
    private Form form;
    private MediaComponent videoView;
    private Player player;
    private Label placeholder;
    private VideoControl videoControl;

    /**
     * Slot index passed unchanged to app.setPictureData and app.setPictureCache.
     */
    private int index;

    public
    CameraScreen(int index) {
        Log.log("picture idx: " + index);
        Log.log(System.getProperty("video.snapshot.encodings"));
        this.index = index;

        form = new Form();
        form.setLayout(new BorderLayout());

        // Either exception leaves player null, which the check below turns into the no-picture
        // label.
        try {
            player = Manager.createPlayer("capture://video");
        } catch (IOException e) {
            if(Log.getLevel() == 1)
                e.printStackTrace();
        }catch(MediaException e){
            if(Log.getLevel() == 1)
                e.printStackTrace();
        }

        if(player == null){
            placeholder = new Label(strings.getString("txt_picture_no_picture"));
            form.addComponent("Center", placeholder);
        } else {
            // realize must succeed before the MediaComponent and its VideoControl are built; if it
            // throws, the same no-picture label is shown instead of the preview.
            try {
                player.realize();
                videoView = new MediaComponent(player);
                videoControl = videoView.getVideoControl();
                videoControl.setDisplayFullScreen(false);
                form.addComponent("Center", videoView); 
            } catch (MediaException e) {
                if(Log.getLevel() == 1)
                    e.printStackTrace();
                placeholder = new Label(strings.getString("txt_picture_no_picture"));
                form.addComponent("Center", placeholder);
            }

        }

        form.addCommand(Commands.backCommand);
        form.setCommandListener(this);
        // FIRE key events reach handleEvent with the form as their source.
        form.addGameKeyListener(Dispatcher.FIRE, this);
    }

    @Override
    public 
    void onShow(){
        form.show();
        if (this.videoView != null) {
            videoView.start();
        }
    }

    @Override
    public 
    void onHide(){
        if (this.videoView != null) {
            videoView.stop();
        }

        if (this.player != null) {
            player.close();
        }
    }

    @Override
    public
    void handleEvent(CommandEvent event){
        // A FIRE press on the form is consumed even when videoControl is null, so without a
        // working camera the key does nothing.
        if (event.getSource() == Commands.backCommand) {
            navigator.back();
        } else if (event.getSource() == form) {
            if(event.getCode() == Dispatcher.FIRE) {
                event.consume();
                if (videoControl != null) {
                    try {
                        // A null encoding asks the VideoControl for its default snapshot format.
                        byte[] result = videoControl.getSnapshot(null);
                        app.setPictureData(result, index);
                        // The preview is stopped before it is swapped out for the image label
                        // below.
                        videoView.stop();

                        // The cached copy is built from the full bytes with scaled(110, -1); the
                        // unscaled bytes were already stored above.
                        ByteCodec image = ByteCodec.create(result, 0, result.length).scaled(110, -1);
                        app.setPictureCache(image, index);

                        placeholder = new Label(image);
                        form.removeComponent(videoView);
                        form.addComponent("Center", placeholder);

                        // revalidate lays the form out again so the label takes the space the
                        // preview held.
                        form.revalidate();
                        return;
                    } catch (MediaException e) {
                        Log.log("CameraView.actionPerformed() " + e);
                        if(Log.getLevel() == 1)
                            e.printStackTrace();

                        // When getSnapshot throws, setPictureData is never reached, so the slot
                        // keeps its old data while the user sees the exception text and leaves the
                        // screen.
                        AlertDialog.showConfirmDialog("MediaException", e.toString(), AlertDialog.TYPE_WARNING, "OK", null, 0L);
                        navigator.back();
                    }
                }
            }
        }
    }
}
