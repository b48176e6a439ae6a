/*
 * Robolectric tests of the big/small/triple screen opened from the fourth title button, where the
 * player bets on three dealt cards. All three equal is TRIPLE, a sum of 10 or less is SMALL, and
 * anything more is BIG. Results are kept in the preferences under "basresult01" to "basresult10",
 * newest first, and appear in the history rows.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import static jp.co.selnovex.satbox.pesoguincasino.CardGames.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Game04Test {

	private static final int[] CARD = { R.id.main04_top_card01, R.id.main04_top_card02, R.id.main04_top_card03 };

	private Game04 game;

	@Test
	public void roundPaysByTheCardsShownAndKeepsTheResult() {
		game = CardGames.open(Game04.class, R.id.title_bt_start04);
		// With no rounds played, no history row is shown.
		assertEquals(View.GONE, game.findViewById(R.id.main04_llayout_gameresult01).getVisibility());
		click(game, R.id.main04_bt_10up);
		click(game, R.id.main04_bt_bet);
		idle();
		click(game, R.id.main04_bt_small);
		idle();
		List<String> cards = shown(game, CARD[0]);
		int a = rank(cards.get(0)), b = rank(cards.get(1)), c = rank(cards.get(2));
		// A triple counts as neither small nor big, so choosing small on one loses.
		String result = a == b && a == c ? "TRIPLE" : a + b + c <= 10 ? "SMALL" : "BIG";
		assertEquals(result.equals("SMALL") ? 1010 : 990, coins(game));
		click(game, R.id.main04_bt_next);
		// After next, the round's result fills the first history row and the second row stays
		// hidden.
		assertEquals(result, text(game, R.id.main04_txt_gameresult01));
		assertEquals(View.GONE, game.findViewById(R.id.main04_llayout_gameresult02).getVisibility());
	}

	/** Deals, then sets the three values shown before the player's choice. */
	private void round(int a, int b, int c, int choice) throws Exception {
		click(game, R.id.main04_bt_bet);
		idle();
		int[] values = { a, b, c };
		for (int i = 0; i < 3; i++) {
			((RectImageView) game.findViewById(CARD[i])).setCardCnt(values[i]);
		}
		// The shown values and card_dealer, set to their sum, decide the result: for example, 1 4
		// 5 gives 10, which is SMALL.
		field(game, "card_dealer").setInt(game, a + b + c);
		click(game, choice);
		idle();
	}

	@Test
	public void tripleBeatsBigAndSmallAndTheHistoryKeepsTheLastTen() throws Exception {
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		for (int i = 1; i <= 10; i++) {
			pref.edit().putString(String.format("basresult%02d", i), "old" + i).commit();
		}
		game = CardGames.open(Game04.class, R.id.title_bt_start04);
		click(game, R.id.main04_bt_10up);
		round(2, 2, 2, R.id.main04_bt_triple);
		// A triple bet of 10 on 2 2 2 adds 240 after the stake is taken.
		assertEquals(990 + 240, coins(game));
		click(game, R.id.main04_bt_next);
		// Big on 4 4 4 loses to the triple.
		round(4, 4, 4, R.id.main04_bt_big);
		assertEquals(1220, coins(game));
		click(game, R.id.main04_bt_next);
		round(1, 4, 5, R.id.main04_bt_small);
		assertEquals(1210 + 20, coins(game));
		click(game, R.id.main04_bt_next);
		round(5, 5, 1, R.id.main04_bt_big);
		assertEquals(1220 + 20, coins(game));
		click(game, R.id.main04_bt_next);
		round(3, 3, 4, R.id.main04_bt_big);
		// 3 3 4 sums to 10, which is SMALL, so big loses: 1240 - 10 = 1230.
		assertEquals(1230, coins(game));
		click(game, R.id.main04_bt_end);
		assertEquals(GameTitle.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		game = CardGames.open(Game04.class, R.id.title_bt_start04);
		// Five new results, newest first, push old6 to old10 out of the ten kept.
		String[] history = { "SMALL", "BIG", "SMALL", "TRIPLE", "TRIPLE", "old1", "old2", "old3", "old4", "old5" };
		int[] rows = { R.id.main04_txt_gameresult01, R.id.main04_txt_gameresult02, R.id.main04_txt_gameresult03,
				R.id.main04_txt_gameresult04, R.id.main04_txt_gameresult05, R.id.main04_txt_gameresult06,
				R.id.main04_txt_gameresult07, R.id.main04_txt_gameresult08, R.id.main04_txt_gameresult09,
				R.id.main04_txt_gameresult10 };
		for (int i = 0; i < 10; i++) {
			assertEquals(history[i], text(game, rows[i]));
		}
	}
}
