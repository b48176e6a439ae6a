/*
 * Robolectric tests of the draw-poker screen opened from the second title button, each betting 10
 * coins in setup. Cards go to player and dealer in turn from the top of the deck, so deal()
 * interleaves the two hands ahead of the drawn cards. Cards changed at the draw come from the deck
 * after the ten dealt. Results are read from the hand names and the message text.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import static jp.co.selnovex.satbox.pesoguincasino.CardGames.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Game02Test {

	private Game02 game;

	@Before
	public void open() {
		game = CardGames.open(Game02.class, R.id.title_bt_start02);
		// Each round stakes 10: a loss leaves 990, a win 1010 and a draw 1000.
		click(game, R.id.main02_bt_10up);
	}

	/** Deals the player (first five) and dealer (next five) cards, then the cards drawn after. */
	private void deal(String player, String dealer, String drawn) throws Exception {
		// For example, "cA d2" and "s2 c3" become "cA s2 d2 c3". The drawn cards follow the ten
		// dealt and replace changed cards in order.
		String[] p = player.split(" "), d = dealer.split(" ");
		StringBuilder cards = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			cards.append(p[i]).append(' ').append(d[i]).append(' ');
		}
		deck(game, 13, (cards + drawn).trim());
		click(game, R.id.main02_bt_bet);
		idle();
	}

	/** Plays a dealt hand out holding all five cards and returns the message. */
	private String drawAll() {
		// Every card starts as HOLD, so this draw changes none of the player's cards; the dealer
		// may still change its own.
		click(game, R.id.main02_bt_draw);
		idle();
		return text(game, R.id.main02_msg);
	}

	@Test
	public void roundChangesTheTappedCardAndPaysByTheResult() throws Exception {
		click(game, R.id.main02_bt_bet);
		idle();
		assertEquals("HOLD", text(game, R.id.main02_tx_cardset01));
		List<String> before = shown(game, R.id.main02_bottom_card01);
		game.findViewById(R.id.main02_bottom_card01).performClick();
		assertEquals("CHANGE", text(game, R.id.main02_tx_cardset01));
		// Index 10 holds the first card drawn after the ten dealt.
		int next = ((int[]) field(game, "trump_card").get(game))[10];
		click(game, R.id.main02_bt_draw);
		idle();
		List<String> after = shown(game, R.id.main02_bottom_card01);
		after.removeAll(before.subList(1, 5));
		// The suit is next / 13 over "cdhs" and the rank is next % 13 + 1, so 27 gives "pc_h02".
		// Removing the four held cards leaves only the new one.
		assertEquals(Collections.singletonList(String.format("pc_%c%02d", "cdhs".charAt(next / 13), next % 13 + 1)), after);
		String msg = text(game, R.id.main02_msg);
		int expected = msg.equals("You Win!") ? 1010 : msg.equals("Draw Game") ? 1000 : 990;
		assertEquals(expected, coins(game));
		// The back key starts a new title screen.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameTitle.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void handsAreRanked() throws Exception {
		String[][] hands = { { "hA h10 hJ hQ hK", "Royal Flush" }, { "c5 c6 c7 c8 c9", "Straight Flush" },
				{ "c7 d7 h7 s7 c2", "Four of a Kind" }, { "c3 d3 h3 s9 c9", "Full House" }, { "d2 d5 d9 dJ dK", "Flush" },
				{ "c10 dJ hQ sK cA", "Straight" }, { "cA d2 h3 s4 c5", "Straight" }, { "c4 d4 h4 s8 cK", "Three of a Kind" },
				{ "c6 d6 h8 s8 cK", "Two Pair" }, { "cQ dQ h2 s5 c9", "One Pair" }, { "c2 d5 h7 s9 cJ", "No Pair" } };
		for (String[] hand : hands) {
			// The same dealer hand is dealt every round; only the player's hand name is checked.
			deal(hand[0], "s2 s3 d8 h5 h6", "");
			assertEquals(hand[0], hand[1], text(game, R.id.main02_player));
			drawAll();
			click(game, R.id.main02_bt_next);
		}
	}

	@Test
	public void tiesBreakOnHighCardsAndTheDealerDiscards() throws Exception {
		// A-2-3-4-5 is the lowest straight.
		deal("cA d2 h3 s4 c5", "s2 c3 d4 h5 s6", "");
		assertEquals("You Lose", drawAll());
		// Two pair: the higher pair wins; the dealer changes only its odd card.
		click(game, R.id.main02_bt_next);
		// Kings and twos beat queens and jacks, and the dealer's h9 is swapped for the drawn s8.
		deal("cK dK h2 s2 c7", "hQ sQ dJ cJ h9", "s8");
		assertEquals("You Win!", drawAll());
		assertTrue(shown(game, R.id.main02_top_card01).contains("pc_s08"));
		// One pair of nines: the dealer throws its A K Q for K Q J, so the player's ace kicker wins.
		click(game, R.id.main02_bt_next);
		deal("c9 d9 hA s5 c3", "h9 s9 dA cK dQ", "hK sQ cJ");
		assertEquals("You Win!", drawAll());
		assertEquals("One Pair", text(game, R.id.main02_dealer));
		// Equal straights draw and return the stake.
		click(game, R.id.main02_bt_next);
		deal("c2 d3 h4 s5 c6", "d2 h3 s4 c5 d6", "");
		assertEquals("Draw Game", drawAll());
		// The first loss leaves 990; two wins of 20 and a draw that returns the 10 bring it to
		// 1010.
		assertEquals(1010, coins(game));
	}
}
