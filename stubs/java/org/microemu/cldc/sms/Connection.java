// Stand-in for SMS sending, which MicroEmulator lacks (microemu-jsr-120's class of this name opens nothing).
// Connector.open("sms://...") gives this connection; send() records the message: it prints a line and,
// when -Dsms.log=<file> is set, appends "to=<address> text=<payload>" to that file.
// Must come before the microemu-jsr-120 jar on the class path.
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
	private String url;

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection connection = new Connection();
		connection.url = name;
		return connection;
	}

	public Message newMessage(String type) {
		return newMessage(type, url);
	}

	public Message newMessage(String type, String address) {
		SmsMessage message = new SmsMessage();
		message.setAddress(address);
		return message;
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() throws IOException, InterruptedIOException {
		throw new IOException("receiving is not supported");
	}

	public void send(Message message) throws IOException, InterruptedIOException {
		String text = message instanceof TextMessage ? ((TextMessage) message).getPayloadText() : "";
		String line = "to=" + message.getAddress() + " text=" + text;
		System.out.println("SMS send " + line);
		String log = System.getProperty("sms.log");
		if (log != null) {
			FileWriter out = new FileWriter(log, true);
			try {
				out.write(line + "\n");
			} finally {
				out.close();
			}
		}
	}

	public void setMessageListener(MessageListener listener) throws IOException {
	}

	public void close() throws IOException {
	}

	static final class SmsMessage implements TextMessage {
		private String address;
		private String text;
		private final Date timestamp = new Date();

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return timestamp;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
