package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Takes one camera snapshot into core picture slot index. Leaving with Back stores nothing.
 */
final 
public class CameraScreen 
extends Screen
implements EventListener{
    private Form2 form;
    private VideoView videoView;
    private Player player;
    private Label placeholder;
    private VideoControl videoControl;

    private int index;

    public
    CameraScreen(int index) {
        Logger.log("picture idx: " + index);
        Logger.log(System.getProperty("video.snapshot.encodings"));
        this.index = index;

        form = new Form2();
        form.setLayout(new BorderLayoutManager());

        try {
            // If the camera cannot be opened, player stays null and a text label takes the place
            // of the video.
            player = Manager.createPlayer("capture://video");
        } catch (IOException e) {
            if(Logger.getLevel() == 1)
                e.printStackTrace();
        }catch(MediaException e){
            if(Logger.getLevel() == 1)
                e.printStackTrace();
        }

        if(player == null){
            placeholder = new Label(util.getString("txt_picture_no_picture"));
            form.addComponent("Center", placeholder);
        } else {
            try {
                // The player must be realized before the view takes its control, and any failure
                // shows the label instead.
                player.realize();
                videoView = new VideoView(player);
                videoControl = (VideoControl) videoView.getControl();
                videoControl.setDisplayFullScreen(false);
                form.addComponent("Center", videoView); 
            } catch (MediaException e) {
                if(Logger.getLevel() == 1)
                    e.printStackTrace();
                placeholder = new Label(util.getString("txt_picture_no_picture"));
                form.addComponent("Center", placeholder);
            }

        }

        form.addCommand(MenuItems.backItem);
        form.setListener(this);
        // Key 8 events reach handleEvent with the form as their source.
        form.setKeyListener(8, this);
    }

    @Override
    public 
    void show(){
        // Video starts only after the form is shown, and only if the camera was set up.
        form.show();
        if (this.videoView != null) {
            videoView.start();
        }
    }

    @Override
    public 
    void release(){
        // The view is stopped before the player is closed.
        if (this.videoView != null) {
            videoView.stop();
        }

        if (this.player != null) {
            player.close();
        }
    }

    @Override
    public
    void handleEvent(ActionEvent event){
        if (event.getSource() == MenuItems.backItem) {
            navigator.popScreen();
        } else if (event.getSource() == form) {
            if(event.getCode() == 8) {
                event.consume();
                if (videoControl != null) {
                    try {
                        // null asks for the platform's default snapshot encoding.
                        byte[] result = videoControl.getSnapshot(null);
                        // The raw snapshot bytes are kept in the slot, and a copy scaled to 110
                        // replaces the video on the form.
                        core.setImageData(result, index);
                        videoView.stop();

                        ByteCodec image = ByteCodec.wrap(result, 0, result.length).scale(110, -1);
                        core.setImage(image, index);

                        placeholder = new Label(image);
                        form.removeComponent(videoView);
                        form.addComponent("Center", placeholder);

                        // Revalidating lays the form out again after the centre component is
                        // swapped.
                        form.revalidate();
                        return;
                    } catch (MediaException e) {
                        Logger.log("CameraView.actionPerformed() " + e);
                        if(Logger.getLevel() == 1)
                            e.printStackTrace();

                        // On failure the user sees the error and the screen closes with nothing
                        // stored.
                        AlertDialog.showConfirmDialog("MediaException", e.toString(), 5, "OK", null, 0L);
                        navigator.popScreen();
                    }
                }
            }
        }
    }
}
