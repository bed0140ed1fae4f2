package giv.kr.jerusalemradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import station.Station;

/**
 * Android's part, which Robolectric alone leaves undone: it starts the activities the app starts
 * (a back stack, singleTask, finish), creates, starts, binds and destroys the services the app
 * asks for and lists them as running, answers binds to Play_Service with its own binder, and runs
 * the main looper one task at a time so that all this happens between the app's own steps, as on
 * a device. The app reaches the station stand-in through the JVM's proxy settings. Used by StartApp
 * and by the tests.
 */
public class Host {
    private static Station station;

    public final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> resumed = new HashSet<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Set<Class<?>> started = new HashSet<>();
    private ServiceController<Play_Service> playService;
    private android.os.IBinder playBinder;
    /** Connections to Play_Service that have been told it is connected. */
    private final Set<android.content.ServiceConnection> connected = new HashSet<>();
    private int startId;
    /** Intents the app started that no screen of its own answers (share, installer, settings). */
    public final List<Intent> outside = new ArrayList<>();

    public Host() {
        freshProcess();
        useStation();
        preparePlayService();
    }

    /** Each test is a new app process: Robolectric keeps the app's static fields between tests. */
    private static void freshProcess() {
        try {
            java.lang.reflect.Field instance = giv.kr.jerusalemradio.util.SharedPreferences.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // Picasso's one instance too: Robolectric empties its loader thread's queue after a test, so a
            // load then in flight would hold later loads of the same picture for ever. The old instance is
            // shut down and its finished loads dropped, or they would reach the last test's service and
            // post its notification in this test.
            java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            com.squareup.picasso.Picasso old = (com.squareup.picasso.Picasso) picasso.get(null);
            picasso.set(null, null);
            if (old != null) old.shutdown();
            java.lang.reflect.Field handler = com.squareup.picasso.Picasso.class.getDeclaredField("HANDLER");
            handler.setAccessible(true);
            ((android.os.Handler) handler.get(null)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        giv.kr.jerusalemradio.ui.BaseActivity.activityArrayList.clear();
        giv.kr.jerusalemradio.ui.MainActivity.mainActivity = null;
        giv.kr.jerusalemradio.ui.AutoUpdateActivity.isForceUpdate = false;
        giv.kr.jerusalemradio.ui.AutoUpdateActivity.currentVersion = "";
    }

    /** The station stand-in: one started in this JVM, or the one at -Dstation.port. */
    public static synchronized int useStation() {
        int port = Integer.getInteger("station.port", 0);
        if (port == 0) {
            try {
                if (station == null) station = Station.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            port = station.port();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static Station station() {
        useStation();
        return station;
    }

    /** Starts an activity as the launcher or a link would, then runs what is due. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        startActivity(intent);
        step();
        return (T) top();
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(app, cls));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Grants what the top screen asked for, as the user does in the permission dialog. */
    public void grantRequestedPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        shadowApp.grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        step();
    }

    /** Runs every task due on the main looper, one at a time, doing Android's part after each. */
    public void step() {
        androidPart();
        while (!looper.isIdle()) {
            looper.runOneTask();
            androidPart();
        }
    }

    /** Lets real time pass, the app's clock with it, until cond holds (answers come over the network). */
    public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
    }

    public boolean waitFor(BooleanSupplier cond) {
        return waitFor(cond, 8000);
    }

    /** Lets ms of the app's clock pass at once, running each task when its time comes. */
    public void runFor(long ms) {
        long target = SystemClock.uptimeMillis() + ms;
        while (true) {
            step();
            long next = looper.getNextScheduledTaskTime().toMillis();
            long now = SystemClock.uptimeMillis();
            if (next == 0 || next > target) {
                if (target > now) ShadowSystemClock.advanceBy(Duration.ofMillis(target - now));
                step();
                return;
            }
            if (next > now) ShadowSystemClock.advanceBy(Duration.ofMillis(next - now));
        }
    }

    /** Lets ms pass as the display does, drawing the top screen each frame: slides that move on draw (drawers) go on. */
    public void frames(long ms) {
        for (long t = 0; t < ms; t += 16) {
            runFor(16);
            top().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        step();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<?> c = services.get(cls);
        return c == null ? null : (T) c.get();
    }

    private void androidPart() {
        Intent intent;
        // A service asked for comes up before a new screen (which waits for the one below to pause); a
        // screen's start runs the looper, so what the app asked for meanwhile is done before the next.
        tasks();
        services();
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            startActivity(intent);
            tasks();
            services();
        }
        finishActivities();
        tasks();
        services();
    }

    /** The running tasks an app is shown (its own only): its task, or none when none of its screens is open. */
    private void tasks() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (top() != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top().getComponentName();
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                outside.add(intent);
                return;
            }
            intent.setClassName(app, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        ActivityInfo info;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            outside.add(intent);
            return;
        }
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
                    // singleTask: the screens above it close and it gets the intent.
                    for (int j = stack.size() - 1; j > i; j--) stack.get(j).get().finish();
                    finishActivities();
                    ActivityController<? extends Activity> c = stack.get(i);
                    pause(c);
                    c.newIntent(intent);
                    resume(c);
                    return;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) pause(below);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        resumed.add(c.get());
        if (below != null) below.stop();
    }

    private void pause(ActivityController<? extends Activity> c) {
        if (resumed.remove(c.get())) c.pause();
    }

    private void resume(ActivityController<? extends Activity> c) {
        if (resumed.add(c.get())) c.resume();
    }

    private void finishActivities() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            pause(c);
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (!resumed.contains(below.get())) below.restart();
                resume(below);
            }
            c.stop().destroy();
        }
    }

    /**
     * Robolectric would answer a bind at once, on its own: the connection could hear of a service not yet
     * created (its controllers run the looper). So Robolectric only records the binds, and services() creates
     * the service and then tells each new connection, as Android does.
     */
    private void preparePlayService() {
        playService = Robolectric.buildService(Play_Service.class);
        Intent bind = new Intent(app, Play_Service.class);
        shadowApp.declareComponentUnbindable(bind.getComponent());
        playBinder = playService.get().onBind(bind);
    }

    private int boundClients() {
        return shadowApp.getBoundServiceConnections().size();
    }

    @SuppressWarnings("unchecked")
    private void services() {
        boolean changed = false;
        // Only Play_Service is ever bound; BIND_AUTO_CREATE creates it before the connection hears of it.
        if (boundClients() > 0 && !services.containsKey(Play_Service.class)) {
            services.put(Play_Service.class, playService.create());
            changed = true;
        }
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            Class<? extends Service> cls;
            try {
                cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                c = cls == Play_Service.class ? playService : Robolectric.buildService(cls, intent);
                services.put(cls, c.create());
            }
            started.add(cls);
            c.withIntent(intent).startCommand(0, ++startId);
            changed = true;
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            if (intent.getComponent() != null) started.remove(classOf(intent.getComponent()));
        }
        for (Map.Entry<Class<?>, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
            Class<?> cls = e.getKey();
            boolean clients = cls == Play_Service.class && boundClients() > 0;
            boolean running = started.contains(cls) && !shadowOf(e.getValue().get()).isStoppedBySelf();
            if (!clients && !running) {
                services.remove(cls);
                started.remove(cls);
                e.getValue().destroy();
                if (cls == Play_Service.class) preparePlayService();
                changed = true;
            }
        }
        if (changed) {
            List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
            for (Class<?> cls : services.keySet()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, cls);
                infos.add(info);
            }
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
        }
        connected.retainAll(shadowApp.getBoundServiceConnections());
        boolean told = false;
        if (services.containsKey(Play_Service.class)) {
            for (android.content.ServiceConnection c : new ArrayList<>(shadowApp.getBoundServiceConnections())) {
                if (connected.add(c)) {
                    c.onServiceConnected(new ComponentName(app, Play_Service.class), playBinder);
                    told = true;
                }
            }
        }
        if (told) services();   // what the connections asked for (a start, an unbind)
    }

    private static Class<?> classOf(ComponentName name) {
        try {
            return Class.forName(name.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The texts the screen shows now, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Prints what the top screen shows and saves it as target/screens/name.png. */
    public void show(String name) {
        Activity activity = top();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(root));
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
