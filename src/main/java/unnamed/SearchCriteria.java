/*
 * Holds a user's names, email, phone number, user ID, password and postcode, with getters, setters
 * and a versioned stream form. readFrom and writeTo must agree field by field, so any new field
 * has to be added to both in the same position and the version raised.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SearchCriteria implements StreamableData {
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String userId;
    private String password;
    private String postcode;

    /**
     * phoneNumber and postcode start empty and userId as "-1". firstName, lastName, email and password
     * stay null, and writeTo throws on them until they are set.
     */
    public SearchCriteria() {
        this.phoneNumber = "";
        this.postcode = "";

        this.userId = "-1";
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public final String getPostcode() {
        return this.postcode;
    }

    /**
     * Layout version 2 stores userId after lastName, not in field order. writeTo must keep this
     * exact sequence.
     */
    public final void readFrom(DataInputStream input) throws IOException {
        int version = input.readInt();
        if (version != 2) {
            // Any version other than 2 throws IOException before a field is read, leaving the
            // object unchanged.
            throw new IOException("Different version in sotorage!");
        }

        this.firstName = input.readUTF();
        this.lastName = input.readUTF();
        this.userId = input.readUTF();
        this.email = input.readUTF();
        this.password = input.readUTF();
        this.phoneNumber = input.readUTF();
        // A stream that ends before postcode throws EOFException, with the earlier fields already
        // replaced.
        this.postcode = input.readUTF();
    }

    public final void writeTo(DataOutputStream output) throws IOException {
        // The version goes first so readFrom can refuse other layouts.
        output.writeInt(2);

        // If a field fails, the version and the fields before it are already in the stream.
        output.writeUTF(this.firstName);
        output.writeUTF(this.lastName);
        output.writeUTF(this.userId);
        output.writeUTF(this.email);
        output.writeUTF(this.password);
        output.writeUTF(this.phoneNumber);
        output.writeUTF(this.postcode);
    }

    public final String toString() {
        StringBuffer result = new StringBuffer();

        result.append("email: ").append(this.email);
        result.append(" pass: ").append(this.password);
        result.append(" ID:").append(this.userId);

        return result.toString();
    }
}
