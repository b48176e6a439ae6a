/*
 * Robolectric tests drive the title screen by clicking its buttons and checking what follows: the
 * activity each button starts, the coin count that reset writes to the "prefkey" preferences, its
 * toast, and finishing on end. The buttons and screens arrays are parallel, so index i of one
 * belongs to index i of the other. The music test opens each of the six games through CardGames,
 * drives its lifecycle through CardGames.screen, and reads the private "mediaplayer" field again
 * after each step.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Window;

import java.lang.reflect.Field;

import jp.co.selnovex.satbox.rankresource.GameRankWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTitleTest {

	// Each title button and its screen; the six games come first.
	static final int[] buttons = { R.id.title_bt_start01, R.id.title_bt_start02, R.id.title_bt_start03, R.id.title_bt_start04,
			R.id.title_bt_start05, R.id.title_bt_start06, R.id.title_bt_sat, R.id.title_bt_entry, R.id.title_bt_rank };
	/**
	 * The first six entries are the games; the music test reuses them with matching buttons by
	 * index.
	 */
	static final Class<?>[] screens = { Game01.class, Game02.class, Game03.class, Game04.class, Game05.class, Game06.class,
			AddCoin.class, GameEntry.class, GameRankWorld.class };

	@Test
	public void eachButtonOpensItsScreen() {
		for (int i = 0; i < buttons.length; i++) {
			// A fresh title for each button, because a click may finish it and a finishing title
			// would carry over into the next check.
			GameTitle title = Robolectric.setupActivity(GameTitle.class);
			title.findViewById(buttons[i]).performClick();
			// Returns the intent the click started; if nothing was started it is null and the next
			// line throws.
			Intent next = shadowOf(title).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only AddCoin returns by finishing, so only under it the title stays.
			assertEquals(screens[i] != AddCoin.class, title.isFinishing());
		}
	}

	@Test
	public void resetPutsCoinsBackTo1000AndEndFinishes() {
		GameTitle title = Robolectric.setupActivity(GameTitle.class);
		// Any value other than 1000 makes the reset observable; commit writes synchronously before
		// the click.
		title.getSharedPreferences("prefkey", Context.MODE_PRIVATE).edit().putInt("satcoin", 37).commit();
		title.findViewById(R.id.title_bt_reset).performClick();
		// Default 0 makes a missing key fail too.
		assertEquals(1000, title.getSharedPreferences("prefkey", Context.MODE_PRIVATE).getInt("satcoin", 0));
		assertEquals("Coins reset to 1000.", ShadowToast.getTextOfLatestToast());
		title.findViewById(R.id.title_bt_end).performClick();
		assertTrue(title.isFinishing());
	}

	@Test
	public void eachGamePlaysItsMusicOnOpeningAfterPausesAndAsTheMenuSwitchesIt() throws Exception {
		// Only the six games at the head of the arrays have music.
		for (int i = 0; i < 6; i++) {
			@SuppressWarnings("unchecked")
			Activity game = CardGames.open((Class<Activity>) screens[i], buttons[i]);
			// The Field is kept, not its value, because the menu clears the player and later
			// creates a new one.
			Field player = CardGames.field(game, "mediaplayer");
			MediaPlayer music = (MediaPlayer) player.get(game);
			// The game's name becomes the failure message.
			assertTrue(screens[i].getSimpleName(), music.isPlaying() && music.isLooping());
			CardGames.screen.pause();
			assertFalse(music.isPlaying());
			CardGames.screen.resume();
			assertTrue(music.isPlaying());
			RoboMenu menu = new RoboMenu(game);
			// Fills the menu so findItem can find the music item.
			game.onCreateOptionsMenu(menu);
			// The first selection turns music off and leaves the field null; the second creates a
			// player again.
			game.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.bgm_setting));
			assertNull(player.get(game));
			game.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.bgm_setting));
			// The new player reports playing only after the main looper runs what the second
			// selection queued.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(((MediaPlayer) player.get(game)).isPlaying());
			// Each game is torn down before the next opens, so players don't accumulate.
			CardGames.screen.pause().stop().destroy();
		}
	}
}
