/*
 * Shows a high-score ranking fetched through GetScoreController in a list, and returns to the
 * title screen on a list tap, a screen touch or Back. onCreate loads the touch sound, wires the
 * list click and then calls onScoreEntry. onScoreEntry configures the controller and requests the
 * scores, and the result comes back in onFinish. onFinish turns each Score into a RankStrDelivery
 * row for a RankAdapter, or leaves for the title screen if the request failed. flg_end is shared
 * by the click and touch handlers, and onDestroy releases the sound pool.
 */
package jp.co.selnovex.satbox.rankresource;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.selnovex.satbox.pesoguincasino.BaseActivity;
import jp.co.selnovex.satbox.pesoguincasino.GameSetting;
import jp.co.selnovex.satbox.pesoguincasino.GameTitle;
import jp.co.selnovex.satbox.pesoguincasino.R;
import jp.co.selnovex.satbox.scoreranklib.GetScoreController;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.Score;

public class GameRankWorld extends BaseActivity {

	/*
	 *  Sound
	 */
	private SoundPool soundPool;
	/**
	 * Sample id returned by load; every play call and the stop in onDestroy use it.
	 */
	private int soundIds ;
	//効果音のボリューム
	private float spVolume = 0.5f;

	private TextView txtRankName;

	private TextView txtRankTouch;
	private ListView mListView;		// リスト表示
	private GetScoreController controller;

	/**
	 * Set by the first list tap or press, so those two paths start the title screen only once.
	 */
	private boolean flg_end = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// レイアウトファイルの読み込み
		setContentView(R.layout.rank);

		// 効果音の読み込み
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// SoundPool.load finishes in the background, so a tap that comes before loading completes
		// may play no sound.
		soundIds = soundPool.load(this, R.raw.se_title, 1);

		//リストビューの作成
		mListView = (ListView) findViewById(R.id.ranklistview);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(flg_end == false) {

					flg_end = true;

					//タッチ音再生
					if(GameSetting.getInstance().getSe())
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1);
					//画面変化（次の画面へ遷移）
					Intent intent = new Intent(GameRankWorld.this, GameTitle.class);
					startActivity(intent);
					finish();
				}
			}
		});
		// TextViewの作成
		txtRankTouch = (TextView)findViewById(R.id.rank_tx_touch);
		txtRankTouch.setVisibility(View.GONE);


		// The list stays empty until the controller's onFinish callback sets its adapter.
		onScoreEntry();
	}

	/**
	 * インスタンス削除の時に実行されるメソッドです.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();

		if(soundPool != null) {
			soundPool.stop(soundIds);
			soundPool.release();
		}
	}

	//戻るキー操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		boolean ret;

		// Back neither checks nor sets flg_end, so it starts the title screen even after a tap has
		// already done so.
		if(keyCode == KeyEvent.KEYCODE_BACK){

			//タッチ音再生
			if(GameSetting.getInstance().getSe())
				soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1);

			//画面変化（次の画面へ遷移）
			Intent intent = new Intent(GameRankWorld.this, GameTitle.class);
			startActivity(intent);
			finish();
			ret = true;
		}else{
			// Other keys keep the default handling.
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * タッチされた時に呼び出されます.
	 * @param	event	選択イベント
	 * @return			イベント消費フラグ
	 */
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event){

		if(flg_end == false) {

			//イベントの種類
			int action = event.getAction();
			// Only the first press-down acts; moves, ups and later touches return false and are
			// not consumed.
			if(action == MotionEvent.ACTION_DOWN){
				flg_end = true;

				//タッチ音再生
				if(GameSetting.getInstance().getSe())
					soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1);

				//画面変化（次の画面へ遷移）
				Intent intent = new Intent(GameRankWorld.this, GameTitle.class);
				startActivity(intent);
				finish();
				return true;
			}
		}
		return false;
	}

	private synchronized void onScoreEntry() {

		// The controller is kept in a field because onFinish reads the fetched list from it.
		controller = new GetScoreController(101);
		//ハイスコアを取得するアクティビティ
		controller.setActivity(this);
		controller.setRank(99);
		controller.setReverse(false);
		controller.setOnFinishListener(new HttpCommunicationListener() {

			// 通信終了時に呼び出さる関数
			@Override
			public void onFinish(boolean result) {

				//ランクインフォーマットの作成
				txtRankName = (TextView)findViewById(R.id.rankname);
				txtRankName.setText("WorldRanking");
				Toast toast;
				if (result) {
					toast = Toast.makeText(GameRankWorld.this, "High score acquisition completion.", Toast.LENGTH_LONG);

					// ハイスコアリストの取得に成功した時
					List<Score> _score = controller.getHighScoreList();
					// A null list leaves the list view without an adapter, so only the success
					// toast appears.
					if (_score != null) {

						//ランクインフォーマットの作成
						int j = 0;
						List<RankStrDelivery> dataList = new ArrayList<RankStrDelivery>();
						for (Score data : _score) {
							// j is incremented before use, so ranks start at 1 in the order the
							// list returns, and the record column is always empty.
							j++;
							dataList.add(
								new RankStrDelivery(j,		//順位
									data.getName(),			//名前
									String.valueOf(data.getScore()),	//スコア
								"")//戦績
								);
						}

						//アダプターの作成
						RankAdapter rankAdapter = new RankAdapter(
							GameRankWorld.this,R.layout.row_world,
							dataList);

						//リストビューの作成
						ListView rankListView = (ListView) findViewById(R.id.ranklistview);
						// This is the same ranklistview as mListView, so tapping a row still leads
						// back to the title screen.
						rankListView.setAdapter(rankAdapter);
					}

				} else {
					// On failure the screen leaves at once, unless it has already left, and the
					// toast is still shown afterwards.
					toast = Toast.makeText(GameRankWorld.this, "High score acquisition failure.", Toast.LENGTH_LONG);

					//画面変化（次の画面へ遷移）
					Intent intent = new Intent(GameRankWorld.this, GameTitle.class);
					if(!isFinishing())
						startActivity(intent);
					finish();
				}
				// toast is assigned in both branches, so show always has a value.
				toast.show();
			}
		});

		// The finish listener is attached first so that the callback is in place when the request
		// starts.
		controller.getHighScore();
	}


}
