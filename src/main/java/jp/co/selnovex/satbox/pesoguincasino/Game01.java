/*
 * Runs a single-player blackjack table against a dealer, from placing a bet through the deal,
 * player hits and dealer draws to the payout. Bet buttons move coins between the bankroll and the
 * current bet, and the bet button starts start_handler, which deals four cards at 300 ms
 * intervals. Hit goes through player_handler and stand or a 21 goes to gameEnd. gameEnd starts
 * dealer_handler, which draws to 17 and then calls gameResult to pay out and offer a restart. The
 * shared isButton flag blocks a second click from starting overlapping work while a step is in
 * progress, and the coin balance is saved to SharedPreferences when a hand starts and when it
 * ends.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class Game01 extends BaseActivity {

	// トランプの状態
	ArrayList<Integer> array = new ArrayList<Integer>();
	/**
	 * Shuffled copy of the deck; each entry is an index into card_resource, and cnt_trump points
	 * at the next card to deal.
	 */
	private int[] trump_card		= new int[cardCnt];
	/**
	 * Index into back_resource for the card-back image; viewInitialize sets it to 0.
	 */
	private	int flg_card		= 0;

	// テキストビュー
	private	TextView txt_coin;
	private	TextView txt_bet;
	private	TextView txt_dealer;
	private	TextView txt_player;
	private	TextView txt_playerresult;
	private	TextView txt_msg;

	// カウンタ
	private	int cnt_coin		= 0;
	private	int cnt_bet			= 0;
	/**
	 * Number of cards dealt so far this hand; values below 4 mean the opening deal is still
	 * running, which controls face-down cards and start_handler's loop.
	 */
	private	int cnt_trump		= 0;
	/**
	 * cnt_dealer and cnt_player count the cards in each hand and give the next image slot, while
	 * card_dealer and card_player hold the point totals after ace adjustment.
	 */
	private	int cnt_dealer		= 0;
	private	int cnt_player		= 0;
	private	int card_dealer		= 0;
	private	int card_player		= 0;
	/**
	 * Set when either side has 21 right after the deal; it stops the dealer from drawing and
	 * switches gameResult to the 2.5x payout table.
	 */
	private	boolean isBlackjack = false;
	/**
	 * Set by gameEnd; once true, dealerCardSet shows the dealer's running total, which stays
	 * hidden while the player is still acting.
	 */
	private	boolean isGameOver	= false;
	/**
	 * Click lock shared by every button and handler; a button sets it on entry, and it is cleared
	 * only when the action or the delayed steps it started have finished.
	 */
	private	boolean isButton	= false;

	// ボタン
	private	Button btn_up;
	private	Button btn_10up;
	private	Button btn_down;
	private	Button btn_bet;
	private	Button btn_hit;
	private	Button btn_stand;
	private	Button btn_next;
	private	Button btn_end;
	private	LinearLayout ll_over;

	// イメージビュー
	private static final int[] card_resource	= { R.drawable.pc_c01, R.drawable.pc_c02, R.drawable.pc_c03, R.drawable.pc_c04, R.drawable.pc_c05, R.drawable.pc_c06, R.drawable.pc_c07,
														R.drawable.pc_c08, R.drawable.pc_c09, R.drawable.pc_c10, R.drawable.pc_c11, R.drawable.pc_c12, R.drawable.pc_c13,
														R.drawable.pc_d01, R.drawable.pc_d02, R.drawable.pc_d03, R.drawable.pc_d04, R.drawable.pc_d05, R.drawable.pc_d06, R.drawable.pc_d07,
														R.drawable.pc_d08, R.drawable.pc_d09, R.drawable.pc_d10, R.drawable.pc_d11, R.drawable.pc_d12, R.drawable.pc_d13,
														R.drawable.pc_h01, R.drawable.pc_h02, R.drawable.pc_h03, R.drawable.pc_h04, R.drawable.pc_h05, R.drawable.pc_h06, R.drawable.pc_h07,
														R.drawable.pc_h08, R.drawable.pc_h09, R.drawable.pc_h10, R.drawable.pc_h11, R.drawable.pc_h12, R.drawable.pc_h13,
														R.drawable.pc_s01, R.drawable.pc_s02, R.drawable.pc_s03, R.drawable.pc_s04, R.drawable.pc_s05, R.drawable.pc_s06, R.drawable.pc_s07,
														R.drawable.pc_s08, R.drawable.pc_s09, R.drawable.pc_s10, R.drawable.pc_s11, R.drawable.pc_s12, R.drawable.pc_s13 };
	private static final int[] back_resource = { R.drawable.pc_card01, R.drawable.pc_card02 };
	/**
	 * Eleven slots per hand are enough because the smallest 12-card hand (four aces at 1, four 2s,
	 * four 3s) totals 24. Eleven cards can reach only 21, which ends the player's turn by itself.
	 */
	private	RectImageView[] pic_top	= new RectImageView[playCnt];
	private	RectImageView[] pic_bottom	= new RectImageView[playCnt];
	private static final int cardCnt = 52;
	private static final int playCnt = 11;

	// MediaPlayer
	private	MediaPlayer mediaplayer;

	// Sound
	private static final int seCnt = 7;
	/**
	 * Indexed in step with soundIds, so seVolume[n] is the volume for sound n.
	 */
	private static final float[] seVolume = { 0.99f, 0.99f, 0.99f, 0.99f, 0.99f, 0.99f, 0.99f };
	private	SoundPool soundPool;
	private	int[] soundIds = new int[seCnt];
	private	boolean flg_onCreate;

	// バイブレータ
	private	Vibrator vibrator;

	/**
	 * Vibration on/off, read from the "vibflg" preference (default on) and toggled from the
	 * options menu.
	 */
	private	boolean flg_vibrator;

	/*****
	 * onCreate
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// フルスクリーン表示
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of the next call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main01);

		// バイブレータの設定
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		SharedPreferences vibpref = getSharedPreferences("prefkey", MODE_PRIVATE);
		flg_vibrator = vibpref.getBoolean("vibflg", true);

		// Marks the first onResume after creation so that onResume skips restarting the BGM once.
		flg_onCreate = true;

		// MediaPlayer初期化
		mediaplayer = null;

		// 画面初期化
		viewInitialize(this);

		// SoundPool初期化
		soundPool = new SoundPool(seCnt, AudioManager.STREAM_MUSIC, 0);
		// Slot order matters: gameResult plays soundIds[flg_result + 2], so slots 2, 3 and 4 must
		// stay win, lose and draw.
		soundIds[0] = soundPool.load(getApplication(), R.raw.se_title, 1);
		soundIds[1] = soundPool.load(getApplication(), R.raw.se_card, 1);
		soundIds[2] = soundPool.load(getApplication(), R.raw.se_win, 1);
		soundIds[3] = soundPool.load(getApplication(), R.raw.se_lose, 1);
		soundIds[4] = soundPool.load(getApplication(), R.raw.se_draw, 1);
		soundIds[5] = soundPool.load(getApplication(), R.raw.se_coin, 1);
		soundIds[6] = soundPool.load(getApplication(), R.raw.se_button, 1);
	}

	/*****
	 * ( private getPrefCoin )
	 */
	private void getPrefCoin(){

		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// A first run with no saved balance starts with 1000 coins.
		cnt_coin = pref.getInt("satcoin", 1000);

	}

	/*****
	 * ( private setPrefCoin )
	 */
	private void setPrefCoin(){

		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("satcoin", cnt_coin);
		// commit writes synchronously, so the balance is already stored when the next step runs.
		editor.commit();

	}

	/*****
	 * onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;

		// Back returns to the title screen and finishes this activity instead of falling through
		// to the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// タイトルへ戻る
			Intent intent = new Intent(this, GameTitle.class);
			startActivity(intent);
			finish();
			result = true;
		}
		else{
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	/*****
	 * onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// BGM再開（初回は準備完了時に再生されるため除く）
		if(mediaplayer != null && mediaplayer.isPlaying() == false){
			// The first resume only clears the flag; later resumes restart BGM that onPause
			// paused.
			if (flg_onCreate == true){
				flg_onCreate = false;
			} else {
				mediaplayer.start();
			}
		}
	}

	/*****
	 * onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(mediaplayer != null && mediaplayer.isPlaying()){
			mediaplayer.pause();
		}
	}

	/*****
	 * onDestroy
	 */
	@Override
	public void onDestroy(){

		super.onDestroy();

		// 配札・判定の途中なら止める
		start_handler.removeMessages(0);
		player_handler.removeMessages(0);
		dealer_handler.removeMessages(0);

		// MediaPlayer開放
		stopSound();

		// SoundPool開放
		if(soundPool != null){
			for(int i = 0; i < seCnt; i++){
				soundPool.stop(soundIds[i]);
			}
			soundPool.release();
		}

	}

	/*****
	 * ( private stopSound )
	 */
	private void stopSound(){

		if(mediaplayer != null){
			if(mediaplayer.isPlaying()){
				mediaplayer.stop();
			}
			mediaplayer.release();
			mediaplayer = null;
		}

	}

	/*****
	 * ( private playSound )
	 */
	private void playSound() {

		if( GameSetting.getInstance().getBgm() == true ){

			// Releases any existing player first, so that switching BGM on from the menu never
			// leaves two players running.
			stopSound();
			mediaplayer = MediaPlayer.create(this, R.raw.bgm_game);
			mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.setLooping(true);
					mp.seekTo(0);
					mp.start();
				}
			});

		}

	}

	/*****
	 * ( private viewInitialize )
	 */
	private void viewInitialize(Context context){

		int index;
		// Layout ids for the dealer's (top) and player's (bottom) card slots, in slot order 0 to
		// 10.
		int[] top_resource		= { R.id.main01_top_card01, R.id.main01_top_card02, R.id.main01_top_card03, R.id.main01_top_card04, R.id.main01_top_card05,
											R.id.main01_top_card06, R.id.main01_top_card07, R.id.main01_top_card08, R.id.main01_top_card09, R.id.main01_top_card10, R.id.main01_top_card11 };
		int[] bottom_resource	= { R.id.main01_bottom_card01, R.id.main01_bottom_card02, R.id.main01_bottom_card03, R.id.main01_bottom_card04, R.id.main01_bottom_card05,
											R.id.main01_bottom_card06, R.id.main01_bottom_card07, R.id.main01_bottom_card08, R.id.main01_bottom_card09, R.id.main01_bottom_card10, R.id.main01_bottom_card11 };

		flg_card = 0;

		for(index = 0; index < playCnt; index++){

			pic_top[index] = (RectImageView)findViewById(top_resource[index]);
			pic_top[index].setCardBack(back_resource[flg_card]);
			pic_top[index].setScaleType(ImageView.ScaleType.FIT_XY);

			pic_bottom[index] = (RectImageView)findViewById(bottom_resource[index]);
			pic_bottom[index].setCardBack(back_resource[flg_card]);
			pic_bottom[index].setScaleType(ImageView.ScaleType.FIT_XY);

		}

		card_dealer = 0;
		txt_dealer = (TextView)findViewById(R.id.main01_dealer);
		txt_dealer.setText(String.valueOf(card_dealer));

		card_player = 0;
		txt_player = (TextView)findViewById(R.id.main01_player);
		txt_player.setText(String.valueOf(card_player));

		txt_playerresult = (TextView)findViewById(R.id.main01_playerresult);
		txt_playerresult.setText("");

		txt_msg = (TextView)findViewById(R.id.main01_msg);
		txt_msg.setText("");

		getPrefCoin();
		txt_coin = (TextView)findViewById(R.id.main01_coin);
		txt_coin.setText(String.valueOf(cnt_coin));

		cnt_bet = 0;
		txt_bet = (TextView)findViewById(R.id.main01_bet);
		txt_bet.setText(String.valueOf(cnt_bet));

		btn_up = (Button)findViewById(R.id.main01_bt_up);
		// Moves one coin from the bankroll to the bet. The up buttons are disabled once coins
		// reach 0 or the bet reaches the cap of 100.
		btn_up.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if (isButton == false){
					isButton = true;
					if (GameSetting.getInstance().getSe() == true){
						soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1f);
					}
					cnt_coin--;
					txt_coin.setText(String.valueOf(cnt_coin));
					cnt_bet++;
					txt_bet.setText(String.valueOf(cnt_bet));
					// The bet is capped at 100, and both up buttons are greyed out when no coins
					// remain or the cap is reached.
					if (cnt_coin <= 0 || cnt_bet >= 100){
						btn_up.setBackgroundResource(R.drawable.ca_up_a);
						btn_10up.setBackgroundResource(R.drawable.up10_a);
						btn_up.setEnabled(false);
						btn_10up.setEnabled(false);
					}
					if (cnt_bet > 0){
						btn_down.setBackgroundResource(R.drawable.down);
						btn_bet.setBackgroundResource(R.drawable.bet);
						btn_down.setEnabled(true);
						btn_bet.setEnabled(true);
					}
					isButton = false;
				}
			}
		});
		if (cnt_coin <= 0){
			btn_up.setEnabled(false);
		}

		btn_10up = (Button)findViewById(R.id.main01_bt_10up);
		btn_10up.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if (isButton == false){
					isButton = true;
					if (GameSetting.getInstance().getSe() == true){
						soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1f);
					}
					// Moves up to 10 coins while staying within both the balance and the cap. For
					// example, coins 5 and bet 98 gives coins 3 and bet 100, and coins 50 and bet
					// 95 gives coins 45 and bet 100.
					if (cnt_coin - 10 < 0) {
						if (cnt_bet + cnt_coin > 100){
							cnt_coin -= (100 - cnt_bet);
							cnt_bet = 100;
						}
						else{
							cnt_bet += cnt_coin;
							cnt_coin = 0;
						}
					}
					else if (cnt_bet + 10 > 100){
						cnt_coin -= (100 - cnt_bet);
						cnt_bet = 100;
					}
					else{
						cnt_coin -= 10;
						cnt_bet += 10;
					}
					txt_coin.setText(String.valueOf(cnt_coin));
					txt_bet.setText(String.valueOf(cnt_bet));
					if (cnt_coin <= 0 || cnt_bet >= 100){
						btn_up.setBackgroundResource(R.drawable.ca_up_a);
						btn_10up.setBackgroundResource(R.drawable.up10_a);
						btn_up.setEnabled(false);
						btn_10up.setEnabled(false);
					}
					if (cnt_bet > 0){
						btn_down.setBackgroundResource(R.drawable.down);
						btn_bet.setBackgroundResource(R.drawable.bet);
						btn_down.setEnabled(true);
						btn_bet.setEnabled(true);
					}
					isButton = false;
				}
			}
		});
		if (cnt_coin <= 0){
			btn_10up.setEnabled(false);
		}

		btn_down = (Button)findViewById(R.id.main01_bt_down);
		btn_down.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if (isButton == false){
					isButton = true;
					if (GameSetting.getInstance().getSe() == true){
						soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1f);
					}
					// Returns one coin to the bankroll. The button is disabled at a bet of 0, so
					// the bet never goes negative here.
					cnt_coin++;
					txt_coin.setText(String.valueOf(cnt_coin));
					cnt_bet--;
					txt_bet.setText(String.valueOf(cnt_bet));
					if (cnt_coin > 0 && cnt_bet < 100){
						btn_up.setBackgroundResource(R.drawable.ca_up);
						btn_10up.setBackgroundResource(R.drawable.up10);
						btn_up.setEnabled(true);
						btn_10up.setEnabled(true);
					}
					if (cnt_bet <= 0){
						btn_down.setBackgroundResource(R.drawable.down_a);
						btn_bet.setBackgroundResource(R.drawable.bet_a);
						btn_down.setEnabled(false);
						btn_bet.setEnabled(false);
					}
					isButton = false;
				}
			}
		});
		// Nothing is bet yet, so lowering the bet and starting a hand are disabled until an up
		// button is used.
		btn_down.setEnabled(false);

		btn_bet = (Button)findViewById(R.id.main01_bt_bet);
		btn_bet.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if (isButton == false){
					isButton = true;
					if (GameSetting.getInstance().getSe() == true){
						soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1f);
					}
					// isButton stays true here and is cleared by start_handler once the four
					// opening cards are out.
					gameStart();
				}
			}
		});
		btn_bet.setEnabled(false);

		btn_hit = (Button)findViewById(R.id.main01_bt_hit);
		btn_hit.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if (isButton == false){
					isButton = true;
					if (GameSetting.getInstance().getSe() == true){
						soundPool.play(soundIds[6], seVolume[6], seVolume[6], 1, 0, 1f);
					}
					// The card is drawn 300 ms later by player_handler, and hitNextCard releases
					// the lock.
					player_handler.sendEmptyMessageDelayed(0, 300);
				}
			}
		});
		btn_hit.setEnabled(false);

		btn_stand = (Button)findViewById(R.id.main01_bt_stand);
		btn_stand.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if (isButton == false){
					isButton = true;
					if (GameSetting.getInstance().getSe() == true){
						soundPool.play(soundIds[6], seVolume[6], seVolume[6], 1, 0, 1f);
					}
					// isButton stays locked through the dealer's turn until gameResult clears it.
					gameEnd();
				}
			}
		});
		btn_stand.setEnabled(false);

		ll_over = (LinearLayout)findViewById(R.id.main01_over);

		btn_next = (Button)findViewById(R.id.main01_bt_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if (isButton == false){
					isButton = true;
					if (GameSetting.getInstance().getSe() == true){
						soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1f);
					}
					// Starts a new hand that repeats the previous bet, because cnt_bet keeps its
					// value after gameResult.
					gameInitialize();
					isButton = false;
				}
			}
		});

		btn_end = (Button)findViewById(R.id.main01_bt_end);
		btn_end.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {
				if (isButton == false){
					isButton = true;
					if (GameSetting.getInstance().getSe() == true){
						soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1f);
					}
					// タイトルへ戻る
					Intent intent = new Intent(Game01.this, GameTitle.class);
					startActivity(intent);
					finish();
				}
			}
		});

		// Builds the ordered deck 0 to 51 once; gameInitialize reshuffles this list every hand.
		array.clear();
		for(index = 0; index < card_resource.length; index++){
			array.add(index);
		}

		// cnt_bet is 0 at this point, so the first gameInitialize deducts nothing from the loaded
		// balance.
		playSound();
		gameInitialize();

	}

	/*****
	 * ( private gameInitialize )
	 */
	private void gameInitialize(){

		// ゲームオーバーフラグ初期化
		isGameOver = false;
		isBlackjack = false;

		// コインの設定
		if (cnt_coin < cnt_bet){
			cnt_bet = cnt_coin;
			cnt_coin = 0;
		}
		else{
			cnt_coin -= cnt_bet;
		}
		txt_coin.setText(String.valueOf(cnt_coin));
		txt_bet.setText(String.valueOf(cnt_bet));

		cnt_dealer = 0;
		cnt_player = 0;
		card_dealer = 0;
		card_player = 0;
		cnt_trump = 0;

		txt_dealer.setText(String.valueOf(card_dealer));
		txt_player.setText(String.valueOf(card_player));
		txt_playerresult.setText("");
		txt_msg.setText("");

		for(int i = 0; i < playCnt; i++){
			pic_top[i].setCardInitialize();
			pic_bottom[i].setCardInitialize();
		}

		// A fresh full 52-card shuffle each hand; cnt_trump was reset above, so dealing starts
		// from the top.
		Collections.shuffle(array);
		for (int i=0; i < array.size(); i++){
			trump_card[i] = array.get(i);
		}

		// ボタンの設定
		if (cnt_coin > 0 && cnt_bet < 100){
			btn_up.setBackgroundResource(R.drawable.ca_up);
			btn_10up.setBackgroundResource(R.drawable.up10);
			btn_up.setEnabled(true);
			btn_10up.setEnabled(true);
		}
		if (cnt_bet > 0){
			btn_down.setEnabled(true);
			btn_bet.setEnabled(true);
		}

		// RESTART、ENDボタンの設定
		btn_next.setEnabled(false);
		btn_end.setEnabled(false);
		ll_over.setVisibility(LinearLayout.GONE);

	}

	/*****
	 * ( private gameStart )
	 */
	private void gameStart(){

		btn_up.setEnabled(false);
		btn_10up.setEnabled(false);
		btn_down.setEnabled(false);
		btn_bet.setEnabled(false);

		// Stores the balance with the bet already deducted, so quitting mid-hand forfeits the bet.
		setPrefCoin();

		start_handler.sendEmptyMessageDelayed(0, 300);

	}

	/*****
	 * ( private playerCardSet )
	 */
	private void playerCardSet(){

		if (GameSetting.getInstance().getSe() == true){
			soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1f);
		}
		if (flg_vibrator)
			vibrator.vibrate(100);

		// Deck indices run in suit blocks of 13, so index % 13 gives the rank from 0 (ace) to 12.
		pic_bottom[cnt_player].setCardResource(card_resource[trump_card[cnt_trump]]);

		// An ace counts 11 unless the hand is already above 10, in which case it counts 1. The
		// per-card value is stored on the view so it can be lowered later.
		if(trump_card[cnt_trump] % 13 == 0){
			if(card_player > 10){
				card_player += 1;
				pic_bottom[cnt_player].setCardCnt(1);
			}
			else{
				card_player += 11;
				pic_bottom[cnt_player].setCardCnt(11);
			}
		}
		else if(trump_card[cnt_trump] % 13 >= 10){
			// Ranks 10 to 12 (jack, queen, king) each count 10.
			card_player += 10;
			pic_bottom[cnt_player].setCardCnt(10);
		}
		else{
			// Other ranks count rank + 1; for example, index 20 gives 20 % 13 = 7, worth 8.
			card_player += (trump_card[cnt_trump] % 13) + 1;
			pic_bottom[cnt_player].setCardCnt((trump_card[cnt_trump] % 13) + 1);
		}

		// The first four cards dealt (two per hand) go face down; start_handler turns them up
		// later, and later hits go face up.
		if(cnt_trump < 4){
			pic_bottom[cnt_player].setCardFlg(false);
		}
		else{
			pic_bottom[cnt_player].setCardFlg(true);
		}
		cnt_player += 1;

		// Demotes aces counted as 11 to 1, one at a time, until the total is 21 or less. For
		// example, ace (11) + 5 = 16, then a king gives 26, and demoting the ace gives 16.
		if(card_player > 21){
			for(int i = 0; card_player > 21 && i < cnt_player; i++){
				if(pic_bottom[i].getCardCnt() == 11){
					pic_bottom[i].setCardCnt(1);
					card_player -= 10;
				}
			}
		}

		// During the opening deal the total stays hidden; start_handler shows it after both cards
		// are dealt.
		if(cnt_trump >= 4){
			if(card_player <= 21){
				txt_player.setText(String.valueOf(card_player));
				txt_playerresult.setText(String.valueOf(card_player));
			}
			else{
				txt_player.setText("Bust");
				txt_playerresult.setText("Bust");
			}
		}

		cnt_trump += 1;

	}

	/*****
	 * ( private dealerCardSet )
	 */
	private void dealerCardSet(){

		if (GameSetting.getInstance().getSe() == true){
			soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1f);
		}
		if (flg_vibrator)
			vibrator.vibrate(100);

		// Same card valuation and ace handling as playerCardSet, applied to the dealer's top row.
		pic_top[cnt_dealer].setCardResource(card_resource[trump_card[cnt_trump]]);

		if(trump_card[cnt_trump] % 13 == 0){
			if(card_dealer > 10){
				card_dealer += 1;
				pic_top[cnt_dealer].setCardCnt(1);
			}
			else{
				card_dealer += 11;
				pic_top[cnt_dealer].setCardCnt(11);
			}
		}
		else if(trump_card[cnt_trump] % 13 >= 10){
			card_dealer += 10;
			pic_top[cnt_dealer].setCardCnt(10);
		}
		else{
			card_dealer += (trump_card[cnt_trump] % 13) + 1;
			pic_top[cnt_dealer].setCardCnt((trump_card[cnt_trump] % 13) + 1);
		}

		if(cnt_trump < 4){
			pic_top[cnt_dealer].setCardFlg(false);
		}
		else{
			pic_top[cnt_dealer].setCardFlg(true);
		}
		cnt_dealer += 1;

		if(card_dealer > 21){
			for(int i = 0; card_dealer > 21 && i < cnt_dealer; i++){
				if(pic_top[i].getCardCnt() == 11){
					pic_top[i].setCardCnt(1);
					card_dealer -= 10;
				}
			}
		}

		// The dealer's total is shown only after gameEnd, so the hidden first card is not revealed
		// early.
		if(isGameOver){
			if(card_dealer <= 21){
				txt_dealer.setText(String.valueOf(card_dealer));
			}
			else{
				txt_dealer.setText("Bust");
			}
		}

		cnt_trump += 1;

	}

	/*****
	 * ( private hitNextCard )
	 */
	private void hitNextCard(){

		playerCardSet();

		// The lock is released before the 21 check; gameEnd sets it again if the turn ends.
		isButton = false;

		// Reaching 21 or busting ends the player's turn without a stand press.
		if(card_player >= 21){
			gameEnd();
		}

	}

	/*****
	 * ( private gameEnd )
	 */
	private void gameEnd(){

		// Re-locks the buttons, because the automatic 21 paths reach here with isButton cleared.
		isButton = true;

		isGameOver = true;
		btn_hit.setBackgroundResource(R.drawable.hit_a);
		btn_stand.setBackgroundResource(R.drawable.stand_a);
		btn_hit.setEnabled(false);
		btn_stand.setEnabled(false);
		// Turns up the dealer's first card, which stayed face down through the player's turn.
		pic_top[0].setCardFlg(true);

		// ディーラーのカードをめくる
		txt_dealer.setText(String.valueOf(card_dealer));

		// ディーラー
		dealer_handler.sendEmptyMessageDelayed(0, 300);

	}

	/*****
	 * ( private gameResult )
	 */
	private void gameResult(){

		int get_coin;
		int flg_result;

		// After an opening 21, the player wins floor(bet * 2.5) (bet 3 pays 7) if ahead, gets the
		// bet back on equal totals, and loses it otherwise.
		if(isBlackjack){
			if(card_player == card_dealer){
				get_coin = cnt_bet;
				flg_result = 2;
			}
			else if(card_player > card_dealer){
				get_coin = (int)Math.floor(cnt_bet * 2.5);
				flg_result = 0;
			}
			else{
				get_coin = 0;
				flg_result = 1;
			}
		}
		else{
			// Both-bust and equal totals return the stake, and a win pays twice the stake. The
			// stake was already removed from cnt_coin, so a win of bet 10 adds 20.
			if(card_player > 21 && card_dealer > 21){
				get_coin = cnt_bet;
				flg_result = 2;
			}
			else if(card_player <= 21 && card_dealer > 21){
				get_coin = cnt_bet * 2;
				flg_result = 0;
			}
			else if(card_player > 21 && card_dealer <= 21){
				get_coin = 0;
				flg_result = 1;
			}
			else if(card_player == card_dealer){
				get_coin = cnt_bet;
				flg_result = 2;
			}
			else if(card_player > card_dealer){
				get_coin = cnt_bet * 2;
				flg_result = 0;
			}
			else{
				get_coin = 0;
				flg_result = 1;
			}
		}

		// Indexed by flg_result: 0 is win, 1 is lose and 2 is draw.
		String[] settext_resource = {"You Win!", "You Lose", "Draw Game"};

		if (isBlackjack == true && flg_result == 0){
			txt_msg.setText("Black Jack!!!");
			txt_msg.setTextColor(Color.RED);
		}
		else{
			txt_msg.setText(settext_resource[flg_result]);
			txt_msg.setTextColor(Color.WHITE);
		}

		if (GameSetting.getInstance().getSe() == true){
			// flg_result + 2 selects soundIds 2 (win), 3 (lose) or 4 (draw).
			soundPool.play(soundIds[flg_result + 2], seVolume[flg_result + 2], seVolume[flg_result + 2], 1, 0, 1f);
		}

		// The balance is capped at 99999999.
		if(cnt_coin + get_coin > 99999999){
			cnt_coin = 99999999;
		}
		else{
			cnt_coin += get_coin;
		}
		setPrefCoin();
		txt_coin.setText(String.valueOf(cnt_coin));

		// Only the display is cleared; cnt_bet keeps the amount so that the next gameInitialize
		// can repeat it.
		txt_bet.setText("0");

		ll_over.setVisibility(LinearLayout.VISIBLE);

		// Restart is offered only while coins remain; with 0 coins only the end button works.
		if (cnt_coin > 0){
			btn_next.setEnabled(true);
		}

		btn_end.setEnabled(true);

		isButton = false;

	}


	/*****
	 * set handler
	 */
	private Handler start_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each dealCardSet call advances cnt_trump, so the loop stops after four cards.
			if(cnt_trump < 4){
				if(cnt_trump % 2 == 0){
					// プレイヤーの処理
					playerCardSet();
				}
				else {
					// ディーラーの処理
					dealerCardSet();
				}
				// ゲーム開始処理に戻る
				start_handler.sendEmptyMessageDelayed(0, 300);
			} else {
				// 手札が初期化完了したらゲームスタート
				if (GameSetting.getInstance().getSe() == true){
					soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1f);
				}
				if (flg_vibrator)
					vibrator.vibrate(100);
				// Reveals both player cards and the dealer's second card; pic_top[0] stays hidden
				// until gameEnd.
				pic_bottom[0].setCardFlg(true);
				pic_bottom[1].setCardFlg(true);
				txt_player.setText(String.valueOf(card_player));
				txt_playerresult.setText(String.valueOf(card_player));
				pic_top[1].setCardFlg(true);
				btn_hit.setBackgroundResource(R.drawable.hit);
				btn_stand.setBackgroundResource(R.drawable.stand);
				btn_hit.setEnabled(true);
				btn_stand.setEnabled(true);
				isButton = false;

				// An opening 21 on either side ends the hand at once and takes the blackjack
				// payout path.
				if(card_dealer == 21 || card_player == 21){
					isBlackjack = true;
					gameEnd();
				}
			}
		}
	};

	/**
	 * Delays each hit by one message so that the click sound plays before the card is dealt.
	 */
	private Handler player_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hitNextCard();
		}
	};

	private Handler dealer_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dealer draws only while the player has not busted, there was no opening 21 and
			// the dealer total is under 17, re-posting itself after each card.
			if(card_player <= 21 && card_dealer < 17 && isBlackjack == false){
				dealerCardSet();

				if(card_dealer < 17){
					dealer_handler.sendEmptyMessageDelayed(0, 300);
				}
				else{
					gameResult();
				}
			}
			else{
				gameResult();
			}
		}
	};

	/*****
	 * onCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.menu, menu);
		// Icons show the current BGM and sound-effect settings from GameSetting.
		final MenuItem item_se = menu.findItem(R.id.se_setting);
		MenuItem item_bgm = menu.findItem(R.id.bgm_setting);
		if (GameSetting.getInstance().getBgm()){
			item_bgm.setIcon(R.drawable.se_on);
		}
		else{
			item_bgm.setIcon(R.drawable.se_off);
		}
		if (GameSetting.getInstance().getSe()){
			item_se.setIcon(R.drawable.se_on);
		}
		else{
			item_se.setIcon(R.drawable.se_off);
		}
		// The menu has already been inflated above, so this call only supplies the return value.
		return super.onCreateOptionsMenu(menu);

	}

	/*****
	 * onPrepareOptionsMenu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){

		// Re-reads the preference each time the menu opens; the title offers the opposite of the
		// current state.
		SharedPreferences vibpref = getSharedPreferences("prefkey", MODE_PRIVATE);
		flg_vibrator = vibpref.getBoolean("vibflg", true);

		if(flg_vibrator){
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		}
		else{
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}

		return super.onPrepareOptionsMenu(menu);

	}

	/*****
	 * onMenuItemSelected
	 */
	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item){

		boolean result = super.onMenuItemSelected(featureId, item);

		switch (item.getItemId()){

			case R.id.menu_vib_switch:

				// Flips the setting and saves it. A short vibration then confirms it was turned
				// on.
				flg_vibrator = (flg_vibrator == false) ? true : false;

				SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("vibflg", flg_vibrator);
				editor.commit();

				if (flg_vibrator)
					vibrator.vibrate(100);

				break;

			case R.id.bgm_setting:

				// toggleBgm returns the new state, so BGM is restarted from the start when turned
				// on and released when turned off.
				if( GameSetting.getInstance().toggleBgm() ){
					item.setIcon(R.drawable.se_on);
					playSound();
				}
				else{
					item.setIcon(R.drawable.se_off);
					stopSound();
				}

				break;

			case R.id.se_setting:

				if (GameSetting.getInstance().toggleSe()){
					item.setIcon(R.drawable.se_on);
				}
				else{
					item.setIcon(R.drawable.se_off);
				}

				break;

			case R.id.menu_apk:

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
				startActivity(intent);

				break;

			case R.id.menu_hp:

				Intent intent_hp = new  Intent(Intent.ACTION_VIEW , Uri.parse("http://www.publisher.example/games/"));
				startActivity(intent_hp);

				break;

			case R.id.menu_end:

				// Finishes without opening the title screen, unlike the back key and the end
				// button.
				Game01.this.finish();

				break;

			default:

				break;

		}

		return result;

	}

}
