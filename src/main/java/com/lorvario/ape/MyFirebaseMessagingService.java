/*
 * Receives Firebase Cloud Messaging messages. If a message has a data payload, the values for a
 * fixed set of keys are copied into an Intent and broadcast with ACTION_SEND. A job for
 * MyJobService is then scheduled through the Firebase JobDispatcher. The notification part, if
 * present, is only logged.
 */
package com.lorvario.ape;

import android.content.Intent;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds a job that runs MyJobService under a fixed tag and schedules it through a dispatcher
     * backed by Google Play services.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job.Builder jobBuilder = dispatcher.newJobBuilder();
        jobBuilder.setService(MyJobService.class);
        jobBuilder.setTag("my-job-tag");
        dispatcher.schedule(jobBuilder.build());
    }

    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // A message with no data entries is not broadcast and schedules no job.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            try {
                if (remoteMessage.getData() != null) {
                    Intent broadcastIntent = new Intent();
                    // Whitelist of payload keys that are forwarded as Intent extras.
                    ArrayList<String> messageKeys = new ArrayList<>();
                    messageKeys.add("newCatNameToNotify");
                    messageKeys.add("newCatIconToNotify");
                    messageKeys.add("mainHeadToNotify");
                    messageKeys.add("subHeadToNotify");
                    messageKeys.add("imgToNotify");
                    messageKeys.add("mainMsgToNotify");
                    messageKeys.add("linkToNotify");
                    messageKeys.add("tipsToNotify");
                    messageKeys.add("contestMainHeadToNotify");
                    messageKeys.add("contestSubHeadToNotify");
                    messageKeys.add("contestImgToNotify");
                    messageKeys.add("contestMainMsgToNotify");
                    messageKeys.add("contestLinkToNotify");
                    messageKeys.add("contestTipsToNotify");
                    messageKeys.add("notAction");

                    // Only listed keys are copied and any other key is dropped. A listed key
                    // missing from the payload simply adds no extra.
                    for (String msgKey : remoteMessage.getData().keySet()) {
                        if (messageKeys.contains(msgKey)) {
                            broadcastIntent.putExtra(msgKey, remoteMessage.getData().get(msgKey));
                        }
                    }
                    // The Intent names no component or package, so which receivers get it depends
                    // on who has registered for ACTION_SEND.
                    broadcastIntent.setAction(Intent.ACTION_SEND);
                    sendBroadcast(broadcastIntent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // This call is outside the try, so the job is scheduled even if building or sending
            // the broadcast throws.
            scheduleJob();
        }

        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
