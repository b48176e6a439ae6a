// Stand-in for the score library's listener: told on the activity's UI thread whether the ranking
// server answered.
package jp.co.selnovex.satbox.scoreranklib;

public interface HttpCommunicationListener {
	void onFinish(boolean result);
}
