package unnamed;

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
 * Parses the XML replies of the server into application objects.
 */
public final class XmlParser {
    /**
     * Every parse method re-points this one reader with setInput, so two parses must not run at
     * once on the same instance.
     */
    private XmlPullParser reader;

    public XmlParser() {
        reader = new KXmlParser();
        Log.log("XmlParser.XmlParser() DONE");
    }

    /**
     * parse the given file as condition list
     * 
     * @param refCondList the reference object to be examined
     * @param source      the stream to read the file from
     * @return the wanted object
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    public final ConditionList parseConditionList(final ConditionList refCondList, final InputStream source)
            throws IOException, XmlPullParserException {
        Vector  vector = new Vector();
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        // After nextTag the reader must sit on the condition_list element. END_TAG later ends the
        // item loop and is checked as this element's closing tag.
        reader.require(START_TAG, null, "condition_list");
        String lastModified = reader.getAttributeValue(null, "last_modified");
        // The items are parsed only when there is no cached list or last_modified differs.
        // Otherwise the cached object is returned and the rest of the stream is left unread.
        if (refCondList == null || refCondList.differsFrom(lastModified)) {
            while (reader.nextTag() != END_TAG) {
                 reader.require(START_TAG, null, "condition");
                 String name = reader.getAttributeValue(null, "name");
                 String code = reader.getAttributeValue(null, "code");
                 // Each item is expected to be an empty element. One nextTag moves to its end tag,
                 // and a child element would make the next require fail.
                 reader.nextTag();
                 vector.addElement(new Condition(name, code));
            }
            reader.require(END_TAG, null, "condition_list");
            reader.next();
            reader.require(END_DOCUMENT, null, null);

            // Items keep document order. An empty list yields a zero-length array, not null.
            Condition[] conditions = new Condition[vector.size()];
            vector.copyInto(conditions);
            return new ConditionList(conditions, lastModified);
        } else {
            Log.log("Condition list up to date");
            return refCondList;
        }
    }

    /**
     * parse the given file as place list
     * 
     * @param refPlaceList the reference object to be examined
     * @param source       the stream to read the file from
     * @return the wanted object
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    public final PlacesStorage parsePlaceList(final PlacesStorage refPlaceList, final InputStream source)
            throws IOException, XmlPullParserException {
        Vector  vector = new Vector();
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        reader.require(START_TAG, null, "place_list");
        String lastModified = reader.getAttributeValue(null, "last_modified");
        if (refPlaceList == null || refPlaceList.isRefChanged(lastModified)) {
            while (reader.nextTag() != END_TAG) {
                 reader.require(START_TAG, null, "place");
                 String name = reader.getAttributeValue(null, "name");
                 String lat  = reader.getAttributeValue(null, "latitude");
                 String lng  = reader.getAttributeValue(null, "longitude");
                 String code = reader.getAttributeValue(null, "code");
                 reader.nextTag();
                 // Missing or non-numeric coordinates throw from parseDouble, so one bad place
                 // aborts the whole list.
                 GeoPoint geoPoint = new GeoPoint(Double.parseDouble(lat), Double.parseDouble(lng));
                 vector.addElement(new StoredItem(name, code, geoPoint));
            }
            reader.require(END_TAG, null, "place_list");
            reader.next();
            reader.require(END_DOCUMENT, null, null);

            StoredItem[] places = new StoredItem[vector.size()];
            vector.copyInto(places);
            return new PlacesStorage(places, lastModified);
        } else {
            Log.log("Places list up to date");
            return refPlaceList;
        }
    }

    /**
     * parse the given file as currency list
     * 
     * @param currList the reference object to be examined
     * @param source      the stream to read the file from
     * @return the wanted object
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    public final CurrencyList parseCurrencyList(final CurrencyList currList, final InputStream source)
            throws IOException, XmlPullParserException {
        Vector  vector = new Vector();
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        reader.require(START_TAG, null, "currency_list");
        String lastModified = reader.getAttributeValue(null, "last_modified");
        if (currList == null || currList.isChanged(lastModified)) {
            while (reader.nextTag() != END_TAG) {
                 reader.require(START_TAG, null, "currency");

                 String name = reader.getAttributeValue(null, "name");
                 String fullName = reader.getAttributeValue(null, "full_name");
                 String symbol = reader.getAttributeValue(null, "symbol");
                 String code = reader.getAttributeValue(null, "code");
                 reader.nextTag();
                 vector.addElement(new Currency(name, fullName, symbol, code));
            }
            reader.require(END_TAG, null, "currency_list");
            reader.next();
            reader.require(END_DOCUMENT, null, null);

            Currency[] currencies = new Currency[vector.size()];
            vector.copyInto(currencies);
            return new CurrencyList(currencies, lastModified);
        } else {
            Log.log("Currency list up to date");
            return currList;
        }
    }

    /**
     * parse the given file as category list
     * 
     * @param categoryPool the reference object to be examined
     * @param source       the character source to fetch the file from
     * @return the wanted object
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    public final CategoryStorage parseCategoryList(final CategoryStorage categoryPool, final InputStream source)
            throws IOException, XmlPullParserException {
        Vector vector = new Vector();
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        reader.require(START_TAG, null, "category_list");
        String lastModified = reader.getAttributeValue(null, "last_modified");
        if (categoryPool == null || categoryPool.isNew(lastModified)) {
            while (reader.nextTag() != END_TAG) {
                // parseCategory starts on a category start tag and returns with the reader on that
                // category's end tag.
                vector.addElement(parseCategory(reader));
            }
            reader.next();
            reader.require(END_DOCUMENT, null, null);
            Category[] categories = new Category[vector.size()];
            vector.copyInto(categories);
            return new CategoryStorage(categories, lastModified);
        } else {
            Log.log("Category list up to date");
            return categoryPool;
        }
    }

    private Category parseCategory(final XmlPullParser reader) throws IOException, XmlPullParserException {
        reader.require(START_TAG, null, "category");
        String name = reader.getAttributeValue(null, "name");
        String pic = reader.getAttributeValue(null, "picture");
        String id = reader.getAttributeValue(null, "id");

        Vector vt = new Vector();
        // The loop stops at the first end tag or the first child not named subcategory. In the
        // second case the following require throws.
        while (reader.nextTag() != END_TAG && reader.getName().equals("subcategory")) {
            vt.addElement(parseSubcategory(reader));
        }
        reader.require(END_TAG, null, "category");

        Category[] subcategories = new Category[vt.size()];
        vt.copyInto(subcategories);
        Log.log("cat: " + name + " id: " + id);
        return new Category(name, pic, id, subcategories);
    }

    private Category parseSubcategory(final XmlPullParser reader) throws IOException, XmlPullParserException {
        reader.require(START_TAG, null, "subcategory");
        String name = reader.getAttributeValue(null, "name");
        String pic = reader.getAttributeValue(null, "picture");
        String id = reader.getAttributeValue(null, "id");

        Vector vt = new Vector();
        // Subcategories may nest to any depth, and each level uses one recursive call.
        while (reader.nextTag() != END_TAG && reader.getName().equals("subcategory")) {
            vt.addElement(parseSubcategory(reader));
        }
        reader.require(END_TAG, null, "subcategory");

        Category[] subcategories = new Category[vt.size()];
        vt.copyInto(subcategories);
        return new Category(name, pic, id, subcategories);
    }

    /**
     * parse the given file as ad list. note that only the first 20 items in the
     * list are kept.
     * 
     * @param source     the character source to fetch the file from
     * @return the parsed list
     * @throws IOException
     * @throws XmlPullParserException 
     */
    public final Ad[] parseAdList(final InputStream source, final int adCategory)
            throws IOException, XmlPullParserException {
        String totNbrOfAds;
        int adsLimit;

        reader.setInput(source, "UTF-8");
        reader.nextTag();
        reader.require(START_TAG, null, "ad_list");
        totNbrOfAds = reader.getAttributeValue(null, "tot_nbr_of_ads");
        // A missing or empty tot_nbr_of_ads gives 0, so no ads are read. Non-numeric text throws
        // NumberFormatException.
        adsLimit = (totNbrOfAds != null) && (totNbrOfAds.length() > 0)  
           ? Integer.parseInt(totNbrOfAds)
           : 0;

        // The array holds at most 20 entries. A declared total of 35 gives 20 slots and a total of
        // 7 gives 7. If the document holds fewer ads than declared, the trailing slots stay null.
        Ad[] list = new Ad[adsLimit > 20 ? 20 : adsLimit];
        int itemNr = 0;
        boolean endOfList = false;

        // nextTag runs before the count test, so the reader has already moved onto the next tag
        // when the loop ends.
        while (reader.nextTag() != END_TAG && itemNr < adsLimit) {
            // On the 21st ad start tag the loop breaks, leaving the remaining ads unread.
            if (itemNr > 19) {
                endOfList = true;
                break;
            }
            reader.require(START_TAG, null, "ads");
            String name = reader.getAttributeValue(null, "title");
            String code = reader.getAttributeValue(null, "code");
            String price = reader.getAttributeValue(null, "price");
            String categoryId = reader.getAttributeValue(null, "category_id");
            String locationId = reader.getAttributeValue(null, "location_id");
            String currencyId = reader.getAttributeValue(null, "currency_id");
            String condId = reader.getAttributeValue(null, "cond_id");
            String date = reader.getAttributeValue(null, "date");
            String zipCode = reader.getAttributeValue(null, "zip_code");
            String picture = reader.getAttributeValue(null, "picture");
            String negotiable = reader.getAttributeValue(null, "negotiable");
            String desc = reader.nextText();
            desc = Hash.stripChar(Hash.stripChar(desc, '\n'), '\t');
            // Descriptions longer than 3000 characters are cut and " ..." is appended, so the
            // result is at most 3004 characters.
            if (desc.length() > 3000) {
                desc = desc.substring(0, 3000) + " ...";
            }
            reader.require(END_TAG, null, "ads");
            // The price attribute must be present. An empty value is kept as NaN rather than zero.
            float floatPrice = Float.NaN; 
            if (price.length() > 0) {
                floatPrice = Float.parseFloat(price);
            }
            // Only the exact string "1" marks the ad as negotiable.
            list[itemNr++] = new Ad(name, code, floatPrice, "1".equals(negotiable), currencyId, categoryId, locationId, condId, date, zipCode, picture, desc);
        }
        // With no total, or more ads than announced, the loop ends on the start tag of an ad not
        // read: the reader is still inside the list too.
        endOfList = endOfList || reader.getEventType() == START_TAG;
        // After an early break the reader is still inside the list, so the closing checks are
        // skipped.
        if (!endOfList) {
            reader.require(END_TAG, null, "ad_list");
            reader.next();
            reader.require(END_DOCUMENT, null, null);
        }
        return list;
    }

    /**
     * parse file containing user data. The parsed data is added to the given
     * credentials and a success indicator is returned.
     * 
     * @param source the character source to fetch the file from
     * @param credentials the credentials to be filled
     * @return success indicator
     * @throws IOException
     * @throws XmlPullParserException
     */
    public final boolean parseUser(final Credentials credentials, final InputStream source)
            throws IOException, XmlPullParserException {

        reader.setInput(source, "UTF-8");
        reader.nextTag();
        // An error reply returns false before any user element is required.
        if (isError(reader)) {
            return false;
        }
        reader.require(START_TAG, null, "user");

        String userId        = reader.getAttributeValue(null, "id");
        String email      = reader.getAttributeValue(null, "email");
        String userFirstName = reader.getAttributeValue(null, "first_name");
        String userLastName  = reader.getAttributeValue(null, "last_name");
        // These values are matched by position to the setters below: last_name goes to setLastName.
        String phoneNumber  = reader.getAttributeValue(null, "phone_number");

        reader.nextTag();

        reader.require(END_TAG, null, "user");
        reader.next();
        reader.require(END_DOCUMENT, null, null);

        // Credentials change only when the returned email equals the stored one, ignoring case.
        // Otherwise nothing is written and false is returned.
        if (credentials.getEmail().equalsIgnoreCase(email)) {
            credentials.setAccountId(userId);
            credentials.setFirstName(userFirstName);
            credentials.setLastName(userLastName);
            credentials.setPhoneNumber(phoneNumber);
            return true;
        }

        return false;
    }

    /**
     * parse file containing user data. The parsed id is added to the given
     * credentials and a success indicator is returned.
     * 
     * @param source the character source to fetch the file from
     * @param credentials the credentials to be filled
     * @return success indicator
     * @throws IOException
     * @throws XmlPullParserException
     */
    public final boolean parseUserId(final Credentials credentials, final InputStream source)
            throws IOException, XmlPullParserException {
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        if (isError(reader)) {
            return false;
        }
        reader.require(START_TAG, null, "user");
        String userId = reader.getAttributeValue(null, "id");
        reader.nextTag();
        reader.require(END_TAG, null, "user");
        reader.next();
        reader.require(END_DOCUMENT, null, null);
        // An id of "-1" means no account and leaves the credentials untouched. The id attribute
        // must be present.
        if (!userId.equals("-1")) {
            credentials.setAccountId(userId);
            return true;
        }
        return false;
    }

    /**
     * parse file containing generic data and assign its id to the given ad.
     * 
     * @param ad the ad to be filled with id
     * @param source the character source to fetch the file from
     * @return success indicator
     * @throws IOException 
     * @throws XmlPullParserException
     */
    public final boolean parseAdId(final Ad ad, final InputStream source)
            throws IOException, XmlPullParserException {
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        if (isError(reader)) {
            return false;
        }
        reader.require(START_TAG, null, "ad");
        String adId = reader.getAttributeValue(null, "id");
        reader.nextTag();
        reader.require(END_TAG, null, "ad");
        reader.next();
        reader.require(END_DOCUMENT, null, null);
        // The id is assigned as read, even when the attribute is absent.
        ad.setId(adId);

        return true;
    }


    /**
     * parse file containing last modification timestamp summary, comparing them to
     * the ones in memory. the bitmapped summary of lists that need to be synchronized
     * is returned.
     * 
     * @param source the source to fetch the file from
     * @return the bitmapped summary
     * @throws IOException
     * @throws XmlPullParserException
     */
    public final int parseLastModifiedList(final InputStream source) throws IOException, XmlPullParserException {
        String listName;
        String attribVal;
        int updateBits = 0;

        // All four cached lists must already exist. Each is consulted only when its list name
        // appears in the reply.
        CategoryStorage categoryPool = ApplicationCore.getInstance().getCategoryList();
        PlacesStorage placePool = ApplicationCore.getInstance().getPlacesList();
        ConditionList conditionList = ApplicationCore.getInstance().getConditionList();
        CurrencyList currencyList = ApplicationCore.getInstance().getCurrencyList();

        reader.setInput(source, "UTF-8");
        reader.nextTag();
        reader.require(START_TAG, null, "last_modified_list");
        while (reader.nextTag() != END_TAG) {
            reader.require(START_TAG, null, "list");
            listName = reader.getAttributeValue(null, "name");
            Log.log("XmlParser.parseLastModifiedListReply() list: " + listName);
            attribVal = reader.getAttributeValue(null, "last_modified");
            if (attribVal != null) {
                int length = attribVal.length();
            }

            // Bits: 1 category, 2 place, 4 condition, 8 currency. For example, stale category and
            // currency lists give 9. Unknown names set nothing, but every list element needs a
            // name attribute.
            if (listName.equals("category_list")
                && categoryPool.isNew(attribVal)) {
                updateBits |= 1;
            } else if (listName.equals("place_list")
                && placePool.isRefChanged(attribVal)) {
                updateBits |= 2;
            } else if (listName.equals("condition_list")
                && conditionList.differsFrom(attribVal)) {
                updateBits |= 4;
            } else if (listName.equals("currency_list")
                && currencyList.isChanged(attribVal)) {
                updateBits |= 8;
            }
            reader.nextTag();
        }
        reader.require(END_TAG, null, "last_modified_list");
        reader.next();
        reader.require(END_DOCUMENT, null, null);

        return updateBits;
    }

    /**
     * parse file containing a list of available pictures for this ad
     * 
     * @param source the character source to fetch the file from
     * @return names, thumbnail names and codes, in this order
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    public final String[][] parsePictureNames(final InputStream source)
            throws IOException, XmlPullParserException {
        Vector pictures = new Vector();
        Vector thumbnails = new Vector();
        Vector idents = new Vector();
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        if (isError(reader)) {
            // An error reply yields three empty rows, the same shape as a normal result.
            return new String[3][0];
        }
        reader.require(START_TAG, null, "picture_list");
        while (reader.nextTag() != END_TAG) {
            reader.require(START_TAG, null, "picture");
            String ident  = reader.getAttributeValue(null, "code");
            String name   = reader.getAttributeValue(null, "name");
            String thname = reader.getAttributeValue(null, "thname");
            pictures.addElement(name);
            thumbnails.addElement(thname);
            idents.addElement(ident);
            reader.nextTag();
        }
        reader.require(END_TAG, null, "picture_list");
        reader.next();
        reader.require(END_DOCUMENT, null, null);

        int itemNr = pictures.size();
        // The rows are parallel: index i in names, thumbnail names and codes describes the same
        // picture.
        String[][] list = new String[3][];
        list[0] = new String[itemNr];
        pictures.copyInto(list[0]);
        list[1] = new String[itemNr];
        thumbnails.copyInto(list[1]);
        list[2] = new String[itemNr];
        idents.copyInto(list[2]);
        return list;
    }

    /**
     * parse file containing search summaries.
     * 
     * @param source the character source to fetch the file from
     * @return the wanted object
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    public final AdSummary[] parseSearchList(final InputStream source) 
            throws IOException, XmlPullParserException {
        Vector searches = new Vector();
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        reader.require(START_TAG, null, "search_list");
        while (reader.nextTag() != END_TAG) {
            reader.require(START_TAG, null, "search");
            String name = reader.getAttributeValue(null, "name");
            // Every summary is created with the fixed arguments "date" and "desc".
            AdSummary search = AdSummary.create(name, "date", "desc");
            reader.nextTag();
            searches.addElement(search);
        }
        reader.require(END_TAG, null, "search_list");
        reader.next();
        reader.require(END_DOCUMENT, null, null);

        AdSummary[] list = new AdSummary[searches.size()];
        searches.copyInto(list);
        return list;
    }

    /**
     * parses file containing success indication and returns it.
     * 
     * @param source the character source to fetch the file from
     * @return the wanted object
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    public final boolean parseSuccess(final InputStream source) 
            throws IOException, XmlPullParserException {
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        if (isError(reader)) {
            return false;
        }
        reader.require(START_TAG, null, "success");
        reader.nextTag();
        reader.require(END_TAG, null, "success");
        reader.next();
        reader.require(END_DOCUMENT, null, null);
        return true;
    }

    /**
     * parse a list of picture details from the given file.
     * 
     * @param source the character source to fetch the file from
     * @return the wanted object
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    public final PictureList parsePictureDetails(final InputStream source)
        throws IOException, XmlPullParserException {
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        reader.require(START_TAG, null, "picture_list");
        Vector vt = new Vector();
        while (reader.nextTag() != END_TAG) {
            reader.require(START_TAG, null, "picture");
            String name = reader.getAttributeValue(null, "name");
            String lastModified = reader.getAttributeValue(null, "last_modified");
            vt.addElement(new Picture(name, lastModified, null));
            reader.nextTag();
        }
        reader.require(END_TAG, null, "picture_list");
        reader.next();
        reader.require(END_DOCUMENT, null, null);

        Picture[] list = new Picture[vt.size()];
        vt.copyInto(list);
        return new PictureList(list);
    }

    /**
     * Callers always pass the shared reader, so the parameter and this.reader are the same object.
     * The method returns true when the reply opens with an error element. Parse and read failures
     * inside it are reported as an error all the same, with the reader already
     * advanced.
     */
    private boolean isError(final XmlPullParser reader) {
        try {
            // Checks the event type first so getName is asked only on a start tag.
            if (reader.getEventType() != START_TAG) {
                return false;
            }
            if (!reader.getName().equals("error")) {
                return false;
            }
            reader.require(START_TAG, null, "error");
            // The error code is read but not returned.
            reader.getAttributeValue(null, "code");
            reader.nextTag();
            this.reader.require(END_TAG, null, "error");
            this.reader.next();
            this.reader.require(END_DOCUMENT, null, null);
            return true;
        } catch (XmlPullParserException e) {
            // Stack traces are printed only at log level 1.
            if (Log.getLevel() == 1) {
                e.printStackTrace();
            }
            return true;
        } catch (IOException e) {
            if (Log.getLevel() == 1) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * parseOk, parseAck and parseAcknowledge behave alike. They return true unless the reply opens
     * with an error element, and nothing after the first tag is validated.
     */
    public final boolean parseOk(final InputStream source) throws IOException, XmlPullParserException {
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        if (isError(reader)) {
            return false;
        }
        return true;
    }

    public final boolean parseAck(final InputStream source) throws IOException, XmlPullParserException {
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        if (isError(reader)) {
            return false;
        }
        return true;
    }
    public final boolean parseAcknowledge(final InputStream source) 
        throws IOException, XmlPullParserException {
        reader.setInput(source, "UTF-8");
        reader.nextTag();
        if (isError(reader)) {
            return false;
        }
        return true;
    }
}
