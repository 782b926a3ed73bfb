/*
 * Turns each kind of server XML reply into model objects or a yes/no result. Every public method
 * points the shared parser at the new stream with setInput, walks the expected element tree with
 * nextTag and require, and mostly ends by requiring END_DOCUMENT, so a reply with another
 * structure throws XmlPullParserException. The four list parsers compare the root's last_modified
 * attribute with the cached list and return the cached one untouched when it is current.
 * Reply-only methods such as parseSuccess or parseAdId first hand the root to isError, which
 * consumes an error reply and turns it into false.
 */
package unnamed;

import static org.xmlpull.v1.XmlPullParser.START_DOCUMENT;
import static org.xmlpull.v1.XmlPullParser.END_DOCUMENT;
import static org.xmlpull.v1.XmlPullParser.START_TAG;
import static org.xmlpull.v1.XmlPullParser.END_TAG;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns server XML replies into model objects. One XmlPullParser is reused through setInput for every
 * call, so an instance must not parse two streams at once.
 */
public final class ResponseParser {
  private XmlPullParser parser;

  public ResponseParser() {
    // KXmlParser is the kXML implementation of the XmlPullParser interface; this one instance
    // serves every call.
    parser = new KXmlParser();
    Log.debug("XmlParser.XmlParser() DONE: " + parser);
  }

  /**
   * Parses condition list data.
   */
  public final ConditionList parseConditionList(ConditionList oldOne,
      InputStream stream) throws IOException, XmlPullParserException {
    Vector vector = new Vector();
    // setInput resets the parser's state for the new stream and decodes it as UTF-8.
    parser.setInput(stream, "UTF-8");
    // Moves to the root start tag, skipping whitespace before it.
    parser.nextTag();
    parser.require(START_TAG, null, "condition_list");
    String lastMod = parser.getAttributeValue(null, "last_modified");
    // When the cached list reports no change for this timestamp, the cached object is returned and
    // the rest of the stream is left unread.
    if (oldOne != null && !oldOne.differsFrom(lastMod)) {
      Log.debug("Condition list up to date");
      return oldOne;
    }
    // Each nextTag lands either on the next condition start tag or on the list's end tag, which
    // ends the loop.
    while (parser.nextTag() != END_TAG) {
      parser.require(START_TAG, null, "condition");
      String name = parser.getAttributeValue(null, "name");
      String code = parser.getAttributeValue(null, "code");
      // Moves to the condition's own end tag, so each condition must be empty: a child element
      // fails the next require, and non-whitespace text makes nextTag throw.
      parser.nextTag();
      vector.addElement(new Condition(name, code));
    }
    parser.require(END_TAG, null, "condition_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    // Copies the entries, in document order, into a typed array; an empty list gives a zero-length
    // array.
    Condition conditionArray[] = new Condition[vector.size()];
    vector.copyInto(conditionArray);
    return new ConditionList(conditionArray, lastMod);
  }

  /**
   * Parses place list data.
   */
  public final PlaceList parsePlaceList(PlaceList oldOne, InputStream stream)
      throws IOException, XmlPullParserException {
    Vector vector = new Vector();
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    parser.require(START_TAG, null, "place_list");
    String lastMod = parser.getAttributeValue(null, "last_modified");
    if (oldOne != null && !oldOne.differsFrom(lastMod)) {
      Log.debug("Places list up to date");
      return oldOne;
    }
    while (parser.nextTag() != END_TAG) {
      parser.require(START_TAG, null, "place");
      String name = parser.getAttributeValue(null, "name");
      String lat = parser.getAttributeValue(null, "latitude");
      String lng = parser.getAttributeValue(null, "longitude");
      String code = parser.getAttributeValue(null, "code");
      parser.nextTag();
      // A missing latitude or longitude throws NullPointerException from parseDouble, and a
      // malformed one NumberFormatException, ending the whole parse.
      GeoPoint point = new GeoPoint(Double.parseDouble(lat),
          Double.parseDouble(lng));
      vector.addElement(new Place(name, code, point));
    }
    parser.require(END_TAG, null, "place_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    Place placeArray[] = new Place[vector.size()];
    vector.copyInto(placeArray);
    return new PlaceList(placeArray, lastMod);
  }

  /**
   * Parses currency list data.
   */
  public final CurrencyList parseCurrencyList(CurrencyList oldOne,
      InputStream stream) throws IOException, XmlPullParserException {
    Vector vector = new Vector();
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    parser.require(START_TAG, null, "currency_list");
    String lastMod = parser.getAttributeValue(null, "last_modified");
    if (oldOne != null && !oldOne.differsFrom(lastMod)) {
      Log.debug("Currency list up to date");
      return oldOne;
    }
    while (parser.nextTag() != END_TAG) {
      parser.require(START_TAG, null, "currency");
      String name = parser.getAttributeValue(null, "name");
      String fName = parser.getAttributeValue(null, "full_name");
      String symbol = parser.getAttributeValue(null, "symbol");
      String code = parser.getAttributeValue(null, "code");
      parser.nextTag();
      vector.addElement(new Currency(name, fName, symbol, code));
    }
    parser.require(END_TAG, null, "currency_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    Currency currencyArray[] = new Currency[vector.size()];
    vector.copyInto(currencyArray);
    return new CurrencyList(currencyArray, lastMod);
  }

  /**
   * Parses category list data.
   * @param oldOne the old category list
   * @param stream an input stream holding the data to parse
   * @return a new category list
   */
  public final CategoryList parseCategoryList(CategoryList oldOne,
      InputStream stream) throws IOException, XmlPullParserException {
    Vector vector;
    vector = new Vector();
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    parser.require(START_TAG, null, "category_list");
    String lastMod = parser.getAttributeValue(null, "last_modified");
    // Unlike the other lists, the category list asks isNew rather than differsFrom whether this
    // timestamp means an update.
    if (oldOne != null && !oldOne.isNew(lastMod)) {
      Log.debug("Category list up to date");
      return oldOne;
    }
    while (parser.nextTag() != END_TAG) {
      // parseCategory reads one whole category subtree and leaves the parser on its end tag, ready
      // for the next nextTag.
      vector.addElement(parseCategory(parser));
    }
    // The loop has stopped on category_list's end tag; next moves past it to the end of the
    // document.
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    Category categories[] = new Category[vector.size()];
    vector.copyInto(categories);
    return new CategoryList(categories, lastMod);
  }

  private Category parseCategory(XmlPullParser parser)
      throws IOException, XmlPullParserException {
    Vector subcategories;
    parser.require(START_TAG, null, "category");
    String name = parser.getAttributeValue(null, "name");
    String picture = parser.getAttributeValue(null, "picture");
    String id = parser.getAttributeValue(null, "id");
    subcategories = new Vector();
    // Collects direct subcategory children; any other element name breaks out while the parser
    // sits on a start tag, so the require below throws.
    while (parser.nextTag() != END_TAG) {
      if (!parser.getName().equals("subcategory")) {
        break;
      }
      subcategories.addElement(parseSubcategory(parser));
    }

    parser.require(END_TAG, null, "category");
    Category tempCats[] = new Category[subcategories.size()];
    subcategories.copyInto(tempCats);
    return new Category(name, picture, id, tempCats);
  }

  private Category parseSubcategory(XmlPullParser parser)
      throws IOException, XmlPullParserException {
    Vector subcategories;
    parser.require(START_TAG, null, "subcategory");
    String name = parser.getAttributeValue(null, "name");
    String picture = parser.getAttributeValue(null, "picture");
    String id = parser.getAttributeValue(null, "id");
    subcategories = new Vector();
    // Recurses for each nested subcategory, so the tree can be any depth; each level leaves the
    // parser on its own end tag.
    while (parser.nextTag() != END_TAG) {
      if (!parser.getName().equals("subcategory")) {
        break;
      }
      subcategories.addElement(parseSubcategory(parser));
    }

    parser.require(END_TAG, null, "subcategory");

    Category tempCats[] = new Category[subcategories.size()];
    subcategories.copyInto(tempCats);

    return new Category(name, picture, id, tempCats);
  }

  /**
   * Parses ads.
   * @param stream the stream to read from
   * @param pageSize the number of ads per page
   * @return an array of ads
   */
  public final Ad[] parseAds(InputStream stream, int pageSize)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    parser.require(START_TAG, null, "ad_list");
    // A missing or empty tot_nbr_of_ads counts as 0, which gives an empty result and stops the
    // loop before any ad is read.
    String totalText = parser.getAttributeValue(null, "tot_nbr_of_ads");
    int totalAds = 0;
    if (totalText != null && totalText.length() > 0) {
      totalAds = Integer.parseInt(totalText);
    }
    final int adsPerPage = 20;
    // The result holds at most 20 ads: a total of 35 gives 20 slots, a total of 7 gives 7.
    int len = totalAds > adsPerPage ? adsPerPage : totalAds;
    Ad ret[] = new Ad[len];
    int i = 0;
    boolean limitReached = false;
    // nextTag runs before the count test, so after the last announced ad one more tag is read;
    // that tag decides the exit checks below.
    while (parser.nextTag() != END_TAG && i < totalAds) {
      // With a total above 20 the parser stands on the 21st ad's start tag when i reaches 20; the
      // loop stops and the remaining ads are not read.
      if (i > adsPerPage - 1) { // 0 based
        limitReached = true;
        break;
      }
      // index is this ad's slot; i already counts it for the next pass.
      int index = i++;
      parser.require(START_TAG, null, "ads");
      String title = parser.getAttributeValue(null, "title");
      String code = parser.getAttributeValue(null, "code");
      String price = parser.getAttributeValue(null, "price");
      String catId = parser.getAttributeValue(null, "category_id");
      String locId = parser.getAttributeValue(null, "location_id");
      String currId = parser.getAttributeValue(null, "currency_id");
      String cond = parser.getAttributeValue(null, "cond_id");
      String date = parser.getAttributeValue(null, "date");
      String zipCode = parser.getAttributeValue(null, "zip_code");
      String pic = parser.getAttributeValue(null, "picture");
      String neg = parser.getAttributeValue(null, "negotiable");
      // The ad's text is taken from the event right after its start tag.
      // An empty description has no text event: the parser then stands on the ad's end tag.
      parser.next();
      String text = parser.getEventType() == END_TAG ? "" : parser.getText();
      // filter newlines from description
      text = TextUtils.removeChar(text, '\n');
      text = TextUtils.removeChar(text, '\t');
      // Descriptions longer than 3000 characters are cut to 3000 and " ..." is appended, so text
      // is at most 3004 characters.
      if (text.length() > 3000) {
        text = text.substring(0, 3000) + " ...";
      }
      // When text was present, step on to the ad's end tag so the next nextTag finds the following
      // ad.
      if (parser.getEventType() != END_TAG) {
        parser.next();
      }
      float priceVal = Float.NaN;
      // The price attribute must exist; an empty one gives NaN rather than 0, so a missing price
      // stays distinct from a price of 0.
      if (price.length() > 0) {
        priceVal = Float.parseFloat(price);
      }
      // Only the exact string "1" makes the ad negotiable. The picture attribute must be present,
      // since the Ad constructor cuts the picture name from it.
      Ad ad = new Ad(title, code, priceVal, "1".equals(neg), currId, catId,
          locId, cond, date, zipCode, pic, text);
      Log.debug("parsed " + ad);
      ret[index] = ad;
    }
    // Once the 20-ad limit is hit, the rest of the document is not checked.
    if (limitReached) {
      return ret;
    }
    // With no total, or more ads than announced, the loop ends on the start tag of an ad not read.
    if (parser.getEventType() == START_TAG) {
      return ret;
    }
    // Otherwise the loop ended on ad_list's end tag, and the document must end right after it.
    parser.require(END_TAG, null, "ad_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    return ret;
  }

  /**
   * Parses a user.
   */
  public final boolean parseUser(SearchCriteria criteria, InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    // An error reply is consumed by isError and yields false without touching criteria.
    if (isError(parser)) {
      return false;
    }
    parser.require(START_TAG, null, "user");
    String userId = parser.getAttributeValue(null, "id");
    String email = parser.getAttributeValue(null, "email");
    String firstName = parser.getAttributeValue(null, "first_name");
    String lastName = parser.getAttributeValue(null, "last_name");
    String phone = parser.getAttributeValue(null, "phone_number");
    parser.nextTag();
    parser.require(END_TAG, null, "user");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    // The user's data is copied into criteria only if the returned email matches the one in
    // criteria, ignoring case; a missing email attribute makes equalsIgnoreCase return false.
    if (criteria.getEmail().equalsIgnoreCase(email)) {
      criteria.setUserId(userId);
      criteria.setFirstName(firstName);
      criteria.setLastName(lastName);
      criteria.setPhoneNumber(phone);
      return true;
    }
    return false;
  }

  public final boolean parseUserId(SearchCriteria criteria, InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    if (isError(parser)) {
      return false;
    }
    parser.require(START_TAG, null, "user");
    String userId = parser.getAttributeValue(null, "id");
    parser.nextTag();
    parser.require(END_TAG, null, "user");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    // An id of "-1" leaves criteria unchanged and yields false; a missing id attribute throws
    // NullPointerException here.
    if (!userId.equals("-1")) {
      criteria.setUserId(userId);
      return true;
    }
    return false;
  }

  /**
   * Returns true when the reply opens with an error element; parse and I/O failures inside it are
   * swallowed and count as an error all the same. Stack traces print only in log
   * mode 1.
   */
  private boolean isError(XmlPullParser parser) {
    try {
      // Looks only at the current event, so the caller must already have moved to the root start
      // tag. On an error element the whole reply is consumed down to END_DOCUMENT.
      if (parser.getEventType() == START_TAG
          && parser.getName().equals("error")) {
        parser.require(START_TAG, null, "error");
        parser.getAttributeValue(null, "code");
        parser.nextTag();
        parser.require(END_TAG, null, "error");
        parser.next();
        parser.require(END_DOCUMENT, null, null);
        return true;
      } else {
        return false;
      }
    } catch (XmlPullParserException ex) {
      if (Log.getLevel() == 1) {
        ex.printStackTrace();
      }
      return true;
    } catch (IOException e) {
      if (Log.getLevel() == 1) {
        e.printStackTrace();
      }
      return true;
    }
  }

  public final boolean parseAdId(Ad ad, InputStream stream) throws IOException,
      XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    if (isError(parser)) {
      return false;
    }
    parser.require(START_TAG, null, "ad");
    String adId = parser.getAttributeValue(null, "id");
    parser.nextTag();
    parser.require(END_TAG, null, "ad");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    // Stores the server's id in the given ad, replacing for example the "-1" of a newly built ad.
    ad.setId(adId);
    return true;
  }

  /**
   * Parses result of a last modified list request.
   * @param stream the stream to read from
   * @return the return mask
   */
  public final int parseLastModifiedList(InputStream stream)
      throws IOException, XmlPullParserException {
    // Bit flags for lists that need reloading: 1 category, 2 place, 4 condition, 8 currency. If
    // only places and currencies are stale, the result is 2 | 8 = 10.
    int mask = 0;
    // The cached lists are read from the ApplicationCore singleton before parsing; a null cached
    // list always marks its list as stale.
    CategoryList cats = ApplicationCore.getInstance().getCategoryList();
    PlaceList placesList = ApplicationCore.getInstance().getPlacesList();
    ConditionList condList = ApplicationCore.getInstance().getConditionList();
    CurrencyList currList = ApplicationCore.getInstance().getCurrencyList();
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    parser.require(START_TAG, null, "last_modified_list");
    while (parser.nextTag() != END_TAG) {
      parser.require(START_TAG, null, "list");
      String name = parser.getAttributeValue(null, "name");
      Log.debug("XmlParser.parseLastModifiedListReply() list: " + name);
      String lastMod = parser.getAttributeValue(null, "last_modified");
      if (lastMod != null) {
        lastMod.length();
      }
      // List names other than these four are passed over without setting a bit.
      if (name.equals("category_list")) {
        if (cats == null || cats.isNew(lastMod)) {
          mask |= 1;
        }
      } else if (name.equals("place_list")) {
        if (placesList == null || placesList.differsFrom(lastMod)) {
          mask |= 2;
        }
      } else if (name.equals("condition_list")) {
        if (condList == null || condList.differsFrom(lastMod)) {
          mask |= 4;
        }
      } else if (name.equals("currency_list")) {
        if (currList == null || currList.differsFrom(lastMod)) {
          mask |= 8;
        }
      }
      // Moves to the list element's end tag, so each list element must be empty.
      parser.nextTag();
    }
    parser.require(END_TAG, null, "last_modified_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    return mask;
  }

  /**
   * Extracts picture names from a reply to a pictureNames request.
   * @return an array with three arrays with names, thumbnail names, and
   *         codes
   */
  public final String[][] parsePictureNames(InputStream stream)
      throws IOException, XmlPullParserException {
    String thumbnailName;
    String name;
    Vector thNames = new Vector();
    Vector names = new Vector();
    Vector codes = new Vector();
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    if (isError(parser)) {
      // An error reply gives three empty arrays rather than null, so callers can index ret[0] to
      // ret[2] without checks.
      return new String[3][0];
    }
    parser.require(START_TAG, null, "picture_list");
    while (parser.nextTag() != END_TAG) {
      parser.require(START_TAG, null, "picture");
      String code = parser.getAttributeValue(null, "code");
      name = parser.getAttributeValue(null, "name");
      thumbnailName = parser.getAttributeValue(null, "thname");
      // The three vectors grow together, so index i in each result array belongs to the same
      // picture element; a missing attribute is stored as null.
      names.addElement(name);
      thNames.addElement(thumbnailName);
      codes.addElement(code);
      parser.nextTag();
    }
    parser.require(END_TAG, null, "picture_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    int size = names.size();
    String[] pictureNames = new String[size];
    names.copyInto(pictureNames);
    String[] thumbnailNames = new String[size];
    thNames.copyInto(thumbnailNames);
    String[] codeArr = new String[size];
    codes.copyInto(codeArr);
    String[][] ret = new String[3][];
    ret[0] = pictureNames;
    ret[1] = thumbnailNames;
    ret[2] = codeArr;
    return ret;
  }

  public final SavedSearch[] parseSearches(InputStream stream)
      throws IOException, XmlPullParserException {
    Vector hits = new Vector();
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    parser.require(START_TAG, null, "search_list");
    while (parser.nextTag() != END_TAG) {
      parser.require(START_TAG, null, "search");
      String name = parser.getAttributeValue(null, "name");
      // Only the name comes from the reply; sortBy and sortOrder are fixed placeholders.
      hits.addElement(SavedSearch.createSimple(name, "date", "desc"));
      parser.nextTag();
    }
    parser.require(END_TAG, null, "search_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    SavedSearch ret[] = new SavedSearch[hits.size()];
    hits.copyInto(ret);
    return ret;
  }

  public final boolean parseSuccess(InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    if (isError(parser)) {
      return false;
    }
    // The success element must be empty and make up the whole document.
    parser.require(START_TAG, null, "success");
    parser.nextTag();
    parser.require(END_TAG, null, "success");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    return true;
  }

  /**
   * Parses picture names, last modified values pairs from an input stream.
   * @return <code>pictureName -> lastMod</code> pairs
   */
  public final PictureList parsePictures(InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    parser.require(START_TAG, null, "picture_list");
    String pictureName;
    String lastMod;
    Vector pictures = new Vector();
    while (parser.nextTag() != END_TAG) {
      parser.require(START_TAG, null, "picture");
      pictureName = parser.getAttributeValue(null, "name");
      lastMod = parser.getAttributeValue(null, "last_modified");
      // Each picture element becomes one entry with its name and last_modified value, and null as
      // the third argument.
      pictures.addElement(new PictureEntry(pictureName, lastMod, null));
      parser.nextTag();
    }
    parser.require(END_TAG, null, "picture_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    PictureEntry ret[] = new PictureEntry[pictures.size()];
    pictures.copyInto(ret);
    return new PictureList(ret);
  }

  public final boolean parseSaveReply(InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    if (isError(parser)) {
      return false;
    }
    // Any first element other than an error counts as success, and the rest of the reply
    // is not read. parseDeleteReply, parseUpdateReply and parseSendReply follow the same rule.
    return true;
  }

  public final boolean parseDeleteReply(InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    if (isError(parser)) {
      return false;
    }
    return true;
  }

  public final boolean parseUpdateReply(InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    if (isError(parser)) {
      return false;
    }
    return true;
  }

  public final Version parseVersion(InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    parser.require(START_TAG, null, "version");
    String name = parser.getAttributeValue(null, "name");
    String url = parser.getAttributeValue(null, "url");
    // critical is true only when the break attribute is exactly "1"; an absent or other value
    // gives false.
    boolean critical = "1".equals(parser.getAttributeValue(null, "break"));
    // nextTag moves to the version element's end tag without checking its name; next then must
    // reach the end of the document.
    parser.nextTag();
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    return new Version(name, critical, url);
  }

  public final Watch[] parseWatchList(InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    // Right after setInput the parser must stand on START_DOCUMENT, which this check confirms
    // before any tag is read.
    parser.require(START_DOCUMENT, null, null);
    parser.nextTag();
    parser.require(START_TAG, null, "watch_list");
    Vector vector = new Vector();
    while (parser.nextTag() != END_TAG) {
      parser.require(START_TAG, null, "watch");
      String id = parser.getAttributeValue(null, "id");
      Log.debug("id: " + id);
      String value = parser.getAttributeValue(null, "value");
      Log.debug("value: " + value);
      String priceFrom = parser.getAttributeValue(null, "price_from");
      String priceTo = parser.getAttributeValue(null, "price_to");
      String currency = parser.getAttributeValue(null, "currency");
      Log.debug("price: " + priceFrom + " - " + priceTo + " " + currency);
      // duration must be present and numeric: Long.parseLong throws NumberFormatException for a
      // null or malformed value.
      long duration = Long.parseLong(parser.getAttributeValue(null, "duration"));
      Log.debug("duration: " + duration);
      String date = parser.getAttributeValue(null, "date");
      Log.debug(date);
      vector.addElement(new Watch(id, value, priceFrom, priceTo, currency, duration,
          date));
      parser.nextTag();
    }
    parser.require(END_TAG, null, "watch_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    Watch wtArray[] = new Watch[vector.size()];
    vector.copyInto(wtArray);
    return wtArray;
  }

  public final boolean parseSendReply(InputStream stream)
      throws IOException, XmlPullParserException {
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    if (isError(parser)) {
      return false;
    }
    return true;
  }

  public final Pair[] parseMarketList(InputStream stream)
      throws IOException, XmlPullParserException {
    Vector vector = new Vector();
    parser.setInput(stream, "UTF-8");
    parser.nextTag();
    parser.require(START_TAG, null, "market_list");
    while (parser.nextTag() != END_TAG) {
      parser.require(START_TAG, null, "area");
      // Markets of every area are flattened into one array in document order; area attributes are
      // not read, and an empty area adds nothing.
      while (parser.nextTag() != END_TAG) {
        parser.require(START_TAG, null, "market");
        String name = parser.getAttributeValue(null, "name");
        String code = parser.getAttributeValue(null, "code");
        vector.addElement(new Pair(name, code));
        parser.nextTag();
      }
    }
    parser.require(END_TAG, null, "market_list");
    parser.next();
    parser.require(END_DOCUMENT, null, null);
    Pair markets[] = new Pair[vector.size()];
    vector.copyInto(markets);
    return markets;
  }
}
