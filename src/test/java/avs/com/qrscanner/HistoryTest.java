/*
 * Robolectric tests of the History screen over a database seeded with three entries, one of which
 * is then deleted by its date. They check that the list shows the other two in insertion order,
 * with a name and a date per row, and that tapping a row opens Detail with that row's text. They
 * also check that a row's delete icon removes the entry from both the list and the database, and
 * that the back bar and the back key both finish the screen.
 */
package avs.com.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void saveEntries() {
        // Splash is set up first because its start prepares the history database, so the entries
        // below go into that database.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        DBAdapter dbAdapter = new DBAdapter(splash).open();
        dbAdapter.insertRecord("first", "Mon, 2026/12/14 10:00:00");
        dbAdapter.insertRecord("second", "Tue, 2026/12/15 11:00:00");
        dbAdapter.insertRecord("third", "Wed, 2026/12/16 12:00:00");
        // deletehistory matches on the date string, so only "second" goes, leaving "first" at
        // position 0 and "third" at position 1.
        dbAdapter.deletehistory("Tue, 2026/12/15 11:00:00");
        dbAdapter.close();
    }

    private static ListView list(History history) {
        return (ListView) history.findViewById(R.id.history_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheEntriesNotDeletedAndOpensDetailOnATap() {
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = list(history);

        assertEquals(2, list.getAdapter().getCount());
        // Position 1 holds "third" because the list keeps insertion order and "first" sits at 0.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("third", text(row, R.id.name_history));
        assertEquals("Wed, 2026/12/16 12:00:00", text(row, R.id.date));

        // Clicking position 1 must start Detail with that row's name, "third", as the scanResult
        // extra.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
        assertEquals("third", intent.getStringExtra("scanResult"));
    }

    @Test
    public void theDeleteIconDropsTheEntryForGood() {
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = list(history);

        // Tapping the delete icon of row 0 removes "first", and the adapter's count drops at once
        // without the screen being reopened.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("third", text(list.getAdapter().getView(0, null, list), R.id.name_history));
        // A fresh History reads the database again, so a count of 1 there shows that the deletion
        // was written to the database and not only dropped from the list.
        History reopened = Robolectric.buildActivity(History.class).setup().get();
        assertEquals(1, list(reopened).getAdapter().getCount());
    }

    @Test
    public void theBackBarAndTheBackKeyCloseTheScreen() {
        History history = Robolectric.buildActivity(History.class).setup().get();
        history.findViewById(R.id.history_back).performClick();
        assertTrue(history.isFinishing());

        History again = Robolectric.buildActivity(History.class).setup().get();
        // onBackPressed is called directly, as the device back key would call it.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
