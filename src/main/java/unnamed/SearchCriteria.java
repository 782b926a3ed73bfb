package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SearchCriteria implements StreamableData {
    private String username;
    private String displayName;
    private String email;
    private String city;
    private String userId;
    private String password;
    private String region;

    /**
     * city and region start empty and userId as "-1". username, displayName, email and password
     * stay null, and writeTo throws on them until they are set.
     */
    public SearchCriteria() {
        this.city = "";
        this.region = "";

        this.userId = "-1";
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String city) {
        this.city = city;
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

    public final void setRegion(String region) {
        this.region = region;
    }

    public final String getRegion() {
        return this.region;
    }

    /**
     * Layout version 2 stores userId after displayName, not in field order. writeTo must keep this
     * exact sequence.
     */
    public final void readFrom(DataInputStream input) throws IOException {
        int version = input.readInt();
        if (version != 2) {
            throw new IOException("Different version in sotorage!");
        }

        this.username = input.readUTF();
        this.displayName = input.readUTF();
        this.userId = input.readUTF();
        this.email = input.readUTF();
        this.password = input.readUTF();
        this.city = input.readUTF();
        this.region = input.readUTF();
    }

    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeInt(2);

        output.writeUTF(this.username);
        output.writeUTF(this.displayName);
        output.writeUTF(this.userId);
        output.writeUTF(this.email);
        output.writeUTF(this.password);
        output.writeUTF(this.city);
        output.writeUTF(this.region);
    }

    public final String toString() {
        StringBuffer result = new StringBuffer();

        result.append("email: ").append(this.email);
        result.append(" pass: ").append(this.password);
        result.append(" ID:").append(this.userId);

        return result.toString();
    }
}
