/*
 * Robolectric tests of the blackjack screen opened from the first title button. The first test
 * plays a random deck and uses total() to work out the expected balance from the cards shown. The
 * others put fixed cards on top of the deck with CardGames.deck before the bet; these are dealt to
 * player and dealer in turn, so totals and payouts are known. The last test checks that option
 * toggles carry over to another game screen.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import static jp.co.selnovex.satbox.pesoguincasino.CardGames.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Window;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class Game01Test {

	private Game01 game;

	@Before
	public void open() {
		game = CardGames.open(Game01.class, R.id.title_bt_start01);
	}

	/** Best blackjack total of the first n cards shown in a row. */
	private int total(int cardInRow, int n) {
		// Face cards count 10, and one ace is raised to 11 only when the total stays at or under
		// 21. For example, A K gives 1 + 10 + 10 = 21, but A K 5 stays 16.
		List<String> cards = shown(game, cardInRow);
		int sum = 0;
		boolean ace = false;
		// An n of 11 takes every shown card; an n of 2 takes only the first two, which detects a
		// dealer's two-card 21.
		for (String c : cards.subList(0, Math.min(n, cards.size()))) {
			sum += Math.min(10, rank(c));
			ace |= rank(c) == 1;
		}
		return ace && sum + 10 <= 21 ? sum + 10 : sum;
	}

	@Test
	public void roundPaysByTheCardsShownAndIsSaved() {
		// 10up puts 10 coins on the bet, leaving 990 shown.
		click(game, R.id.main01_bt_10up);
		assertEquals("990", text(game, R.id.main01_coin));
		click(game, R.id.main01_bt_bet);
		idle();
		assertEquals(2, shown(game, R.id.main01_bottom_card01).size());
		// A 21 in the first two cards can end the round at once, leaving stand disabled; otherwise
		// standing lets the dealer draw.
		if (game.findViewById(R.id.main01_bt_stand).isEnabled()) {
			click(game, R.id.main01_bt_stand);
			idle();
		}
		int player = total(R.id.main01_bottom_card01, 11);
		int dealer = total(R.id.main01_top_card01, 11);
		int expected;
		if (player == 21 || total(R.id.main01_top_card01, 2) == 21) {
			// With a two-card 21 involved, a win returns 2.5 times the stake: 990 + 25 = 1015.
			expected = player == dealer ? 1000 : player > dealer ? 1015 : 990;
		} else {
			assertTrue("dealer draws to 17", dealer >= 17);
			// An ordinary win returns twice the stake (990 + 20 = 1010), and a push returns the
			// 10.
			expected = dealer > 21 || player > dealer ? 1010 : player == dealer ? 1000 : 990;
		}
		assertEquals(expected, coins(game));
		assertEquals(String.valueOf(expected), text(game, R.id.main01_coin));
		click(game, R.id.main01_bt_end);
		// Ending the game starts a new title screen.
		assertEquals(GameTitle.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void acesDropToOneAndDealerDrawsBelow17() throws Exception {
		click(game, R.id.main01_bt_10up);
		// player A 5, dealer 2 3; the player hits K (A becomes 1) and 5 to 21; the dealer draws
		// 9, A (counted 1 above 10) and 2 to 17 and leaves the 4.
		deck(game, 13, "sA d2 c5 d3 cK d5 h9 dA h2 c4");
		click(game, R.id.main01_bt_bet);
		idle();
		// A 5 shows 16 with the ace as 11, and it still shows 16 after the K forces the ace down
		// to 1.
		assertEquals("16", text(game, R.id.main01_player));
		click(game, R.id.main01_bt_hit);
		idle();
		assertEquals("16", text(game, R.id.main01_player));
		click(game, R.id.main01_bt_hit);
		idle();
		assertEquals("21", text(game, R.id.main01_player));
		assertEquals("17", text(game, R.id.main01_dealer));
		assertEquals(5, shown(game, R.id.main01_top_card01).size());
		assertEquals("You Win!", text(game, R.id.main01_msg));
		assertEquals(1010, coins(game));
	}

	@Test
	public void twoCard21EndsTheRoundAndPays2AndAHalf() throws Exception {
		// Five presses of up stake 5 coins.
		for (int i = 0; i < 5; i++) {
			click(game, R.id.main01_bt_up);
		}
		// Player blackjack: the dealer keeps 16 and a bet of 5 returns 12.
		deck(game, 13, "sA d9 cK d7 c2");
		click(game, R.id.main01_bt_bet);
		idle();
		assertEquals(2, shown(game, R.id.main01_top_card01).size());
		assertEquals("Black Jack!!!", text(game, R.id.main01_msg));
		// 1000 - 5 + 12 = 1007: 2.5 times 5 is 12.5, and the half coin is dropped.
		assertEquals(1007, coins(game));
		// Both 21: the stake comes back.
		click(game, R.id.main01_bt_next);
		deck(game, 13, "hA cA hQ cJ");
		click(game, R.id.main01_bt_bet);
		idle();
		assertEquals("Draw Game", text(game, R.id.main01_msg));
		assertEquals(1007, coins(game));
		// Dealer blackjack beats 20 without a hit.
		click(game, R.id.main01_bt_next);
		deck(game, 13, "hK dA dQ dK");
		click(game, R.id.main01_bt_bet);
		idle();
		// The player's K Q makes 20 against the dealer's A K. The round ends before hit can be
		// used, and the stake is lost: 1007 - 5 = 1002.
		assertFalse(game.findViewById(R.id.main01_bt_hit).isEnabled());
		assertEquals("You Lose", text(game, R.id.main01_msg));
		assertEquals(1002, coins(game));
	}

	@Test
	public void optionsMenuTogglesPersist() {
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		game.onPrepareOptionsMenu(menu);
		assertEquals(6, menu.size());
		// The vibrator item reads Off before the toggle, and selecting the SE item switches sound
		// effects off.
		assertEquals("Vibrator(Off)", menu.findItem(R.id.menu_vib_switch).getTitle().toString());
		game.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_vib_switch));
		game.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.se_setting));
		// Another game, opened anew from the title, reads both back.
		Game03 other = CardGames.open(Game03.class, R.id.title_bt_start03);
		RoboMenu again = new RoboMenu(other);
		other.onCreateOptionsMenu(again);
		other.onPrepareOptionsMenu(again);
		assertEquals("Vibrator(On)", again.findItem(R.id.menu_vib_switch).getTitle().toString());
		assertFalse(GameSetting.getInstance().getSe());
		other.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, again.findItem(R.id.menu_end));
		assertTrue(other.isFinishing());
	}
}
