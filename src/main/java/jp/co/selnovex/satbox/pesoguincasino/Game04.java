/*
 * Runs a betting round on three random values from 1 to 6, each shown as a card image, where the
 * player bets that the total is SMALL, BIG or a TRIPLE. viewInitialize wires every button and
 * calls gameInitialize. BET leads to gameStart, where start_handler deals three hidden cards 300
 * ms apart and then enables the choice buttons. A choice leads to gameEnd, where dealer_handler
 * reveals the cards one by one and then calls gameResult to pay out, record history and show
 * NEXT/END. cnt_coin, cnt_bet, cnt_handler, card_dealer and the isButton guard are shared by these
 * steps, and the coin balance and a ten-entry result history persist in the "prefkey" preferences.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

// ---------------------------------------------------------------------
// カジノゲーム04
// ---------------------------------------------------------------------
public class Game04 extends BaseActivity{

	/**
	 * Cards per round; this bounds the setup loops, the slot a card goes into and when each
	 * handler stops rescheduling.
	 */
	private static final int playCnt = 3;
	private static final int seCnt = 7;
	/**
	 * Six images per card slot: slot n uses entries n*6 to n*6+5, and offset rnd shows the value
	 * rnd+1.
	 */
	private static final int[] card_resource = 
								{	R.drawable.pc_d01,R.drawable.pc_d02,R.drawable.pc_d03,
									R.drawable.pc_d04,R.drawable.pc_d05,R.drawable.pc_d06,
									R.drawable.pc_h01,R.drawable.pc_h02,R.drawable.pc_h03,
									R.drawable.pc_h04,R.drawable.pc_h05,R.drawable.pc_h06,
									R.drawable.pc_s01,R.drawable.pc_s02,R.drawable.pc_s03,
									R.drawable.pc_s04,R.drawable.pc_s05,R.drawable.pc_s06
								};

	private static final int[] back_resource = {R.drawable.pc_card01,R.drawable.pc_card02};

	/**
	 * Preference keys of the ten history entries, where index 0 holds the newest result and index
	 * 9 the oldest.
	 */
	private static final String[] txtresult_resource =
								{	"basresult01","basresult02","basresult03","basresult04","basresult05",
									"basresult06","basresult07","basresult08","basresult09","basresult10",
								};
	
	/**
	 * One volume per soundIds entry, read with the same index.
	 */
	private static final float[] seVolume = {0.99F,0.99F,0.99F,0.99F,0.99F,0.99F,0.99F};
	
	private LinearLayout ll_player;								// プレイヤー選択パターン
	private LinearLayout ll_over;								// 結果表示後（NEXT/END）
	/**
	 * Ten history rows, parallel to txt_result and txtresult_resource.
	 */
	private LinearLayout[] ll_result=new LinearLayout[10];		// 履歴格納
	private TextView txt_dealer;		// ディーラー
	private TextView txt_player;		// プレイヤー
	private TextView txt_playerresult;	// プレイヤー結果		
	private TextView txt_msg;			// 結果メッセージ	
	private TextView txt_bet; 			// ベット金額	
	private TextView txt_coin; 			// 所持金額		
	private TextView[] txt_result=new TextView[10];		// 履歴
	private Button btn_up;				// UP
	private Button btn_10up;			// 10UP
	private Button btn_down;			// DOWN
	private Button btn_bet;				// BET
	private Button btn_small;			// SMALL
	private Button btn_big;				// BIG
	private Button btn_triple;			// TRIPLE
	private Button btn_next;			// NEXT
	private Button btn_end;				// END
	/**
	 * Index into back_resource; it is set to 0 before the backs are assigned, so every slot gets
	 * the first back image.
	 */
	private int flg_card = 0;			// カード裏Flg	
	private int cnt_coin = 0;			// コイン
	/**
	 * Coins moved from cnt_coin into the bet; it is not cleared after a round, so the next
	 * gameInitialize takes the same bet again.
	 */
	private int cnt_bet = 0;			// ベットコイン
	/**
	 * Index of the card slot the running handler deals or reveals next; it is reset to 0 before
	 * each handler sequence starts.
	 */
	private int cnt_handler = 0;		// Handlerカウンター
	/**
	 * Sum of the three dealt values, so it ranges from 3 to 18.
	 */
	private int card_dealer = 0;		// ディーラーのカウント値
	/**
	 * 1 = SMALL, 2 = BIG, 3 = TRIPLE, as passed to gameEnd; 0 while no choice has been made.
	 */
	private int flg_player = 0;			// プレイヤーの選択値
	/**
	 * True only until the first onResume after creation, which then skips restarting the music.
	 */
	private boolean flg_onCreate;
	/**
	 * Guard shared by all click handlers: while it is true, clicks are ignored, including through
	 * the whole deal and reveal sequences.
	 */
	private boolean isButton = false;	// ボタン選択
	private Vibrator vibrator; 
	private boolean flg_vibrator;			// vibrator:true 起動
	private RectImageView[] pic_top=new RectImageView[playCnt]; 
	private MediaPlayer mediaplayer;
	// soundpool
	private SoundPool soundPool;
	private int[] soundIds=new int[seCnt];


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// フルスクリーン
		requestWindowFeature(Window.FEATURE_NO_TITLE);					// タイトルバー非表示
		setContentView(R.layout.main04);

		// バイブレーターを使用可能にする
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		SharedPreferences prefsVibrator = getSharedPreferences("prefkey",MODE_PRIVATE);
		// Vibration stays on when the key has never been saved.
		flg_vibrator = prefsVibrator.getBoolean("vibflg", true);
		
		flg_onCreate=true;
		mediaplayer=null;
		
		// Views and listeners are set up before the SoundPool exists, but the listeners touch
		// soundPool only when clicked, after onCreate has finished.
		viewInitialize(this);
		// SoundPool を準備
		soundPool=new SoundPool(seCnt, AudioManager.STREAM_MUSIC, 0);
		soundIds[0]=soundPool.load(getApplication(), R.raw.se_title, 1);	// シンキング
		soundIds[1]=soundPool.load(getApplication(), R.raw.se_card, 1);	// カード選択
		soundIds[2]=soundPool.load(getApplication(), R.raw.se_win, 1);	// win
		soundIds[3]=soundPool.load(getApplication(), R.raw.se_lose, 1);	// lose
		soundIds[4]=soundPool.load(getApplication(), R.raw.se_draw, 1);	// draw
		soundIds[5]=soundPool.load(getApplication(), R.raw.se_coin, 1);	// coin
		soundIds[6]=soundPool.load(getApplication(), R.raw.se_button, 1);	// button

	}

	// プリファレンス（コイン情報の取得）
	private void getPrefCoin() {
		// プリファランス取得
		SharedPreferences ggpref = getSharedPreferences("prefkey",MODE_PRIVATE);
		// A player with no saved balance starts with 1000 coins.
		cnt_coin=ggpref.getInt("satcoin",1000);
	}

	// プリファレンス（コイン情報の更新）
	private void setPrefCoin() {
		// プリファレンス取得
		SharedPreferences ggpref = getSharedPreferences("prefkey",MODE_PRIVATE);
		// プリファレンス書き込み
		SharedPreferences.Editor ggeditor = ggpref.edit();
		ggeditor.putInt("satcoin",cnt_coin);
		// commit writes synchronously, so the balance is stored before the caller continues.
		ggeditor.commit();
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean dispatch = true;

		// Back returns to the title screen and finishes this activity; returning true consumes the
		// key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// BackKeyの処理
			Intent intent = new Intent(this,GameTitle.class);
			startActivity(intent);
			finish();

			dispatch = true;
		}else{
			dispatch = super.onKeyDown(keyCode, event);
		}
		return dispatch;
	}
	
	// 再開時の処理
	@Override
	protected void onResume() {
		super.onResume(); 
		if(mediaplayer!=null){
			if(!mediaplayer.isPlaying()){// 停止中
				// The first resume after creation is skipped; later resumes restart music that
				// onPause paused.
				if(flg_onCreate){
					flg_onCreate=false;
				}else{
					mediaplayer.start();
				}
			}
		}
	}
	
	// スリープ時の処理（サウンドを停止）
	@Override
	protected void onPause() {
		super.onPause(); 
		if(mediaplayer!=null){
			if(mediaplayer.isPlaying()){// 再生中
				mediaplayer.pause();
			}
		}
	}
	
	//プログラム破棄
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// 配札・判定の途中なら止める
		start_handler.removeMessages(0);
		dealer_handler.removeMessages(0);
		
		stopSound();// サウンドを停止

		// SoundPool 解放
		if(soundPool!=null){
			for(int i=0;i<seCnt;i++){
				soundPool.stop(soundIds[i]);
			}
			soundPool.release();
		}
	}
	
	// サウンドの後片付け
	private void stopSound(){
		
		if(mediaplayer!=null){
			if(mediaplayer.isPlaying()){// 再生中
				mediaplayer.stop();// 停止
			}
			// The player is released and set to null so playSound, onPause and onResume see that
			// there is none.
			mediaplayer.release();
			mediaplayer=null;
		}
		
	}
	
	// サウンドの準備
	private void playSound(){
		
		// Music plays only when the BGM setting is on; stopSound first frees any earlier player so
		// only one exists.
		if(GameSetting.getInstance().getBgm()){
			stopSound();
			int mediaresource=R.raw.bgm_game;
			mediaplayer=MediaPlayer.create(this, mediaresource);
			mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
				public void onPrepared(MediaPlayer mp){
					// Loops the track from its start.
					mp.setLooping(true);
					mp.seekTo(0);
					mp.start();
				}
			
			});
		}
	}
	
	private void viewInitialize(Context context) {
		
		// カード
		final int[] top_resource = { 	R.id.main04_top_card01,R.id.main04_top_card02,R.id.main04_top_card03 
										};
		flg_card = 0;
		for (int i=0;i<playCnt;i++){
			// Each slot starts with the back image, scaled to fill the view.
			pic_top[i] = (RectImageView)findViewById(top_resource[i]);
			pic_top[i].setCardBack(back_resource[flg_card]);
			pic_top[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		final int[][] result_resource={ {R.id.main04_llayout_gameresult01,R.id.main04_txt_gameresult01},
										{R.id.main04_llayout_gameresult02,R.id.main04_txt_gameresult02},
										{R.id.main04_llayout_gameresult03,R.id.main04_txt_gameresult03},
										{R.id.main04_llayout_gameresult04,R.id.main04_txt_gameresult04},
										{R.id.main04_llayout_gameresult05,R.id.main04_txt_gameresult05},
										{R.id.main04_llayout_gameresult06,R.id.main04_txt_gameresult06},
										{R.id.main04_llayout_gameresult07,R.id.main04_txt_gameresult07},
										{R.id.main04_llayout_gameresult08,R.id.main04_txt_gameresult08},
										{R.id.main04_llayout_gameresult09,R.id.main04_txt_gameresult09},
										{R.id.main04_llayout_gameresult10,R.id.main04_txt_gameresult10}};

		for (int i=0;i<10;i++){
			ll_result[i]	= (LinearLayout)findViewById(result_resource[i][0]);
			txt_result[i]	= (TextView)findViewById(result_resource[i][1]);
		}
		
		// ディーラー
		txt_dealer = (TextView)findViewById(R.id.main04_dealer);
		txt_dealer.setText("");

		// プレイヤー
		ll_player = (LinearLayout)findViewById(R.id.main04_playerlayout);	
	
		txt_player = (TextView)findViewById(R.id.main04_player);
		txt_player.setText("");

		txt_playerresult = (TextView)findViewById(R.id.main04_playerresult);
		txt_playerresult.setText("");

		// 結果
		txt_msg = (TextView)findViewById(R.id.main04_msg);
		txt_msg.setText("");

		// プリファランス取得
		getPrefCoin();

		// cnt_coin was loaded from preferences just above, so the label and the initial enable
		// checks below use the stored balance.
		txt_coin = (TextView)findViewById(R.id.main04_coin);
		txt_coin.setText(String.valueOf(cnt_coin));
 
		cnt_bet = 0;
		txt_bet = (TextView)findViewById(R.id.main04_bet);
		txt_bet.setText(String.valueOf(cnt_bet));

		btn_up = (Button)findViewById(R.id.main04_bt_up);
		btn_up.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				// The guard stops a second click from running the same step twice.
				if(!isButton){
					isButton=true;
					// サウンド追加
					if (GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1.0F);
					}
					// カウントアップ
					cnt_coin--;
					txt_coin.setText(String.valueOf(cnt_coin));
					cnt_bet++;
					txt_bet.setText(String.valueOf(cnt_bet));
					// UP is disabled once the balance reaches 0 or the bet reaches 100, so single
					// steps never push the balance below 0 or the bet above 100.
					if ((cnt_coin>0)&&(cnt_bet<100)){
						// ボタンＯＮ
					} else {
						// ボタンＯＦＦ
						btn_up.setBackgroundResource(R.drawable.ca_up_a);
						btn_10up.setBackgroundResource(R.drawable.up10_a);
						btn_up.setEnabled(false);
						btn_10up.setEnabled(false);
					}
					
					if (cnt_bet>0){
						// ボタンＯＮ
						btn_down.setBackgroundResource(R.drawable.down);
						btn_bet.setBackgroundResource(R.drawable.bet);
						btn_down.setEnabled(true);
						btn_bet.setEnabled(true);
					}
					isButton=false;
				}
			}
		});
		if (cnt_coin<=0){
			// ボタンＯＦＦ
			btn_up.setBackgroundResource(R.drawable.ca_up_a);
			btn_up.setEnabled(false);
		}

		btn_10up = (Button)findViewById(R.id.main04_bt_10up);
		btn_10up.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				if(!isButton){
					isButton=true;
					// サウンド追加
					if (GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1.0F);
					}
					// カウントアップ
					if (cnt_coin-10 < 0){
						// 所持金不足
						if (cnt_bet+cnt_coin > 100){
							// Fewer than 10 coins left: bet them all, capped at a bet of 100; coin
							// 7 and bet 95 gives coin 2 and bet 100, while coin 7 and bet 20 gives
							// coin 0 and bet 27.
							cnt_coin=cnt_coin - (100-cnt_bet);
							cnt_bet=100;
						}else{
							cnt_bet=cnt_bet+cnt_coin;
							cnt_coin=0;
						}
					}else{
						// 最大値
						if (cnt_bet+10>100){
							// Enough coins, but adding 10 would pass 100: only the gap is moved;
							// coin 50 and bet 95 gives coin 45 and bet 100.
							cnt_coin=cnt_coin -(100-cnt_bet);
							cnt_bet=100;
						}else{
							cnt_coin=cnt_coin -10;
							cnt_bet=cnt_bet +10;
						}
					}
					txt_coin.setText(String.valueOf(cnt_coin));
					txt_bet.setText(String.valueOf(cnt_bet));

					if ((cnt_coin>0)&&(cnt_bet<100)){
						// ボタンＯＮ
					} else {
						// ボタンＯＦＦ
						btn_up.setBackgroundResource(R.drawable.ca_up_a);
						btn_10up.setBackgroundResource(R.drawable.up10_a);
						btn_up.setEnabled(false);
						btn_10up.setEnabled(false);
					}
					
					if (cnt_bet>0){
						// ボタンＯＮ
						btn_down.setBackgroundResource(R.drawable.down);
						btn_bet.setBackgroundResource(R.drawable.bet);
						btn_down.setEnabled(true);
						btn_bet.setEnabled(true);
					}
					isButton=false;
				}
			}
		});
		if (cnt_coin<=0){
			// ボタンＯＦＦ
			btn_10up.setBackgroundResource(R.drawable.up10_a);
			btn_10up.setEnabled(false);
		}

		// DOWN
		btn_down = (Button)findViewById(R.id.main04_bt_down);
		btn_down.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				if(!isButton){
					isButton=true;

					// サウンド追加
					if (GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1.0F);
					}
					// One coin goes back from the bet; because the button is enabled only while
					// the bet is above 0, the bet never goes negative.
					cnt_coin++;
					txt_coin.setText(String.valueOf(cnt_coin));
					cnt_bet--;
					txt_bet.setText(String.valueOf(cnt_bet));
					if ((cnt_coin>0)&&(cnt_bet<100)){
						// ボタンＯＮ
						btn_up.setBackgroundResource(R.drawable.ca_up);
						btn_10up.setBackgroundResource(R.drawable.up10);
						btn_up.setEnabled(true);
						btn_10up.setEnabled(true);
					}
					// With no bet left, DOWN and BET are switched off until UP or 10UP raise it
					// again.
					if (cnt_bet<=0){
						// ボタンＯＦＦ
						btn_down.setBackgroundResource(R.drawable.down_a);
						btn_bet.setBackgroundResource(R.drawable.bet_a);
						btn_down.setEnabled(false);
						btn_bet.setEnabled(false);
					}
					isButton=false;
				}
			}
		});
		// DOWN and BET start disabled; gameInitialize turns them on when a carried-over bet is
		// above 0.
		btn_down.setBackgroundResource(R.drawable.down_a);
		btn_down.setEnabled(false);

		btn_bet = (Button)findViewById(R.id.main04_bt_bet);
		btn_bet.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				
				if(!isButton){
					isButton=true;
					// サウンド追加
					if (GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1.0F);
					}

					// isButton stays true here; start_handler clears it once all three cards are
					// dealt.
					gameStart();

				}
			}
		});
		btn_bet.setBackgroundResource(R.drawable.bet_a);
		btn_bet.setEnabled(false);

		btn_small = (Button)findViewById(R.id.main04_bt_small);
		btn_small.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				if(!isButton){
					isButton=true;
					// サウンド追加
					if (GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[6], seVolume[6], seVolume[6], 1, 0, 1.0F);
					}
					txt_player.setText("SMALL");
					txt_playerresult.setText("SMALL");
	
					// Codes passed to gameEnd: 1 SMALL, 2 BIG, 3 TRIPLE; gameResult compares them
					// with the dealt total.
					gameEnd(1);
				}
			}
		});
		btn_small.setBackgroundResource(R.drawable.small_a);
		btn_small.setEnabled(false);

		btn_big = (Button)findViewById(R.id.main04_bt_big);
		btn_big.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if(!isButton){
					isButton=true;

					// サウンド追加
					if (GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[6], seVolume[6], seVolume[6], 1, 0, 1.0F);
					}
					txt_player.setText("BIG");
					txt_playerresult.setText("BIG");
						
					gameEnd(2);
				}
			}
		});
		btn_big.setBackgroundResource(R.drawable.big_a);
		btn_big.setEnabled(false);

		btn_triple = (Button)findViewById(R.id.main04_bt_triple);
		btn_triple.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if(!isButton){
					isButton=true;

					// サウンド追加
					if (GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[6], seVolume[6], seVolume[6], 1, 0, 1.0F);
					}
					txt_player.setText("TRIPLE");
					txt_playerresult.setText("TRIPLE");
	
					gameEnd(3);
				}
			}
		});
		btn_triple.setBackgroundResource(R.drawable.triple_a);
		btn_triple.setEnabled(false);

		ll_over = (LinearLayout)findViewById(R.id.main04_over);

		btn_next = (Button)findViewById(R.id.main04_bt_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if(!isButton){
					isButton=true;
					// サウンド追加
					if (GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1.0F);
					}
					// Starts the next round, which deducts the same bet again if the balance
					// allows.
					gameInitialize();
					isButton=false;
				}
			}
		});

		btn_end = (Button)findViewById(R.id.main04_bt_end);
		btn_end.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if(!isButton){
					isButton=true;
					// サウンド追加
					if (GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1.0F);
					}
					// Returns to the title screen; the guard is left set because the activity
					// finishes.
					Intent intent = new Intent(Game04.this,GameTitle.class);
					startActivity(intent);
					finish();
				}
			}
		});

		// サウンドの設定
		playSound();
		// Called last because it sets the state of the buttons found above.
		gameInitialize();
		
	}
	
	private void gameInitialize() {

		// 前回のベットを引き継ぐ
		if (cnt_coin<cnt_bet){
			// A carried-over bet larger than the balance is cut to the whole balance: bet 80 with
			// coin 50 gives bet 50 and coin 0. On the first call the bet is 0, so nothing changes.
			cnt_bet=cnt_coin;
			cnt_coin=0;
		}else{
			cnt_coin=cnt_coin - cnt_bet;
		}
		txt_coin.setText(String.valueOf(cnt_coin));
		txt_bet.setText(String.valueOf(cnt_bet));
		
		// Clears the per-round state read by the handlers and by gameResult.
		cnt_handler = 0;
		
		card_dealer = 0;	// ディーラーValue
		flg_player = 0;		// プレイヤーValue

		// プレイヤー
		ll_player.setVisibility(RelativeLayout.VISIBLE);	
		txt_dealer.setText("");
		txt_player.setText("");
		txt_playerresult.setText("");
		txt_playerresult.setTextColor(Color.WHITE);	
		// 結果
		txt_msg.setText("");
		// カード初期化
		for (int i=0;i<playCnt;i++){
			pic_top[i].setCardInitialize();
		}

		// プリファレンスより履歴情報を取得
		final SharedPreferences ggpref = getSharedPreferences("prefkey",MODE_PRIVATE);
		// Rows whose history key is empty are hidden, so only recorded results show.
		for (int i=0;i<10;i++) {
			String work_result=ggpref.getString(txtresult_resource[i],"");
			if (work_result.length()>0){
				txt_result[i].setText(work_result);
				ll_result[i].setVisibility(RelativeLayout.VISIBLE);
			}else{
				ll_result[i].setVisibility(RelativeLayout.GONE);
			}
		}

		// Buttons are only switched on here; when a check fails they keep the disabled state set
		// earlier by gameStart or the initial setup.
		if ((cnt_coin>0)&&(cnt_bet<100)){
			// ボタンＯＮ
			btn_up.setBackgroundResource(R.drawable.ca_up);
			btn_10up.setBackgroundResource(R.drawable.up10);
			btn_up.setEnabled(true);
			btn_10up.setEnabled(true);
		}
		if (cnt_bet>0){
			// ボタンＯＮ
			btn_down.setBackgroundResource(R.drawable.down);
			btn_bet.setBackgroundResource(R.drawable.bet);
			btn_down.setEnabled(true);
			btn_bet.setEnabled(true);
		}
		// NEXT and END stay unusable and hidden until gameResult shows them.
		btn_next.setEnabled(false);
		btn_end.setEnabled(false);
		ll_over.setVisibility(RelativeLayout.GONE);
	}

	// ゲーム開始
	private void gameStart() {
		// Button ＯＦＦ
		btn_up.setBackgroundResource(R.drawable.ca_up_a);
		btn_10up.setBackgroundResource(R.drawable.up10_a);
		btn_down.setBackgroundResource(R.drawable.down_a);
		btn_bet.setBackgroundResource(R.drawable.bet_a);
		btn_up.setEnabled(false);
		btn_10up.setEnabled(false);
		btn_down.setEnabled(false);
		btn_bet.setEnabled(false);

		// プリファレンスへのデータの書き込み
		setPrefCoin();
		
		// The save just above stores the balance with the bet already removed, so the bet stays
		// spent even if the activity closes before the result.
		cnt_handler=0;
		// The first card is dealt after 300 ms; start_handler schedules the rest.
		start_handler.sendEmptyMessageDelayed(0, 300);
	}
	
	// 手札の追加
	private void dealerCardSet(int setPlayCnt) {
		// サウンド追加
		if (GameSetting.getInstance().getSe())soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1.0F);
		// Vibrator:true 起動
		if (flg_vibrator) {	vibrator.vibrate(100);	}

		// Math.random is below 1, so rnd runs from 0 to 5 and the dealt value from 1 to 6.
		int rnd=(int)Math.floor(Math.random()*6);
		card_dealer += rnd+1;	// 手札の合計
		// The image comes from this slot's block of six; slot 2 with rnd 4 uses index 16 and value
		// 5.
		pic_top[setPlayCnt].setCardResource(card_resource[setPlayCnt*6+rnd]);
		pic_top[setPlayCnt].setCardCnt(rnd+1);
		// Dealt face down; dealer_handler turns each card over later.
		pic_top[setPlayCnt].setCardFlg(false);
	}
	
	private void gameEnd(int playerFlg) {
		// Kept set so no button acts while the cards are revealed; gameResult clears it.
		isButton=true;
		// ボタンＯＦＦ
		btn_big.setBackgroundResource(R.drawable.big_a);
		btn_small.setBackgroundResource(R.drawable.small_a);
		btn_triple.setBackgroundResource(R.drawable.triple_a);
		btn_big.setEnabled(false);
		btn_small.setEnabled(false);
		btn_triple.setEnabled(false);
		flg_player = playerFlg;

		cnt_handler = 0;
		// Starts the reveal from slot 0, one card every 300 ms.
		dealer_handler.sendEmptyMessageDelayed(0, 300);

	}
	
	// チェック結果表示
	private void gameResult() {

		int get_coin=0;
		// Defaults to lose (index 1 of the messages); only a matching bet sets it to 0.
		int flg_result=1;

		// Values stored by dealerCardSet, used only for the triple check; the totals come from
		// card_dealer.
		int dealerCard0 = pic_top[0].getCardCnt();
		int dealerCard1 = pic_top[1].getCardCnt();
		int dealerCard2 = pic_top[2].getCardCnt();
		txt_dealer.setTextColor(Color.WHITE);	
		
		final SharedPreferences gspref = getSharedPreferences("prefkey",MODE_PRIVATE);
		final SharedPreferences.Editor gseditor=gspref.edit();
		String get_result;
		// Shifts history down one place: i = 0 copies key index 8 to 9, up to i = 8 copying 0 to
		// 1, so the oldest entry is overwritten. Reads come from the stored preferences and writes
		// wait in the editor, so each read sees the old values.
		for (int i=0;i<9;i++) {
			get_result=gspref.getString(txtresult_resource[8-i],"");
			if (get_result.length()>0){
				gseditor.putString(txtresult_resource[9-i],get_result);
			}
		}
		// Triples are checked first; totals 3 and 18 occur only as triples, so every other roll
		// falls into SMALL or BIG.
		if ((dealerCard0==dealerCard1)&&(dealerCard0==dealerCard2)){
			// ゾロ目
			txt_dealer.setText("TRIPLE");
			txt_dealer.setTextColor(Color.RED);	
			if (flg_player==3){
				// The bet was already taken from the balance, so the payout includes the stake: a
				// bet of 10 returns 240.
				get_coin=cnt_bet*24;
				txt_playerresult.setTextColor(Color.RED);
				flg_result=0;
			}
			gseditor.putString(txtresult_resource[0],"TRIPLE");
		}else if((4<=card_dealer)&&(card_dealer<=10)){
			txt_dealer.setText("SMALL");
			if (flg_player==1){
				// An even-money win: a bet of 10 returns 20, stake included.
				get_coin=cnt_bet*2;
				flg_result=0;
			}
			gseditor.putString(txtresult_resource[0],"SMALL");
		}else if((11<=card_dealer)&&(card_dealer<=17)){
			txt_dealer.setText("BIG");
			if (flg_player==2){
				get_coin=cnt_bet*2;
				flg_result=0;
			}
			gseditor.putString(txtresult_resource[0],"BIG");
		}		

		// History is saved in one commit, with the newest result at index 0.
		gseditor.commit();
		

		// 結果
		final String[] settext_resource = { "You Win!","You Lose","Draw Game"};
		// flg_result picks the message: 0 win, 1 lose.
		txt_msg.setText(settext_resource[flg_result]);					
		txt_msg.setTextColor(Color.WHITE);	

		// 効果音
		// サウンド追加
		if (GameSetting.getInstance().getSe()){
			// Offset by 2 so a win plays soundIds[2] and a loss soundIds[3].
			soundPool.play(soundIds[flg_result+2],seVolume[flg_result+2],seVolume[flg_result+2],1,0,1.0F);
		}
		// 獲得したコインの加算
		if (cnt_coin+get_coin>99999999){
			cnt_coin=99999999;
		}else{
			cnt_coin=cnt_coin+get_coin;
		}

		// プリファレンスへのデータの更新
		setPrefCoin();	

		txt_coin.setText(String.valueOf(cnt_coin));					
		// The label shows 0, but cnt_bet keeps its value for the next round to reuse.
		txt_bet.setText("0");					
		ll_player.setVisibility(RelativeLayout.INVISIBLE);	
		ll_over.setVisibility(RelativeLayout.VISIBLE);

		// NEXT is offered only while coins remain; END is always offered.
		if (cnt_coin > 0){
			btn_next.setEnabled(true);
		}
		btn_end.setEnabled(true);

		// Releases the guard set by the choice button.
		isButton=false;

	}

	/**
	 * Each message deals into slot cnt_handler: slots 0, 1 and 2 are dealt 300 ms apart, and after
	 * the third deal the count is 3, so the choice buttons turn on.
	 */
	private Handler start_handler = new Handler() {
		public void handleMessage(Message msg) {
			dealerCardSet(cnt_handler);
			cnt_handler++;
			if (cnt_handler<=(playCnt-1)) {
				sendEmptyMessageDelayed(0, 300);
			}else{
				// ボタンＯＮ
				btn_big.setBackgroundResource(R.drawable.big);
				btn_small.setBackgroundResource(R.drawable.small);
				btn_triple.setBackgroundResource(R.drawable.triple);
				btn_big.setEnabled(true);
				btn_small.setEnabled(true);
				btn_triple.setEnabled(true);
				// Releases the guard BET left set, so the choice buttons respond.
				isButton=false;
			}
		};
	};

	/**
	 * Reveals slot cnt_handler on each message, 300 ms apart; after slot 2 it calls gameResult
	 * instead of rescheduling.
	 */
	private Handler dealer_handler = new Handler() {
		public void handleMessage(Message msg) {
			// サウンド追加
			if (GameSetting.getInstance().getSe())soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1.0F);
			// Vibrator:true 起動
			if (flg_vibrator) {	vibrator.vibrate(100);	}

			// Turns the card face up, using the flag that dealerCardSet cleared.
			pic_top[cnt_handler].setCardFlg(true);	// 表示
			cnt_handler++;
			if (cnt_handler<playCnt) {
				sendEmptyMessageDelayed(0, 300);
			}else{
				gameResult();
			}
		};
	};
	
// ---------------------------------------------------------------------
// オプションメニュー
// ---------------------------------------------------------------------
	//オプションメニュー作成時
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.menu, menu);

		// The icons follow the current GameSetting flags whenever the menu is built.
		MenuItem item_se = menu.findItem(R.id.se_setting);
		MenuItem item_bgm = menu.findItem(R.id.bgm_setting);

		if (GameSetting.getInstance().getBgm()) {
			item_bgm.setIcon(R.drawable.se_on);
		} else {
			item_bgm.setIcon(R.drawable.se_off);
		}
		if (GameSetting.getInstance().getSe()) {
			item_se.setIcon(R.drawable.se_on);
		} else {
			item_se.setIcon(R.drawable.se_off);
		}
		// The result of super is returned, so the menu shows as the base class decides.
		return super.onCreateOptionsMenu(menu);
	}

	//オプションメニュー表示前（Vibrator On/Offの表示）
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Vibrator On/Off の取得 
		SharedPreferences prefsVibrator = getSharedPreferences("prefkey",MODE_PRIVATE);
		// Re-read on every opening, so the title matches the stored setting.
		flg_vibrator = prefsVibrator.getBoolean("vibflg", true);
		// Vibrator OFF:ON / ON:OFF
		if (flg_vibrator) {
			// The title names the state a tap switches to, not the current one.
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		} else {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	//各アイテムがクリックされたとき、実行する処理をケース分け
	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item){
		// The base class handles the item first; the switch only adds effects, and its result is
		// returned.
		boolean result = super.onMenuItemSelected(featureId, item);
		
		switch (item.getItemId()) {
		// Vibrator On/Off
		case R.id.menu_vib_switch:	// Vibrator
			// Vibrator 切り替え
			flg_vibrator=(flg_vibrator)?false:true;
			// Vibrator On/Off の保存
			SharedPreferences prefsVibrator = getSharedPreferences("prefkey",MODE_PRIVATE);	
			SharedPreferences.Editor editor = prefsVibrator.edit();
			editor.putBoolean("vibflg", flg_vibrator);
			editor.commit();
			if (flg_vibrator) {	vibrator.vibrate(100);	}
			break;
	
		case R.id.bgm_setting:	// BGM
			// toggleBgm and toggleSe return the new state after the switch, and the icon follows it.
			if(GameSetting.getInstance().toggleBgm()){
				item.setIcon(R.drawable.se_on);
				// Music starts or stops at once to match the new state.
				playSound();
			}else{
				item.setIcon(R.drawable.se_off);
				stopSound();
			}
			break;
		case R.id.se_setting:	// SE
			if(GameSetting.getInstance().toggleSe()){
				item.setIcon(R.drawable.se_on);
			}else{
				item.setIcon(R.drawable.se_off);
			}
			break;
			
			// market に接続
		case R.id.menu_apk:
			// Opens a fixed URI with ACTION_VIEW in whatever activity handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:ExamplePublisher"));
			startActivity(intent);
			break;
			// Webに接続
		case R.id.menu_hp:
			Intent intent_hp = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.publisher.example/app/"));
			startActivity(intent_hp);
			break;
		case R.id.menu_end:	// END
			// Finishes without opening the title screen, unlike Back and END.
			finish();
			break;
		}

		return result;
	}

}
