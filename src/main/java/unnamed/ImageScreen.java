/*
 * Shows a scrollable screen holding one image decoded from the given bytes, starting from the
 * bundled "noimage" picture; null data keeps that picture, and a decoding error also sets an error
 * text. Any command, back included, returns to the previous view.
 */
package unnamed;

public final class ImageScreen extends AbstractView
		implements CommandListener {

    private Form form;

    public ImageScreen(byte[] imgData) {
        form = new Form();
        form.setLayout(new BorderLayout());
        form.setScrollable(true);

        Label lbl = new Label(strings.getImage("noimage"));
        lbl.setAlignment(Label.CENTER);

        form.addComponent("Center", lbl);

        if(imgData != null) {
            try {
                lbl.setIcon(ByteCodec.create(
                        imgData, 0, imgData.length));
            } catch (Exception e) {
                Log.log(e.toString());
                lbl.setText(strings.getString("txt_error"));
            }
        }

        form.addCommand(Commands.backCommand);
        form.setCommandListener(this);
    }

    public void show() {
        form.show();
    }

    public void handleEvent(CommandEvent evt) {
        navigator.goBack();
    }
}
