/*
 * Robolectric tests of what Splash does on start, judged from the outside. On a first start it
 * writes "1" to the three settings MainActivity reads and leaves a readable, empty history
 * database. It then opens MainActivity only after a delay and finishes itself. Another test plants
 * a copy that breaks after its first read, to check that the next start copies the database again;
 * a last one checks that a stored setting is kept.
 */
package avs.com.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FilterInputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstStartWritesSettingsCopiesTheDatabaseAndOpensMainActivity() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();

        assertEquals("1", splash.getSharedPreferences("2131230846", Context.MODE_PRIVATE).getString("2131230847", null));
        assertEquals("1", splash.getSharedPreferences("2131230848", Context.MODE_PRIVATE).getString("2131230849", null));
        assertEquals("1", splash.getSharedPreferences("2131230844", Context.MODE_PRIVATE).getString("2131230845", null));

        DBAdapter dbAdapter = new DBAdapter(splash).open();
        Cursor cursor = dbAdapter.getselect();
        assertEquals(0, cursor.getCount());
        dbAdapter.close();

        // Nothing starts at once, and a start appears after the looper idles for one second, so
        // the launch is posted with a delay of at most one second.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aCopyThatFailsPartwayIsMadeAgainOnTheNextStart() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Opens and closes the database once, so that it exists before the broken copy writes over
        // it.
        new DBAdapter(context).open().close();
        // These static fields are set so that copyDataBase copies the bundled history asset to the
        // real database path.
        Splash.databaseFile = context.getDatabasePath("history");
        Splash.databaseInputStream = new FilterInputStream(context.getAssets().open("history")) {
            int reads;

            @Override
            public int read(byte[] buffer) throws IOException {
                // The first read(byte[]) passes through (reads goes from 0 to 1) and every later
                // one throws, so the copy stops after one buffer and leaves a partial file.
                if (reads++ > 0) throw new IOException("read error");
                return super.read(buffer);
            }
        };
        try {
            // The broken copy surfaces as a RuntimeException, which is caught because the test
            // only cares what the next start does.
            ImportDatabase.copyDataBase();
        } catch (RuntimeException expected) {
        }

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        DBAdapter dbAdapter = new DBAdapter(splash).open();
        // The next start must replace the partial file: the database opens and its history reads
        // back with 0 rows.
        assertEquals(0, dbAdapter.getselect().getCount());
        dbAdapter.close();
    }

    @Test
    public void aSettingStoredBeforeIsKept() {
        // A "0" stored before Splash starts must survive; the test checks that Splash writes only
        // the settings that are missing.
        RuntimeEnvironment.getApplication().getSharedPreferences("2131230848", Context.MODE_PRIVATE)
                .edit().putString("2131230849", "0").commit();

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertEquals("0", splash.getSharedPreferences("2131230848", Context.MODE_PRIVATE).getString("2131230849", null));
    }
}
