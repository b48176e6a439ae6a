// Stand-in for the score library's score: a name and its score, as the ranking server lists them.
package jp.co.selnovex.satbox.scoreranklib;

public class Score {

	private final String name;
	private final int score;

	Score(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
