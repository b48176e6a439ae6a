/*
 * Robolectric tests of the slot view on its two boards, A (title button 06) and B (05). open()
 * stores the coins, clicks the title button, builds whatever activity its intent names, and keeps
 * the controller in screen and the SlotView in view, so every test calls it first. touch() draws a
 * frame and then taps a centre from AT for the current board. Tests read the reels' private fields
 * by reflection and check credits, bet, double value, lit lines, saved coins, the help dialog,
 * reel wrap-around and background scaling.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SlotViewTest {
	// Centres of the places drawn at 480x800 (scale 1.0): STOP 0-2, START, UP, double; board A, B.
	static final int[][][] AT = {
			{ { 110, 405 }, { 230, 405 }, { 350, 405 }, { 355, 470 }, { 115, 470 }, { 235, 470 } },
			{ { 162, 669 }, { 252, 669 }, { 342, 669 }, { 440, 675 }, { 160, 497 }, { 315, 497 } } };
	/**
	 * Indexes into the second level of AT, after the three STOP buttons.
	 */
	static final int START = 3, UP = 4, DOUBLE = 5;
	// Payout per line as the help states it: symbol number x double value; REPLAY (4) pays the bet.
	static final int[] TIMES = { 2, 5, 3, 10, 1, 50, 20 };

	ActivityController<? extends Activity> screen;
	SlotView view;

	@Before
	public void media() {
		// The BGM loops; a long track keeps the MediaPlayer shadow from stacking loop events.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** Opens board A (title button 06) or B (05) from the title's intent, with the coins saved. */
	@SuppressWarnings("unchecked")
	void open(int board, int coins) throws Exception {
		GameTitle title = Robolectric.setupActivity(GameTitle.class);
		// Written before the game activity is built, so it starts from these coins.
		prefs().edit().putInt("satcoin", coins).commit();
		title.findViewById(board == 0 ? R.id.title_bt_start06 : R.id.title_bt_start05).performClick();
		Intent intent = shadowOf(title).getNextStartedActivity();
		// The class comes from the intent, so the test follows whatever the button targets.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(cls, intent).setup();
		view = (SlotView) cls.getDeclaredField("m_View").get(screen.get());
		// Lets the first posted frames and loops run before the test touches anything.
		idle(100);
	}

	static android.content.SharedPreferences prefs() {
		return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("prefkey", Context.MODE_PRIVATE);
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws a frame (Robolectric draws none; buttons take their places when drawn), then touches. */
	void touch(int button) {
		view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// AT is indexed [board][button]; for example, START on board B taps (440, 675).
		int[] p = AT[view.GetSlotNo()][button];
		// Only a down event is sent, so the view must act on touch-down.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
	}

	CReel[] reels() throws Exception {
		Field f = SlotView.class.getDeclaredField(view.GetSlotNo() == 0 ? "m_ReelA" : "m_ReelB");
		f.setAccessible(true);
		return (CReel[]) f.get(view);
	}

	/**
	 * Symbol 4 returns the bet; others pay TIMES[symbol] × dbl, e.g. pay(5, 4, 2) = 50 × 2 = 100.
	 */
	static int pay(int symbol, int bet, int dbl) {
		return symbol == 4 ? bet : TIMES[symbol] * dbl;
	}

	@Test
	public void spinOnEachBoardPaysTheShownMiddleLineAndSavesCoins() throws Exception {
		for (int board = 0; board < 2; board++) {
			open(board, 1000);
			// The bet starts at 10 on A and 1 on B, and the score's credits already have it taken
			// off.
			int bet = board == 0 ? 10 : 1;
			assertEquals(1000 - bet, view.GetScore().GetCredits());
			// Stopped together after 600 ms the reels show 7 7 7 in the middle row.
			touch(START);
			idle(600);
			touch(0);
			touch(1);
			touch(2);
			idle(100);
			CReel[] r = reels();
			// Index 1 of the three shown rows is the middle row.
			int mid = r[0].m_nDispPtn[1];
			// One lit line (the middle): the bet equals the double value.
			int win = mid == r[1].m_nDispPtn[1] && mid == r[2].m_nDispPtn[1] ? pay(mid, bet, bet) : 0;
			// GetCredits holds the result after payout, while the score's credits also take off
			// the next bet: with middle row 0 0 0 on A, 1000 − 10 + 20 = 1010, then 1000.
			assertEquals(1000 - bet + win, view.GetCredits());
			assertEquals(win, view.GetScore().GetWinCnt());
			assertEquals(1000 - bet + win - bet, view.GetScore().GetCredits());
			// Pausing saves the coins, as the process may be killed in the background.
			screen.pause();
			// The saved coins are the credits after payout, without the next bet: 1010 in that
			// example.
			assertEquals(1000 - bet + win, prefs().getInt("satcoin", 0));
			screen.resume();

			screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(GameTitle.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.get().isFinishing());
			Field loop = CardGames.field(screen.get(), "start_handler");
			screen.pause().stop().destroy();
			assertEquals(1000 - bet + win, prefs().getInt("satcoin", 0));
			// Both loops queue messages with code 0, so none left means neither runs again after
			// destroy.
			assertFalse("the game loop stops", ((Handler) loop.get(screen.get())).hasMessages(0));
			assertFalse("the redraw loop stops", view.handler.hasMessages(0));
		}
	}

	@Test
	public void upLightsOneThreeFiveLinesAndRaisesTheBet() throws Exception {
		open(0, 1000);
		// One character per line, 1 if lit: one line (the middle), three, five, then back to one.
		String[] lit = { "01000", "11100", "11111", "01000" };
		for (int n = 0; n < lit.length; n++) {
			if (n > 0) touch(UP);
			// Gives the loops time to apply the touch before checking.
			idle(60);
			for (int i = 0; i < 5; i++) {
				assertEquals(lit[n].charAt(i) == '1', view.GetFLineFlg(i));
			}
			// The bet follows the lit lines: 10, 20, 30, then 10 again.
			assertEquals(10 * (n % 3 + 1), view.GetScore().GetBet());
		}
	}

	@Test
	public void doubleButtonCyclesItsValueOnEachBoard() throws Exception {
		for (int board = 0; board < 2; board++) {
			open(board, 1000);
			int step = board == 0 ? 10 : 1;
			for (int n = 0; n < 6; n++) {
				if (n > 0) touch(DOUBLE);
				idle(60);
				// On A: 10, 20, 30, 40, 50, then back to 10; on B: 1 to 5, then 1. With one line
				// lit the bet equals it.
				assertEquals(step * (n % 5 + 1), view.GetScore().GetDouble());
				assertEquals(step * (n % 5 + 1), view.GetScore().GetBet());
			}
		}
	}

	@Test
	public void eachSymbolPaysItsTableValueAndReplayPaysTheBet() throws Exception {
		open(1, 1000);
		touch(UP);
		touch(DOUBLE);
		idle(60);
		// On B, UP lights three lines and DOUBLE raises the double value to 2, giving a bet of 4.
		assertEquals(4, view.GetScore().GetBet());
		for (int s = 0; s < 7; s++) {
			int before = view.GetCredits();
			// Only the middle row matches (top and bottom rows differ per reel).
			ArrayList<int[]> shown = new ArrayList<>();
			// For s = 2 the reels show {0,2,3}, {1,2,4}, {2,2,5}; the diagonals 0-2-5 and 3-2-2
			// don't match, so only the middle line wins.
			for (int r = 0; r < 3; r++) shown.add(new int[] { r, s, r + 3 });
			// Calls the result step directly, with no spin.
			view.Atari(shown);
			view.Result(shown.get(0));
			// The round's bet of 4 comes off and the line's pay goes on: symbol 3 gives before − 4
			// + 20.
			assertEquals("symbol " + s, before - 4 + pay(s, 4, 2), view.GetCredits());
			idle(60);
		}
	}

	@Test
	public void startRefusedWhileCreditsAfterTheBetAreBelowZero() throws Exception {
		// Board B with 2 coins and a bet of 1; two UPs make five lines and a bet of 3, so 2 − 3 =
		// −1.
		open(1, 2);
		touch(UP);
		touch(UP);
		idle(60);
		assertEquals(-1, view.GetScore().GetCredits());
		touch(START);
		idle(60);
		assertFalse(reels()[0].GetStartFlg());
		// Two more UPs cycle to one line, then three, for a bet of 2, so credits reach exactly 0
		// and a start is allowed.
		touch(UP);
		touch(UP);
		idle(60);
		assertEquals(0, view.GetScore().GetCredits());
		touch(START);
		idle(60);
		assertTrue(reels()[0].GetStartFlg());
	}

	@Test
	public void helpMenuOpensTheBoardsHelpDialog() throws Exception {
		// Each board's help names its own symbol, and both mention REPLAY.
		String[] says = { "BOXER: 50", "Blue 7: 50" };
		for (int board = 0; board < 2; board++) {
			open(board, 1000);
			// The menu key's panel: builds menu_slot through onCreateOptionsMenu and picks Help.
			screen.get().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_help, 0);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			ViewGroup root = dialog.findViewById(R.id.layout_help_root);
			String text = "";
			// Assumes every child of the help root is a TextView; any other child makes the cast
			// throw.
			for (int i = 0; i < root.getChildCount(); i++) text += ((TextView) root.getChildAt(i)).getText() + "\n";
			assertTrue(text, text.contains(says[board]) && text.contains("REPLAY"));
		}
	}

	@Test
	public void reelsNearTheStripEndShowItsStartNext() throws Exception {
		for (int board = 0; board < 2; board++) {
			open(board, 1000);
			for (CReel r : reels()) {
				// The expected rows treat 20 as the strip's last index, so the next two rows wrap
				// to entries 0 and 1.
				r.m_nRollNum = 20;
				assertArrayEquals(new int[] { r.m_nPtn[20], r.m_nPtn[0], r.m_nPtn[1] }, r.Exec());
			}
		}
	}

	@Test
	@Config(qualifiers = "w960dp-h1600dp-mdpi")
	public void boardBScalesItsBackgroundOnceOnAnotherScreenSize() throws Exception {
		open(1, 1000);
		Bitmap back = view.GetTex(55);
		Rect[] drawn = new Rect[1];
		// Records where the tracked texture is drawn, then draws it as usual.
		view.draw(new Canvas(Bitmap.createBitmap(960, 1600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				if (bitmap == back) drawn[0] = new Rect(dst);
				super.drawBitmap(bitmap, src, dst, paint);
			}
		});
		float w = view.GetBG().GetReW(), h = view.GetBG().GetReH();
		// At 960 wide the factor should be near 2 against the 480 base; over 1.5 rules out drawing
		// unscaled.
		assertTrue(w > 1.5f);
		// With w = h = 2 and a 100×50 texture the rect must be (60, 60, 260, 160); a texture
		// scaled twice would be 400 wide.
		assertEquals(new Rect((int) (30 * w), (int) (30 * h), (int) (30 * w) + (int) (back.getWidth() * w),
				(int) (30 * h) + (int) (back.getHeight() * h)), drawn[0]);
	}
}
