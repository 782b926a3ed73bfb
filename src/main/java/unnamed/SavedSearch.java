/*
 * Stores a named search with its sort settings and, by kind, a location with a radius or a
 * category. Instances come only from the factory methods or from read, since the constructor is
 * private. writeTo and readFrom share one field order, with the kind-specific part last.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A saved search of one of three kinds: 0 holds only name, sortBy and sortOrder, 1 adds a location
 * and radius, and 2 adds a category. The kind decides which extra fields readFrom and writeTo
 * handle.
 */
public final class SavedSearch implements StreamableData {
  private String name;

  private String sortOrder = "desc";

  private String sortBy = "date";

  private int kind;

  private GeoPoint location;

  private int radius;

  private Category category;

  private SavedSearch() {}

  public static SavedSearch createSimple(
      String name, String sortBy, String sortOrder) {
    SavedSearch search = new SavedSearch();
    search.sortOrder = sortOrder;
    search.sortBy = sortBy;
    search.name = name;
    search.kind = 0;
    return search;
  }

  public static SavedSearch createLocated(
      String name, GeoPoint loc, int radius, String sortBy, String sortOrder) {
    SavedSearch search = new SavedSearch();
    search.sortOrder = sortOrder;
    search.sortBy = sortBy;
    search.name = name;
    search.location = loc;
    search.radius = radius;
    search.kind = 1;
    return search;
  }

  public static SavedSearch createForCategory(
      Category cat,
      String sortBy,
      String sortOrder) {
    // Builds a kind 2 search with a null name; writeTo stores that null as an empty string.
    return createWithCategory(null, cat, sortBy, sortOrder);
  }

  public static SavedSearch createWithCategory(
      String name,
      Category cat,
      String sortBy,
      String sortOrder) {
    SavedSearch search = new SavedSearch();
    search.sortOrder = sortOrder;
    search.sortBy = sortBy;
    search.category = cat;
    search.name = name;
    search.kind = 2;
    return search;
  }

  public static SavedSearch read(DataInputStream in)
      throws IOException {
    SavedSearch inst = new SavedSearch();
    inst.readFrom(in);
    return inst;
  }

  public final String getSortOrder() {
    return sortOrder;
  }

  public final String getSortBy() {
    return sortBy;
  }

  /**
   * Gets the identifier of this search's category.
   * @return the category's identifier
   */
  public final String getCategoryId() {
    // Only kind 2 searches carry a category; for kinds 0 and 1 this throws NullPointerException.
    return category.getId();
  }

  /**
   * Gets the category of this search.
   * @return the category
   */
  public final Category getCategory() {
    return category;
  }

  public final int getKind() {
    return kind;
  }

  public final String getName() {
    return name;
  }

  public final GeoPoint getLocation() {
    return location;
  }

  public final int getRadius() {
    return radius;
  }

  public final void readFrom(DataInputStream in) throws IOException {
    name = in.readUTF();
    sortOrder = in.readUTF();
    sortBy = in.readUTF();
    // kind decides what follows: nothing for 0, a point and an int radius for 1, a category id for
    // 2.
    kind = in.readInt();
    switch (kind) {
      case 0:
        break;
      case 1:
        location = new GeoPoint();
        location.readFrom(in);
        radius = in.readInt();
        break;
      case 2:
        String categoryId = in.readUTF();
        ApplicationCore.getInstance().getCategoryList();
        // Only the category id is stored, so on reading the object is looked up again by that id.
        category = CategoryList.findCategory(categoryId);
        break;
      // An unknown kind reads nothing more, leaving any following data in the stream.
      default:

    }

  }

  public final void writeTo(DataOutputStream out) throws IOException {
    // A null name is written as an empty string, so after reading it back getName returns ""
    // instead of null.
    out.writeUTF(name != null ? name : "");
    out.writeUTF(sortOrder);
    out.writeUTF(sortBy);
    out.writeInt(kind);
    switch (kind) {
      case 0:
        break;
      case 1:
        // Kind 1 needs a non-null location here, and kind 2 a non-null category below, or writing
        // throws NullPointerException.
        location.writeTo(out);
        out.writeInt(radius);
        break;
      case 2:
        out.writeUTF(category.getId());
        break;
      default:

    }
  }
}
