/*
 * Robolectric tests of the ranking entry screen and the world ranking list, run against a local
 * RankServer started for each test. The "scoreranklib.server" system property points the ranking
 * code at that server. The entry screen shows the last entry's date and coins from "rankdate" and
 * "rankcoin" beside today's date and the current "satcoin". A successful entry saves today and the
 * coins and disables the button. The server's answer is handled on the main looper later, so tests
 * poll with await().
 */
package jp.co.selnovex.satbox.pesoguincasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import jp.co.selnovex.satbox.rankresource.GameRankWorld;
import rankserver.RankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameEntryTest {

	private HttpServer server;
	private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("prefkey", Context.MODE_PRIVATE);
	private final Calendar now = Calendar.getInstance();
	/**
	 * This is the yyyyMMdd form of now, with the month plus one because Calendar months start at
	 * zero.
	 */
	private final String today = String.format("%04d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		server = RankServer.start(0);
		System.setProperty("scoreranklib.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the UI thread until the server's answer has been handled (at most 5 s). */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 s; each round runs the main looper's queued work
		// before testing again.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void enter(GameEntry entry, String name) {
		entry.findViewById(R.id.entry_bt_score).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void entryIsSavedAndThenListedWithItsRank() throws Exception {
		// A score of 5000 for "Top" in game 101 gives the list a first row, so the new entry ranks
		// second.
		HttpURLConnection top = (HttpURLConnection) new URL(System.getProperty("scoreranklib.server") + "/score?game=101&score=5000&name=Top").openConnection();
		top.setRequestMethod("POST");
		assertEquals(200, top.getResponseCode());
		pref.edit().putInt("satcoin", 1200).putString("rankdate", "20200102").putInt("rankcoin", 800).commit();

		GameEntry entry = CardGames.open(GameEntry.class, R.id.title_bt_entry);
		View root = entry.getWindow().getDecorView();
		// Stored yyyyMMdd dates are shown as yyyy/MM/dd.
		assertEquals("2020/01/02", text(root, R.id.entry_tx_entrydate));
		assertEquals("800", text(root, R.id.entry_tx_entrycoin));
		assertEquals(today.substring(0, 4) + "/" + today.substring(4, 6) + "/" + today.substring(6), text(root, R.id.entry_tx_today));
		assertEquals("1200", text(root, R.id.entry_tx_yourcoin));
		enter(entry, "Pesoguin");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Score entry completion.", ShadowToast.getTextOfLatestToast());
		assertEquals(today, pref.getString("rankdate", ""));
		assertEquals(1200, pref.getInt("rankcoin", 0));
		// The entered "Pesoguin" is saved cut to its first six characters.
		assertEquals("Pesogu", pref.getString("username", ""));
		assertFalse(entry.findViewById(R.id.entry_bt_score).isEnabled());
		entry.findViewById(R.id.entry_bt_end).performClick();
		assertEquals(GameTitle.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

		GameRankWorld rank = CardGames.open(GameRankWorld.class, R.id.title_bt_rank);
		ListView list = (ListView) rank.findViewById(R.id.ranklistview);
		await(() -> list.getAdapter() != null);
		// There are two rows: "Top" first and the new entry second.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2 Pesogu 1200", text(row, R.id.txtRankNo) + " " + text(row, R.id.txtItem1) + " " + text(row, R.id.txtItem21));
		// Tapping a row starts a new title screen.
		shadowOf(list).performItemClick(0);
		assertEquals(GameTitle.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void entryRefusedUnlessCoinsBeatTheRecordOnANewDay() {
		// Coins equal to the recorded 1000 do not beat it, so the button is disabled and clicking
		// it opens no dialog.
		pref.edit().putInt("satcoin", 1000).putInt("rankcoin", 1000).commit();
		GameEntry entry = CardGames.open(GameEntry.class, R.id.title_bt_entry);
		assertFalse(entry.findViewById(R.id.entry_bt_score).isEnabled());
		entry.findViewById(R.id.entry_bt_score).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Coins above the record still cannot be entered a second time on the same day.
		pref.edit().putInt("rankcoin", 999).putString("rankdate", today).commit();
		assertFalse(CardGames.open(GameEntry.class, R.id.title_bt_entry).findViewById(R.id.entry_bt_score).isEnabled());

		// With an earlier stored date and 1000 coins above the 999 record, entry is allowed.
		pref.edit().putString("rankdate", "20200102").commit();
		assertTrue(CardGames.open(GameEntry.class, R.id.title_bt_entry).findViewById(R.id.entry_bt_score).isEnabled());
	}

	@Test
	public void entryWithTheServerStoppedFails() throws Exception {
		// With the server stopped the entry fails: nothing is saved, so rankdate stays empty and
		// the button stays enabled.
		server.stop(0);
		GameEntry entry = CardGames.open(GameEntry.class, R.id.title_bt_entry);
		enter(entry, "Peso");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Score entry failure.", ShadowToast.getTextOfLatestToast());
		assertEquals("", pref.getString("rankdate", ""));
		assertTrue(entry.findViewById(R.id.entry_bt_score).isEnabled());
	}
}
