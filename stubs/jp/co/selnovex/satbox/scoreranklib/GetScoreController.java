// Stand-in for the score library's download: fetches the best scores of a game id from the
// ranking server, best first, or lowest first when reversed.
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class GetScoreController {

	private final int gameId;
	private Activity activity;
	private int rank = 10;
	private boolean reverse;
	private HttpCommunicationListener listener;
	private List<Score> highScoreList;

	public GetScoreController(int gameId) {
		this.gameId = gameId;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		this.listener = listener;
	}

	/** Each answer line is "score TAB name". */
	public void getHighScore() {
		ScoreServer.request(activity, "GET", "game=" + gameId + "&count=" + rank + "&reverse=" + reverse,
				body -> {
					List<Score> list = new ArrayList<Score>();
					for (String line : body.split("\n")) {
						int tab = line.indexOf('\t');
						if (tab > 0) {
							list.add(new Score(line.substring(tab + 1), Integer.parseInt(line.substring(0, tab))));
						}
					}
					highScoreList = list;
				}, listener);
	}

	public List<Score> getHighScoreList() {
		return highScoreList;
	}
}
