/*
 * Holds a user's account details and session token, and saves or restores them through the
 * Persistable pair readFrom and writeTo. Both use the same field order behind a leading version
 * number of 2. A new instance starts with account id "-1" and an empty phone number and session
 * token, while the names, email and password start null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Credentials implements Persistable {

	private String firstName;
	private String lastName;
	private String accountId;
	private String email;
	private String phoneNumber = "";
	private String password;
	private String sessionToken = "";

	/**
	 * The id "-1" stays until setAccountId or readFrom replaces it.
	 */
	public Credentials() {
		this.accountId = "-1";
	}

	public final String getFirstName() {
		return firstName;
	}

	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public final String getLastName() {
		return lastName;
	}

	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final String getAccountId() {
		return accountId;
	}

	public final void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String value) {
		this.password = value;
	}

	public final void setSessionToken(String value) {
		sessionToken = value;
	}

	public final String getSessionToken() {
		return sessionToken;
	}

	/**
	 * Reads the version first and throws IOException for anything but 2 before any field is
	 * touched, so a rejected stream leaves the object unchanged. The seven readUTF calls must stay
	 * in writeTo's order.
	 */
	public final void readFrom(DataInputStream inputStream) throws IOException {
		int version;
		version = inputStream.readInt();
		if (version != 2) {
			throw new IOException("Different version in sotorage!");
		}

		this.firstName = inputStream.readUTF();
		this.lastName = inputStream.readUTF();
		this.accountId = inputStream.readUTF();
		this.email = inputStream.readUTF();
		this.password = inputStream.readUTF();
		this.phoneNumber = inputStream.readUTF();
		this.sessionToken = inputStream.readUTF();
	}

	/**
	 * DataOutputStream.writeUTF throws NullPointerException on a null string, so every field must
	 * be non-null here, and each must encode to at most 65535 bytes.
	 */
	public final void writeTo(DataOutputStream outputStream) throws IOException {
		outputStream.writeInt(2);

		outputStream.writeUTF(firstName);
		outputStream.writeUTF(lastName);
		outputStream.writeUTF(accountId);
		outputStream.writeUTF(email);
		outputStream.writeUTF(password);
		outputStream.writeUTF(phoneNumber);
		outputStream.writeUTF(sessionToken);
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("email: ");
		sb.append(email);
		sb.append(" pass: ");
		// The password appears only as "****" or "null", never as its text.
		sb.append(password == null ? "null" : "****");
		sb.append(" ID:");
		sb.append(accountId);
		return sb.toString();
	}
}
