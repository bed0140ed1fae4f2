package giv.kr.jerusalemradio;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import giv.kr.jerusalemradio.ui.AutoUpdateActivity;
import giv.kr.jerusalemradio.ui.IntroActivity;
import giv.kr.jerusalemradio.ui.MainActivity;

/**
 * Starts the app as its host would: IntroActivity on a device of -Dcountry (KR, CN, ES or PT),
 * against the station stand-in (one started here, or the one at -Dstation.port), then goes on as a
 * user does until the live radio plays on the main screen. Prints each screen and saves it as
 * target/screens/*.png. Run: mvn -q test -Dtest=StartApp -Dcountry=KR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() {
        String country = System.getProperty("country", "KR");
        String language = country.equals("KR") ? "ko" : country.equals("CN") ? "zh" : country.toLowerCase();
        RuntimeEnvironment.setQualifiers("+" + language + "-r" + country);
        Host host = new Host();
        System.out.println("station stand-in at 127.0.0.1:" + Host.useStation());

        host.launch(IntroActivity.class);
        host.show("1-intro");
        host.grantRequestedPermissions();
        host.waitFor(() -> MainActivity.mainActivity != null);
        MainActivity main = MainActivity.mainActivity;
        host.waitFor(() -> main.findViewById(R.id.base_progressbar).getVisibility() != android.view.View.VISIBLE
                && host.service(AutoUpdate_Service.class) == null);
        if (host.top() instanceof AutoUpdateActivity) {
            // CN: a newer version is out; the user picks cancel in the update dialog.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("== AutoUpdateActivity: " + Host.texts(dialog.getWindow().getDecorView()));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            host.step();
        }
        host.show("2-main");

        // On mobile data the live radio waits for the user: play on the mini player.
        main.findViewById(R.id.miniplayer_play).performClick();
        host.waitFor(() -> host.service(Play_Service.class) != null && host.service(Play_Service.class).getPrepared());
        host.runFor(3000);
        host.show("3-main-playing");
    }
}
