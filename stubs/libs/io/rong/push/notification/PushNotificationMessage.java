// Stand-in for the RongCloud push library: the data of a push notification.
package io.rong.push.notification;

import android.os.Bundle;

public class PushNotificationMessage {
    private final Bundle extras;

    public PushNotificationMessage(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public Bundle getExtras() {
        return extras;
    }
}
