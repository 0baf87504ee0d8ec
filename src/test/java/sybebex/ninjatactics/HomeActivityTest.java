package sybebex.ninjatactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdView;
import com.sydato.keyinfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    private HomeActivity startFromLauncher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("sybebex.ninjatactics");
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(HomeActivity.class.getName(), name);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                launcher.setClassName("sybebex.ninjatactics", name)).setup();
        // StartupThread loads off the UI thread, then SyncHandler runs on it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void startsFromLauncherWithControlsBoxesMusicAndBanner() throws Exception {
        HomeActivity home = startFromLauncher();
        for (int id : new int[] {R.id.playButton, R.id.moreButton, R.id.shareButton,
                R.id.customButton, R.id.musicBox, R.id.soundBox}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertTrue(((CheckBox) home.findViewById(R.id.musicBox)).isChecked());
        assertTrue(((CheckBox) home.findViewById(R.id.soundBox)).isChecked());
        assertTrue(TestHost.player("homeMusic").isPlaying());
        ViewGroup content = home.findViewById(android.R.id.content);
        AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(new keyinfo().getkidBanner(), banner.getAdUnitId());
    }
}
