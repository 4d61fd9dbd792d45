package com.quasarix.otoreport;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The server's push messages (FCM): each data field goes on as a String extra of the broadcast
 * getPackageName() + ".updsts", which the open screen shows (JadwalTrxActivity, HapusAkunActivity).
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(getPackageName() + ".updsts");
        intent.setPackage(getPackageName());
        for (Map.Entry<String, String> data : remoteMessage.getData().entrySet()) {
            intent.putExtra(data.getKey(), data.getValue());
        }
        sendBroadcast(intent);
    }
}
