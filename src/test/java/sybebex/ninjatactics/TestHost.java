package sybebex.ninjatactics;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sybebex.levels.LevelsDatabase;

/**
 * The host's part in tests: Robolectric plays no sound files, so each res/raw track is registered
 * with its media player, and the app's singletons are cleared, as a new process would have them.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Field track : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                    Uri.parse("android.resource://sybebex.ninjatactics/" + track.getInt(null))),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        clear(SoundManager.class, "instance");
        clear(SoundManager.class, "initialized");
        clear(LevelsDatabase.class, "instance");
        return context;
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, field.getType() == boolean.class ? false : null);
    }

    public static MediaPlayer player(String name) throws Exception {
        Field field = SoundManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }
}
