/*
 * Models a tree of keyed categories, each with a name and an icon name, written to and read from a
 * data stream in depth-first pre-order. Each node records itself in a shared key table the first
 * time its key appears. Equality and hashing use only the key.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class Category implements StreamableData {
    /**
     * Shared by all instances; it maps each key to the first Category built or read with it, and
     * later duplicates are not stored.
     */
    protected static Hashtable categoriesByKey = new Hashtable();
    
    private String picture;
    private String name;
    private String key;
    private Category[] children;
    
    /**
     * Default constructor.
     *
     */
    public Category() {
    }
    
    public Category(final String name, final String picture, final String key, final Category[] children) {
        this.picture = picture;
        this.name = name;
        this.key = key;
        this.children = children;
        
        // The Hashtable rejects a null key with NullPointerException, so key must be non-null
        // here.
        if(!categoriesByKey.containsKey(key)) {
            categoriesByKey.put(key, this);
        }
    }
    
    public final String getId() {
        return key;
    }

    public final String getName() {
        return name;
    }
    
    public final String getKey() {
        return key;
    }

    /**
     * The icon file name.
     */
    public final String getImageName() {
        return picture;
    }

    /**
     * Needs children to have been set by the four-argument constructor or by readFrom; the
     * no-argument constructor leaves it null.
     */
    public final int getChildCount() {
        return children.length;
    }
    
    public final Category getChild(final int idx) {
        return children[idx];
    }

    public final boolean isLeaf() {
        if(children.length == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Root means this object is a CategoryList.
     */
    public final boolean isRoot() {
        return this instanceof CategoryList;
    }
    
    
    /**
     * Reads fields in the order writeTo writes them: picture, name, key, child count, then each
     * child.
     */
    public void readFrom(final DataInputStream stream) throws IOException {
        picture = stream.readUTF();
        name = stream.readUTF();
        key = stream.readUTF();
        
        // read children
        int count = stream.readInt();
        children = new Category[count];
        for(int i = 0; i < count; i++) {
            children[i] = new Category();
            // Each child reads its whole subtree before the next sibling starts, which matches the
            // recursion in writeTo.
            children[i].readFrom(stream);
        }
        
        // Runs after the children are read, so each child's key enters the table before its
        // parent's key.
        if (!categoriesByKey.containsKey(key)) {
            categoriesByKey.put(key, this);
        }
    }

    
    public void writeTo(final DataOutputStream stream) throws IOException {
        stream.writeUTF(picture);
        stream.writeUTF(name);
        stream.writeUTF(key);
        
        // children
        stream.writeInt(children.length);
        for (int i = 0; i < children.length; i++) {
            children[i].writeTo(stream);
        }
    }

    
    /**
     * Uses only key, to stay consistent with equals; a null key adds 0, giving 31*1+0 = 31.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Category)) {
            return false;
        }
        Category other = (Category) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }
}
