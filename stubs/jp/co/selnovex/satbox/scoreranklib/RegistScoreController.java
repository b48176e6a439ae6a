// Stand-in for the score library's upload: registers one score under a name for a game id on the
// ranking server.
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

public class RegistScoreController {

	private final int gameId;
	private final int score;
	private final String name;
	private Activity activity;
	private HttpCommunicationListener listener;

	public RegistScoreController(int gameId, int score, String name) {
		this.gameId = gameId;
		this.score = score;
		this.name = name;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		this.listener = listener;
	}

	public void registScore() {
		ScoreServer.request(activity, "POST",
				"game=" + gameId + "&score=" + score + "&name=" + ScoreServer.encode(name),
				body -> { }, listener);
	}
}
