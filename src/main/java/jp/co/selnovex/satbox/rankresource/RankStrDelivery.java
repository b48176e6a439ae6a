package jp.co.selnovex.satbox.rankresource;

/**
 * One ranking row: rank number, name, score text and record text.
 */
public class RankStrDelivery {

	private int rankNo;
	private String name;
	private String score;
	private String record;

	public RankStrDelivery(int rankNo, String name, String score, String record) {
		this.rankNo = rankNo;
		this.name = name;
		this.score = score;
		this.record = record;
	}

	public int getRankNo() {
		return rankNo;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getRecord() {
		return record;
	}
}
