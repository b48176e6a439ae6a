/*
 * Robolectric tests of the three-spot card game opened from the third title button. A hand's
 * points are the sum of its card ranks mod 10, and three cards of one value mod 10 form a Storm.
 * The decks here use 10 cards a suit, so ranks run from 1 to 10. The spots are played in order
 * with hit or stand, and after that the dealer's own cards are settled.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import static jp.co.selnovex.satbox.pesoguincasino.CardGames.*;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Game03Test {

	private static final int[] FIRST_CARD = { R.id.main03_bottom_card11, R.id.main03_bottom_card21, R.id.main03_bottom_card31 };
	private static final int[] UP = { R.id.main03_bt01_up, R.id.main03_bt02_up, R.id.main03_bt03_up };
	private static final int[] HIT = { R.id.main03_bt_hit01, R.id.main03_bt_hit02, R.id.main03_bt_hit03 };
	private static final int[] STAND = { R.id.main03_bt_stand01, R.id.main03_bt_stand02, R.id.main03_bt_stand03 };
	private static final int[] MSG = { R.id.main03_playermsg01, R.id.main03_playermsg02, R.id.main03_playermsg03 };

	private Game03 game;

	@Before
	public void open() {
		game = CardGames.open(Game03.class, R.id.title_bt_start03);
	}

	/**
	 * For example, 6 6 6 is 18, giving 8 points, and 5 5 is 0.
	 */
	private int points(List<String> cards) {
		int sum = 0;
		for (String c : cards) {
			sum += rank(c);
		}
		return sum % 10;
	}

	@Test
	public void roundPaysByTheCardsShownAndIsSaved() {
		// Idling first lets the screen's delayed handlers run before the bet.
		idle();
		click(game, R.id.main03_bt01_10up);
		click(game, R.id.main03_bt_bet);
		idle();
		click(game, R.id.main03_bt_stand01);
		idle();
		// Spots without a bet play themselves: a third card below 6 points.
		for (int spot = 1; spot < 3; spot++) {
			List<String> cards = shown(game, FIRST_CARD[spot]);
			assertEquals(points(cards.subList(0, 2)) < 6 ? 3 : 2, cards.size());
		}
		int player = points(shown(game, FIRST_CARD[0]));
		List<String> dealer = shown(game, R.id.main03_top_card01);
		boolean storm = dealer.size() == 3 && rank(dealer.get(0)) % 10 == rank(dealer.get(1)) % 10
				&& rank(dealer.get(0)) % 10 == rank(dealer.get(2)) % 10;
		// A dealer Storm or higher dealer points lose the 10 staked on the first spot. Equal
		// points return it, and higher player points pay 20.
		int expected = storm || player < points(dealer) ? 990 : player == points(dealer) ? 1000 : 1010;
		assertEquals(expected, coins(game));
	}

	/** Bets one coin on each spot, plays the given deck hitting the spots marked, returns the coins. */
	private int play(String cards, boolean... hit) throws Exception {
		deck(game, 10, cards);
		idle();
		for (int spot = 0; spot < 3; spot++) {
			// One press of up per spot stakes one coin on each, leaving 997 before any payout.
			click(game, UP[spot]);
		}
		click(game, R.id.main03_bt_bet);
		idle();
		for (int spot = 0; spot < 3; spot++) {
			click(game, hit[spot] ? HIT[spot] : STAND[spot]);
			idle();
		}
		return coins(game);
	}

	@Test
	public void stormsOfThreeOneAndOthersPayTenSevenAndFive() throws Exception {
		// First cards to the spots and the dealer, then each spot's second and third, then the
		// dealer's 2 and 4 (6: it stands).
		assertEquals(997 + 10 + 7 + 5, play("c3 c1 c5 s2 d3 h3 d1 h1 d5 h5 s4", true, true, true));
		assertEquals("Storm", text(game, MSG[0]));
		assertEquals("Storm", text(game, MSG[2]));
	}

	@Test
	public void dealerStormBeatsPointsButNotAStormOfThreesOrMorePoints() throws Exception {
		// Spots: 3 3 3, 4 5 (9 points), 6 6 6 (8); the dealer 5 5 is 0, draws a third 5: Storm[5].
		assertEquals(997 + 10 + 0 + 5, play("c3 c4 c6 c5 d3 h3 s5 d6 h6 d5 h5", true, false, true));
		assertEquals("Storm[5]", text(game, R.id.main03_dealer));
		assertEquals("Lose", text(game, MSG[1]));
		assertEquals("Storm", text(game, MSG[2]));
	}
}
