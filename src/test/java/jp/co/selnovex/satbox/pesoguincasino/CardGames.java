package jp.co.selnovex.satbox.pesoguincasino;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Opens a screen as the title does, and plays a card game through its buttons. */
final class CardGames {

	/** The lifecycle of the screen that open last opened. */
	static ActivityController<? extends Activity> screen;

	static <T extends Activity> T open(Class<T> game, int titleButton) {
		// A long track: ShadowMediaPlayer doubles its events on every loop of a short looping one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		GameTitle title = Robolectric.setupActivity(GameTitle.class);
		title.findViewById(titleButton).performClick();
		ActivityController<T> opened = Robolectric.buildActivity(game, shadowOf(title).getNextStartedActivity()).setup();
		screen = opened;
		return opened.get();
	}

	/** Lets the game's delayed handlers run. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/** Clicks a button as a user can: only when it is shown and enabled. */
	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue(a.getResources().getResourceEntryName(id) + " can be clicked", v.isShown() && v.isEnabled());
		v.performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int coins(Activity a) {
		return a.getSharedPreferences("prefkey", Context.MODE_PRIVATE).getInt("satcoin", -1);
	}

	/** The shown cards in the row holding the given card view, as drawable names like "pc_h05". */
	static List<String> shown(Activity a, int cardInRow) {
		ViewGroup row = (ViewGroup) a.findViewById(cardInRow).getParent();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			View card = row.getChildAt(i);
			if (card.getVisibility() == View.VISIBLE) {
				names.add(a.getResources().getResourceEntryName(card instanceof RectImageButton
						? ((RectImageButton) card).getCardResource() : ((RectImageView) card).getCardResource()));
			}
		}
		return names;
	}

	static int rank(String name) {
		return Integer.parseInt(name.substring(4));
	}

	/** Puts cards like "hA s10 c2" on top of the game's shuffled deck, perSuit cards to a suit. */
	static void deck(Activity a, int perSuit, String cards) throws Exception {
		int[] deck = (int[]) field(a, "trump_card").get(a);
		String[] c = cards.split(" ");
		for (int i = 0; i < c.length; i++) {
			String r = c[i].substring(1);
			int rank = r.equals("A") ? 1 : r.equals("J") ? 11 : r.equals("Q") ? 12 : r.equals("K") ? 13 : Integer.parseInt(r);
			deck[i] = "cdhs".indexOf(c[i].charAt(0)) * perSuit + rank - 1;
		}
	}

	static Field field(Activity a, String name) throws Exception {
		Field f = a.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
