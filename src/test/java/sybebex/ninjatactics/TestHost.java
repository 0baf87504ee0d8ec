package sybebex.ninjatactics;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sybebex.levels.LevelsDatabase;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests: Robolectric plays no sound files, so each res/raw track is registered
 * with its media player, the app's singletons are cleared, as a new process would have them, and
 * no level server is set.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Context start() throws Exception {
        clearSingletons();
        registerSounds();
        noLevelServer();
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app at a free port of this machine, where no level server listens yet. */
    public static int noLevelServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("levelserver.url",
                    "http://127.0.0.1:" + socket.getLocalPort() + "/NinjaTactics/php/");
            return socket.getLocalPort();
        }
    }

    /**
     * Starts the activity the manifest names as the launcher, as the device's home screen would,
     * and lets StartupThread's message reach the UI thread.
     */
    public static ActivityController<HomeActivity> startFromLauncher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("sybebex.ninjatactics");
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                launcher.setClassName("sybebex.ninjatactics", name)).setup();
        // StartupThread loads off the UI thread, then SyncHandler runs on it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static void registerSounds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Field track : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                    Uri.parse("android.resource://sybebex.ninjatactics/" + track.getInt(null))),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    public static void clearSingletons() throws Exception {
        set(SoundManager.class, "instance", null);
        set(SoundManager.class, "initialized", false);
        set(LevelsDatabase.class, "instance", null);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        field(owner, name).set(null, value);
    }

    public static MediaPlayer player(String name) throws Exception {
        return (MediaPlayer) field(SoundManager.class, name).get(null);
    }

    public static SoundPool soundPool() throws Exception {
        return (SoundPool) field(SoundManager.class, "soundPool").get(null);
    }
}
