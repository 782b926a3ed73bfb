/*
 * Mutable width and height pair with value equality: two instances are equal when both fields
 * match, and hashCode mixes the same two fields.
 */
package unnamed;

final public 
class Dimension {
    private int width;
    private int height;

    public 
    Dimension(){}

    public 
    Dimension(int width, int height){
        this.width = width;
        this.height = height;
    }

    public final
    void setWidth(int w){
        this.width = w;
    }

    public final
    void setHeight(int h){
        this.height = h;
    }

    public final
    int getWidth(){
        return this.width;
    }

    public final 
    int getHeight(){
        return this.height;
    }

    @Override
    public
    String toString(){
        return "width = "+width+" height = "+height;
    }

    @Override
    public 
    int hashCode() {
        // For width 2 and height 3: 71*3+2 is 215, then 71*215+3 gives 15268.
        int result = 3;
        result = 71 * result + width;
        return 71 * result + height;
    }

    @Override
    public
    boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof Dimension)) {
            return false;
        }
        if ((((Dimension)obj).width == this.width) 
                && (((Dimension)obj).height == this.height)){
            return true;
        } else {
            return false;
        }
    }

    }
