package unnamed;

/**
 * A text area used as an input field: style "TextField"; the constraint takes the MIDP TextField
 * values (1 EMAILADDR, 3 PHONENUMBER, 65536 PASSWORD).
 */
public class TextField extends TextArea {

    public TextField() {
        this("");
    }

    public TextField(String text) {
        super(text);
        setStyleName("TextField");
    }

    /** The single line search field of the search screens. */
    public static TextField create() {
        TextField field = new TextField();
        field.setMinRows(1);
        field.setGrowByContent(false);
        return field;
    }
}
