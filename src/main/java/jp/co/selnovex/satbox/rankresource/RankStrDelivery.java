package jp.co.selnovex.satbox.rankresource;

/**
 * One ranking row: rank number, name, score text and record text.
 */
public class RankStrDelivery {

	private int rankNo;
	private String item1;
	private String item21;
	private String item22;

	public RankStrDelivery(int rankNo, String item1, String item21, String item22) {
		this.rankNo = rankNo;
		this.item1 = item1;
		this.item21 = item21;
		this.item22 = item22;
	}

	public int getRankNo() {
		return rankNo;
	}

	public String getItem1() {
		return item1;
	}

	public String getItem21() {
		return item21;
	}

	public String getItem22() {
		return item22;
	}
}
