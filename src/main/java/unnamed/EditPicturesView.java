/*
 * Shows an existing ad's pictures followed by newly taken ones, and lets the user delete, view,
 * add and upload them. The first existingCount list entries are server pictures, indexed like the
 * ad's detail rows; the rest map to the shared app picture slots by list index minus
 * existingCount. show starts ImageListLoadTask to fill the server part, and enter rebuilds the new
 * part after the camera returns. handleEvent enqueues delete, fetch and upload tasks, and the
 * static accessors let those tasks update the list, cache, form and count.
 */
package unnamed;

/**
 * Allows editing the pictures of an advertisement.
 */
public final class EditPicturesView extends AbstractView implements
		CommandListener {
	
	private Ad ad;

	private Form form;

	private ListView pictureList;

	private ListModel pictureItems;

	/**
	 * Number of server pictures at the head of pictureItems; the load and download tasks raise it
	 * and a server delete lowers it.
	 */
	private int existingCount = 0;

	private final ImageCache imageCache;

	private ActionButton addButton;

	/**
	 * Next camera slot, taken modulo 3; deleting a new picture moves it to the first free slot
	 * after compaction.
	 */
	private int newImageIndex = 0;

	private ActionButton continueButton;

	public EditPicturesView(Ad ad) {
		this.imageCache = strings.getImageCache();

		this.ad = ad;
		// Clears the three shared slots so only pictures taken in this view count as new and get
		// uploaded.
		for (int i = 0; i < 3; i++) {
			app.setPictureData(null, i);
			app.setPictureCache(null, i);
		}
		
		this.form = new Form(strings.getString("txt_edit_pictures"));
		form.setLayout(new BorderLayout());

		addButton = new ActionButton(strings.getString("txt_add_picture"));
		addButton.getStyle().setBorder(RoundedBorder.DEFAULT);
		addButton.addListener(this);
		form.addComponent("North", addButton);

		pictureItems = new ListModel();
		pictureList = new ListView(pictureItems);
		pictureList.setCircular(false);
		pictureList.setOrientation(0);
		pictureList.setRenderer(new ImageCell());
		pictureList.setMultiSelect(true);
		pictureList.addListener(this);
		form.addComponent("Center", pictureList);
		
		continueButton = new ActionButton(strings.getString("txt_continue"));
		continueButton.getStyle().setBorder(RoundedBorder.DEFAULT);
		continueButton.addListener(this);
		form.addComponent("South", continueButton);

		form.addCommand(Commands.backCommand);
		form.addCommand(Commands.doneCommand);
		form.setCommandListener(this);
	}

	public final void show() {
		form.show();

		// Loads server pictures only while the list is empty, so a repeated show keeps the entries
		// already there.
		if (pictureItems.getSize() == 0) {
			app.getTaskQueue().enqueue(new ImageListLoadTask(this, ad));
		}
	}

	public final void enter() {
		form.show();
		if (app.getPictureCache() != null) {
			// Drops every new-picture entry after the server ones, then re-adds the non-null slots
			// in order, so the list tail mirrors the slots.
			while(pictureItems.getSize() > existingCount) {
				pictureItems.removeItem(pictureItems.getSize() - 1);
			}
			for (int i = 0; i < app.getPictureCache().length; i++) {
				if (app.getPictureCache()[i] != null) {
					pictureItems.addItem(app.getPictureCache()[i]);
				}
			}
		}
	}

	public final void handleEvent(CommandEvent c) {
		if (c.getSource() == Commands.backCommand) {
			navigator.goBack();
		} else if (c.getSource() == Commands.doneCommand) {
			int selectedIndex = pictureItems.getSelectedIndex();
			if (pictureItems.getSize() > 0) {
				if (selectedIndex < existingCount) {
					// remove existing image
					app.getTaskQueue().enqueue(new ImageDeleteTask(this, ad.getId(), ad.getDetails()[2][selectedIndex]));
					pictureItems.removeItem(selectedIndex);
					// The picture leaves the three detail rows too, so later rows keep their mapping.
					existingCount--;
					for (int r = 0; r < 3; r++) {
						String[] rest = new String[ad.getDetails()[r].length - 1];
						System.arraycopy(ad.getDetails()[r], 0, rest, 0, selectedIndex);
						System.arraycopy(ad.getDetails()[r], selectedIndex + 1, rest, selectedIndex, rest.length - selectedIndex);
						ad.getDetails()[r] = rest;
					}
				} else {
					// remove newly added image
					app.setPictureData(null,
							selectedIndex - existingCount);
					app.setPictureCache(null,
							selectedIndex - existingCount);
					newImageIndex = selectedIndex - existingCount;
					pictureItems.removeItem(selectedIndex);
					// The later pictures move up one slot, as their rows moved up one, so each row
					// keeps slot = index - existingCount; the freed slot moves behind them.
					for (; newImageIndex < 2 && app.getPictureCache()[newImageIndex + 1] != null; newImageIndex++) {
						app.setPictureData(app.getPictureData()[newImageIndex + 1], newImageIndex);
						app.setPictureCache(app.getPictureCache()[newImageIndex + 1], newImageIndex);
						app.setPictureData(null, newImageIndex + 1);
						app.setPictureCache(null, newImageIndex + 1);
					}
				}
			}
		} else if (c.getSource() == addButton) {
			// Post-increment modulo 3, so the fourth add opens camera slot 0 again.
			navigator.navigateTo(new CameraView((newImageIndex++) % 3));
		} else if (c.getSource() == continueButton) {
			WaitDialog waitDlg = new WaitDialog(strings.getString("txt_upload"),
                    strings.getString("txt_please_wait"), null, null);
			// Uploads the whole shared picture data array for the ad; ImageUploadTask dismisses
			// the dialog and goes back on either outcome.
			app.getTaskQueue().enqueue(new ImageUploadTask(this, ad.getId(), waitDlg));
			waitDlg.show();
		} else if (c.getSource() == pictureList) {
			if (pictureItems.getSize() > 0) {
				int index = pictureItems.getSelectedIndex();
				if (index < existingCount) {
					// Server pictures are fetched from row 0 of the details before they open; new
					// ones open straight from their slot data.
					app.getTaskQueue().enqueue(new ImageFetchTask(this, ad.getDetails()[0][index]));
				} else {
					navigator.navigateTo(new ImageScreen(app.getPictureData()[index - existingCount]));
				}
			}
		}
	}

	static Ad getAd(EditPicturesView view) {
		return view.ad;
	}

	static ImageCache getImageCache(EditPicturesView view) {
		return view.imageCache;
	}

	static ListModel getPictureItems(EditPicturesView view) {
		return view.pictureItems;
	}

	static int getExistingCount(EditPicturesView view) {
		return view.existingCount;
	}

	static void setExistingCount(EditPicturesView view, int existingCount) {
		view.existingCount = existingCount;
	}

	static Form getForm(EditPicturesView view) {
		return view.form;
	}

}
