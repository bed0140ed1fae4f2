// Stand-in for Firebase Cloud Messaging's RemoteMessage: sender, data entries and notification part taken from the intent extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    static final String EXTRA_FROM = "from";
    static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    /** "from" is the sender, "gcm.notification.*" the notification part, every other String extra a data entry. */
    RemoteMessage(Bundle extras) {
        String sender = null;
        Map<String, String> notificationPart = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (key.equals(EXTRA_FROM)) {
                    sender = (String) value;
                } else if (key.startsWith(NOTIFICATION_PREFIX)) {
                    notificationPart.put(key.substring(NOTIFICATION_PREFIX.length()), (String) value);
                } else {
                    data.put(key, (String) value);
                }
            }
        }
        from = sender;
        notification = notificationPart.isEmpty() ? null : new Notification(notificationPart);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null when the message has no notification keys. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final Map<String, String> values;

        Notification(Map<String, String> values) {
            this.values = values;
        }

        public String getBody() {
            return values.get("body");
        }
    }
}
