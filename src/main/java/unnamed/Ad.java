/*
 * Holds one classified ad: its texts, price, negotiable flag, ids for category, place, condition
 * and currency, and optionally the matching objects, pictures and details. One constructor takes
 * the fields parsed from a server ad list, and the other two build an ad the user creates or
 * edits. setCategory, setPlace, setCondition and setCurrency copy the object's id into the
 * matching id field, so object and id stay in step. readFrom and writeTo stream only a fixed
 * subset of the fields and must keep the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Class representing an ad.
 */
public final class Ad implements StreamableData {
  /**
   * Derived, not passed in: the part of pictureUrl after its last '/', set by the first
   * constructor and by readFrom.
   */
  private String pictureName;
  private String title;
  private float price;
  private String pictureUrl;
  private String date, id;
  private String categoryId;
  private String locationId;
  private String conditionId;
  private String currencyId;
  private String zipCode;
  private boolean negotiable;
  private String text;
  private Category category;
  private Condition condition;
  private Place place;
  private Currency currency;

  /** The ad's picture, if any. */
  private byte[] pictureData = new byte[0];
  /**
   * Raw picture bytes, one array per picture; only the constructor for a new detailed ad sets it,
   * and it is not streamed.
   */
  private byte[][] pictures;

  private String[][] details;

  /**
   * Streamed as the first byte by writeTo; the constructors for new and edited ads set it to 0.
   */
  private byte type;
  /**
   * Every ad has quantity 1, and nothing in this class changes it.
   */
  private int quantity = 1;

  public Ad() {}

  /**
   * Creates a new ad with the given parameters.
   */
  public Ad(
      String title,
      String id,
      float price,
      boolean negotiable,
      String currencyId,
      String categoryId,
      String locationId,
      String conditionId,
      String date,
      String zipCode,
      String pictureUrl,
      String text) {
    this.title = title;
    this.id = id;
    this.price = price;
    this.categoryId = categoryId;
    this.locationId = locationId;
    this.date = date;
    this.zipCode = zipCode;
    this.pictureUrl = pictureUrl;
    // pictureUrl must be non-null here. For "a/b/c.jpg" lastIndexOf gives 3 and the name is
    // "c.jpg"; with no '/' it gives -1 and the whole string is kept.
    this.pictureName = pictureUrl.substring(pictureUrl.lastIndexOf('/') + 1);
    this.text = text;
    this.currencyId = currencyId;
    this.conditionId = conditionId;
    this.negotiable = negotiable;
  }

  /**
   * Creates a new detailed ad with pictures.
   */
  public Ad(
      String title,
      float price,
      boolean negotiable,
      String currencyId,
      String categoryId,
      String locationId,
      String conditionId,
      String zipCode,
      String text,
      byte[][] pictures,
      byte unused) {
    this.title = title;
    this.price = price;
    this.negotiable = negotiable;
    this.categoryId = categoryId;
    this.locationId = locationId;
    this.zipCode = zipCode;
    this.text = text;
    this.pictures = pictures;
    this.type = 0;
    // The id starts as "-1"; ResponseParser.parseAdId can later store the id from a server reply
    // through setId.
    this.id = "-1";
    this.currencyId = currencyId;
    this.conditionId = conditionId;
  }

  /**
   * Creates a new ad for editing.
   */
  public Ad(
      String id,
      String title,
      float price,
      boolean negotiable,
      String currencyId,
      String categoryId,
      String locationId,
      String conditionId,
      String zipCode,
      String text,
      byte unused) {
    this.id = id;
    this.title = title;
    this.price = price;
    this.negotiable = negotiable;
    this.categoryId = categoryId;
    this.locationId = locationId;
    this.zipCode = zipCode;
    this.text = text;
    this.type = 0;
    this.currencyId = currencyId;
    this.conditionId = conditionId;
  }

  /**
   * Gets the ad's title.
   * @return the title
   */
  public final String getTitle() {
    return title;
  }

  /**
   * Gets the ad's ID.
   * @return the ID
   */
  public final String getId() {
    return id;
  }

  /**
   * Sets the ad's ID.
   */
  public final void setId(String id) {
    this.id = id;
  }

  /**
   * Gets the price
   * @return the price
   */
  public final float getPrice() {
    return price;
  }

  /**
   * Gets the ad's category ID.
   * @return the category ID
   */
  public final String getCategoryId() {
    return categoryId;
  }

  /**
   * Gets the ad's location ID.
   * @return the location ID
   */
  public final String getLocationId() {
    return locationId;
  }

  /**
   * Gets the ad's zip code.
   * @return its zip code
   */
  public final String getZipCode() {
    return zipCode;
  }

  /**
   * Gets the ad's picture URL.
   * @return the picture URL
   */
  public final String getPictureUrl() {
    return pictureUrl;
  }

  public final void setDetails(String[][] newDetails) {
    details = newDetails;
  }

  public final String[][] getDetails() {
    return details;
  }

  public final String getPictureName() {
    return pictureName;
  }

  public final void setPictureData(byte[] pictureData) {
    this.pictureData = pictureData;
  }

  public final byte[] getPictureData() {
    return pictureData;
  }

  public final String getText() {
    return text;
  }

  public final void setCategory(Category category) {
    this.category = category;
    // categoryId follows the object, so getCategoryId returns the new category's id; a null
    // category throws NullPointerException.
    categoryId = category.getId();
  }

  public final Category getCategory() {
    return category;
  }

  /**
   * Sets the ad's place.
   * @param place the place
   */
  public final void setPlace(Place place) {
    this.place = place;
    // locationId is taken from the place's key, keeping getLocationId in step with getPlace.
    locationId = place.getKey();
  }

  /**
   * Gets the ad's place.
   * @return the place
   */
  public final Place getPlace() {
    return place;
  }

  /**
   * returns only the day not the time of the ad.
   */
  public final String getShortDate() {
    // Keeps the text before the first space, so "D T" gives "D". A non-null date must contain a
    // space, because indexOf returns -1 otherwise and substring(0, -1) throws; a null date gives
    // an empty string.
    return date != null ? date.substring(0, date.indexOf(' ')) : "";
  }

  public final byte[][] getPictures() {
    return pictures;
  }

  public final byte getType() {
    return type;
  }

  public final int getQuantity() {
    return quantity;
  }

  public final String getConditionId() {
    return conditionId;
  }

  public final String getCurrencyId() {
    return currencyId;
  }

  public final void setCondition(Condition condition) {
    this.condition = condition;
    this.conditionId = condition.getId();
  }

  public final Condition getCondition() {
    return condition;
  }

  public final void setCurrency(Currency currency) {
    this.currency = currency;
    this.currencyId = currency.getCode();
  }

  public final Currency getCurrency() {
    return currency;
  }

  public final boolean isNegotiable() {
    return negotiable;
  }

  public final void setNegotiable(boolean negotiable) {
    this.negotiable = negotiable;
  }

  public final void setTitle(String newTitle) {
    this.title = newTitle;
  }

  public final void setText(String newText) {
    this.text = newText;
  }

  public final void setPrice(float newPrice) {
    this.price = newPrice;
  }

  public final void setCategoryId(String newCategoryId) {
    this.categoryId = newCategoryId;
  }

  public final void setLocationId(String newLocationId) {
    this.locationId = newLocationId;
  }

  public final void setConditionId(String conditionId) {
    this.conditionId = conditionId;
  }

  public final void setCurrencyId(String currencyId) {
    this.currencyId = currencyId;
  }

  public final void setZipCode(String newZipCode) {
    this.zipCode = newZipCode;
  }

  public final void setType(byte newType) {
    this.type = newType;
  }

  public final void readFrom(DataInputStream in) throws IOException {
    // Reads in exactly the order writeTo writes: type, categoryId, title, price, text, locationId,
    // id, date, pictureUrl, currencyId, conditionId. Fields outside this list, such as zipCode,
    // negotiable and pictures, keep the values the object already had.
    type = in.readByte();
    categoryId = in.readUTF();
    title = in.readUTF();
    // The price travels as its raw float bits, so a NaN price, which parseAds uses for an ad
    // without price, survives the round trip.
    price = Float.intBitsToFloat(in.readInt());
    text = in.readUTF();
    locationId = in.readUTF();
    id = in.readUTF();
    date = in.readUTF();
    pictureUrl = in.readUTF();
    // pictureName is not streamed; it is rebuilt from pictureUrl the same way as in the first
    // constructor.
    pictureName = pictureUrl.substring(pictureUrl.lastIndexOf('/') + 1);
    currencyId = in.readUTF();
    conditionId = in.readUTF();
  }

  public final void writeTo(DataOutputStream out) throws IOException {
    // writeUTF throws NullPointerException on a null string, so every string field written here
    // must be set before calling.
    out.writeByte(type);
    out.writeUTF(categoryId);
    out.writeUTF(title);
    out.writeInt(Float.floatToIntBits(price));
    out.writeUTF(text);
    out.writeUTF(locationId);
    out.writeUTF(id);
    out.writeUTF(date);
    out.writeUTF(pictureUrl);
    out.writeUTF(currencyId);
    out.writeUTF(conditionId);
  }

  public final String toString() {
    // Shows only type, title, price, text, id and the location and category ids; parseAds logs ads
    // through it.
    StringBuffer b = new StringBuffer();
    b.append("\ntype: ").append(type);
    b.append(" Title: ").append(title);
    b.append(" Price: ").append(price);
    b.append("\nText: ").append(text);
    b.append("\nID: ").append(id);
    b.append(" locID: ").append(locationId);
    b.append(" catID: ").append(categoryId);
    return b.toString();
  }
}
