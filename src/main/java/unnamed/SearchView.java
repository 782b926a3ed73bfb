/*
 * Browses the category tree, using the core's category stack as the path from a root to the
 * category whose children are listed. Choosing a non-leaf pushes it and lists its children, and
 * Back pops one level or leaves the screen at a root. In mode 0 the view also has a text field
 * with a search icon, and choosing a leaf starts a search on the task queue behind a wait dialog.
 * In any other mode, choosing a leaf pushes it and returns. Focus listeners move the list
 * selection depending on which component held focus before.
 */
package unnamed;

public final class SearchView extends AbstractView implements CommandListener, ScrollListener, FocusListener {
    
    private Form form;
    private ListView categoryList;
    private ListModel categoryModel;
    private TextArea searchField;
    private int selectedIndex;
    private ActionButton searchIcon;
    /**
     * 0 adds search and runs searches; any other value picks a category and returns.
     */
    private final int mode;
    private Item focusedItem;
    
    public SearchView() {
        this(0);
    }
    
    public SearchView(int mode) {
        this.mode = mode;
        form = new Form(strings.getString("title_search"));
        form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        // Only mode 0 builds searchField and searchIcon, so in other modes both stay null and the
        // checks against them never match.
        if (mode == 0) {
            searchField = TextField.create();
            ContainerPanel searchPanel = new ContainerPanel(new TableLayout(1, 2));
            form.addComponent(searchPanel);
            GridCell constraint;
            (constraint = TableLayout.newConstraints())
                .setWidth(80);
            searchPanel.addComponent(constraint, searchField);
            searchIcon = new ActionButton(strings.getImage("search_icon"));
            searchIcon.setTextPosition(Label.RIGHT);
            searchIcon.addListener(this);
            searchIcon.getStyle().setBorder(RoundedBorder.DEFAULT);
            searchPanel.addComponent(searchIcon);
            searchField.addFocusListener(this);
            searchIcon.addFocusListener(this);
        }
        categoryModel = new ListModel();
        categoryList = new ListView(categoryModel);
        categoryList.setRenderer(new CategoryImageCell());
        categoryList.setFixedSelection(5);
        categoryList.addListener(this);
        categoryList.addFocusListener(this);
        categoryList.setSmoothScrolling(true);
        // -1 leaves no row selected until the list gains focus.
        categoryModel.setSelectedIndex(-1);
        // Lists the category on top of the core's category stack, so the stack must not be empty when
        // this view is built.
        showResults(app.peekCategory());
        form.addComponent(categoryList);
        form.addCommand(Commands.backCommand);
        form.setCommandListener(this);
        categoryList.addSelectionListener(this);
    }
    
    public final void show() {
        form.show();
    }
    
    /**
     * The stored index is read in handleEvent as a child index of the category on top of the core's
     * category stack.
     */
    public final void selectionChanged(int oldIndex, int newIndex) {
        selectedIndex = newIndex;
    }
    
    public final void handleEvent(CommandEvent event) {
        if (event.getSource() == categoryList) {
            Category category;
            SavedSearch search;
            OpenCategoryResultsTask openTask;
            WaitDialog dialog;
            // selectedIndex was stored by selectionChanged and is read as a child of the category
            // on top of the stack.
            if ((category = app.peekCategory().getChild(selectedIndex)).isLeaf()) {
                Log.debug("LEAF");
                if (mode == 0) {
                    openTask = new OpenCategoryResultsTask(this);
                    search = SavedSearch.createForCategory(category, "date", "desc");
                    dialog = new WaitDialog(strings.getString("dialog_seaching_title"), strings.getString("dialog_searching_message"), openTask, null);
                    // The search is queued before the dialog is shown, and the dialog holds the
                    // task that opens the results list.
                    app.getTaskQueue().enqueue(new SearchTask(this, search, dialog));
                    dialog.show();
                } else {
                    // In picker mode the chosen leaf stays on top of the category stack when this
                    // screen is left.
                    app.pushCategory(category);
                    navigator.goBack();
                }
            } else {
                // Descending pushes the chosen category, lists its children, moves focus back to
                // the list and selects the first row.
                app.pushCategory(category);
                showResults(category);
                form.setFocused(categoryList);
                categoryModel.setSelectedIndex(0);
            }
        } else if (event.getSource() == Commands.backCommand) {
            // At a root, Back leaves the screen and keeps the stack as it is.
            if (app.peekCategory().isRoot()) {
                navigator.goBack();
            } else {
                // For example, with the stack [root, A] Back pops A, lists the root's children
                // again and selects A, so the cursor stays on the category just left.
                Category popped = app.popCategory();
                showResults(app.peekCategory());
                form.setFocused(categoryList);
                categoryList.setSelectedItem(popped);
            }
        } else if (event.getSource() == searchIcon) {
            // The text search is limited to the category currently on top of the stack.
            SavedSearch search = SavedSearch.createWithCategory(searchField.getText(), app.peekCategory(), "date", "desc");
            OpenCategoryTextResultsTask openTask = new OpenCategoryTextResultsTask(this);
            WaitDialog dialog = new WaitDialog(strings.getString("dialog_seaching_title"), strings.getString("dialog_searching_message"), openTask, null);
            app.getTaskQueue().enqueue(new SearchTask2(this, search, dialog));
            dialog.show();
        }
    }
    
    /**
     * Rebuilds the list from the category's children in order; a category with no children leaves
     * the list empty.
     */
    private void showResults(Category category) {
        categoryModel.clear();
        for (int i = 0; i < category.getChildCount(); ++i) {
            categoryModel.addItem(category.getChild(i));
        }
        form.revalidate();
    }
    
    public final void focusGained(Item item) {
        if (item == categoryList) {
            // Focus arriving from the search icon selects the first row, and focus from the text
            // field selects the last row; any other source leaves the selection unchanged.
            if (focusedItem == searchIcon) {
                categoryModel.setSelectedIndex(0);
            } else if (focusedItem == searchField) {
                categoryModel.setSelectedIndex(categoryModel.getSize() - 1);
            }
        }
    }
    
    /**
     * Records the component that lost focus so focusGained can tell where focus came from.
     */
    public final void focusLost(Item item) {
        if (item == categoryList) {
            // Leaving the list clears its selection, so the list shows no selected row while
            // another component has focus.
            categoryModel.setSelectedIndex(-1);
        }
        focusedItem = item;
    }
    
}
