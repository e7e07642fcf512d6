/*
 * Keeps an uncleared notification up while the service runs, and tapping it reopens the app
 * through its launch intent. onStartCommand builds and posts that notification on each start and
 * asks the system to recreate the service if it is killed. onDestroy broadcasts a custom action,
 * which any receiver for it can react to. launchIntent starts the same app entry point from any
 * Context.
 */
package io.flutter.plugins.eventchanel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.yiwu.wuliu.MainActivity;
import com.yiwu.wuliu.R;

public class  AppLifeService extends Service {
    /**
     * Used as the channel id, name and description. On API 26 and later a notification is shown
     * only if its channel is registered.
     */
    String NOTIFICATION_CHANNELID = "yiwuhaoyunsiji";
    private static final String TAG = AppLifeService.class.getSimpleName();

    public AppLifeService() {
    }
   public void launchIntent(Context context){

        Intent launchIntent =   context.getPackageManager().getLaunchIntentForPackage("com.yiwu.wuliu");
        // NEW_TASK is required when starting an activity from a non-Activity context.
        // RESET_TASK_IF_NEEDED lets an existing app task come forward, as a launcher tap would.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(launchIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");


    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // This action string is the only link to any receiver, so renaming it silently breaks that
        // receiver.
        Intent localIntent = new Intent();
        localIntent.setAction("com.yiwu.wuliu.service");
        sendBroadcast(localIntent);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        NotificationManager notificationManager =  (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from API 26 (O). Creating a channel whose id is already registered
        // does not duplicate it, so repeating this on each start is harmless. Older versions use
        // the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(NOTIFICATION_CHANNELID,
                            NOTIFICATION_CHANNELID, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(NOTIFICATION_CHANNELID);
            // Configure the notification channel.
            channel.enableLights(true);
            // A null sound makes the channel silent, so repeated starts do not chime.
            channel.setSound(null,null);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, NOTIFICATION_CHANNELID);
        } else {
            builder = new Notification.Builder(this);
        }

        Intent launchIntent =   getPackageManager().getLaunchIntentForPackage("com.yiwu.wuliu");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Puts MainActivity's declared parent activities beneath the launch intent, so Back from
        // the reopened screen follows the manifest hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(launchIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates the same PendingIntent on
        // each start rather than creating another.
        PendingIntent contentIntent =
                stackBuilder.getPendingIntent(0  ,PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setCategory("recommendation").setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle("义乌好运司机")
                .setContentText(" 义乌好运司机正在为您服务")
                .setContentIntent(contentIntent)
                .setSmallIcon(android.R.drawable.ic_notification_overlay);
        Notification notification =  builder.build();
        // FLAG_NO_CLEAR keeps clear-all from dismissing the notification.
        notification.flags = notification.flags| Notification.FLAG_NO_CLEAR;

        // The fixed id means each start replaces this one notification instead of adding another.
        notificationManager.notify(273,notification);

        // START_STICKY makes the system recreate the service after it is killed and call this
        // method again, possibly with a null intent. That is fine here, because the intent is not
        // read.
        return START_STICKY;
    }
}
