/*
 * Stand-in for the phone's SMS network, a device service that MicroEmulator does not provide:
 * MicroEmulator loads this class for "sms://NUMBER" connections (it stands ahead of
 * microemu-jsr-120's empty one on the class path). Sending a text message records its number
 * and text in SENT and prints them on the emulator's output; nothing leaves the machine.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private static final String PREFIX = "sms://";

    /** Every message sent so far, oldest first, as {number, text}. */
    public static final List<String[]> SENT = Collections.synchronizedList(new Vector<String[]>());

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.startsWith(PREFIX) || name.length() == PREFIX.length()) {
            throw new IOException("not an SMS address: " + name);
        }
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("this network carries text messages only: " + type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        String number = message.getAddress().substring(PREFIX.length());
        String text = ((TextMessage) message).getPayloadText();
        SENT.add(new String[] {number, text});
        System.out.println("SMS sent to " + number + ": " + text);
    }

    public int numberOfSegments(Message message) {
        throw new UnsupportedOperationException("not used by the app");
    }

    public Message receive() throws IOException {
        throw new IOException("this stand-in only sends");
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        throw new IOException("this stand-in only sends");
    }

    public void close() {
    }

    static class Text implements TextMessage {

        private String address;
        private String payload;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null; // only received messages carry a time stamp
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String payload) {
            this.payload = payload;
        }
    }
}
