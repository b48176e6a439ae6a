/*
 * Robolectric tests of the coin-claim screen. Each test writes the claim window's start and the
 * last claim time into the "prefkey" preferences as Calendar fields, then opens the screen through
 * the title's coin button. It moves the paused main looper on a second at a time so the countdown
 * updates, and presses the claim button, reading the change in "satcoin". Times may be rewritten
 * after open() and followed by tick() to carry the screen past a limit.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddCoinTest {

	/**
	 * Millisecond offsets for at(): MINUTE is 60,000 and HOUR is 3,600,000.
	 */
	private static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE;

	private AddCoin screen;

	/**
	 * The tick after opening lets the first countdown update run before any text or image is
	 * checked.
	 */
	private void open() {
		screen = CardGames.open(AddCoin.class, R.id.title_bt_sat);
		tick();
	}

	private static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefkey", Context.MODE_PRIVATE);
	}

	private void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	/** Stores a window start (day false) or last claim (day true) that lies ago ms before now. */
	private static void at(boolean day, long ago) {
		// Fields are stored as Calendar returns them, so the month is zero-based. With day true
		// every key gains "Day", which keeps the last claim apart from the window start.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(cal.getTimeInMillis() - ago);
		String[] keys = { AddCoin.CAL_YEAR, AddCoin.CAL_MONTH, AddCoin.CAL_DAY, AddCoin.CAL_HOUR, AddCoin.CAL_MINUTE,
				AddCoin.CAL_SECOND, AddCoin.CAL_MILLISECOND };
		int[] fields = { Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
				Calendar.SECOND, Calendar.MILLISECOND };
		SharedPreferences.Editor edit = pref().edit();
		for (int i = 0; i < keys.length; i++) {
			edit.putInt(keys[i] + (day ? "Day" : ""), cal.get(fields[i]));
		}
		edit.commit();
	}

	private int claim() {
		int before = pref().getInt("satcoin", 1000);
		screen.findViewById(R.id.addCoinBtn).performClick();
		return pref().getInt("satcoin", 1000) - before;
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The drawable the background was built from tells btn_get_coin, shown while a claim is due,
	 * from btn_get_coin_a, shown when it is not.
	 */
	private int buttonImage() {
		return shadowOf(screen.findViewById(R.id.addCoinBtn).getBackground()).getCreatedFromResId();
	}

	@Test
	public void dueClaimAdds100OnceThenMoreClosesTheScreen() throws Exception {
		open();
		assertEquals(R.drawable.btn_get_coin, buttonImage());
		assertEquals(" + 100", text(R.id.addCoin));
		assertEquals(100, claim());
		assertEquals(0, claim());
		tick();
		assertEquals(R.drawable.btn_get_coin_a, buttonImage());
		// After one claim the next is five hours off, so a second later the countdown reads 4 : 59
		// : 5x.
		assertTrue(text(R.id.time).startsWith("4 : 59 : 5"));
		assertEquals("1100", text(R.id.yourCoin));
		screen.findViewById(R.id.moreCoinGetBtn).performClick();
		assertTrue(screen.isFinishing());
		CardGames.screen.pause().stop().destroy();
		assertFalse("the countdown stops with the screen", ((Handler) CardGames.field(screen, "mHandler").get(screen)).hasMessages(0));
	}

	@Test
	public void claimIsDueFiveHoursAfterTheLast() {
		// The window began an hour ago and the last claim was 4 h 59 min ago, so one minute
		// remains and a claim adds nothing.
		at(false, HOUR);
		at(true, 5 * HOUR - MINUTE);
		open();
		assertTrue(text(R.id.time).startsWith("0 : 00 : 5"));
		assertEquals(0, claim());
		at(true, 5 * HOUR + MINUTE);
		tick();
		assertEquals(100, claim());
	}

	@Test
	public void twoClaimsPerWindowUntilTheWindowResetsAfter24Hours() {
		// The window is near its 24-hour end, the last claim was 6 h back and one claim is already
		// counted, so one more is allowed.
		at(false, 24 * HOUR - MINUTE);
		at(true, 6 * HOUR);
		pref().edit().putInt(AddCoin.PREF_DAY_COUNT, 1).commit();
		open();
		assertEquals(100, claim());
		// Setting the last claim 6 h back again clears the five-hour wait, so the refusal comes
		// from the two-per-window cap.
		at(true, 6 * HOUR);
		tick();
		assertEquals(R.drawable.btn_get_coin_a, buttonImage());
		assertEquals(0, claim());
		// Once the window start is past 24 hours the count resets, and after two updates a claim
		// pays again.
		at(false, 24 * HOUR + MINUTE);
		tick();
		tick();
		assertEquals(100, claim());
	}
}
