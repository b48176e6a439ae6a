/*
 * Checks that the ranking screen, opened from the title's rank button, gives up when the score
 * server can't be reached: it returns to the title and shows a failure toast.
 */
package jp.co.selnovex.satbox.rankresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import jp.co.selnovex.satbox.pesoguincasino.GameTitle;
import jp.co.selnovex.satbox.pesoguincasino.R;
import rankserver.RankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRankWorldTest {

	@Test
	public void rankingWithTheServerStoppedReturnsToTheTitle() throws Exception {
		// Port 0 lets the system pick a free port; stopping the server at once leaves an address
		// where nothing answers, so the request fails.
		com.sun.net.httpserver.HttpServer server = RankServer.start(0);
		System.setProperty("scoreranklib.server", "http://127.0.0.1:" + server.getAddress().getPort());
		server.stop(0);
		GameTitle title = Robolectric.setupActivity(GameTitle.class);
		title.findViewById(R.id.title_bt_rank).performClick();
		GameRankWorld rank = Robolectric.buildActivity(GameRankWorld.class, shadowOf(title).getNextStartedActivity()).setup().get();
		// The failure arrives from another thread, so the loop sleeps in real time and runs the
		// main looper, giving up after 500 × 10 ms = 5 s.
		for (int i = 0; i < 500 && !rank.isFinishing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(rank.isFinishing());
		assertEquals(GameTitle.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
		assertEquals("High score acquisition failure.", ShadowToast.getTextOfLatestToast());
	}
}
