/*
 * Covers the home screen, the More, Help and About screens, and the shared sound settings.
 * TestHost supplies the context and, through startFromLauncher, a controller for the activity the
 * launcher opens. Music is checked through TestHost.player and sound effects through
 * TestHost.soundPool, while the checkbox settings are read back from media_preferences. The last
 * test clears singletons and shadow media state first, so it builds a fresh SoundManager before
 * any sounds are registered.
 */
package sybebex.ninjatactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sydato.keyinfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import sybebex.levels.TutorialsActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestHost.start();
    }

    /**
     * Kept in a field so a test can drive the lifecycle of the launched activity, as the first
     * test does with pause and stop.
     */
    private ActivityController<HomeActivity> controller;

    /**
     * Also checks that the launcher intent resolves to HomeActivity.
     */
    private HomeActivity startFromLauncher() throws Exception {
        controller = TestHost.startFromLauncher();
        assertEquals(HomeActivity.class.getName(),
                controller.getIntent().getComponent().getClassName());
        return controller.get();
    }

    private SharedPreferences media() {
        return context.getSharedPreferences("media_preferences", Context.MODE_PRIVATE);
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsFromLauncherWithControlsBoxesMusicAndBanner() throws Exception {
        HomeActivity home = startFromLauncher();
        for (int id : new int[] {R.id.playButton, R.id.moreButton, R.id.shareButton,
                R.id.customButton, R.id.musicBox, R.id.soundBox}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // Both checkboxes start checked when nothing is saved, and the home music is already
        // playing after setup.
        assertTrue(((CheckBox) home.findViewById(R.id.musicBox)).isChecked());
        assertTrue(((CheckBox) home.findViewById(R.id.soundBox)).isChecked());
        assertTrue(TestHost.player("homeMusic").isPlaying());
        ViewGroup content = home.findViewById(android.R.id.content);
        // The banner is expected as the last child of the content view, carrying the ad unit id
        // that keyinfo gives for banners.
        AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(new keyinfo().getkidBanner(), banner.getAdUnitId());
        // Pausing and stopping the activity must stop the home music.
        controller.pause().stop();
        assertFalse(TestHost.player("homeMusic").isPlaying());
    }

    @Test
    public void musicBoxSavesTheSettingAndPausesOrPlays() throws Exception {
        HomeActivity home = startFromLauncher();
        home.findViewById(R.id.musicBox).performClick();
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the assertion instead of passing by default.
        assertFalse(media().getBoolean("music", true));
        assertFalse(TestHost.player("homeMusic").isPlaying());
        home.findViewById(R.id.musicBox).performClick();
        assertTrue(media().getBoolean("music", false));
        assertTrue(TestHost.player("homeMusic").isPlaying());
    }

    @Test
    public void soundBoxSavesTheSettingAndEffectsFollowIt() throws Exception {
        HomeActivity home = startFromLauncher();
        ShadowSoundPool pool = shadowOf(TestHost.soundPool());
        home.findViewById(R.id.soundBox).performClick();
        assertFalse(media().getBoolean("sound", true));
        // The more button plays R.raw.button only while sound is on. After the first click, with
        // sound off, the pool must not have played it.
        home.findViewById(R.id.moreButton).performClick();
        assertFalse(pool.wasResourcePlayed(R.raw.button));
        home.findViewById(R.id.soundBox).performClick();
        assertTrue(media().getBoolean("sound", false));
        home.findViewById(R.id.moreButton).performClick();
        assertTrue(pool.wasResourcePlayed(R.raw.button));
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() throws Exception {
        HomeActivity home = startFromLauncher();
        home.findViewById(R.id.shareButton).performClick();
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose subject is the app name and whose text is
        // google_link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(home.getString(R.string.google_link), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreOpensTutorialsHelpAboutAndVideo() throws Exception {
        HomeActivity home = startFromLauncher();
        home.findViewById(R.id.moreButton).performClick();
        Intent toMore = next(home);
        assertEquals(MoreActivity.class.getName(), toMore.getComponent().getClassName());
        // MoreActivity is built from the exact intent Home started, so any extras it reads are
        // present.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, toMore).setup().get();

        more.findViewById(R.id.customButton).performClick();
        assertEquals(TutorialsActivity.class.getName(), next(more).getComponent().getClassName());
        more.findViewById(R.id.helpButton).performClick();
        assertEquals(HelpActivity.class.getName(), next(more).getComponent().getClassName());
        more.findViewById(R.id.videoButton).performClick();
        Intent video = next(more);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video button opens video_link with ACTION_VIEW.
        assertEquals(Uri.parse(more.getString(R.string.video_link)), video.getData());

        more.findViewById(R.id.aboutButton).performClick();
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(more.getString(R.string.more_about), shadowOf(about).getTitle().toString());
        String credits = shadowOf(about).getMessage().toString();
        // Only the first and seventh information strings are looked for in the credits message.
        for (int heading : new int[] {R.string.about_information1, R.string.about_information7}) {
            assertTrue(credits.contains(more.getString(heading)));
        }
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());
    }

    @Test
    public void helpShowsHowToPlayAndPlaysHomeMusicOnlyInFront() throws Exception {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class)
                .setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The help text is the first child of the content view's first child.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(controller.get().getString(R.string.help_text), text.getText().toString());
        // Help plays the home music while it is in front and stops it when paused.
        assertTrue(TestHost.player("homeMusic").isPlaying());
        controller.pause();
        assertFalse(TestHost.player("homeMusic").isPlaying());
    }

    @Test
    public void failedLoadTurnsBothOffAndALaterSetterReloadsTheSavedValues() throws Exception {
        // After singletons and shadow media state are cleared, getInstance builds a new
        // SoundManager without the sounds TestHost registered, and it reports both music and sound
        // off.
        TestHost.clearSingletons();
        ShadowMediaPlayer.resetStaticState();
        SoundManager manager = SoundManager.getInstance(context);
        assertFalse(manager.isMusicEnabled());
        assertFalse(manager.isSoundEnabled());

        media().edit().putBoolean("sound", false).commit();
        // Once sounds are registered again, turning music on reloads the saved settings. Music
        // follows the call, sound keeps the saved false, and the home music can play.
        TestHost.registerSounds();
        manager.setMusicEnabled(context, true);
        assertTrue(manager.isMusicEnabled());
        assertFalse(manager.isSoundEnabled());
        manager.playHomeMusic();
        assertTrue(TestHost.player("homeMusic").isPlaying());
    }
}
