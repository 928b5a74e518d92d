/*
 * Receives the alarm broadcasts scheduled by BasePlatform.scheduleNewNotification and posts a
 * notification from their key and content extras. The notification is titled with the app label
 * and opens the launcher activity when tapped. Nothing is posted while notifications are turned
 * off for the app.
 */
package com.vector.plugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        System.out.println("_invokeNative,notifica : reciver");

        showSingleNotification(context,intent.getStringExtra("key"),intent.getStringExtra("content"));
    }

    /**
     * The channel ID is the package name with dots replaced by underscores, so "com.vector.game"
     * becomes "com_vector_game". The notification ID is the current time in whole seconds: two
     * broadcasts handled within the same second share an ID, and the later one replaces the
     * earlier. Exceptions are printed and dropped.
     */
    private void showSingleNotification(Context context, String key, String content)
    {
        try
        {
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            if(!managerCompat.areNotificationsEnabled())
            {
                System.out.println("_invokeNative,notifica : disabled");
                return;
            }
            String str_channelid = context.getPackageName().replace(".","_");
            final int notificationId = (int) (System.currentTimeMillis() / 1000);

            // Channels exist only from Android O. Creating a channel with an ID that already
            // exists does not reset its settings, so repeating this on every broadcast keeps the
            // one channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                System.out.println("_invokeNative,notifica : create channel "+str_channelid);

                NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel nc = new NotificationChannel(str_channelid,"channel_"+str_channelid, NotificationManager.IMPORTANCE_HIGH);
                nc.setDescription("description "+str_channelid);
                nm.createNotificationChannel(nc);
            }

            PendingIntent pIntent;

            // Tapping the notification opens the app's launcher activity
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // notificationId doubles as the request code, giving each notification its own
                // PendingIntent instead of updating an earlier one.
                pIntent = PendingIntent.getActivity(context, notificationId, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pIntent = PendingIntent.getActivity(context, notificationId, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // key is used as the group, so notifications scheduled under the same key are grouped
            // together. The small icon is looked up by name as this package's "app_icon" mipmap
            // resource.
            Notification notification = new NotificationCompat.Builder(context,str_channelid)
                    .setContentTitle(BasePlatform.getApplicationName(context))
                    .setContentText(content)
                    .setGroup(key)
                    .setSmallIcon(context.getResources().getIdentifier("app_icon","mipmap", context.getPackageName()))
                    .setContentIntent(pIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setOngoing(false)
                    .setAutoCancel(false)
                    .build();

            managerCompat.notify(notificationId, notification);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
