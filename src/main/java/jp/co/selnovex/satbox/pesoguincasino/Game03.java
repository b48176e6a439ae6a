/*
 * Runs a three-spot card game against a dealer in which each hand's point is the sum of its card
 * values modulo 10 and three equal card values make a "Storm". viewInitialize wires every view and
 * listener, starts the music and calls gameInitialize, which shuffles a 40-card order and lets
 * start_handler deal one card to each spot and to the dealer before betting opens. The bet buttons
 * move coins between the balance and per-spot stakes, capped at 100 in total, and the bet button
 * calls gameStart. From there play_handler, hit_handler and dealer_handler hand control to one
 * another through 300 ms delayed messages, sharing cnt_handler and cnt_trump, until gameResult
 * pays out. isButton blocks input while a step runs, and the balance is saved in SharedPreferences
 * under "satcoin".
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class Game03 extends BaseActivity {
	// 定数宣言
	private static final int playCnt = 3;
	/**
	 * Cards per spot; bottom_resource lists each spot's cards in turn.
	 */
	private static final int playCard = 3;
	/**
	 * Size of trump_card and the length of card_resource; the indices 0..39 are shuffled each
	 * round and drawn in order through cnt_trump, and a round draws at most 12 of them (three
	 * cards for each of three spots plus three dealer cards).
	 */
	private static final int cardCnt = 40;
	/**
	 * Number of effects loaded into soundPool and its stream limit; soundIds and seVolume both
	 * have this many entries, in the order listed above soundIds.
	 */
	private static final int seCnt = 7;
	// トランプカードリソース
	private static final int[] card_resource = new int[]{
		R.drawable.pc_c01,R.drawable.pc_c02,R.drawable.pc_c03,R.drawable.pc_c04,R.drawable.pc_c05,
		R.drawable.pc_c06,R.drawable.pc_c07,R.drawable.pc_c08,R.drawable.pc_c09,R.drawable.pc_c10,
		R.drawable.pc_d01,R.drawable.pc_d02,R.drawable.pc_d03,R.drawable.pc_d04,R.drawable.pc_d05,
		R.drawable.pc_d06,R.drawable.pc_d07,R.drawable.pc_d08,R.drawable.pc_d09,R.drawable.pc_d10,
		R.drawable.pc_h01,R.drawable.pc_h02,R.drawable.pc_h03,R.drawable.pc_h04,R.drawable.pc_h05,
		R.drawable.pc_h06,R.drawable.pc_h07,R.drawable.pc_h08,R.drawable.pc_h09,R.drawable.pc_h10,
		R.drawable.pc_s01,R.drawable.pc_s02,R.drawable.pc_s03,R.drawable.pc_s04,R.drawable.pc_s05,
		R.drawable.pc_s06,R.drawable.pc_s07,R.drawable.pc_s08,R.drawable.pc_s09,R.drawable.pc_s10,
	};
	// トランプカードバックリソース
	private static final int[] back_resource = new int[]{
		R.drawable.pc_card01,R.drawable.pc_card02,
	};
	// 効果音の音量
	private static final float[] seVolume = new float[] { 
		0.99f, 0.99f, 0.99f, 0.99f, 0.99f, 0.99f, 0.99f 
	};	
	// メンバ変数宣言
	private SoundPool soundPool;
	/**
	 * Background music player; it is null when BGM is off or after stopSound, so every use checks
	 * it first.
	 */
	private MediaPlayer mediaplayer;
	private Vibrator vibrator;
	/**
	 * When true, each deal vibrates; read from "vibflg" in onCreate, read again in
	 * onPrepareOptionsMenu and toggled from the menu.
	 */
	private boolean flg_vibrator;
	/**
	 * Stays true until the first onResume that finds a stopped player, so that call does not start
	 * playback; later resumes restart paused music.
	 */
	private boolean flg_onCreate;
	/**
	 * Holds each index 0..cardCnt-1 once viewInitialize fills it; gameInitialize shuffles it in
	 * place and copies it into trump_card.
	 */
	ArrayList<Integer> array = new ArrayList<Integer>();	// カード順
	/**
	 * Shuffled card indices for the current round; cnt_trump points at the next one to deal.
	 */
	private int[] trump_card = new int[cardCnt];			// ゲーム用のカード順
	private TextView txt_bet;
	private TextView txt_coin;
	/**
	 * Index into back_resource; set to 0 in viewInitialize and not assigned anywhere else in this
	 * class.
	 */
	private int flg_card; // カードバックフラグ
	/**
	 * Balance; stakes are taken from it when placed, so gameResult adds back the whole return,
	 * stake included.
	 */
	private int cnt_coin; // 所持コイン
	/**
	 * Sum of cnt_betsub, kept between 0 and 100 by the bet listeners.
	 */
	private int cnt_bet; 	// 全ベットコイン
	private int[] cnt_betsub = new int[playCnt];	// 個別ベットコイン
	/**
	 * Shared step counter: the spot index 0..2 for start_handler, play_handler and hit_handler,
	 * then the dealer card slot, starting at 1, in dealer_handler.
	 */
	private int cnt_handler; 	// ハンドラ用カウンタ
	/**
	 * Number of dealer cards revealed at settlement, 2 or 3, copied from cnt_handler.
	 */
	private int cnt_dealer;		// 総ディーラーカード数
	private int cnt_trump; 		// ゲーム用のカード順カウンタ
	/**
	 * Dealer point: the sum of card values modulo 10, so always 0..9.
	 */
	private int card_dealer;	// ディーラーのポイント
	/**
	 * Each spot's point, kept modulo 10 like the dealer's.
	 */
	private int[] card_player = new int[playCnt];	// プレイヤーのポイント
	private TextView txt_dealer;
	private TextView txt_msg;
	/**
	 * Set by dealer_handler once the dealer stops drawing; the next dealer_handler message then
	 * reveals and settles instead of dealing.
	 */
	private boolean isGameOver;	// ゲーム終了フラグ
	/**
	 * Input lock: every listener returns at once while it is true. The bet listeners lock and
	 * unlock within one click; a deal cycle stays locked until start_handler ends, play_handler
	 * reaches a staked spot, or gameResult finishes.
	 */
	private boolean isButton;	// ボタンロックフラグ
	/**
	 * Dealer card slots 0..2, filled in dealing order.
	 */
	private RectImageView[] pic_top = new RectImageView[playCnt]; // ディーラーのカード
	/**
	 * Player card slots; spot ii's cards sit at ii*playCard through ii*playCard+2.
	 */
	private RectImageView[] pic_bottom = new RectImageView[playCnt*playCard]; // プレイヤーのカード
	private TextView[] txt_player = new TextView[playCnt];			// プレイヤーのポイント
	private TextView[] txt_playermsg = new TextView[playCnt];		// 勝敗
	private TextView[] txt_betsub = new TextView[playCnt];			// 個別ベットコイン
	private Button[] btn_up = new Button[playCnt];			// ベットボタン1枚
	private Button[] btn_10up = new Button[playCnt];		// ベットボタン10枚
	private Button[] btn_down = new Button[playCnt];		// ベットボタン引き
	private Button btn_bet;									// 勝負
	private Button[] btn_hit = new Button[playCnt];			// ヒット
	private Button[] btn_stand = new Button[playCnt];		// スタンド
	private Button btn_next;								// 次へ
	private Button btn_end;									// 終了
	private LinearLayout ll_over;							// 最下部エリア
	private TextView[] txt_playerresult = new TextView[playCnt]; // 勝敗ポイント
	// 効果音 < se_title, se_card, se_win, se_lose, se_draw, se_coin, se_button >
	private int[] soundIds = new int[seCnt];

	/**
	 * requestWindowFeature has to come before setContentView, and viewInitialize needs the layout
	 * in place. The first deal step it schedules runs on this same thread 300 ms later, after
	 * onCreate has returned, so soundPool is already created by the time a step plays a sound.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ステータスバーを非表示にする
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// タイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// レイアウトをセット
		setContentView(R.layout.main03);
		// バイブレーターを取得
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		// バイブレーターのON/OFF設定を読み込む
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// A missing key counts as vibration on.
		flg_vibrator = pref.getBoolean("vibflg", true);
		// 各オブジェクト初期化
		flg_onCreate = true;
		mediaplayer = null;
		viewInitialize(this);
		// 効果音設定
		soundPool = new SoundPool(seCnt, AudioManager.STREAM_MUSIC, 0);
		// The load order fixes the indices used elsewhere; gameResult plays index flg_result+2, so
		// win, lose and draw must stay at 2, 3 and 4, in that order.
		soundIds[0] = soundPool.load(getApplication(), R.raw.se_title, 1);
		soundIds[1] = soundPool.load(getApplication(), R.raw.se_card, 1);
		soundIds[2] = soundPool.load(getApplication(), R.raw.se_win, 1);
		soundIds[3] = soundPool.load(getApplication(), R.raw.se_lose, 1);
		soundIds[4] = soundPool.load(getApplication(), R.raw.se_draw, 1);
		soundIds[5] = soundPool.load(getApplication(), R.raw.se_coin, 1);
		soundIds[6] = soundPool.load(getApplication(), R.raw.se_button, 1);
	}

	/**
	 * pref 所持コイン数を取得する
	 */
	private void getPrefCoin() {
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// With no saved value, the balance starts at 1000 coins.
		cnt_coin = pref.getInt("satcoin", 1000);
	}

	/**
	 * pref 所持コイン数をセットする
	 */
	private void setPrefCoin() {
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// preferences変数の編集を許可する
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("satcoin", cnt_coin);
		// commit writes synchronously, so the balance is stored before gameStart or gameResult
		// goes on.
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// バックキーが押されたとき
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back returns to the title screen; returning true consumes the key, so the default
			// back handling does not also run.
			Intent intent=new Intent(this, GameTitle.class);
			startActivity(intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// スリープから復帰時に音楽を再開する
		if(mediaplayer != null && !mediaplayer.isPlaying()){
			// The flag is cleared only on a resume that finds a stopped player; after that, every
			// such resume restarts playback.
			if(flg_onCreate){
				// 最初の起動時は再開しない（onCreateで再生開始してるため）
				flg_onCreate = false;
			}else{
				// スリープから復帰時に再生する
				mediaplayer.start();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// スリープ時に音楽を一時停止する
		if(mediaplayer != null && mediaplayer.isPlaying()){
			// Pauses rather than releases, so onResume can continue from the same position.
			mediaplayer.pause();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 配札・判定の途中なら止める
		start_handler.removeMessages(0);
		play_handler.removeMessages(0);
		hit_handler.removeMessages(0);
		dealer_handler.removeMessages(0);
		// BGM停止処理
		stopSound();
		// 効果音停止処理
		if (soundPool != null){
			for(int ii=0; ii<seCnt; ii++){
				soundPool.stop(soundIds[ii]);
			}
			soundPool.release();
		}
	}
	
	/**
	 * MediaPlayerを解放する
	 */
	private void stopSound(){
		// Leaves mediaplayer null, so playSound, onPause and onResume see no player.
		if(mediaplayer != null){
			if(mediaplayer.isPlaying()){
				mediaplayer.stop();
			}
			mediaplayer.release();
			mediaplayer = null;
		}
	}
	
	/**
	 * MediaPlayerを生成する
	 */
	private void playSound() {
		// Acts only when BGM is enabled in GameSetting; stopSound first releases any current
		// player, so a menu toggle does not leave two players running.
		if(GameSetting.getInstance().getBgm()){
			stopSound();
			mediaplayer = MediaPlayer.create(this, R.raw.bgm_game);
			mediaplayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Once the player reports it is prepared, it loops from the start.
					mp.setLooping(true);
					mp.seekTo(0);
					mp.start();
				}
			});
		}
	}
	
	/**
	 * 各オブジェクト初期化
	 * @param context
	 */
private void viewInitialize(Context context){
	// ベット数初期化
	cnt_bet = 0;
	// ベット数初期化
	txt_bet = (TextView)findViewById(R.id.main03_bet);
	txt_bet.setText(String.valueOf(cnt_bet));
	
	// 各IDを配列に格納
	int[] top_resource = {
		R.id.main03_top_card01,	R.id.main03_top_card02,	R.id.main03_top_card03
	};
	int[] bottom_resource = {
		R.id.main03_bottom_card11,	R.id.main03_bottom_card12,	R.id.main03_bottom_card13,
		R.id.main03_bottom_card21,	R.id.main03_bottom_card22,	R.id.main03_bottom_card23,
		R.id.main03_bottom_card31,	R.id.main03_bottom_card32,	R.id.main03_bottom_card33
	};
	// For each spot the columns are up, down, bet text, point, hit, stand, result, message, +10;
	// the lookups below index these columns 0..8.
	int[][] bottomarea_resource = {
		{R.id.main03_bt01_up,R.id.main03_bt01_down,R.id.main03_tx01_bet
			,R.id.main03_player01,R.id.main03_bt_hit01,R.id.main03_bt_stand01,R.id.main03_playerresult01,R.id.main03_playermsg01,R.id.main03_bt01_10up},
		{R.id.main03_bt02_up,R.id.main03_bt02_down,R.id.main03_tx02_bet
			,R.id.main03_player02,R.id.main03_bt_hit02,R.id.main03_bt_stand02,R.id.main03_playerresult02,R.id.main03_playermsg02,R.id.main03_bt02_10up},
		{R.id.main03_bt03_up,R.id.main03_bt03_down,R.id.main03_tx03_bet
			,R.id.main03_player03,R.id.main03_bt_hit03,R.id.main03_bt_stand03,R.id.main03_playerresult03,R.id.main03_playermsg03,R.id.main03_bt03_10up}
	};
	// 所持コインの配置
	getPrefCoin();
	txt_coin = (TextView)findViewById(R.id.main03_coin);
	txt_coin.setText(String.valueOf(cnt_coin));
	
	// カードバック設定
	flg_card = 0;
	// カードイメージの配置
	for(int ii=0; ii<playCnt; ii++){
		// ディーラーのカードの配置
		pic_top[ii] = (RectImageView)findViewById(top_resource[ii]);
		pic_top[ii].setCardBack(back_resource[flg_card]);
		// 向きを指定
		pic_top[ii].setScaleType(ImageView.ScaleType.FIT_XY);
		for(int jj=0; jj<playCard; jj++){
			// プレイヤーのカードの配置
			pic_bottom[ii*playCard+jj] = (RectImageView)findViewById(bottom_resource[ii*playCard+jj]);
			// 自分のクラスの番号をセット
			pic_bottom[ii*playCard+jj].setClassCnt(ii);
			pic_bottom[ii*playCard+jj].setCardBack(back_resource[flg_card]);
			// 向きを指定
			pic_bottom[ii*playCard+jj].setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// ベットボタン1枚
		btn_up[ii] = (Button)findViewById(bottomarea_resource[ii][0]);
		// With an empty balance both raise buttons start disabled; start_handler enables them only
		// if cnt_coin > 0.
		if (cnt_coin <= 0){
			btn_up[ii].setBackgroundResource(R.drawable.plus_a);
			btn_up[ii].setEnabled(false);
		}
		// ベットボタン10枚
		btn_10up[ii] = (Button)findViewById(bottomarea_resource[ii][8]);
		if (cnt_coin <= 0){
			btn_10up[ii].setBackgroundResource(R.drawable.plus10_a);
			btn_10up[ii].setEnabled(false);
		}
		// ベットボタン引き
		btn_down[ii] = (Button)findViewById(bottomarea_resource[ii][1]);
		// The lower buttons start disabled because no spot has a stake yet.
		btn_down[ii].setBackgroundResource(R.drawable.minus_a);
		btn_down[ii].setEnabled(false);
		// 個別ベットコイン
		cnt_betsub[ii] = 0;
		txt_betsub[ii] = (TextView)findViewById(bottomarea_resource[ii][2]);
		txt_betsub[ii].setText(String.valueOf(cnt_betsub[ii]));
		// 該当プレイヤーのポイント
		txt_player[ii] = (TextView)findViewById(bottomarea_resource[ii][3]);
		txt_player[ii].setText("");
		// ターン勝敗
		txt_playermsg[ii] = (TextView)findViewById(bottomarea_resource[ii][7]);
		txt_playermsg[ii].setText("");
		// ヒット
		btn_hit[ii] = (Button)findViewById(bottomarea_resource[ii][4]);
		btn_hit[ii].setBackgroundResource(R.drawable.hit_a);
		btn_hit[ii].setEnabled(false);
		// スタンド
		btn_stand[ii] = (Button)findViewById(bottomarea_resource[ii][5]);
		btn_stand[ii].setBackgroundResource(R.drawable.stand_a);
		btn_stand[ii].setEnabled(false);
		// 該当プレイヤーのポイント
		txt_playerresult[ii] = (TextView)findViewById(bottomarea_resource[ii][6]);
		txt_playerresult[ii].setText("");
	}
	// ディーラーのポイント
	txt_dealer = (TextView)findViewById(R.id.main03_dealer);
	txt_dealer.setText("");
	// 勝敗
	txt_msg = (TextView)findViewById(R.id.main03_msg);
	txt_msg.setText("");
	
	// ベットボタン1枚を押したときの動作
	btn_up[0].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			setUpButtonListener(0);
		}
	});
	btn_up[1].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			setUpButtonListener(1);
		}
	});
	btn_up[2].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			setUpButtonListener(2);
		}
	});
	// ベットボタン10枚を押したときの動作
	btn_10up[0].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			set10UpButtonListener(0);
		}
	});
	btn_10up[1].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			set10UpButtonListener(1);
		}
	});
	btn_10up[2].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			set10UpButtonListener(2);
		}
	});
	// ベットボタン引きを押したときの動作
	btn_down[0].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			setDownButtonListener(0);
		}
	});
	btn_down[1].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			setDownButtonListener(1);
		}
	});
	btn_down[2].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			setDownButtonListener(2);
		}
	});
	// 勝負
	btn_bet = (Button)findViewById(R.id.main03_bt_bet);
	btn_bet.setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			// Locks input; the lock is released later by play_handler or gameResult, not in this
			// listener.
			if(!isButton){
				isButton = true;
				// 効果音
				if(GameSetting.getInstance().getSe()){
					soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1.0f);
				}
				gameStart();
			}
		}
	});
	btn_bet.setBackgroundResource(R.drawable.bet440_a);
	btn_bet.setEnabled(false);
	// ヒット
	btn_hit[0].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			cardHitListener(0);
		}
	});
	btn_hit[1].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			cardHitListener(1);
		}
	});
	btn_hit[2].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			cardHitListener(2);
		}
	});
	// スタンド
	btn_stand[0].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			cardStandListener(0);
		}
	});
	btn_stand[1].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			cardStandListener(1);
		}
	});
	btn_stand[2].setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			cardStandListener(2);
		}
	});
	// 勝負決着の表示
	ll_over = (LinearLayout)findViewById(R.id.main03_over);
	// 次へ
	btn_next = (Button)findViewById(R.id.main03_bt_next);
	// Starts a new round with the current balance; gameResult enables this button only when
	// cnt_coin > 0.
	btn_next.setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			if(!isButton){
				isButton = true;
				// 効果音
				if(GameSetting.getInstance().getSe()){
					soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1.0f);
				}
				gameInitialize();
				isButton = false;
			}
		}
	});
	// 終了
	btn_end = (Button)findViewById(R.id.main03_bt_end);
	btn_end.setOnClickListener(new View.OnClickListener() {
		@Override
		public synchronized void onClick(View v) {
			if(!isButton){
				isButton = true;
				// 効果音
				if(GameSetting.getInstance().getSe()){
					soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1.0f);
				}
				Intent intent = new Intent(Game03.this, GameTitle.class);
				startActivity(intent);
				finish();
			}
		}
	});
	// ゲームで使用するカードの数値をセット
	array.clear();
	for(int i = 0; i < card_resource.length; i++){
		array.add(i);
	}
	// BGMの再生
	playSound();
	// ゲームの初期化
	gameInitialize();
}

/**
 * Moves one coin from the balance to spot buttonNo. The button is enabled only while cnt_coin > 0
 * and cnt_bet < 100, so a coin is available; once either limit is reached after the move, the
 * raise buttons of every spot turn off.
 */
private void setUpButtonListener(int buttonNo){
	if(!isButton){
		// ボタンロックON
		isButton = true;
		// １枚ベット
		// 効果音
		if(GameSetting.getInstance().getSe()){
			soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1.0f);
		}
		// 所持コインを減らす
		cnt_coin --;
		txt_coin.setText(String.valueOf(cnt_coin));
		// ベットコインを増やす
		cnt_bet ++;
		txt_bet.setText(String.valueOf(cnt_bet));
		// 個別ベットコインを増やす
		cnt_betsub[buttonNo] ++;
		txt_betsub[buttonNo].setText(String.valueOf(cnt_betsub[buttonNo]));
		if(cnt_coin <= 0 || cnt_bet >= 100){
			// ベットボタン1枚を押せなくする
			// ベットボタン10枚を押せなくする
			for(int ii=0; ii<playCnt; ii++){
				btn_up[ii].setBackgroundResource(R.drawable.plus_a);
				btn_10up[ii].setBackgroundResource(R.drawable.plus10_a);
				btn_up[ii].setEnabled(false);
				btn_10up[ii].setEnabled(false);
			}
		}
		// Always true after the increment; it enables this spot's lower button and the bet button.
		if(cnt_betsub[buttonNo] > 0){
			// ベットボタン引きを押せるようにする
			btn_down[buttonNo].setBackgroundResource(R.drawable.minus);
			// 勝負を押せるようにする
			btn_bet.setBackgroundResource(R.drawable.bet440);
			btn_down[buttonNo].setEnabled(true);
			btn_bet.setEnabled(true);
		}
		// ボタンロック解除
		isButton = false;
	}
}

/**
 * Adds up to 10 coins to spot buttonNo, limited by both the balance and the 100-coin total.
 * Examples: coin 50 and bet 95 takes 5 (coin 45, bet 100); coin 7 and bet 20 takes all 7 (coin 0,
 * bet 27); coin 7 and bet 95 takes 5 (coin 2, bet 100).
 */
private void set10UpButtonListener(int buttonNo){
	if(!isButton){
		// ボタンロックON
		isButton = true;
		// １0枚ベット
		// 効果音
		if(GameSetting.getInstance().getSe()){
			soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1.0f);
		}
		// With fewer than 10 coins left, the stake is the smaller of the balance and the room left
		// under 100.
		if(cnt_coin-10 < 0){
			if(cnt_bet + cnt_coin > 100){
				// 所持コインを減らす
				cnt_coin = cnt_coin - (100-cnt_bet);
				// 個別ベットコインを増やす
				cnt_betsub[buttonNo] = cnt_betsub[buttonNo] + (100-cnt_bet);
				// ベットコインを増やす
				cnt_bet = 100;
			}else{
				// ベットコインを増やす
				cnt_bet = cnt_bet + cnt_coin;
				// 個別ベットコインを増やす
				cnt_betsub[buttonNo] = cnt_betsub[buttonNo] + cnt_coin;
				// 所持コインを減らす
				cnt_coin = 0;
			}
		}else{
			if(cnt_bet + 10 > 100){
				// 所持コインを減らす
				cnt_coin = cnt_coin - (100-cnt_bet);
				// 個別ベットコインを増やす
				cnt_betsub[buttonNo] = cnt_betsub[buttonNo] + (100-cnt_bet);
				// ベットコインを増やす
				cnt_bet = 100;
			}else{
				// 所持コインを減らす
				cnt_coin = cnt_coin - 10;
				// ベットコインを増やす
				cnt_bet = cnt_bet + 10;
				// 個別ベットコインを増やす
				cnt_betsub[buttonNo] = cnt_betsub[buttonNo] + 10;
			}
		}

		txt_coin.setText(String.valueOf(cnt_coin));
		txt_bet.setText(String.valueOf(cnt_bet));
		txt_betsub[buttonNo].setText(String.valueOf(cnt_betsub[buttonNo]));
		// Same limit check as the one-coin path.
		if(cnt_coin <= 0 || cnt_bet >= 100){
			// ベットボタン1枚を押せなくする
			// ベットボタン10枚を押せなくする
			for(int ii=0; ii<playCnt; ii++){
				btn_up[ii].setBackgroundResource(R.drawable.plus_a);
				btn_10up[ii].setBackgroundResource(R.drawable.plus10_a);
				btn_up[ii].setEnabled(false);
				btn_10up[ii].setEnabled(false);
			}
		}
		// The amount added is at least 1 in every branch, because this button is disabled at zero
		// balance or a total of 100, so this always enables lowering and betting.
		if(cnt_betsub[buttonNo] > 0){
			// ベットボタン引きを押せるようにする
			btn_down[buttonNo].setBackgroundResource(R.drawable.minus);
			// 勝負を押せるようにする
			btn_bet.setBackgroundResource(R.drawable.bet440);
			btn_down[buttonNo].setEnabled(true);
			btn_bet.setEnabled(true);
		}
		// ボタンロック解除
		isButton = false;
	}
}

/**
 * Returns one coin from spot buttonNo to the balance; the spot's lower button is enabled only
 * while that spot has a stake, so the stake never goes below zero.
 */
private void setDownButtonListener(int buttonNo){
	if(!isButton){
		// ボタンロックON
		isButton = true;
		// コイン戻し
		// 効果音
		if(GameSetting.getInstance().getSe()){
			soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1.0f);
		}
		// 所持コインを増やす
		cnt_coin ++;
		txt_coin.setText(String.valueOf(cnt_coin));
		// ベットコインを減らす
		cnt_bet --;
		txt_bet.setText(String.valueOf(cnt_bet));
		// 個別ベットコインを減らす
		cnt_betsub[buttonNo] = cnt_betsub[buttonNo] - 1;
		txt_betsub[buttonNo].setText(String.valueOf(cnt_betsub[buttonNo]));
		// Dropping back under either limit re-enables raising on every spot.
		if(cnt_coin > 0 && cnt_bet < 100){
			// ベットボタン1枚を押せるようにする
			// ベットボタン10枚を押せるようにする
			for(int ii=0; ii<playCnt; ii++){
				btn_up[ii].setBackgroundResource(R.drawable.plus);
				btn_10up[ii].setBackgroundResource(R.drawable.plus10);
				btn_up[ii].setEnabled(true);
				btn_10up[ii].setEnabled(true);
			}
		}
		// With no stake anywhere, every lower button and the bet button are disabled; otherwise
		// only this spot's lower button turns off, once its own stake reaches 0.
		if(cnt_bet <= 0){
			// ベットボタン引きを全て押せなくする
			for(int ii=0; ii<playCnt; ii++){
				btn_down[ii].setBackgroundResource(R.drawable.minus_a);
				btn_down[ii].setEnabled(false);
			}
			// 勝負を押せなくする
			btn_bet.setBackgroundResource(R.drawable.bet440_a);
			btn_bet.setEnabled(false);
		}else if(cnt_betsub[buttonNo] <= 0){
			// ベットボタン引きを押せなくする
			btn_down[buttonNo].setBackgroundResource(R.drawable.minus_a);
			btn_down[buttonNo].setEnabled(false);
		}
		// ボタンロック解除
		isButton = false;
	}
}

	/**
	 * ゲームを初期化する
	 */
	private void gameInitialize(){
		// ゲーム終了フラグ 初期化
		isGameOver = false;
		// ベットコインを初期化する
		cnt_bet = 0;
		// Resets round state and views, reshuffles, then locks input and starts start_handler. The
		// per-round totals are cleared here; gameResult resets only the displayed stakes.
		txt_bet.setText(String.valueOf(cnt_bet));
		// ゲーム用のカード順を初期化する
		cnt_trump = 0;
		// ディーラーのポイントを初期化する
		card_dealer = 0;
		txt_dealer.setText("");
		// 勝敗を初期化
		txt_msg.setText("");
		// カード情報を初期化する
		for(int ii=0; ii<playCnt; ii++){
			// プレイヤーのポイントを初期化する
			card_player[ii] = 0;
			// ディーラーのカードを初期化する
			pic_top[ii].setCardInitialize();
			for(int jj=0; jj<playCard; jj++){
				// プレイヤーのカードを初期化する
				pic_bottom[ii*playCard+jj].setCardInitialize();
			}
			// 該当プレイヤーのポイントを初期化する
			txt_player[ii].setText("");
			// 勝敗
			txt_playermsg[ii].setText("");
			txt_playerresult[ii].setText("");
			// 個別ベットコイン
			cnt_betsub[ii] = 0;
			txt_betsub[ii].setText(String.valueOf(cnt_betsub[ii]));
		}
		// ゲーム用の順をシャッフルする
		Collections.shuffle(array);
		// array.size() equals cardCnt, so every slot of trump_card is overwritten with this
		// round's order.
		for(int ii=0; ii<array.size(); ii++){
			trump_card[ii] = array.get(ii);
		}
		// 次へ、終了 を押せないようにする
		btn_next.setEnabled(false);
		// Next and End stay disabled until gameResult enables them.
		btn_end.setEnabled(false);
		// 勝負決着の表示を消す
		ll_over.setVisibility(View.GONE);
		// ボタンロックON
		isButton = true;
		// ゲームスタートしたときにカードを配る
		cnt_handler = 0;
		// cnt_handler 0 makes start_handler begin at spot 0; each step runs 300 ms after the one
		// before.
		start_handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * ゲームをスタートする
	 */
	private void gameStart(){
		// それぞれをベットするボタンを押せないようにする
		for(int ii=0; ii<playCnt; ii++){
			// Closes betting and starts the play phase. The balance is saved here with all stakes
			// already removed, and gameResult saves it again after paying out.
			btn_up[ii].setBackgroundResource(R.drawable.plus_a);
			btn_10up[ii].setBackgroundResource(R.drawable.plus10_a);
			btn_down[ii].setBackgroundResource(R.drawable.minus_a);
			btn_up[ii].setEnabled(false);
			btn_10up[ii].setEnabled(false);
			btn_down[ii].setEnabled(false);
		}
		// 勝負を押せないようにする
		btn_bet.setBackgroundResource(R.drawable.bet440_a);
		btn_bet.setEnabled(false);
		// コインの状態を書き込む
		setPrefCoin();
		// 各プレイヤーに2枚目のカードを配る
		cnt_handler = 0;
		// play_handler deals the second card, starting at spot 0.
		play_handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * カードを配る（イベント）
	 * @param setPlayCnt 切り替えるプレイヤーの順番
	 * @param setPlayCard 切り替えるカードの順番
	 */
	private void playerCardSet(int setPlayCnt, int setPlayCard){
		// 効果音
		if(GameSetting.getInstance().getSe()){
			// Deals the next card of trump_card into slot setPlayCard of spot setPlayCnt, updates
			// that spot's point and sets the slot flag to true, which gameResult reads to tell
			// whether a third card was dealt; each deal advances cnt_trump by one, so no card
			// repeats within a round.
			soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1.0f);
		}
		// バイブレーターの設定
		if(flg_vibrator){
			vibrator.vibrate(100);
		}
		// カード数字、絵柄の設定
		int setCard = setPlayCnt*playCard + setPlayCard;
		int setCnt = 0;
		// 特定の数字の場合は置き換える
		setCnt = (trump_card[cnt_trump]%10 + 1)%10;
		pic_bottom[setCard].setCardResource(card_resource[trump_card[cnt_trump]]);
		pic_bottom[setCard].setCardCnt(setCnt);
		// プレイヤーのポイント
		card_player[setPlayCnt] = (card_player[setPlayCnt] + setCnt)%10;
		txt_player[setPlayCnt].setText(String.valueOf(card_player[setPlayCnt]));
		// 該当プレイヤーのポイント
		txt_playerresult[setPlayCnt].setText(String.valueOf(card_player[setPlayCnt]));
		pic_bottom[setCard].setCardFlg(true);
		// ゲーム用の順カウンタ
		cnt_trump ++;
	}

	/**
	 * カードを配る・ヒット（イベント）
	 * @param setPlayCnt 切り替えるプレイヤーの順番
	 */
	private void dealerCardSet(int setPlayCnt){
		// 効果音
		if(GameSetting.getInstance().getSe()){
			// Same value rule as playerCardSet, but into dealer slot setPlayCnt and card_dealer;
			// the slot flag is set to false here, and dealer_handler sets it to true for each
			// drawn slot just before gameResult.
			soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1.0f);
		}
		// バイブレーターの設定
		if(flg_vibrator){
			vibrator.vibrate(100);
		}
		// カード数字、絵柄の設定
		int setCnt = 0;
		// 特定の数字の場合は置き換える
		setCnt = (trump_card[cnt_trump]%10 + 1)%10;
		pic_top[setPlayCnt].setCardResource(card_resource[trump_card[cnt_trump]]);
		pic_top[setPlayCnt].setCardCnt(setCnt);
		// ディーラーのポイント
		card_dealer = (card_dealer + setCnt)%10;
		txt_dealer.setText(String.valueOf(card_dealer));
		pic_top[setPlayCnt].setCardFlg(false);
		// ゲーム用の順カウンタ
		cnt_trump ++;
	}
	
	/**
	 * ハンドラ定義
	 */
private Handler start_handler = new Handler(){
	// Runs once per spot and then once more: steps 0..2 deal each spot's first card, and the
	// fourth step deals the dealer's first card and opens betting.
	public void handleMessage(Message sendmsg){
		if(cnt_handler < playCnt){
			// プレイヤーカード設定
			playerCardSet(cnt_handler, 0);
			cnt_handler ++;
			start_handler.sendEmptyMessageDelayed(0, 300);
		}else{
			// ディーラーカード設定
			dealerCardSet(0);
			// Raising is offered only when coins are left and the total is under 100; lowering and
			// the bet button only for stakes already placed.
			if(cnt_coin > 0){
				if(cnt_bet < 100){
					for(int ii=0; ii<playCnt; ii++){
						btn_up[ii].setBackgroundResource(R.drawable.plus);
						btn_10up[ii].setBackgroundResource(R.drawable.plus10);
						btn_up[ii].setEnabled(true);
						btn_10up[ii].setEnabled(true);
					}
				}
			}
			if(cnt_bet > 0){
				for(int ii=0; ii<playCnt; ii++){
					if(cnt_betsub[ii] > 0){
						btn_down[ii].setBackgroundResource(R.drawable.minus);
						btn_down[ii].setEnabled(true);
					}
				}
				btn_bet.setBackgroundResource(R.drawable.bet440);
				btn_bet.setEnabled(true);
			}
			// ボタンロック解除
			isButton = false;
		}
	}
};
private Handler play_handler = new Handler(){
	// Deals the second card to spot cnt_handler. A spot with a stake waits for Hit or Stand; a
	// spot without one plays itself, drawing a third card through hit_handler when its point is
	// below 6 and standing otherwise. After spot 2, control passes to dealer_handler with
	// cnt_handler set to 1, the dealer's next card slot.
	public void handleMessage(Message sendmsg){
		// プレイヤーカード設定
		playerCardSet(cnt_handler, 1);
		if(cnt_betsub[cnt_handler] > 0){
			// ヒット、スタンドを押せるようにする
			btn_hit[cnt_handler].setBackgroundResource(R.drawable.hit);
			btn_stand[cnt_handler].setBackgroundResource(R.drawable.stand);
			btn_hit[cnt_handler].setEnabled(true);
			btn_stand[cnt_handler].setEnabled(true);
			// ボタンロック解除
			isButton = false;
		}else if(card_player[cnt_handler] < 6){
			// 6未満の場合はカードを引く
			hit_handler.sendEmptyMessageDelayed(0, 300);
		}else{
			if(cnt_handler < playCnt-1){
				// 6以上の場合は次の人にする
				cnt_handler ++;
				play_handler.sendEmptyMessageDelayed(0, 300);
			}else{
				// 次の人がいない場合はディーラーの番にする
				cnt_handler = 1;
				dealer_handler.sendEmptyMessageDelayed(0, 300);
			}
		}
	}
};
private Handler hit_handler = new Handler(){
	// Deals the third card to spot cnt_handler, then moves to the next spot's second card, or to
	// the dealer after the last spot, so a spot never gets more than three cards.
	public void handleMessage(Message sendmsg){
		// プレイヤーカード設定
		playerCardSet(cnt_handler, 2);
		if(cnt_handler < playCnt-1){
			// 次の人にする
			cnt_handler ++;
			play_handler.sendEmptyMessageDelayed(0, 300);
		}else{
			// 次の人がいない場合はディーラーの番にする
			cnt_handler = 1;
			dealer_handler.sendEmptyMessageDelayed(0, 300);
		}
	}
};
private Handler dealer_handler = new Handler(){
	// Runs once per dealer card from slot 1, then once more to settle. At cnt_handler 1 the second
	// card is dealt, and a point of 6 or more ends the draw, so the next message reveals 2 cards.
	// Below 6, the next message deals slot 2 and ends the draw, and the one after reveals 3 cards.
	// Either way cnt_handler has moved one past the last dealt slot, which is why it serves as the
	// reveal count.
	public void handleMessage(Message sendmsg){
		if(isGameOver){
			// ゲーム終了が設定されたら終了する
			// 効果音
			if(GameSetting.getInstance().getSe()){
				soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1.0f);
			}
			// バイブレーターの設定
			if(flg_vibrator){
				vibrator.vibrate(100);
			}
			cnt_dealer = cnt_handler;
			for(int ii=0; ii<cnt_dealer; ii++){
				// カードをめくる
				pic_top[ii].setCardFlg(true);
			}
			// 決着の処理へ
			gameResult();
		}else{
			// ディーラーカード設定
			dealerCardSet(cnt_handler);
			// 2枚目で6未満なら3枚目を引き、
			// 3枚目を引いたら止まる
			if(cnt_handler == 1){
				if(card_dealer >= 6){
					// 6以上の場合はゲームを終了する
					isGameOver = true;
				}
			}else{
				// 3枚目を引いたらゲームを終了する
				isGameOver = true;
			}
			cnt_handler ++;
			dealer_handler.sendEmptyMessageDelayed(0, 300);
		}
	}
};

	/**
	 * ヒットを押した時の処理
	 * @param setPlayCnt プレイヤー番号
	 */
	private void cardHitListener(int setPlayCnt){
		// Enabled only for a staked spot while play_handler waits on it; setting cnt_handler makes
		// hit_handler deal to this spot.
		if(!isButton){
			// ボタンロックON
			isButton = true;
			// 効果音
			if(GameSetting.getInstance().getSe()){
				soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1.0f);
			}
			// ヒット、スタンドを押せないようにする
			btn_hit[setPlayCnt].setBackgroundResource(R.drawable.hit_a);
			btn_stand[setPlayCnt].setBackgroundResource(R.drawable.stand_a);
			btn_hit[setPlayCnt].setEnabled(false);
			btn_stand[setPlayCnt].setEnabled(false);
			//プレイヤーカード設定
			cnt_handler = setPlayCnt;
			hit_handler.sendEmptyMessageDelayed(0, 300);
		}
	}

	/**
	 * スタンドを押した時の処理
	 * @param setPlayCnt プレイヤー番号
	 */
	private void cardStandListener(int setPlayCnt){
		// Skips the third card: the next spot's second card is dealt, or after spot 2 the dealer
		// plays from slot 1.
		if(!isButton){
			// ボタンロックON
			isButton = true;
			// 効果音
			if(GameSetting.getInstance().getSe()){
				soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1.0f);
			}
			// ヒット、スタンドを押せないようにする
			btn_hit[setPlayCnt].setBackgroundResource(R.drawable.hit_a);
			btn_stand[setPlayCnt].setBackgroundResource(R.drawable.stand_a);
			btn_hit[setPlayCnt].setEnabled(false);
			btn_stand[setPlayCnt].setEnabled(false);
			if(setPlayCnt < playCnt-1){
				// 次の人にする
				cnt_handler = setPlayCnt+1;
				play_handler.sendEmptyMessageDelayed(0, 300);
			}else{
				// 次の人がいない場合はディーラーの番にする
				cnt_handler = 1;
				dealer_handler.sendEmptyMessageDelayed(0, 300);
			}
		}
	}

	/**
	 * ゲーム決着 処理
	 */
	private void gameResult(){
		// 戻すコイン数
		int[] get_coinsub = new int[playCnt];
		// Settles every spot. get_coinsub is the return with the stake included (0 for a loss, 1x
		// for a draw, 2x for a win, 5x, 7x or 10x for a Storm); the sum get_coin is compared with
		// cnt_bet to pick the message and sound.
		int get_coin = 0;
		// 出目
		int dealerCard0 = 0;
		int dealerCard1 = 0;
		int dealerCard2 = 0;
		int playerCard0 = 0;
		int playerCard1 = 0;
		int playerCard2 = 0;
		// ディーラーの三つ揃え
		boolean flg_dealer3 = false;
		boolean flg_player3 = false;
		// コイン結果メッセージ
		String msg_result = "";
		// コインにプラス、マイナスの状態
		int flg_result = 0;
		// ディーラーが三つ揃いか確認する
		txt_dealer.setTextColor(Color.WHITE);
		// A dealer Storm needs a third card; the reveal loop in dealer_handler sets slot 2's flag
		// only when three cards were drawn.
		if(pic_top[2].getCardFlg()){
			dealerCard0 = pic_top[0].getCardCnt();
			dealerCard1 = pic_top[1].getCardCnt();
			dealerCard2 = pic_top[2].getCardCnt();
			if(dealerCard0 == dealerCard1 && dealerCard0 == dealerCard2){
				flg_dealer3 = true;
				txt_dealer.setText("Storm[" + String.valueOf(card_dealer) + "]");
				txt_dealer.setTextColor(Color.RED);
			}
		}
		// 各プレイヤーの勝敗を判定する
		for(int ii=0; ii<playCnt; ii++){
			get_coinsub[ii] = 0;
			// playerCard0..2 keep the previous spot's values, but they are read only when
			// flg_player3 is true, and that requires loading them for this spot first.
			flg_player3 = false;
			// プレイヤーが三つ揃いか確認する
			txt_playermsg[ii].setTextColor(Color.WHITE);
			// Only a spot with a third card can hold three equal values.
			if(pic_bottom[ii*playCard+2].getCardFlg()){
				playerCard0 = pic_bottom[ii*playCard].getCardCnt();
				playerCard1 = pic_bottom[ii*playCard+1].getCardCnt();
				playerCard2 = pic_bottom[ii*playCard+2].getCardCnt();
				if(playerCard0 == playerCard1 && playerCard0 == playerCard2){
					flg_player3 = true;
					txt_playermsg[ii].setTextColor(Color.RED);
				}
			}
			// お互い3揃いか
			if (flg_player3 && flg_dealer3){
				// ディーラーとプレイヤーの目が同じ場合、強い方を優先する
				if(playerCard0 == 3 && dealerCard0 == 3){
					//引き分け(3)(3)
					get_coinsub[ii] = cnt_betsub[ii];
					txt_playermsg[ii].setText("Draw");
				}else if(playerCard0 == 3){
					//ストーム(3)ディーラー(5)
					get_coinsub[ii] = cnt_betsub[ii] * 10;
					txt_playermsg[ii].setText("Storm");
				}else if(dealerCard0 == 3){
					//敗北(5)ディーラー(3)
					get_coinsub[ii] = 0;
					txt_playermsg[ii].setText("Lose");
				}else if(playerCard0 == 1 && dealerCard0 == 1){
					//引き分け(1)(1)
					get_coinsub[ii] = cnt_betsub[ii];
					txt_playermsg[ii].setText("Draw");
				}else if(playerCard0 == 1){
					//ストーム(1)ディーラー(5)
					get_coinsub[ii] = cnt_betsub[ii] * 7;
					txt_playermsg[ii].setText("Storm");
				}else if(dealerCard0 == 1){
					//敗北(5)ディーラー(1)
					get_coinsub[ii] = 0;
					txt_playermsg[ii].setText("Lose");
				}else if (card_player[ii] > card_dealer){
					//ストーム(5)ディーラー(5)
					get_coinsub[ii] = cnt_betsub[ii] * 5;
					txt_playermsg[ii].setText("Storm");
				}else if (card_player[ii] < card_dealer){
					//敗北(5)ディーラー(5)
					get_coinsub[ii] = 0;
					txt_playermsg[ii].setText("Lose");
				}else{
					//引き分け(5)(5)
					get_coinsub[ii] = cnt_betsub[ii];
					txt_playermsg[ii].setText("Draw");
				}
			// プレイヤーのみ3揃いの場合
			}else if(flg_player3){
				// A player Storm pays 10x for value 3, 7x for value 1 and 5x otherwise, whatever
				// the dealer's point.
				if(playerCard0 == 3){
					//ストーム(3)
					get_coinsub[ii] = cnt_betsub[ii] * 10;
				}else if(playerCard0 == 1){
					//ストーム(1)
					get_coinsub[ii] = cnt_betsub[ii] * 7;
				}else{
					//ストーム(5)
					get_coinsub[ii] = cnt_betsub[ii] * 5;
				}
				txt_playermsg[ii].setText("Storm");
			//ディーラーのみ3揃いの場合
			}else if(flg_dealer3){
				//敗北(5)
				get_coinsub[ii] = 0;
				txt_playermsg[ii].setText("Lose");
			//どちらも3揃いにならなかった場合
			}else{
				if (card_player[ii] > card_dealer){
					//勝利(5)
					get_coinsub[ii] = cnt_betsub[ii] * 2;
					txt_playermsg[ii].setText("Win");
				}else if (card_player[ii] < card_dealer){
					//敗北(5)
					get_coinsub[ii] = 0;
					txt_playermsg[ii].setText("Lose");
				}else{
					//引き分け(5)
					get_coinsub[ii] = cnt_betsub[ii];
					txt_playermsg[ii].setText("Draw");
				}
			}
			// ベットしてなければ文字を置き換える
			if(cnt_betsub[ii] == 0){
				txt_playermsg[ii].setText("-");
			}
			// 各プレイヤーの合計
			get_coin += get_coinsub[ii];
		}
		// プレイヤー合計ベット額と戻すコイン額を比較する
		if(get_coin > cnt_bet){
			//勝ち
			flg_result = 0;
			if(get_coin - cnt_bet == 1){
				msg_result = "You Got a 1 Coin.";
			}else{
				msg_result = "You Got " + String.valueOf(get_coin - cnt_bet) + " Coins.";
			}
		}else if(get_coin < cnt_bet){
			//負け
			flg_result = 1;
			if(cnt_bet - get_coin == 1){
				msg_result = "You spent a 1 Coin.";
			}else{
				msg_result = "You spent " + String.valueOf(cnt_bet - get_coin) + " Coins.";
			}
		}else{
			//中立
			flg_result = 2;
			msg_result = "Draw Game";
		}
		// 勝負結果を表示
		txt_msg.setText(msg_result);
		txt_msg.setTextColor(Color.WHITE);
		// 効果音
		if(GameSetting.getInstance().getSe()){
			// flg_result 0, 1 or 2 selects soundIds 2, 3 or 4: win, lose or draw.
			soundPool.play(soundIds[flg_result+2], seVolume[flg_result+2], seVolume[flg_result+2], 1, 0, 1.0f);
		}
		// 所持コインを増やす
		if(cnt_coin + get_coin > 99999999){
			cnt_coin = 99999999;
		}else{
			cnt_coin = cnt_coin + get_coin;
		}
		// コイン枚数を保存
		setPrefCoin();
		txt_coin.setText(String.valueOf(cnt_coin));
		// ベットコイン、個別ベットコインを０にする
		txt_bet.setText("0");
		for(int ii=0; ii<playCnt; ii++){
			txt_betsub[ii].setText("0");
		}
		// 次へ、終了 を押せるようにする
		ll_over.setVisibility(View.VISIBLE);
		// Next is offered only when coins are left; End is always offered.
		if(cnt_coin > 0){
			btn_next.setEnabled(true);
		}
		btn_end.setEnabled(true);
		// ボタンロック解除
		isButton = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The icons show GameSetting's current BGM and SE states, and both items use the same
		// se_on and se_off images.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		// SE/BGMの設定アイコンの設定
		MenuItem item_se = menu.findItem(R.id.se_setting);
		MenuItem item_bgm = menu.findItem(R.id.bgm_setting);
		if(GameSetting.getInstance().getBgm()){
			item_bgm.setIcon(R.drawable.se_on);
		}else{
			item_bgm.setIcon(R.drawable.se_off);
		}
		if(GameSetting.getInstance().getSe()){
			item_se.setIcon(R.drawable.se_on);
		}else{
			item_se.setIcon(R.drawable.se_off);
		}
		return super.onCreateOptionsMenu(menu);
	}

	// メニューを表示の前に呼ばれる
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// バイブの設定を呼び出す
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// Reads the saved flag again each time the menu opens; the title names the state the item
		// switches to, so "Vibrator(Off)" shows while vibration is on.
		flg_vibrator = pref.getBoolean("vibflg", true);
		if(flg_vibrator){
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		}else{
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
			case R.id.menu_vib_switch:
				// Flips the in-memory flag and saves it at once; a short vibration confirms it was
				// turned on.
				flg_vibrator = !flg_vibrator;
				// バイブの設定を保存する
				SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
				// preferences変数の編集を許可する
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("vibflg", flg_vibrator);
				editor.commit();
				// 動作確認用バイブレーター
				if(flg_vibrator){
					vibrator.vibrate(100);
				}
				break;
			case R.id.se_setting:
				// The icon follows the value toggleSe returns. toggleBgm below is handled the same way.
				if(GameSetting.getInstance().toggleSe()){
					item.setIcon(R.drawable.se_on);
				}else{
					item.setIcon(R.drawable.se_off);
				}
				break;
			case R.id.bgm_setting:
				// Turning BGM on builds a new player through playSound; turning it off releases
				// the player through stopSound.
				if(GameSetting.getInstance().toggleBgm()){
					item.setIcon(R.drawable.se_on);
					playSound();
				}else{
					item.setIcon(R.drawable.se_off);
					stopSound();
				}
				break;
			// Opens an external web page and a store search through ACTION_VIEW intents.
			case R.id.menu_hp:
				Intent intent_hp = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.game-maker.example/"));
				startActivity(intent_hp);
				break;
			case R.id.menu_apk:
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Example-Publisher"));
				startActivity(intent);
				break;
			case R.id.menu_end:
				// Closes this screen without going to the title, unlike the Back key and the End
				// button.
				finish();
		}
		// Returns the superclass result computed before the switch.
		return result;
	}
}
