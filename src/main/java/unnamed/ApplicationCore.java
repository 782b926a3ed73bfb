/*
 * Holds the program's one shared state object and runs start-up. create builds the single instance
 * from the MIDlet and its string table, and getInstance hands that instance to views and tasks.
 * startUp builds the parser, network engine, location service, two RMS storages and the task
 * queue, and reads user data and cached lists while reporting progress to the controller listener.
 * It then checks for updates and asks the server again for each list whose bit is set in
 * modifiedFlags. Lists, search results, the category stack and the picture slots live here, mostly
 * behind synchronized accessors. onSuccess takes network results and queues saves, and the static
 * helpers give tasks in the same package access to private fields.
 */
package unnamed;

import com.alvator.j2me.MainApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Stack;

import javax.microedition.io.ConnectionNotFoundException;

public final class ApplicationCore implements ResponseListener {
    
    /**
     * The platform name up to its first '/'.
     */
    public final String brand;
    public static String version;
    /**
     * Null until create runs, and set only once after that.
     */
    private static ApplicationCore instance;
    
    /**
     * Later calls return the first instance and ignore their arguments.
     */
    public static ApplicationCore create(MainApp midlet, LocalizedStrings i18n) {
        if (ApplicationCore.instance == null) {
            ApplicationCore.instance = new ApplicationCore(midlet, i18n);
        }
        return ApplicationCore.instance;
    }
    
    public static ApplicationCore getInstance() {
        return ApplicationCore.instance;
    }
    
    private final MainApp midlet;
    private final LocalizedStrings i18n;
    private ResponseParser responseParser;
    private CommEngine network;
    private TaskQueue taskQueue;
    // the location service, returned by getLocationService()
    private LocationService locationService;
    private CategoryList categoryList;
    /**
     * Holds the path of categories from a root down to the one being shown; pushCategory empties
     * it whenever a root is pushed.
     */
    private Stack categoryStack;
    private ConditionList conditionList;
    private CurrencyList currencyList;
    private PlaceList placesList;
    private WatchlistData watchlist;
    private PictureList pictureList;
    private RecentSearches recentSearch;
    private GeoPoint currentLocation;
    private SearchCriteria userData;
    private String currentTitle;
    private String locale;
    private ControllerListener controllerListener;
    private UpdateListener updateListener;
    private Ad[] adSearchResult;
    private Ad selectedAd;
    private Pair[] marketList;
    private Pair market;
    private Watch[] watches;
    /**
     * User data is kept in storage and cached lists in listStorage; both are RmsStorage instances,
     * built in startUp.
     */
    private RmsStorage storage;
    private StoreOpener listStorage;
    /**
     * Both arrays have three slots and use the same picture index, 0 to 2: raw snapshot bytes in
     * one and the matching thumbnail in the other.
     */
    private byte[][] pictureData;
    private ByteCodec[] pictureCache;
    // each bit marks a server list that changed and has to be requested again
    private int modifiedFlags;
    // set by shutdown, so a start-up still running stops there
    private boolean shutDown;
    
    private ApplicationCore(MainApp midlet, LocalizedStrings i18n) {
        currentLocation = GeoPoint.UNKNOWN;
        pictureData = new byte[3][];
        pictureCache = new ByteCodec[3];
        // 31 has bits 1, 2, 4, 8 and 16 set, so every list check in startUp requests its list
        // unless a server reply replaces this value first.
        modifiedFlags = 31;
        categoryStack = new Stack();
        this.midlet = midlet;
        this.i18n = i18n;
        // Example: a platform value "Vendor/1.0" gives the brand "Vendor". With no slash, or a
        // slash at index 0, the whole string is kept.
        String platform = System.getProperty("microedition.platform");
        int idx = platform.indexOf('/');
        if (idx > 0) this.brand = platform.substring(0, idx);
        else this.brand = platform;
        Log.debug("ApplicationCore.ApplicationCore() done brand: "+this.brand);
        String midletVersion = midlet.getAppProperty("MIDlet-Version");
        if (midletVersion != null && midletVersion.length() > 0) {
            ApplicationCore.version = midletVersion;
        } else {
            ApplicationCore.version = "0.0.0";
        }
    }

    /**
     * setControllerListener and setUpdateListener must be called first, because both listeners are
     * called here without a null check.
     */
    public final void startUp() {
        Version update;
        try {
            // Starts as null so the finally block closes the store only if it was opened.
            StoreConnection dataStore = null;
            responseParser = new ResponseParser();
            // Progress rises in order: 2 to 44 while objects are built and loaded, then 60, 70,
            // 80, 90 and 100 while lists are refreshed.
            controllerListener.onProgress(2);
            network = new CommEngine("www.marketly.example", "http://www.marketly.example/mobile/");
            controllerListener.onProgress(4);
            locationService = new LocationService();
            controllerListener.onProgress(6);
            storage = new RmsStorage();
            controllerListener.onProgress(8);
            listStorage = new RmsStorage();
            controllerListener.onProgress(10);
            taskQueue = new TaskQueue();
            controllerListener.onProgress(20);
            locationService.start();
            controllerListener.onProgress(25);
            try {
                dataStore = storage.openStore("userdata");
                DataInputStream in = dataStore.openInputStream();
                // If openStore or openInputStream throws, userData stays null, and hasUserData
                // treats that as no user.
                userData = new SearchCriteria();
                userData.readFrom(in);
                in.close();
            } catch (IOException ex) {
                Log.debug("error loading user data: "+ex);
                if (Log.getLevel() == 1)
                    ex.printStackTrace();
            } finally {
                if (dataStore != null) {
                    dataStore.close();
                }
            }
            controllerListener.onProgress(27);
            // Passes this object as listener, so results come back through onSuccess.
            network.requestMarketList(this);
            controllerListener.onProgress(30);
            // Starts as an empty Pair that the stored "market" record fills; hasMarket then checks
            // whether it has a second value.
            market = new Pair();
            loadFromStorage(market, "market");
            recentSearch = new RecentSearches();
            // With no market, the category, condition, currency and place lists stay null, and
            // recentSearch is created but not loaded.
            if (hasMarket()) {
                categoryList = new CategoryList();
                loadFromStorage(categoryList, "category_list");
                controllerListener.onProgress(32);
                conditionList = new ConditionList();
                loadFromStorage(conditionList, "condition_list");
                controllerListener.onProgress(34);
                currencyList = new CurrencyList();
                loadFromStorage(currencyList, "currency_list");
                controllerListener.onProgress(36);
                placesList = new PlaceList();
                loadFromStorage(placesList, "places_list");
                controllerListener.onProgress(38);
                loadFromStorage(recentSearch, "recent_search");
                controllerListener.onProgress(40);
            }
            // The watchlist and picture list are loaded whether or not a market is set.
            watchlist = new WatchlistData();
            loadFromStorage(watchlist, "watchlist");
            controllerListener.onProgress(42);
            pictureList = new PictureList();
            loadFromStorage(pictureList, "picture_list");
            controllerListener.onProgress(44);
        } catch (StringIndexOutOfBoundsException ex) {
            if (Log.getLevel() == 1)
                ex.printStackTrace();
        }
        // If the critical-update check passes, start-up stops before the list refresh, and
        // progress never reaches 100. An optional update only notifies and start-up continues,
        // unless the user took the update there, which shuts the program down.
        update = network.checkForUpdates();
        if (update.isCriticalUpdate(version)) {
            updateListener.onRequiredUpdate(update);
            return;
        }
        if (update.isOptionalUpdate(version)) {
            updateListener.onOptionalUpdate(update);
            if (shutDown) {
                return;
            }
        }
        if (hasMarket()) {
            // Only an Integer passed to onSuccess changes modifiedFlags. For example, a value of 5
            // (binary 101) requests the category and condition lists and skips places and
            // currencies.
            network.requestLastModifiedList(this);
            Log.debug("got modified list: "+Integer.toBinaryString(modifiedFlags));
            if ((modifiedFlags & 1) == 1) {
                Log.debug("ApplicationCore.startUp() requesting new category list");
                network.requestCategoryList(this, false);
            }
            controllerListener.onProgress(60);
            if ((modifiedFlags & 2) == 2) {
                Log.debug("ApplicationCore.startUp() requesting new place list");
                network.requestLocationList(this, false);
            }
            controllerListener.onProgress(70);
            if ((modifiedFlags & 4) == 4) {
                Log.debug("ApplicationCore.startUp() requesting new condition list");
                network.requestConditionList(this, false);
            }
            controllerListener.onProgress(80);
            if ((modifiedFlags & 8) == 8) {
                Log.debug("ApplicationCore.startUp() requesting new currency list");
                network.requestCurrencyList(this, false);
            }
        }
        controllerListener.onProgress(90);
        // The background list listener is queued only after every refresh request above has been
        // made.
        taskQueue.enqueue(new BackgroundListListener(this));
        controllerListener.onProgress(100);
    }
    
    /**
     * Every key is read through listStorage. On failure, the error is logged and the object
     * keeps whatever it held, which may be partly read.
     */
    private void loadFromStorage(StreamableData object, String key) {
        // The finally block closes the store whether or not readFrom threw.
        StoreConnection store = null;
        DataInputStream inputStream = null;
        try {
            store = listStorage.openStore(key);
            inputStream = store.openInputStream();
            object.readFrom(inputStream);
        } catch (IOException ex) {
            Log.debug("ApplicationCore.loadFromStorage() error while loading: "+key+"\n"+ex);
        } catch (SecurityException ex) {
            Log.debug("ApplicationCore.loadFromStorage() "+key+"\n"+ex);
        } finally {
            if (store != null) {
                store.close();
            }
        }
    }
    
    /**
     * Does nothing when there is no real user. Otherwise it writes to the same "userdata" record
     * store that startUp reads.
     */
    private void saveUserData() {
        if (!hasUserData()) {
            return;
        }
        try {
            StoreConnection dataStore = storage.openStore("userdata");
            DataOutputStream out = dataStore.openOutputStream();
            userData.writeTo(out);
            // The store is committed before the stream and the store are closed.
            dataStore.commit();
            out.close();
            dataStore.close();
        } catch (IOException ex) {
            Log.debug("error saving user data: "+ex);
            if (Log.getLevel() == 1)
                ex.printStackTrace();
        }
    }
    
    /**
     * Order: the location service stops, user data is saved, then the MIDlet exits.
     */
    public final void shutdown() {
        // The flag is set first, so a startUp that is still running stops after its
        // optional-update step.
        shutDown = true;
        locationService.stop();
        saveUserData();
        this.midlet.exit();
    }
    
    public final void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }
    
    public final String getTitle() {
        return this.currentTitle;
    }
    
    /**
     * The UI language; stored lists carry it and are read again when it differs.
     */
    public final void setLocale(String locale) {
        this.locale = locale;
    }
    
    public final String getLocale() {
        return locale;
    }
    
    public final RmsStorage storage() {
        return storage;
    }
    
    public final LocalizedStrings getI18n() {
        return i18n;
    }
    
    public final void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }
    
    public final void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }
    
    public final ResponseParser getResponseParser() {
        return responseParser;
    }
    
    public final CommEngine getNetwork() {
        return network;
    }
    
    public final TaskQueue getTaskQueue() {
        return taskQueue;
    }
    
    public final synchronized LocationService getLocationService() {
        return locationService;
    }
    
    public final synchronized StoreOpener getListStorage() {
        return listStorage;
    }
    
    public final synchronized CategoryList getCategoryList() {
        return categoryList;
    }
    
    public final synchronized void setCategoryList(CategoryList newCategoryList) {
        this.categoryList = newCategoryList;
    }
    
    /**
     * Returns null when the stack is empty instead of throwing.
     */
    public final synchronized Category peekCategory() {
        if (categoryStack.isEmpty()) return null;
        return (Category) categoryStack.peek();
    }
    
    public final synchronized void pushCategory(Category category) {
        // Pushing a root starts a new path. For example, with the stack [root, A, B], pushing root
        // R2 leaves only [R2].
        if (category.isRoot()) {
            categoryStack.removeAllElements();
        }
        categoryStack.push(category);
    }
    
    /**
     * Stack.pop throws EmptyStackException when the stack is empty, so callers must know there is
     * a category to remove.
     */
    public final synchronized Category popCategory() {
        return (Category) categoryStack.pop();
    }
    
    public final synchronized ConditionList getConditionList() {
        return conditionList;
    }
    
    public final synchronized void setConditionList(ConditionList newConditionList) {
        this.conditionList = newConditionList;
    }
    
    public final synchronized CurrencyList getCurrencyList() {
        return currencyList;
    }
    
    public final synchronized void setCurrencyList(CurrencyList newCurrencyList) {
        this.currencyList = newCurrencyList;
    }

    public final synchronized PlaceList getPlacesList() {
        return placesList;
    }
    
    public final synchronized void setPlacesList(PlaceList newPlacesList) {
        this.placesList = newPlacesList;
    }

    public final synchronized GeoPoint getCurrentLocation() {
        return currentLocation;
    }

    public final synchronized void setCurrentLocation(GeoPoint currentLocation) {
        this.currentLocation = currentLocation;
    }
    
    public final synchronized SearchCriteria getUserData() {
        return userData;
    }
    
    public final synchronized void setUserData(SearchCriteria userData) {
        this.userData = userData;
    }
    
    public final synchronized boolean hasUserData() {
        // A user id of "-1" counts the same as having no user data at all.
        if (userData == null || "-1".equals(userData.getUserId())) {
            return false;
        }
        return true;
    }
    
    public final void refreshWatchlist() {
        // Only queues the refresh, so it runs later on the task queue and not in the caller.
        taskQueue.enqueue(new WatchlistRefreshTask(this));
    }
    
    public final synchronized void setAdSearchResult(Ad[] results) {
        // results must not be null, because its length is read for the log line.
        Log.debug("ApplicationCore.setAdSearchResult() with nbrresults "+results.length);
        this.adSearchResult = results;
    }

    public final synchronized Ad[] getAdSearchResult() {
        Log.debug("ApplicationCore.getAdSearchResult()");
        return this.adSearchResult;
    }

    public final synchronized void setSelectedAd(Ad selectedAd) {
        this.selectedAd = selectedAd;
    }
    
    public final synchronized Ad getSelectedAd() {
        return this.selectedAd;
    }

    public final WatchlistData getWatchlist() {
        return watchlist;
    }

    public final synchronized void setPictureData(byte[] pictureData, int index) {
        // index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        this.pictureData[index] = pictureData;
    }
    
    public final synchronized byte[][] getPictureData() {
        // Returns the shared array itself, so callers see and can change the slots.
        return pictureData;
    }

    public final synchronized void setPictureCache(ByteCodec pictureCache, int index) {
        this.pictureCache[index] = pictureCache;
    }
    
    public final synchronized ByteCodec[] getPictureCache() {
        return pictureCache;
    }

    public final synchronized PictureList getPictureList() {
        return pictureList;
    }
    
    private synchronized void setPictureList(PictureList pictureList) {
        this.pictureList = pictureList;
    }
    
    public final boolean hasMarket() {
        // A market counts as set only when the Pair exists and its second value is not null.
        if (market == null || market.getSecond() == null) {
            return false;
        }
        return true;
    }
    
    public final void setMarket(Pair market) {
        // The field changes at once, but the save under "market", the key startUp loads, happens
        // later on the task queue.
        this.market = market;
        taskQueue.enqueue(new StorageSaveTask(this, market, "market"));
    }
    
    public final Pair getMarket() {
        return market;
    }
    
    public final Pair[] getMarketList() {
        return marketList;
    }
    
    public final void setMarketList(Pair[] marketList) {
        // Unlike setMarket, the list is only kept in memory.
        this.marketList = marketList;
    }

    public final Watch[] getWatches() {
        return watches;
    }
    
    public final void setWatches(Watch[] watches) {
        this.watches = watches;
    }    

    public final RecentSearches getRecentSearch() {
        return recentSearch;
    }
    
    public final void platformRequest(String uri) throws ConnectionNotFoundException {
        // Passed straight to the MIDlet, and ConnectionNotFoundException reaches the caller.
        midlet.platformRequest(uri);
    }
    
    
    // ##### response listener ####
    public final void onFailure(String message) {
        
    }
    
    public final void onSuccess(Request request, Object result) {
        // Saves the list held in this object's field, not the received result, so the field must
        // already hold the new list.
        if (result instanceof CategoryList) {
            taskQueue.enqueue(new StorageSaveTask(this, categoryList, "category_list"));
        } else if (result instanceof ConditionList) {
            taskQueue.enqueue(new StorageSaveTask(this, conditionList, "condition_list"));
        } else if (result instanceof CurrencyList) {
            taskQueue.enqueue(new StorageSaveTask(this, currencyList, "currency_list"));
        } else if (result instanceof PlaceList) {
            taskQueue.enqueue(new StorageSaveTask(this, placesList, "places_list"));
        } else if (result instanceof Integer) {
            // An Integer result replaces every flag bit at once; it is not merged with the old
            // bits.
            modifiedFlags = ((Integer) result).intValue();
        }
    }
    
    /**
     * The static helpers below let classes in the same package reach private fields and methods of
     * a given core.
     */
    static CommEngine networkOf(ApplicationCore core) {
        return core.network;
    }
    
    static ApplicationCore currentInstance() {
        return instance;
    }
    
    static PictureList pictureListOf(ApplicationCore core) {
        return core.pictureList;
    }
    
    // replaces the stored picture list when any received picture differs from the stored one
    static void mergePictureList(ApplicationCore core, PictureList received) {
        Log.debug("ApplicationCore.mergePictureList()");
        boolean shouldReplace = false;
        for (int i = 0; i < received.getCount(); i++) {
            PictureEntry picture = received.getPicture(i);
            // Each received picture is looked up by file name in the stored list; the first URL that
            // differs ends the scan.
            if (!core.getPictureList().findPicture(picture.getFileName()).getUrl().equals(picture.getUrl())) {
                shouldReplace = true;
                break;
            }
        }
        Log.debug("should replace: "+shouldReplace);
        if (shouldReplace) {
            // run() is called directly, so the download task runs on the calling thread rather
            // than on the task queue.
            new PictureDownloadTask(core, received).run();
        }
    }
    
    static void replacePictureList(ApplicationCore core, PictureList list) {
        // Goes through the private synchronized setter, so the swap is locked like getPictureList.
        core.setPictureList(list);
    }
    
    static LocalizedStrings i18nOf(ApplicationCore core) {
        return core.i18n;
    }
    
    static StoreOpener listStorageOf(ApplicationCore core) {
        return core.listStorage;
    }
    
    static void persistUserData(ApplicationCore core) {
        core.saveUserData();
    }
    
}
