/*
 * Lets the user manage an ad's pictures: the list holds pictures already on the ad first, then new
 * ones taken with the camera into three core slots. The constructor clears those slots and builds
 * the form; show queues a ResultListener task for the ad when the list is empty, and resume
 * rebuilds the tail of the list from core's images after a child screen returns. Package tasks
 * reach the private state, including existingCount, through the static accessors at the end.
 */
package unnamed;

final public 
class PictureEditScreen 
extends Screen
implements EventListener {
    /**
     * Cache from util.createCache, reachable from other classes only through getImageCacheOf.
     */
    private final TimedCache imageCache = util.createCache();
    private Form form;
    private ListView pictureList;
    private ItemList pictures;
    /**
     * Number of leading list entries already on the ad; a list index i at or above it maps to core
     * slot i - existingCount. It is set from outside via setExistingCountOf.
     */
    private int existingCount = 0;
    private Button addButton, continueButton;
    private Ad ad;
    /**
     * Next core slot for a new picture, taken modulo 3 when the camera opens.
     */
    private int pictureIndex = 0;

    public
    PictureEditScreen(Ad ad){
        this.ad = ad;

        // Clears the image data and the image in each of the three slots before this screen uses
        // them.
        for (int i = 0; i < 3; i++) {
            core.setImageData((byte[]) null, i);
            core.setImage((ByteCodec) null, i);
        }

        // Initialize Screen
        form = new Form(util.getString("txt_edit_pictures"));
        form.setLayout(new BorderLayoutManager());

        // Create Buttons
        addButton = new Button(util.getString("txt_add_picture"));
        addButton.addListener(this);
        form.addComponent("North", addButton);

        pictures = new ItemList();
        pictureList = new ListView(pictures);
        pictureList.setFocusable(false);
        pictureList.setAnchor(0);
        pictureList.setRenderer(new ItemRenderer());
        pictureList.setCyclic(true);
        pictureList.addListener(this);
        form.addComponent("Center", pictureList);

        continueButton = new Button(util.getString("txt_continue"));
        continueButton.addListener(this);
        form.addComponent("South", continueButton);

        form.addCommand(MenuItems.backItem);
        form.addCommand(MenuItems.deleteItem);
        form.setListener(this);
    }

    public
    void show(){
        form.show();

        if (pictures.getSize() == 0){
            core.getTaskQueue().submit(new ResultListener(this, this.ad));
        }
    }

    public
    void resume(){
        form.show();

        // Only entries past existingCount are rebuilt: they are removed and each non-null core
        // image is appended again in slot order, so a retaken slot is not listed twice.
        if (core.getImages() != null) {
            // remove the new pictures and add the current ones
            while (pictures.getSize() > this.existingCount)
                pictures.removeItem(pictures.getSize() - 1);

            for(int i = 0; i < core.getImages().length; i++) {
                if(core.getImages()[i] != null)
                    pictures.addItem(core.getImages()[i]);
            }
        }
    }

    @Override
    public
    void handleEvent(ActionEvent event){
        if (event.getSource() == MenuItems.backItem) {
            navigator.popScreen();
            return;
        } else if (event.getSource() == MenuItems.deleteItem) {
           int index = pictures.getSelectedIndex();

           // Existing and/or new pictures
           if(pictures.getSize() > 0){
               // Indexes below existingCount are pictures already on the ad and are deleted on the
               // server by the id in row 2 of the ad's picture table. Any other index maps to
               // core slot index - existingCount.
               if (index < this.existingCount) {
                   core.getTaskQueue().submit(new DeletePictureTask(this, this.ad.getAdId(), this.ad.getPictures()[2][index]));
                   pictures.removeItem(index);
               } else {
                   // empty the pictures
                   core.setImageData((byte[]) null, index - this.existingCount);
                   core.setImage((ByteCodec) null, index - this.existingCount);
                   // The emptied slot becomes the next one the add button fills. With
                   // existingCount 2 and index 3, slot 1 is cleared and the next add opens
                   // CameraScreen(1).
                   pictureIndex = index - this.existingCount;
                   pictures.removeItem(index);
               }
           }

           return;

        } else if (event.getSource() == addButton) {
            // The post-increment keeps counting while % 3 wraps the slot: pictureIndex 3 opens
            // slot 0 and leaves 4.
            navigator.pushScreen(new CameraScreen(pictureIndex++ % 3));
            return;

        } else if (event.getSource() == continueButton) {
            final WaitDialog dialog = new WaitDialog(util.getString("txt_upload"), 
                    util.getString("txt_please_wait"), null, null);

            // The upload task is queued with the dialog, and the dialog is shown only afterwards.
            core.getTaskQueue().submit(
                    new RequestTask2(this, 
                            this.ad.getAdId(), 
                            dialog));

            dialog.show();
        } else if (event.getSource() == pictureList){
            if (pictures.getSize()>0){
                int index;
                // Existing pictures are fetched by the id in row 0 of the ad's picture table; new
                // ones open a viewer on the raw bytes of their core slot.
                if ((index = pictures.getSelectedIndex())  < this.existingCount) {
                    core.getTaskQueue().submit(new FetchPictureTask(this, 
                            this.ad.getPictures()[0][index]));
                } else {
                    navigator.pushScreen(new PictureViewScreen(core.getImageData()[index - this.existingCount]));
                }
            }
        }
    }

    /**
     * Static accessors let package classes, such as the tasks submitted above, read and set this
     * screen's private state.
     */
    static
    Ad getAdOf(PictureEditScreen screen){
        return screen.ad;
    }

    static
    TimedCache getImageCacheOf(PictureEditScreen screen){
        return screen.imageCache;
    }

    static
    ItemList getPicturesOf(PictureEditScreen screen){
        return screen.pictures;
    }

    static
    int getExistingCountOf(PictureEditScreen screen){
        return screen.existingCount;
    }

    static
    void setExistingCountOf(PictureEditScreen screen, int count){
        screen.existingCount = count;
    }

    static
    Form getFormOf(PictureEditScreen screen){
        return screen.form;
    }
}
