/*
 * Checks both home-screen widgets against playback started through PlaybackTest's helpers.
 * WidgetService replaces Robolectric's partial-update handling so that each partial update merges
 * into the RemoteViews the widget service keeps. That lets redrawn rebuild a widget from the kept
 * views alone, as a launcher does. The first test plays episode 1043 and checks the picture,
 * title, icons and progress, then drives pause, play, next and previous from widget views. The
 * second starts live radio from MainActivity's mini player and checks that the pressed-style
 * previous and next icons change nothing. icon reads back the resource a drawable came from, and
 * click taps a view and then runs one step.
 */
package giv.kr.jerusalemradio;

import static giv.kr.jerusalemradio.PlaybackTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import giv.kr.jerusalemradio.Widget.Widget01;
import giv.kr.jerusalemradio.Widget.Widget02;
import giv.kr.jerusalemradio.ui.ListenDetailActivity;
import giv.kr.jerusalemradio.ui.MainActivity;

/** The home widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetService.class)
public class WidgetTest {

    /**
     * Android's widget service keeps the views of each widget and the launcher redraws them from it; a partial
     * update adds its changes to what is kept. Robolectric leaves partial updates out.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetService extends ShadowAppWidgetManager {
        /**
         * Merges into the kept views and also refreshes the view on show, as a real widget service
         * would.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // widgetInfos maps each widget id to its record; the shadow's fields are reached by
            // reflection.
            Object widget = ((Map<?, ?>) ReflectionHelpers.getField(this, "widgetInfos")).get(appWidgetId);
            // Cloned before merging, because mergeRemoteViews changes the object it is called on.
            RemoteViews kept = ((RemoteViews) ReflectionHelpers.getField(widget, "lastRemoteViews")).clone();
            kept.mergeRemoteViews(views);
            ReflectionHelpers.setField(widget, "lastRemoteViews", kept);
            // Reapplies onto the current view so getViewFor shows the change without a redraw.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    /** The widget as the launcher draws it again from what the widget service keeps (after a restart, say). */
    private static View redrawn(ShadowAppWidgetManager widgets, int id) {
        // Inflates the widget again from lastRemoteViews alone, so a change that only reached the
        // old view and was never kept disappears.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        return widgets.getViewFor(id);
    }

    @Test
    public void widgetsShowTheEpisodeAndControlIt() {
        Host host = PlaybackTest.host();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        // Both widgets exist before playback starts, so the service's updates reach them.
        int one = widgets.createWidget(Widget01.class, R.layout.widget01);
        int two = widgets.createWidget(Widget02.class, R.layout.widget02);
        ListenDetailActivity detail = PlaybackTest.openProgram(host);
        PlaybackTest.tapEpisode(host, detail, "1043");
        Play_Service service = playing(host);
        // The program's picture, even when the phone collects garbage while it loads.
        for (int id : new int[]{one, two}) {
            // gc runs on each poll so that the picture must survive a collection during its load;
            // -1 means the drawable came from a loaded image and not from a resource.
            assertTrue(host.waitFor(() -> {
                System.gc();
                return icon(widgets.getViewFor(id), R.id.widget_image) == -1;
            }));
        }

        // 3.5 s gives at least three one-second progress ticks.
        host.runFor(3500);
        for (int id : new int[]{one, two}) {
            View widget = redrawn(widgets, id);
            assertEquals("Morning Word #22", ((TextView) widget.findViewById(R.id.widget_title)).getText().toString());
            assertEquals(R.drawable.widget_icon_pause, icon(widget, R.id.widget_play));
            ProgressBar progress = widget.findViewById(R.id.widget_progress);
            // The episode lasts 120 s, given in milliseconds.
            assertEquals(120_000, progress.getMax());
            // Progress only moves on each tick; for example, a position of 3500 after a tick at
            // 3000 leaves it 500 behind.
            int behind = service.getCurrentPosition() - progress.getProgress();   // as of the last one-second tick
            assertTrue(progress.getProgress() >= 3000 && behind >= 0 && behind < 1000);
        }
        // Only widget two has a next button, and it shows the normal icon for an episode.
        assertEquals(R.drawable.widget_icon_next, icon(widgets.getViewFor(two), R.id.widget_next));

        // A pause from widget one must also turn widget two's button to play, and the title must
        // stay.
        click(host, redrawn(widgets, one), R.id.widget_play);
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.widget_icon_play, icon(redrawn(widgets, two), R.id.widget_play));
        assertEquals("Morning Word #22", ((TextView) redrawn(widgets, one).findViewById(R.id.widget_title)).getText().toString());
        click(host, redrawn(widgets, one), R.id.widget_play);
        assertTrue(service.isPlaying());

        // Next moves to 1045, and previous then goes back to 1043.
        click(host, redrawn(widgets, two), R.id.widget_next);
        assertTrue(host.waitFor(() -> playing(host) != null && "1045".equals(service.getCT_NO())));
        click(host, redrawn(widgets, two), R.id.widget_prev);
        assertTrue(host.waitFor(() -> playing(host) != null && "1043".equals(service.getCT_NO())));
    }

    @Test
    public void onLiveRadioPrevAndNextAreDimmedAndDoNothing() {
        Host host = PlaybackTest.host();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        // Only widget two has previous and next buttons.
        int two = widgets.createWidget(Widget02.class, R.layout.widget02);
        MainActivity main = host.launch(MainActivity.class);
        // The mini player is tapped only after the progress bar hides.
        assertTrue(host.waitFor(() -> main.findViewById(R.id.base_progressbar).getVisibility() != View.VISIBLE));
        main.findViewById(R.id.miniplayer_play).performClick();
        assertTrue(host.waitFor(() -> playing(host) != null));
        Play_Service service = playing(host);
        String title = service.getTitle();

        // On live radio both buttons show their pressed icons, which look dimmed.
        assertEquals(R.drawable.widget_icon_pre_press, icon(widgets.getViewFor(two), R.id.widget_prev));
        assertEquals(R.drawable.widget_icon_next_press, icon(widgets.getViewFor(two), R.id.widget_next));
        click(host, widgets.getViewFor(two), R.id.widget_next);
        click(host, widgets.getViewFor(two), R.id.widget_prev);
        // Gives the two clicks time to take effect if they did anything.
        host.runFor(2000);
        assertTrue(service.isPlaying());
        // The type stays 1, so no episode replaced the stream.
        assertEquals(1, service.getType());
        assertEquals(title, PlaybackTest.text(main, R.id.miniplayer_title));
    }

    /**
     * getCreatedFromResId gives -1 when the drawable was not inflated from a resource.
     */
    private static int icon(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The step lets the work posted by the click run before the next check.
     */
    private static void click(Host host, View widget, int id) {
        widget.findViewById(id).performClick();
        host.step();
    }
}
