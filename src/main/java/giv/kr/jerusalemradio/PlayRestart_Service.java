/*
 * Starts Play_Service from a short-lived service. On each start command it promotes itself to the
 * foreground with a minimal low-importance notification, starts Play_Service, then removes that
 * notification and stops itself.
 */
package giv.kr.jerusalemradio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class PlayRestart_Service extends Service {
    private NotificationManager mNM;
    /**
     * Notification id passed to startForeground; Android requires it to be non-zero.
     */
    private int NOTIFICATION_open = 2;

    private Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service works only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 잠시 포그라운드로 올린 뒤 재생 서비스를 시작하고 스스로 종료한다
        startForeground();

        startService(new Intent(this, Play_Service.class));
        stopForeground(true);
        stopSelf();

        // The system does not restart it if killed, since each run finishes its work and stops at
        // once.
        return START_NOT_STICKY;
    }

    /**
     * Overloads Service.startForeground. On API 26 and above the builder needs a channel id, so
     * the channel is created first, while older releases use the builder without a channel.
     */
    private void startForeground() {
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelName = getString(R.string.app_name) + "_AudioService";
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.setVibrationPattern(new long[]{0});
            channel.enableVibration(true);
            mNM.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(getApplicationContext(), channel.getId());
        }
        else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(getString(R.string.app_name));
        builder.setWhen(System.currentTimeMillis());

        notification = builder.build();

        startForeground(NOTIFICATION_open, notification);
    }
}
