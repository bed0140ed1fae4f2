/*
 * Works like Widget01 on the widget02 layout and adds previous and next buttons. onUpdate redraws
 * title, artwork and the prev/next icons from the saved PlayVO JSON and attaches four click
 * intents, while onReceive reacts to Play_Service broadcasts by setting the play/pause icon or the
 * progress bar with partial updates. A tap on play, prev or next stores which button was pressed
 * in clickPositon and binds to Play_Service. When the connection comes up, the callback maps 1, 2
 * or 3 to NOTI_PAUSE, PLAY_PREV or PLAY_NEXT, sends that broadcast, resets the field and unbinds.
 */
package giv.kr.jerusalemradio.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import giv.kr.jerusalemradio.Play_Service;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.ui.MainActivity;
import giv.kr.jerusalemradio.util.ImageChange;
import giv.kr.jerusalemradio.util.SharedPreferences;
import giv.kr.jerusalemradio.vo.PlayVO;

public class Widget02 extends AppWidgetProvider {
    /**
     * Private action for the play button; onReceive matches it to start the bind-and-broadcast
     * path.
     */
    private final String play = "giv.kr.jerusalemradio.widget_play2";
    /**
     * Filled lazily in onUpdate and reused on later redraws by the same instance.
     */
    private SharedPreferences pref;
    /** Picasso holds a Target weakly: this keeps the one waiting for the picture. */
    private static Target imageTarget;
    /**
     * Button behind the pending bind: 1 play, 2 prev, 3 next, 0 none. It is set in onReceive, then
     * read and cleared in mConnection on this same instance.
     */
    private int clickPositon;
    /**
     * True only between onServiceConnected and its immediate unbind; bindservice skips a new bind
     * while it is set.
     */
    private boolean mBound = false;


    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action =  intent.getAction();

        // Full redraw first, then the play/pause icon as a partial update; the reverse order would
        // let the full update put back the layout's default icon.
        if(Play_Service.WIDGET_UPDATE.equals(action)){

            AppWidgetManager appWidgetManager =
                    AppWidgetManager.getInstance(context);
            onUpdate(context,appWidgetManager,appWidgetManager.getAppWidgetIds
                    (new ComponentName(context, getClass())));

            if(intent.getStringExtra("play") != null){
                AudioPlay(context, appWidgetManager,appWidgetManager.getAppWidgetIds
                        (new ComponentName(context, getClass())));
            }
            else if(intent.getStringExtra("pause") != null){
                AudioStop(context, appWidgetManager,appWidgetManager.getAppWidgetIds
                        (new ComponentName(context, getClass())));
            }
            else if(intent.getStringExtra("prev") != null){
                // A prev or next notice shows the play icon, the same result as pause.
                AudioStop(context, appWidgetManager,appWidgetManager.getAppWidgetIds
                        (new ComponentName(context, getClass())));
            }
            else if(intent.getStringExtra("next") != null){
                AudioStop(context, appWidgetManager,appWidgetManager.getAppWidgetIds
                        (new ComponentName(context, getClass())));
            }
        }
        else if(play.equals(action)){
            // Must be set before binding, because the connection callback reads it to choose which
            // broadcast to send.
            clickPositon = 1;
            bindservice(context, mConnection);

        }

        else if(Play_Service.WIDGET_PREV.equals(action)){
            clickPositon = 2;
            // Same bind path as play; only the stored button number differs.
            bindservice(context, mConnection);

        }

        else if(Play_Service.WIDGET_NEXT.equals(action)){
            clickPositon = 3;
            bindservice(context, mConnection);

        }

        else if(Play_Service.WIDGET_HANDLER.equals(action)) {
            AppWidgetManager appWidgetManager =
                    AppWidgetManager.getInstance(context);
            // Both extras fall back to 1, so a broadcast without them draws a full bar (1 of 1).
            AudioProgress(context, appWidgetManager, appWidgetManager.getAppWidgetIds
                    (new ComponentName(context, getClass())), intent.getIntExtra("CurrentPosition", 1), intent.getIntExtra("Duration", 1));

        }

    }
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Casting the millisecond clock keeps its low 32 bits, so in practice each redraw gets a
        // new request code and creates new PendingIntents.
        final int requestCode = (int)System.currentTimeMillis();

        // 현재 객체의 업데이터가 있는 View 객체를 만들어 액션등을 취할수 있게 한다.
        final RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget02);
        if(pref == null) {
            pref = SharedPreferences.getInstance(context);
        }

        // Without saved JSON the title, artwork and prev/next icons stay as the layout draws them,
        // but all four click intents are still attached.
        if(!TextUtils.isEmpty(pref.getPlay_VO())){
            PlayVO model = new Gson().fromJson(pref.getPlay_VO(), PlayVO.class);
            updateViews.setTextViewText(R.id.widget_title, model.getPlayTitle());

            // playType 1 selects the pressed-look icons for prev and next; any other value uses
            // the plain ones.
            if(model.getPlayType() == 1){
                updateViews.setImageViewResource(R.id.widget_prev, R.drawable.widget_icon_pre_press);
                updateViews.setImageViewResource(R.id.widget_next, R.drawable.widget_icon_next_press);
            }
            else{
                updateViews.setImageViewResource(R.id.widget_prev, R.drawable.widget_icon_pre);
                updateViews.setImageViewResource(R.id.widget_next, R.drawable.widget_icon_next);
            }

            // Pushes title and icons at once so they show while the artwork is still loading.
            appWidgetManager.updateAppWidget(appWidgetIds, updateViews);

            // NO_CACHE keeps the picture out of Picasso's memory cache, so the callback comes
            // after onUpdate has returned, when updateViews already holds every click intent.
            Picasso.with(context)
                    .load(model.getPlayImageURL())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            //비트맵 포맷변경
                            Bitmap dstBmp = ImageChange.bitmap(bitmap, 150);
                            // A null result from ImageChange.bitmap falls back to the bundled
                            // default picture.
                            if (dstBmp == null) {
                                updateViews.setImageViewResource(R.id.widget_image, R.drawable.notification_default_images);

                            } else {
                                updateViews.setImageViewBitmap(R.id.widget_image, dstBmp);
                            }
                            appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // A failed load shows the same default picture as a null conversion.
                            updateViews.setImageViewResource(R.id.widget_image, R.drawable.notification_default_images);
                            appWidgetManager.updateAppWidget(appWidgetIds, updateViews);

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

        }



        Intent intent = new Intent(context, Widget02.class);
        intent.setAction(play);
        // Explicit intent to this provider with the private action, so the tap comes back through
        // onReceive.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE);
        updateViews.setOnClickPendingIntent(R.id.widget_play, pendingIntent);

        Intent main_Intent = new Intent(context, MainActivity.class);
        // Reusing the request code does not clash with the broadcasts, because activity and
        // broadcast PendingIntents are kept apart.
        PendingIntent pi = PendingIntent.getActivity(context, requestCode, main_Intent, PendingIntent.FLAG_MUTABLE);
        updateViews.setOnClickPendingIntent(R.id.widget_image, pi);

        Intent prev_Intent = new Intent(context, Widget02.class);
        prev_Intent.setAction(Play_Service.WIDGET_PREV);
        // Play, prev and next share one request code and target class but carry different actions,
        // which is enough for PendingIntent to keep them apart, so each button delivers its own
        // action.
        PendingIntent pendingPrev = PendingIntent.getBroadcast(context, requestCode, prev_Intent, PendingIntent.FLAG_MUTABLE);
        updateViews.setOnClickPendingIntent(R.id.widget_prev, pendingPrev);

        Intent next_Intent = new Intent(context, Widget02.class);
        next_Intent.setAction(Play_Service.WIDGET_NEXT);
        PendingIntent pendingNext = PendingIntent.getBroadcast(context, requestCode, next_Intent, PendingIntent.FLAG_MUTABLE);
        updateViews.setOnClickPendingIntent(R.id.widget_next, pendingNext);

        // This full update attaches all four click intents to every instance id passed in.
        appWidgetManager.updateAppWidget(appWidgetIds, updateViews);

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Redraws every instance of this provider, not only appWidgetId.
        onUpdate(context,appWidgetManager,appWidgetManager.getAppWidgetIds
                (new ComponentName(context, getClass())));
    }


    /**
     * 음악프로그래스
     * @param context
     * @param appWidgetManager
     * @param appWidgetIds
     */
    public void AudioProgress(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds,  int CurrentPosition,  int Duration){
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget02);

        widget.setImageViewResource(R.id.widget_play, R.drawable.widget_icon_pause);
        // The bar's maximum is Duration and its position CurrentPosition; for example 45000 of
        // 90000 draws it half full. The pause icon is set in the same update.
        widget.setProgressBar(R.id.widget_progress, Duration, CurrentPosition, false);
        for(int appWidget : appWidgetIds){
            appWidgetManager.partiallyUpdateAppWidget(appWidget, widget);
        }
    }

    /**
     * 일시정지
     * @param context
     * @param appWidgetManager
     * @param appWidgetIds
     */
    public void AudioStop(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget02);
        widget.setImageViewResource(R.id.widget_play, R.drawable.widget_icon_play);

        // Partial updates merge into each instance's current views, so only the play icon changes
        // while title, artwork and progress stay.
        for(int appWidget : appWidgetIds){
            appWidgetManager.partiallyUpdateAppWidget(appWidget, widget);
        }
    }

    /**
     * 음악플레이
     * @param context
     * @param appWidgetManager
     * @param appWidgetIds
     */
    public void AudioPlay(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget02);
        widget.setImageViewResource(R.id.widget_play, R.drawable.widget_icon_pause);

        // Merges the pause icon into each instance, leaving the rest of its views as they were.
        for(int appWidget : appWidgetIds){
            appWidgetManager.partiallyUpdateAppWidget(appWidget, widget);
        }

    }

    /**
     * Each connection is used once: it sends the broadcast picked by clickPositon through the
     * service's application context, then unbinds, so every tap binds afresh.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service){
            // The cast works only if Play_Service hands back its PlayLocalBinder in this same
            // process.
            Play_Service.PlayLocalBinder binder = (Play_Service.PlayLocalBinder) service;
            Play_Service play_service = binder.getService();
            mBound = true;

            // 1 maps to NOTI_PAUSE, 2 to PLAY_PREV and 3 to PLAY_NEXT; a value of 0 sends nothing
            // but still unbinds.
            if(clickPositon == 1){
                play_service.getApplicationContext().sendBroadcast(new Intent(Play_Service.NOTI_PAUSE));
            }else if(clickPositon == 2){
                play_service.getApplicationContext().sendBroadcast(new Intent(Play_Service.PLAY_PREV));
            }else if(clickPositon == 3){
                play_service.getApplicationContext().sendBroadcast(new Intent(Play_Service.PLAY_NEXT));
            }

            // Reset so a later connection without a fresh tap does not repeat the last command.
            clickPositon = 0;
            // ServiceConnection 해제
            if(mBound){
                // mBound was set just above, so this unbind always runs and resets the flag.
                play_service.getApplicationContext().unbindService(mConnection);
                mBound = false;
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Runs only if the service goes away while still bound; clearing the flag lets the
            // next tap bind again.
            mBound = false;
        }

    };

    private void bindservice(Context context, ServiceConnection serviceConnection){
        // Bind to Play_Service
        if(!mBound){
            Intent service_Intent = new Intent(context, Play_Service.class);
            // BIND_AUTO_CREATE starts Play_Service if it is not running; the result arrives later
            // in mConnection.
            context.getApplicationContext().bindService(service_Intent, serviceConnection, Context.BIND_AUTO_CREATE);

        }
    }
}
