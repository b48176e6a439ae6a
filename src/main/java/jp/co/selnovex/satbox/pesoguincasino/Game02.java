/*
 * Runs one screen of five-card draw poker against a computer dealer, keeping the coin balance in
 * shared preferences under the key satcoin. Bet buttons move coins from the balance to the stake,
 * and BET calls gameStart, whose start_handler deals ten cards alternately from a shuffled deck
 * and scores the player's hand. Card taps toggle HOLD and CHANGE until DRAW calls gameEnd. gameEnd
 * chains player_handler and then dealer_handler to replace cards and rescore, and the chain ends
 * in gameResult, which pays out. The handlers share the deck cursor cnt_trump and the step counter
 * cnt_handler, and isButton keeps input locked while a chain is running.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class Game02 extends BaseActivity {
	
	private static final int seCnt = 7;
	/**
	 * One left/right volume per soundIds slot, indexed the same way.
	 */
	private static final float[] seVolume = {0.99F,0.99F,0.99F,0.99F,0.99F,0.99F,0.99F};

	private static final int playCnt = 5;
	
	private static final int cardCnt = 52;
	/**
	 * Card faces in four groups of thirteen. A deck entry is an index into this array, and the
	 * same index is passed alongside the drawable to the card views.
	 */
	private static final int[] card_resource = {R.drawable.pc_c01,R.drawable.pc_c02,R.drawable.pc_c03,R.drawable.pc_c04,R.drawable.pc_c05,R.drawable.pc_c06,R.drawable.pc_c07,R.drawable.pc_c08,R.drawable.pc_c09,R.drawable.pc_c10,R.drawable.pc_c11,R.drawable.pc_c12,R.drawable.pc_c13,
		                                       R.drawable.pc_d01,R.drawable.pc_d02,R.drawable.pc_d03,R.drawable.pc_d04,R.drawable.pc_d05,R.drawable.pc_d06,R.drawable.pc_d07,R.drawable.pc_d08,R.drawable.pc_d09,R.drawable.pc_d10,R.drawable.pc_d11,R.drawable.pc_d12,R.drawable.pc_d13,
		                                       R.drawable.pc_h01,R.drawable.pc_h02,R.drawable.pc_h03,R.drawable.pc_h04,R.drawable.pc_h05,R.drawable.pc_h06,R.drawable.pc_h07,R.drawable.pc_h08,R.drawable.pc_h09,R.drawable.pc_h10,R.drawable.pc_h11,R.drawable.pc_h12,R.drawable.pc_h13,
		                                       R.drawable.pc_s01,R.drawable.pc_s02,R.drawable.pc_s03,R.drawable.pc_s04,R.drawable.pc_s05,R.drawable.pc_s06,R.drawable.pc_s07,R.drawable.pc_s08,R.drawable.pc_s09,R.drawable.pc_s10,R.drawable.pc_s11,R.drawable.pc_s12,R.drawable.pc_s13};
	
	/**
	 * Card back drawables, chosen by flg_card, which viewInitialize sets to 0.
	 */
	private static final int[] back_resource = {R.drawable.pc_card01,R.drawable.pc_card02};
	
	private Vibrator vibrator;
	private boolean flg_vibrator;
	
	private MediaPlayer mediaplayer;
	private boolean flg_onCreate;
	
	private SoundPool soundPool;
    private int[] soundIds = new int[seCnt];

    /**
     * Deck order as indices 0 to 51, filled once in viewInitialize and shuffled in place at the
     * start of every round. trump_card holds a copy of it, which cnt_trump walks through.
     */
    ArrayList<Integer> array = new ArrayList<Integer>();
	private int[] trump_card = new int[cardCnt];
	private int flg_card = 0;

	private int cnt_coin = 0;
	private int cnt_bet = 0;
	
	/**
	 * cnt_handler is the step counter of whichever handler chain is running, and gameEnd and
	 * player_handler reset it before handing over. cnt_trump is the next deck position to draw,
	 * and cnt_dealer and cnt_player are the next seat to fill.
	 */
	private int cnt_handler = 0;
    private int cnt_trump = 0;
    private int cnt_dealer = 0;
    private int cnt_player = 0;
    
    /**
     * Scores compared by gameResult. Slot 0 holds the hand category, from 0 for No Pair to 9 for
     * Royal Flush, and slots 1 to 5 hold getCardCnt values used as tie-breakers, most significant
     * first.
     */
    private int dealer_gameresult[] = new int[playCnt+1];
    private int player_gameresult[] = new int[playCnt+1];
	
	/**
	 * isGameOver blocks card taps once DRAW is pressed. isButton is a lock shared by every button;
	 * BET and DRAW leave it set until their handler chain ends. flg_allhold is set by
	 * dealerCardCheck when the dealer holds a straight or better.
	 */
	private boolean isGameOver = false;
    private boolean isButton = false;
    private boolean flg_allhold = false;
    
    private Button btn_10up;
    private Button btn_up;
    private Button btn_down;
    private Button btn_bet;
    
    private Button btn_draw;
    private Button btn_next;
    private Button btn_end;
    
    private LinearLayout ll_over;

    private TextView txt_dealer;
    private TextView txt_player;
    private TextView txt_playerresult;

    private TextView txt_coin;
    private TextView txt_bet;
    private TextView txt_msg;
    
    private RectImageView[] pic_top = new RectImageView[playCnt];
    private RectImageButton[] pic_bottom = new RectImageButton[playCnt];
    private TextView[] txt_cardset = new TextView[playCnt];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main02);
		
		// The vibrator preference counts as on when it was never saved; onPrepareOptionsMenu and
		// the menu toggle keep the field current.
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		SharedPreferences pref = getSharedPreferences("prefkey",MODE_PRIVATE);
		flg_vibrator = pref.getBoolean("vibflg", true);

		// Lets onResume tell the first resume after creation apart from later ones.
		flg_onCreate = true;
		mediaplayer = null;

		// Runs before soundPool exists; the listeners it installs touch soundPool only when
		// clicked later, and its calls to playSound and gameInitialize play no sound effects.
		viewInitialize(this);
		
		// soundIds slots: 0 title sound, used by BET, NEXT and END; 1 card sound; 2 to 4 win, lose
		// and draw, picked by gameResult as flg_result+2; 5 coin; 6 button, used by DRAW.
		soundPool = new SoundPool(seCnt, AudioManager.STREAM_MUSIC, 0);
		soundIds[0] = soundPool.load(getApplication(), R.raw.se_title, 1);
		soundIds[1] = soundPool.load(getApplication(), R.raw.se_card, 1);
		soundIds[2] = soundPool.load(getApplication(), R.raw.se_win, 1);
		soundIds[3] = soundPool.load(getApplication(), R.raw.se_lose, 1);
		soundIds[4] = soundPool.load(getApplication(), R.raw.se_draw, 1);
		soundIds[5] = soundPool.load(getApplication(), R.raw.se_coin, 1);
		soundIds[6] = soundPool.load(getApplication(), R.raw.se_button, 1);
	}
	
	/**
	 * 共通設定のアクセサ(デフォルト:1000コイン)
	 */
	private void getPrefCoin(){
		
		// Reads the same preferences file as the vibrator flag, and the value replaces cnt_coin
		// outright.
		SharedPreferences satcoin = getSharedPreferences("prefkey",MODE_PRIVATE);
		cnt_coin = satcoin.getInt("satcoin", 1000);

	}
	
	/**
	 * Saves cnt_coin with a synchronous commit. gameStart calls this after the stake has already
	 * left cnt_coin, and gameResult calls it after payout, so a round abandoned midway keeps the
	 * stake deducted.
	 */
	private void setPrefCoin(){
		
		SharedPreferences satcoin = getSharedPreferences("prefkey",MODE_PRIVATE);
		SharedPreferences.Editor e = satcoin.edit();
		
		e.putInt("satcoin", cnt_coin);
		e.commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		boolean ret = false;
		
		// Back returns to the title screen and closes this one; returning true keeps the default
		// back handling from also running.
		if(keyCode==KeyEvent.KEYCODE_BACK){
		     
			Intent intent = new Intent(this,GameTitle.class);
			startActivity(intent);
            finish();
            
            ret = true;
		
		}else{
		
			ret = super.onKeyDown(keyCode, event);
		
		}
	    
	    return ret;
	    
	}
    	
    @Override
    protected void onResume() {

    	super.onResume();
    	
		// Restarts music paused by onPause. The first resume after onCreate only clears
		// flg_onCreate and does not call start.
		if(mediaplayer!=null){
			if(!mediaplayer.isPlaying()){
				
				if(flg_onCreate){
					
					//初回用
					flg_onCreate = false;
					
				}else{
					
					//再開1
					mediaplayer.start();
				
				}
				
			}
		}

    }
    
    @Override
    protected void onPause(){
    	
    	super.onPause();
		if (mediaplayer != null){
			if (mediaplayer.isPlaying()){
				mediaplayer.pause();
			}
		}
		    
    }
	
	@Override
	public void onDestroy() {
		
	    super.onDestroy();
	    
	    // 配札・判定の途中なら止める
	    start_handler.removeMessages(0);
	    player_handler.removeMessages(0);
	    dealer_handler.removeMessages(0);
	    
	    // Music is released before the sound pool is stopped and released.
	    stopSound();
	    
	    if(soundPool !=null){
            for (int i=0; i<seCnt; i++){
                    soundPool.stop(soundIds[i]);
            }
            soundPool.release();
    
	    }
	    
	}

	// 音停止
	private void stopSound(){
			
			// Stops the player if it is playing, then releases it and nulls the field, so later
			// calls to playSound and onPause see that no player exists.
			if( mediaplayer != null ){
				
				if( mediaplayer.isPlaying() ){
					mediaplayer.stop();
				}
				mediaplayer.release();
				mediaplayer = null;
				
			}
	}

	// 音再生
	private void playSound(){
			
		// Does nothing while BGM is off in GameSetting. Otherwise it drops any existing player
		// first, so only one music player is held, and creates a looping one that seeks to the
		// start once prepared.
		if( GameSetting.getInstance().getBgm() ){

				if (mediaplayer !=null){
					stopSound();
				}
				
				mediaplayer = MediaPlayer.create(this, R.raw.bgm_game);
				
				mediaplayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener(){
					public void onPrepared( MediaPlayer mp ){
						mp.setLooping(true);
						mp.seekTo(0);
						mp.start();
					}
				});
				
		}
			
	}
	
	/**
	 * 画面初期表示
	 */
	private void viewInitialize(Context context){
		
		// The three id arrays are index-aligned with pic_top, pic_bottom and txt_cardset, so slot
		// i of each describes card position i.
		int[] top_resource = {R.id.main02_top_card01,R.id.main02_top_card02,R.id.main02_top_card03,R.id.main02_top_card04,R.id.main02_top_card05};
		int[] bottom_resource = {R.id.main02_bottom_card01,R.id.main02_bottom_card02,R.id.main02_bottom_card03,R.id.main02_bottom_card04,R.id.main02_bottom_card05};
		int[] cardbutton_resource = {R.id.main02_tx_cardset01,R.id.main02_tx_cardset02,R.id.main02_tx_cardset03,R.id.main02_tx_cardset04,R.id.main02_tx_cardset05};
		
		flg_card = 0;
		
		for(int i=0;i<playCnt;i++){

			//ディーラーカード
			pic_top[i] = (RectImageView)findViewById(top_resource[i]);
			pic_top[i].setCardBack(back_resource[flg_card]);
			pic_top[i].setScaleType(ImageView.ScaleType.FIT_XY);
			
			//プレイヤーカード
			pic_bottom[i] = (RectImageButton)findViewById(bottom_resource[i]);
			// Stores the position so touchCard can reach the matching label through getClassCnt.
			pic_bottom[i].setClassCnt(i);
			// All five player cards share one listener.
			pic_bottom[i].setOnClickListener(onClickListener);
			pic_bottom[i].setCardBack(back_resource[flg_card]);
			pic_bottom[i].setScaleType(ImageView.ScaleType.FIT_XY);

			//カード入替テキスト
			txt_cardset[i] = (TextView)findViewById(cardbutton_resource[i]);
			txt_cardset[i].setText("");
			
		}
		
		//手札テキスト
		txt_dealer = (TextView)findViewById(R.id.main02_dealer);
		txt_dealer.setText("");

		txt_player = (TextView)findViewById(R.id.main02_player);
		txt_player.setText("");

		//手札テキスト
		txt_playerresult = (TextView)findViewById(R.id.main02_playerresult);
		txt_playerresult.setText("");
		
		//勝負結果
    	txt_msg = (TextView)findViewById(R.id.main02_msg);
		txt_msg.setText("");
		
		//獲得コイン表示(背景)
		getPrefCoin();
		txt_coin = (TextView)findViewById(R.id.main02_coin);
		txt_coin.setText(String.valueOf(cnt_coin));
		
		//ゲーム内ベット表示
		cnt_bet = 0;
    	// The stake starts at zero each time the screen opens, so the first gameInitialize deducts
    	// nothing.
    	txt_bet = (TextView)findViewById(R.id.main02_bet);
		txt_bet.setText(String.valueOf(cnt_bet));
		
		//コインUP(＋)ボタン
		btn_up = (Button)findViewById(R.id.main02_bt_up);
		// Moves one coin from balance to stake. The button disables itself once the balance
		// reaches zero or the stake reaches 100, so neither limit is crossed; with 1 coin left, a
		// click leaves balance 0 and disables both raise buttons.
		btn_up.setOnClickListener(new View.OnClickListener(){
			public synchronized void onClick(View v) {
				if( !isButton ){
					isButton = true;
					
					if(GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1);
					}
					
					cnt_coin = cnt_coin - 1;
					txt_coin.setText(String.valueOf(cnt_coin));
					cnt_bet = cnt_bet + 1;
					txt_bet.setText(String.valueOf(cnt_bet));

					if(cnt_coin<=0||cnt_bet>=100){
						
						//背景と文字色を暗転
						btn_up.setBackgroundResource(R.drawable.ca_up_a);
						btn_10up.setBackgroundResource(R.drawable.up10_a);
						
						//タッチフラグをオフ
						btn_up.setEnabled(false);
						btn_10up.setEnabled(false);
						
					}
					
					if(cnt_bet>0){
						
						//背景と文字色を元に戻す
						btn_down.setBackgroundResource(R.drawable.down);
						btn_bet.setBackgroundResource(R.drawable.bet);
						
						//タッチフラグをオン
						btn_down.setEnabled(true);
						btn_bet.setEnabled(true);
						
					}
					
					isButton = false;
				}
			}
		});
		
		// A zero balance on entry leaves this button unusable from the start.
		if(cnt_coin<=0){
			btn_up.setEnabled(false);
		}

		//コイン10UPボタン
		btn_10up = (Button)findViewById(R.id.main02_bt_10up);
		// Adds up to ten coins while keeping the stake at most 100 and the balance at least 0.
		btn_10up.setOnClickListener(new View.OnClickListener(){
			public synchronized void onClick(View v) {
				if( !isButton ){
					isButton = true;
					
					if(GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1);
					}
					
					// With a balance under ten, all of it moves, but only up to the 100 cap.
					// Example: balance 7 and stake 95 gives 102, which is over 100, so 5 coins
					// move, leaving balance 2 and stake 100.
					if(cnt_coin-10<0){
						if(cnt_bet+cnt_coin>100){
							cnt_coin = cnt_coin - (100-cnt_bet);
							cnt_bet = 100;
						}else{
							cnt_bet = cnt_bet+cnt_coin;
							cnt_coin = 0;
						}
					}else{
						// Example: balance 30 and stake 95; adding 10 would exceed 100, so only 5
						// coins move, giving balance 25 and stake 100.
						if(cnt_bet+10>100){
							cnt_coin = cnt_coin - (100-cnt_bet);
							cnt_bet = 100;
						}else{
							cnt_coin = cnt_coin - 10;
							cnt_bet = cnt_bet + 10;
						}
					
					}
					txt_coin.setText(String.valueOf(cnt_coin));
					txt_bet.setText(String.valueOf(cnt_bet));

					if(cnt_coin<=0||cnt_bet>=100){
						
						//背景と文字色を暗転
						btn_up.setBackgroundResource(R.drawable.ca_up_a);
						btn_10up.setBackgroundResource(R.drawable.up10_a);
						
						//タッチフラグをオフ
						btn_up.setEnabled(false);
						btn_10up.setEnabled(false);
						
					}
					
					if(cnt_bet>0){
						
						//背景と文字色を元に戻す
						btn_down.setBackgroundResource(R.drawable.down);
						btn_bet.setBackgroundResource(R.drawable.bet);
						
						//タッチフラグをオン
						btn_down.setEnabled(true);
						btn_bet.setEnabled(true);
						
					}
					
					isButton = false;
				}
			}
		});
		
		if(cnt_coin<=0){
			btn_10up.setEnabled(false);
		}

		//コインDOWN(－)ボタン
		btn_down = (Button)findViewById(R.id.main02_bt_down);
		// Returns one coin from stake to balance. It re-enables raising when both limits leave
		// room and locks DOWN and BET when the stake reaches zero, which keeps the stake from
		// going negative.
		btn_down.setOnClickListener(new View.OnClickListener(){
			public synchronized void onClick(View v) {
				if( !isButton ){
					isButton = true;
					
					if(GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[5], seVolume[5], seVolume[5], 1, 0, 1);
					}

					cnt_coin = cnt_coin + 1;
					txt_coin.setText(String.valueOf(cnt_coin));
					cnt_bet = cnt_bet - 1;
					txt_bet.setText(String.valueOf(cnt_bet));

					if(cnt_coin>0&&cnt_bet<100){
						
						//背景と文字色を逆転
						btn_up.setBackgroundResource(R.drawable.ca_up);
						btn_10up.setBackgroundResource(R.drawable.up10);
						
						//タッチフラグをオン
						btn_up.setEnabled(true);
						btn_10up.setEnabled(true);
					
					}
					
					if(cnt_bet<=0){
						
						//背景と文字色を暗転
						btn_down.setBackgroundResource(R.drawable.down_a);
						btn_bet.setBackgroundResource(R.drawable.bet_a);
						
						//タッチフラグをオフ
						btn_down.setEnabled(false);
						btn_bet.setEnabled(false);
						
					}
					
					isButton = false;
				}
			}
		});
		
		// The stake is zero here, so lowering and betting start disabled.
		btn_down.setEnabled(false);

		//BET→DRAWボタン
		btn_bet = (Button)findViewById(R.id.main02_bt_bet);
		// Leaves isButton set; start_handler clears it after the deal, so every other button and
		// card tap is ignored while cards are dealt.
		btn_bet.setOnClickListener(new View.OnClickListener(){
			public synchronized void onClick(View v) {
				if( !isButton ){
					isButton = true;
					
					if(GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1);
					}
					
					gameStart();
				}
			}
		});
		
		btn_bet.setEnabled(false);
		
		btn_draw = (Button)findViewById(R.id.main02_bt_draw);
		// Leaves isButton set; gameResult clears it once the dealer has drawn and the round is
		// scored.
		btn_draw.setOnClickListener(new View.OnClickListener(){
			public synchronized void onClick(View v) {
				if( !isButton ){
					isButton = true;
					
					if(GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[6], seVolume[6], seVolume[6], 1, 0, 1);
					}
					
					gameEnd();
				}
			}
		});

		btn_draw.setEnabled(false);
		
		ll_over = (LinearLayout)findViewById(R.id.main02_over);

		btn_next = (Button)findViewById(R.id.main02_bt_next);
		// Starts another round with the same stake, which gameInitialize deducts from the balance
		// again.
		btn_next.setOnClickListener(new View.OnClickListener(){
			public synchronized void onClick(View v) {
				if( !isButton ){
					isButton = true;
					
					if(GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1);
					}
					
					gameInitialize();
					isButton = false;
				}
			}
		});
		
		//エンドボタン
		btn_end = (Button)findViewById(R.id.main02_bt_end);
		// Leaves isButton set because the activity is finishing.
		btn_end.setOnClickListener(new View.OnClickListener(){
			public synchronized void onClick(View v) {
				if( !isButton ){
					isButton = true;
					
					if(GameSetting.getInstance().getSe()){
						soundPool.play(soundIds[0], seVolume[0], seVolume[0], 1, 0, 1);
					}
	
					Intent intent = new Intent(Game02.this,GameTitle.class);
					startActivity(intent);
		            finish();
				}
			}
		});

		//カードリセット
		array.clear();
		// Each index of card_resource enters the deck once. Rounds only reshuffle this list, so no
		// card repeats within a round.
		for(int i=0;i<card_resource.length;i++){
			array.add(i);
		}

		//BGM再生
		playSound();

		// Sets up the first round; cnt_bet is 0 here, so the balance is unchanged.
		gameInitialize();
		
	}
	
	/**
	 * Resets per-round state and reshuffles. The previous stake is taken from the balance again,
	 * capped to what the balance holds; for example, balance 40 with stake 50 becomes stake 40 and
	 * balance 0.
	 */
	private void gameInitialize(){

		isGameOver = false;
		flg_allhold = false;

		if(cnt_coin<cnt_bet){
			cnt_bet = cnt_coin;
			cnt_coin = 0;
		}else{
			cnt_coin = cnt_coin-cnt_bet;
		}

		txt_coin.setText(String.valueOf(cnt_coin));
		txt_bet.setText(String.valueOf(cnt_bet));
    	
    	//トランプイニシャライズ
    	cnt_handler = 0;
    	cnt_dealer = 0;
    	cnt_player = 0;
    	cnt_trump = 0;
    	
    	// Six slots: the category plus five tie-breakers.
    	for(int i=0;i<6;i++){
    		dealer_gameresult[i] = 0;
    		player_gameresult[i] = 0;
    	}

		txt_dealer.setText("");
		txt_player.setText("");
		txt_playerresult.setText("");
		txt_msg.setText("");

		for(int i=0;i<playCnt;i++){
	    	pic_top[i].setCardInitialize();
			pic_bottom[i].setCardInitialize();
			txt_cardset[i].setText("");
		}
    	
    	// A fresh shuffle of all 52 indices each round. A round draws at most 20 cards (10 dealt
    	// plus up to 5 replacements per side), so the deck cannot run out.
    	Collections.shuffle(array);
    	
    	for(int j=0;j<array.size();j++){
			trump_card[j] = array.get(j);
		}

		// The raise buttons are enabled only while both limits leave room; a repeated stake of 100
		// keeps them off.
		if(cnt_coin>0&&cnt_bet<100){
			//タッチフラグをオン
			btn_up.setBackgroundResource(R.drawable.ca_up);
			btn_10up.setBackgroundResource(R.drawable.up10);
			btn_up.setEnabled(true);
			btn_10up.setEnabled(true);
		}
			
		if(cnt_bet>0){
			//タッチフラグをオン
			btn_down.setEnabled(true);
			btn_bet.setEnabled(true);
			
		}
		
		// NEXT and END stay off until gameResult enables them; DRAW was already disabled by
		// gameEnd.
		btn_next.setEnabled(false);
		btn_end.setEnabled(false);
		
		ll_over.setVisibility(View.GONE);

	}
	
	/**
	 * Locks the bet buttons, saves the balance with the stake already removed, and starts the deal
	 * 150 ms later.
	 */
	private void gameStart(){
		//タッチフラグをオフ
		btn_up.setEnabled(false);
		btn_10up.setEnabled(false);
		
		btn_down.setEnabled(false);
		btn_bet.setEnabled(false);

		setPrefCoin();
		
		cnt_handler = 0;
		start_handler.sendEmptyMessageDelayed(0, 150);
		
	}
	
	/**
	 * Deals and reveals the opening hands, one step per message. While cnt_trump is below 10 it
	 * places card cnt_trump, even positions to the player and odd ones to the dealer, so the
	 * player gets deck positions 0, 2, 4, 6 and 8 and the dealer 1, 3, 5, 7 and 9, 150 ms apart.
	 * After the deal, cnt_handler runs three 300 ms steps: set then clear the player cards' flags,
	 * then sort, score and mark all five as HOLD.
	 */
	private Handler start_handler = new Handler(){
	    public void handleMessage(Message msg) {
	    	
	    	if(cnt_trump >= playCnt*2){

		        //SEの再生
		        if(GameSetting.getInstance().getSe()){
		        	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
		        }
		        
		        //バイブ再生
				if(flg_vibrator){
					vibrator.vibrate(100);
				}
	        	
		    	if(cnt_handler == 0){
		    		
		    		//カードを裏返す処理(プレイヤー)
		    		for(int i=0;i<playCnt;i++){
						pic_bottom[i].setCardFlg(true);
		    		}

		    		cnt_handler++;
					sendEmptyMessageDelayed(0, 300);
		    		
		    	}else if(cnt_handler == 1){

		    		//カードを裏返す処理(プレイヤー)
		    		for(int i=0;i<playCnt;i++){
		    			pic_bottom[i].setCardFlg(false);
		    		}

		    		cnt_handler++;
					sendEmptyMessageDelayed(0, 300);
		    		
		    	}else{

		    		//カードをソートする
		    		playerCardSort();

		    		//プレイヤーの手札をチェックする
		    		playerCardCheck();
		    		
		    		//カードを裏返す処理(プレイヤー)
		    		for(int i=0;i<playCnt;i++){
		    			// Every card starts held, and the player taps cards to mark them for
		    			// CHANGE.
		    			pic_bottom[i].setCardFlg(true);
						txt_cardset[i].setText("HOLD");
		    		}
					
					//DRAWボタンを押せるようにする
					btn_draw.setBackgroundResource(R.drawable.drawcard);
					// Enabling DRAW and clearing isButton ends the lock taken by the BET click.
					btn_draw.setEnabled(true);
	
					//タッチフラグをオフ
					isButton = false;
					
				}
	    		
	    	}else{
	    		
	    		//ディーラーとプレイヤーにカードを配る
	    		if(cnt_trump % 2 == 0){
	    			playerCardSet();
	    		}else{
	    			dealerCardSet();
	    		}

	    		sendEmptyMessageDelayed(0, 150);
	    		
	    	}
	    
	    }
	
	};
	
	/**
	 * トランプカード配置処理（プレイヤー）
	 */
	private void playerCardSet(){
		
        //SEの再生
        if(GameSetting.getInstance().getSe()){
        	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
        }
        
        //バイブ再生
		if(flg_vibrator){
			vibrator.vibrate(100);
		}

		// Places the next deck card in the next player seat with its flag cleared. start_handler's
		// even/odd choice gives each side five cards, so cnt_player stops at 5.
		pic_bottom[cnt_player].setCardTrump(card_resource[trump_card[cnt_trump]],trump_card[cnt_trump]);
		pic_bottom[cnt_player].setCardFlg(false);
		cnt_player++;
		cnt_trump++;
	
	}
	
	/**
	 * トランプカード配置処理(ディーラー)
	 */
	private void dealerCardSet(){
		
        //SEの再生
        if(GameSetting.getInstance().getSe()){
        	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
        }
        
        //バイブ再生
		if(flg_vibrator){
			vibrator.vibrate(100);
		}

		// Mirrors playerCardSet for the dealer seats.
		pic_top[cnt_dealer].setCardTrump(card_resource[trump_card[cnt_trump]],trump_card[cnt_trump]);
		pic_top[cnt_dealer].setCardFlg(false);
		cnt_dealer++;
		cnt_trump++;
		
	}
	
    // プレイヤーカードのタッチ処理
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public synchronized void onClick(View view) {

        	// Taps are ignored after DRAW and while any chain holds isButton, which covers the
        	// whole deal.
        	if( !isGameOver ){

	    		if( !isButton ){
	
	    			isButton = true;
	
       	            //SEの再生
       	            if(GameSetting.getInstance().getSe()){
       	            	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
       	            }

       	            //バイブ再生
					if(flg_vibrator){
						vibrator.vibrate(100);
					}

       	            //HOLD/CHANGEの切り替え
    				RectImageButton rect = (RectImageButton)view;
    				touchCard(rect);

	    			isButton = false;
	
	    		}
        	}
            
        }

    };

	/**
	 * Inverts the card flag and labels position getClassCnt(): set means HOLD and cleared means
	 * CHANGE. gameEnd counts set flags as held, and player_handler replaces only cleared ones.
	 */
	private void touchCard(RectImageButton card){

    	if(card.getCardFlg()){
    		card.setCardFlg(false);
			txt_cardset[card.getClassCnt()].setText("CHANGE");
    	}else{
    		card.setCardFlg(true);
			txt_cardset[card.getClassCnt()].setText("HOLD");
    	}
    	
	}
	
	/**
	 * プレイヤーが手に入れたカードを
	 * ソートする。
	 */
	private void playerCardSort(){
		
	    // Exchange sort over the five seats, ascending by getCardCnt with getCardSuit breaking
	    // ties. It swaps resource, suit, number and count between views rather than moving the
	    // views, so each seat keeps its position and label. Afterwards seat 4 holds the highest
	    // count, which the scoring relies on.
	    int work_resource = 0;
	    int work_suit = 0;
	    int work_cnt = 0;
	    int work_number = 0;
 	    
	    int baseCardSuit = 0;	
	    int baseCardCnt = 0;	
	    int moveCardSuit = 0;	
	    int moveCardCnt = 0;	

	    for(int i=0;i<4;i++){
	        for(int j=i+1;j<5;j++){
	    	
	        	baseCardSuit = pic_bottom[i].getCardSuit();
	        	baseCardCnt = pic_bottom[i].getCardCnt();
	        	moveCardSuit = pic_bottom[j].getCardSuit();
	        	moveCardCnt = pic_bottom[j].getCardCnt();
	        	
	            // Swap when the earlier seat ranks higher, or ranks equal with a higher suit;
	            // counts 9 then 3 become 3 then 9.
	            if(baseCardCnt > moveCardCnt||(baseCardCnt == moveCardCnt&&baseCardSuit > moveCardSuit)){
	         
	                work_resource = pic_bottom[i].getCardResource();
	                work_suit = baseCardSuit;
	                work_number = pic_bottom[i].getCardNumber();
	                work_cnt = baseCardCnt;
	            
	                pic_bottom[i].setCardResource(pic_bottom[j].getCardResource());
	                pic_bottom[i].setCardSuit(moveCardSuit);
	                pic_bottom[i].setCardNumber(pic_bottom[j].getCardNumber());
	                pic_bottom[i].setCardCnt(moveCardCnt);
	            	
	                pic_bottom[j].setCardResource(work_resource);
	                pic_bottom[j].setCardSuit(work_suit);
	                pic_bottom[j].setCardNumber(work_number);
	                pic_bottom[j].setCardCnt(work_cnt);
	                
	            }
	        }
	    }
	}
	
	/**
	 * ディーラーが手に入れたカードを
	 * ソートする。
	 */
	private void dealerCardSort(){
		
	    // The same exchange sort as playerCardSort, applied to the dealer seats.
	    int work_resource = 0;
	    int work_suit = 0;
	    int work_cnt = 0;
	    int work_number = 0;
	    
	    int baseCardSuit = 0;	
	    int baseCardCnt = 0;	
	    int moveCardSuit = 0;	
	    int moveCardCnt = 0;	

	    for(int i=0;i<4;i++){
	        for(int j=i+1;j<5;j++){
	    	
	        	baseCardSuit = pic_top[i].getCardSuit();
	        	baseCardCnt = pic_top[i].getCardCnt();
	        	moveCardSuit = pic_top[j].getCardSuit();
	        	moveCardCnt = pic_top[j].getCardCnt();
	        	
	            if(baseCardCnt > moveCardCnt||(baseCardCnt == moveCardCnt&&baseCardSuit > moveCardSuit)){
	         
	                work_resource = pic_top[i].getCardResource();
	                work_suit = baseCardSuit;
	                work_number = pic_top[i].getCardNumber();
	                work_cnt = baseCardCnt;
	            
	                pic_top[i].setCardResource(pic_top[j].getCardResource());
	                pic_top[i].setCardSuit(moveCardSuit);
	                pic_top[i].setCardNumber(pic_top[j].getCardNumber());
	                pic_top[i].setCardCnt(moveCardCnt);
	            	
	                pic_top[j].setCardResource(work_resource);
	                pic_top[j].setCardSuit(work_suit);
	                pic_top[j].setCardNumber(work_number);
	                pic_top[j].setCardCnt(work_cnt);
	                
	            }
	        }
	    }
	}

	/**
	 * プレイヤーのカード判定
	 */
	private void playerCardCheck(){
		
        // Scores the sorted player hand into player_gameresult and shows its name; red text marks
        // Full House and above.
        int[] player_suit = new int[playCnt+1];
        int[] player_card = new int[playCnt+1];
        int[] player_cnt = new int[playCnt+1];
	
        // ex_resource is 10, 11, 12, 13, 1 by sorted position, so flg_exstraight reaches 5 only
        // when the sort places the card numbered 1 last. st_resource matches 2, 3, 4, 5 with the 1
        // last in the same way.
        int[] ex_resource = {10,11,12,13,1};
        int[] st_resource = new int[5];

        st_resource[0] = 2;
        st_resource[1] = 3;
        st_resource[2] = 4;
        st_resource[3] = 5;
        st_resource[4] = 1;

        int flg_exstraight = 0; // ロイヤルストレートフラッシュ用
		int flg_straight = 0; // ストレート用
		int flg_ststraight = 0; // (A,2,3,4,5)ストレート用
		int flg_flush = 0; // フラッシュ用
	
		boolean flg_4card = false; // ４カード用
		boolean flg_3card = false; // ３カード用
		int flg_2pair = 0; 
		boolean flg_1pair = false; 
	
		int[] cnt_card = new int[playCnt+1];
	
	     // Each counter counts matching positions. flg_straight counts numbers equal to the first
	     // number plus the offset, so 4, 5, 6, 7, 8 gives 5; flg_flush counts suits equal to the
	     // first card's suit.
	     for(int i=0;i<playCnt;i++){
	    	 player_suit[i] = pic_bottom[i].getCardSuit();
	    	 player_card[i] = pic_bottom[i].getCardNumber();
	    	 player_cnt[i] = pic_bottom[i].getCardCnt();
	    	 
		    	if(player_card[i]==ex_resource[i]) {
		    		flg_exstraight ++;
		    	}
				if(player_card[0]+i==player_card[i]) {
					flg_straight ++;
				}
				if(player_card[i]==st_resource[i]) {
					flg_ststraight ++;
				}
				if(player_suit[0]==player_suit[i]) {
					flg_flush ++;
				}

	    }
		
	    // cnt_card[i] is how many cards, card i included, share card i's number. Example: 5, 5, 9,
	    // 9, 13 gives 2, 2, 2, 2, 1.
	    for(int i=0;i<playCnt;i++){

		     for(int j=0;j<playCnt;j++){
		    	
		    	if(player_card[i]==player_card[j]){
		    		cnt_card[i]++;
		    	}

		    }

	    }
	
	    // flg_2pair counts cards that are in a pair, so one pair gives 2 and two pairs give 4. A
	    // full house sets both flg_1pair and flg_3card.
	    for(int i=0;i<playCnt;i++){

		     if(cnt_card[i]==2){
				flg_1pair = true;
				flg_2pair ++;
		     }else if(cnt_card[i]==3){
		    	flg_3card = true;
		     }else if(cnt_card[i]==4){
		    	flg_4card = true;
		     }
	    }
		
		for(int i=0;i<6;i++){
			
			player_gameresult[i] = 0;
			
		}

		txt_player.setTextColor(android.graphics.Color.WHITE);
		txt_playerresult.setTextColor(android.graphics.Color.WHITE);
			// Categories are tested from best down and the first match wins, so a straight flush
			// beats four of a kind and a flush is taken before a straight.
			if(flg_exstraight==5&&flg_flush==5) {
				txt_player.setText("Royal Flush");
				txt_playerresult.setText("Royal Flush");

				txt_player.setTextColor(android.graphics.Color.RED);
				txt_playerresult.setTextColor(android.graphics.Color.RED);
				player_gameresult[0] = 9;
			} else if((flg_straight==5||flg_ststraight==5)&&flg_flush==5) {
				txt_player.setText("Straight Flush");
				txt_playerresult.setText("Straight Flush");
				
				txt_player.setTextColor(android.graphics.Color.RED);
				txt_playerresult.setTextColor(android.graphics.Color.RED);
				player_gameresult[0] = 8;
				// The A, 2, 3, 4, 5 straight scores as 5 high.
				if(flg_ststraight==5){
					player_gameresult[1] = 5;
					player_gameresult[2] = 4;
					player_gameresult[3] = 3;
					player_gameresult[4] = 2;
					player_gameresult[5] = 1;
				} else {
					player_gameresult[1] = player_cnt[4];
					player_gameresult[2] = player_cnt[3];
					player_gameresult[3] = player_cnt[2];
					player_gameresult[4] = player_cnt[1];
					player_gameresult[5] = player_cnt[0];
				}
			} else if(flg_4card) {
				txt_player.setText("Four of a Kind");
				txt_playerresult.setText("Four of a Kind");
				
				txt_player.setTextColor(android.graphics.Color.RED);
				txt_playerresult.setTextColor(android.graphics.Color.RED);
				player_gameresult[0] = 7;
				// Slot 1 gets the four-of-a-kind count and slot 2 the odd card.
				for(int i=0;i<5;i++){
					if(cnt_card[i]==4){
						player_gameresult[1] = player_cnt[i];
					}else{
						player_gameresult[2] = player_cnt[i];
					}
				}
			} else if(flg_1pair&&flg_3card) {
				txt_player.setText("Full House");
				txt_playerresult.setText("Full House");
				
				txt_player.setTextColor(android.graphics.Color.RED);
				txt_playerresult.setTextColor(android.graphics.Color.RED);
				player_gameresult[0] = 6;
				// Slot 1 gets the count of the three and slot 2 the count of the pair.
				for(int i=0;i<5;i++){
					if(cnt_card[i]==3){
						player_gameresult[1] = player_cnt[i];
					}else if(cnt_card[i]==2){
						player_gameresult[2] = player_cnt[i];
					}
				}
			} else if(flg_flush==5) {
				txt_player.setText("Flush");
				txt_playerresult.setText("Flush");

				player_gameresult[0] = 5;
				// Seat 4 holds the highest count after sorting, so slots 1 to 5 run from highest
				// to lowest.
				player_gameresult[1] = player_cnt[4];
				player_gameresult[2] = player_cnt[3];
				player_gameresult[3] = player_cnt[2];
				player_gameresult[4] = player_cnt[1];
				player_gameresult[5] = player_cnt[0];
			} else if((flg_exstraight==5||flg_straight==5||flg_ststraight==5)) {
				txt_player.setText("Straight");
				txt_playerresult.setText("Straight");
				
				player_gameresult[0] = 4;
				if(flg_ststraight==5){
					player_gameresult[1] = 5;
					player_gameresult[2] = 4;
					player_gameresult[3] = 3;
					player_gameresult[4] = 2;
					player_gameresult[5] = 1;
				} else {
					player_gameresult[1] = player_cnt[4];
					player_gameresult[2] = player_cnt[3];
					player_gameresult[3] = player_cnt[2];
					player_gameresult[4] = player_cnt[1];
					player_gameresult[5] = player_cnt[0];
				}
			} else if(flg_3card) {
				txt_player.setText("Three of a Kind");
				txt_playerresult.setText("Three of a Kind");
				
				player_gameresult[0] = 3;
				// Kickers arrive in ascending order, so the lower one lands in slot 3 and the
				// higher one in slot 2. Example: counts 4, 7, 7, 7, 11 give slots 1 to 3 as 7, 11,
				// 4.
				for(int i=0;i<5;i++){
					if(cnt_card[i]==3){
						player_gameresult[1] = player_cnt[i];
					}else{
						if(player_gameresult[3]==0){
							player_gameresult[3] = player_cnt[i];
						}else{
							player_gameresult[2] = player_cnt[i];
						}
					}
				}
			} else if(flg_2pair==4){
				txt_player.setText("Two Pair");
				txt_playerresult.setText("Two Pair");
				
				player_gameresult[0] = 2;
				// Example with counts 5, 5, 9, 9, 13: the first 5 fills slot 2, the second 5 lands
				// in slot 1, and both 9s then overwrite slot 1, leaving 9, 5 and kicker 13.
				for(int i=0;i<5;i++){
					if(cnt_card[i]==2){
						if(player_gameresult[2]==0){
							player_gameresult[2] = player_cnt[i];
						}else{
							player_gameresult[1] = player_cnt[i];
						}
					}else{
						player_gameresult[3] = player_cnt[i];
					}
				}

			}else if(flg_1pair) {
				txt_player.setText("One Pair");
				txt_playerresult.setText("One Pair");
				
				player_gameresult[0] = 1;
				// Unpaired counts arrive ascending and fill slots 4, 3 and then 2, so slot 2 ends
				// with the highest kicker.
				for(int i=0;i<5;i++){
					if(cnt_card[i]==2){
						player_gameresult[1] = player_cnt[i];
					}else{
						if(player_gameresult[4]==0){
							player_gameresult[4] = player_cnt[i];
						}else if(player_gameresult[3]==0){
							player_gameresult[3] = player_cnt[i];
						}else{
							player_gameresult[2] = player_cnt[i];
						}
					}
				}
			} else {
				txt_player.setText("No Pair");
				txt_playerresult.setText("No Pair");
				player_gameresult[0] = 0;
				player_gameresult[1] = player_cnt[4];
				player_gameresult[2] = player_cnt[3];
				player_gameresult[3] = player_cnt[2];
				player_gameresult[4] = player_cnt[1];
				player_gameresult[5] = player_cnt[0];
			}
	}
	
	/**
	 * プレイヤーの手札が揃った場合のメイン処理
	 */
	private void gameEnd(){

		// Keeps input locked through both draw chains and blocks further card taps; gameResult
		// releases isButton.
		isButton = true;
		isGameOver = true;
		
		btn_draw.setBackgroundResource(R.drawable.drawcard_a);
		btn_draw.setEnabled(false);
		
		// Counts held cards and clears the HOLD/CHANGE labels.
		int cnt_hold = 0 ;
		for(int i=0;i<playCnt;i++){
    		txt_cardset[i].setText("");
    		if(pic_bottom[i].getCardFlg()){
    			cnt_hold++;
    		}
		}

		// Sorts the dealer cards now so dealerCardCheck sees them in order when the dealer chain
		// starts.
		dealerCardSort();
    	
		cnt_handler = 0;
    	// With all five held, the player's hand and its score from the deal stand, so the dealer
    	// chain starts at once. Otherwise player_handler replaces cards first and hands over when
    	// done.
    	if(cnt_hold<5){
			player_handler.sendEmptyMessageDelayed(0, 300);
		}else{
	    	cnt_dealer = 0;
			dealer_handler.sendEmptyMessageDelayed(0, 300);
		}
		
	}

	/**
	 * Walks seats 0 to 4 with cnt_handler. Held seats are skipped with an immediate message, and
	 * cleared seats get a new card and wait 300 ms. At step 5 all player flags are cleared; at
	 * step 6 the hand is sorted, rescored and flagged again, then the counters reset and
	 * dealer_handler starts.
	 */
	private Handler player_handler = new Handler(){
	    public void handleMessage(Message msg) {
	    	
	    	if(cnt_handler >=playCnt){
	 		   
		        //SEの再生
		        if(GameSetting.getInstance().getSe()){
		        	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
		        }
		        
		        //バイブ再生
				if(flg_vibrator){
					vibrator.vibrate(100);
				}
	        		    		
		    	if(cnt_handler == playCnt){
		    		
		    		//カードを裏返す処理(プレイヤー)
		    		for(int i=0;i<playCnt;i++){
		    			pic_bottom[i].setCardFlg(false);
		    		}
					
		    		cnt_handler++;
					sendEmptyMessageDelayed(0, 300);
		    		
		    	}else{
		    		
		    		//カードをソートする
		    		playerCardSort();
		    		
		    		//プレイヤーの手札をチェックする
		    		playerCardCheck();
		    		
		    		//カードを裏返す処理(プレイヤー)
		    		for(int i=0;i<playCnt;i++){
		    			pic_bottom[i].setCardFlg(true);
		    		}

		    		cnt_handler = 0;
			    	cnt_dealer = 0;
		    		dealer_handler.sendEmptyMessageDelayed(0, 300);
		    		
		    	}

	    	}else{
	    		
	    		//カードチェック
	    		if(pic_bottom[cnt_handler].getCardFlg()){
		    		cnt_handler++;
					sendEmptyMessage(0);
	    		}else{
	    			playerCardGet(cnt_handler);
		    		cnt_handler++;
					sendEmptyMessageDelayed(0, 300);
	    		}
	    		
	    	}
	    
	    }
	
	};
	
	/**
	 * Step 0 sets every dealer flag, so only the cards dealerCardCheck clears at step 1 get
	 * replaced. A made hand (flg_allhold) goes straight to gameResult with no draw. Otherwise
	 * cnt_dealer walks seats 0 to 4 replacing cleared cards; one step then clears all flags, and
	 * the next sorts, rescores without choosing discards and calls gameResult.
	 */
	private Handler dealer_handler = new Handler(){
	    public void handleMessage(Message msg) {
	    	
		    if(cnt_handler == 0){
		    	
		        //SEの再生
		        if(GameSetting.getInstance().getSe()){
		        	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
		        }
		        
		        //バイブ再生
				if(flg_vibrator){
					vibrator.vibrate(100);
				}

		    		//カードを裏返す処理(ディーラー)
		    		for(int i=0;i<playCnt;i++){
		    			pic_top[i].setCardFlg(true);
		    		}
		    		
		    		cnt_handler++;
					sendEmptyMessageDelayed(0, 300);
		    			
		    	}else if(cnt_handler == 1){
	    			
			        //SEの再生
			        if(GameSetting.getInstance().getSe()){
			        	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
			        }
			        
			        //バイブ再生
			    	if(flg_vibrator){
			    		vibrator.vibrate(100);
			    	}
	    	
		    		//ディーラーのカードをチェックする(１度目)
		    		dealerCardCheck(true);
			
		    		if(flg_allhold){
		    			
		    			//勝敗チェック
		    			gameResult();
		    			
		    		}else{
		    		
				    	cnt_handler++;
						sendEmptyMessageDelayed(0, 300);

		    		}
				
				}else{
		    		
			    	if(cnt_dealer >=playCnt){
			    		
				        //SEの再生
				        if(GameSetting.getInstance().getSe()){
				        	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
				        }
		
				        //バイブ再生
				    	if(flg_vibrator){
				    		vibrator.vibrate(100);
				    	}
				    	
				    	if(cnt_dealer == playCnt){
				    		
				    		//カードを裏返す処理(ディーラー)
			    			for(int i=0;i<playCnt;i++){
		    					pic_top[i].setCardFlg(false);
					    	}
		
					    	cnt_dealer++;
							sendEmptyMessageDelayed(0, 300);
							
						}else{
							
							//カードをソートする
			    			dealerCardSort();
			    			
			    			//ディーラーのカードをチェックする
			    			dealerCardCheck(false);
					
							//カードを裏返す処理(ディーラー)
			    			for(int i=0;i<playCnt;i++){
		    					pic_top[i].setCardFlg(true);
					    	}
	
							//勝敗チェック
							gameResult();
		
						}
		    		}else{
		    			
		    			// A set flag means the card is kept and skipped at once; a cleared one is
		    			// replaced by dealerCardGet, which sets the flag again.
		    			if(pic_top[cnt_dealer].getCardFlg()){
				    		cnt_dealer++;
							sendEmptyMessage(0);
			    		}else{
			    			dealerCardGet(cnt_dealer);
				    		cnt_dealer++;
							sendEmptyMessageDelayed(0, 300);
			    		}
				    	
		    		}
				}
	    
	    }
	
	};
	
	/**
	 * Draws deck position cnt_trump into seat index and sets its flag, so the closing steps of
	 * player_handler treat it like a held card.
	 */
	private void playerCardGet(int index){
		
        //SEの再生
        if(GameSetting.getInstance().getSe()){
        	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
        }
        
        //バイブ再生
		if(flg_vibrator){
			vibrator.vibrate(100);
		}

		pic_bottom[index].setCardTrump(card_resource[trump_card[cnt_trump]],trump_card[cnt_trump]);
		pic_bottom[index].setCardFlg(true);
		cnt_trump++;
	
	}
	
	/**
	 * ディーラーの手札のカードを判定し、
	 * flg_changeがtrueの場合は
	 * 交換するディーラーのカードを選ぶ。
	 */
	private void dealerCardCheck(boolean flg_change){
		
        // Builds the same score as playerCardCheck for the dealer, plus draw information for
        // choosing discards. cnt_ex counts cards with a count of 10 or more, cnt_st counts card
        // numbers of 5 or less, and cnt_flush[i] counts cards sharing card i's suit.
        int[] dealer_suit = new int[playCnt+1];
        int[] dealer_card = new int[playCnt+1];
        int[] dealer_cnt = new int[playCnt+1];
	
        int[] ex_resource = {10,11,12,13,1};
        int[] st_resource = new int[5];

        st_resource[0] = 2;
        st_resource[1] = 3;
        st_resource[2] = 4;
        st_resource[3] = 5;
        st_resource[4] = 1;

        int flg_exstraight = 0; // ロイヤルストレートフラッシュ用
		int flg_straight = 0; // ストレート用
		int flg_ststraight = 0; // (A,2,3,4,5)ストレート用
		int flg_flush = 0; // フラッシュ用
	
		boolean flg_4card = false; // ４カード用
		boolean flg_3card = false; // ３カード用
		int flg_2pair = 0; 
		boolean flg_1pair = false; 
	
		int[] cnt_card = new int[playCnt+1];
		int[] cnt_flush = new int[playCnt+1];
	
		int cnt_ex = 0;
		int cnt_st = 0;
		boolean flg_change_straight = false;
		int index_change_straight = 0;
		boolean flg_change_flush = false;
		
	     for(int i=0;i<playCnt;i++){
	    	 dealer_suit[i] = pic_top[i].getCardSuit();
	    	 dealer_card[i] = pic_top[i].getCardNumber();
	    	 dealer_cnt[i] = pic_top[i].getCardCnt();
	    	 
		    	if(dealer_card[i]==ex_resource[i]) {
		    		flg_exstraight ++;
		    	}
				if(dealer_card[0]+i==dealer_card[i]) {
					flg_straight ++;
				}
				if(dealer_card[i]==st_resource[i]) {
					flg_ststraight ++;
				}
				if(dealer_suit[0]==dealer_suit[i]) {
					flg_flush ++;
				}
				if(dealer_cnt[i]>=10){
					cnt_ex++;
				}
				if(dealer_card[i]<=5){
					cnt_st++;
				}
	    }
		
	    for(int i=0;i<playCnt;i++){

		     for(int j=0;j<playCnt;j++){
		    	
		    	if(dealer_card[i]==dealer_card[j]){
		    		cnt_card[i]++;
		    	}
		    	if(dealer_suit[i]==dealer_suit[j]){
		    		cnt_flush[i]++;
		    	}
		    	
		    }
		     
	    }
	
	    for(int i=0;i<playCnt;i++){

		     if(cnt_card[i]==2){
				flg_1pair = true;
				flg_2pair ++;
		     }else if(cnt_card[i]==3){
		    	flg_3card = true;
		     }else if(cnt_card[i]==4){
		    	flg_4card = true;
		     }
		     
		     // Exactly four cards sharing a suit marks a four-card flush draw.
		     if(cnt_flush[i]==4){
		    	 flg_change_flush = true;
		     }
		     
	    }
		
		// Looks for four cards one discard away from a straight, using gaps between the numbers of
		// the sorted seats, and records which end seat to throw away. Example: numbers 2, 6, 7, 8,
		// 9 have gaps 1, 1, 1 at the top, so seat 0 is discarded.
		if((dealer_card[4]-dealer_card[3])==1
				&&(dealer_card[3]-dealer_card[2])==1
				&&(dealer_card[2]-dealer_card[1])==1){
			
			flg_change_straight = true;
			index_change_straight = 0;
		
		}else if((dealer_card[3]-dealer_card[2])==1
				&&(dealer_card[2]-dealer_card[1])==1
				&&(dealer_card[1]-dealer_card[0])==1){
			
			// The bottom four are consecutive, so seat 4 goes.
			flg_change_straight = true;
			index_change_straight = 4;
		
		}else if((dealer_card[4]-dealer_card[3])==1){
			
			// The top two are consecutive with one gap of two inside the top four. For example, 3,
			// 6, 7, 9, 10 matches the second branch, since seats 1 to 4 only lack an 8, so seat 0
			// goes.
			if((dealer_card[3]-dealer_card[2])==1
					&&(dealer_card[2]-dealer_card[1])<=2){
			
				flg_change_straight = true;
				index_change_straight = 0;
				
			}else if((dealer_card[3]-dealer_card[2])==2
					&&(dealer_card[2]-dealer_card[1])==1){
				
				flg_change_straight = true;
				index_change_straight = 0;
			
			}
			
		}else if((dealer_card[4]-dealer_card[3])==2
				&&(dealer_card[3]-dealer_card[2])==1
				&&(dealer_card[2]-dealer_card[1])==1){
			
			flg_change_straight = true;
			index_change_straight = 0;

		}else if((dealer_card[3]-dealer_card[2])==1){
		
			if((dealer_card[2]-dealer_card[1])==1
					&&(dealer_card[1]-dealer_card[0])<=2){
			
				flg_change_straight = true;
				index_change_straight = 4;
				
			}else if((dealer_card[2]-dealer_card[1])==2
					&&(dealer_card[1]-dealer_card[0])==1){
				
				flg_change_straight = true;
				index_change_straight = 4;
			
			}
			
		}else if((dealer_card[3]-dealer_card[2])==2
				&&(dealer_card[2]-dealer_card[1])==1
				&&(dealer_card[1]-dealer_card[0])==1){
			
			flg_change_straight = true;
			index_change_straight = 4;
		
		}
		
		for(int i=0;i<6;i++){
			
			dealer_gameresult[i] = 0;
			
		}

		// Cleared before scoring, so any hand below a straight leaves it false.
		flg_allhold = false;
		
			// Straight and better set flg_allhold, so the dealer draws no cards.
			if(flg_exstraight==5&&flg_flush==5) {
				txt_dealer.setText("Royal Flush");

				dealer_gameresult[0] = 9;
				flg_allhold = true;

			} else if((flg_straight==5||flg_ststraight==5)&&flg_flush==5) {
				txt_dealer.setText("Straight Flush");

				dealer_gameresult[0] = 8;
				if(flg_ststraight==5){
					dealer_gameresult[1] = 5;
					dealer_gameresult[2] = 4;
					dealer_gameresult[3] = 3;
					dealer_gameresult[4] = 2;
					dealer_gameresult[5] = 1;
				} else {
					dealer_gameresult[1] = dealer_cnt[4];
					dealer_gameresult[2] = dealer_cnt[3];
					dealer_gameresult[3] = dealer_cnt[2];
					dealer_gameresult[4] = dealer_cnt[1];
					dealer_gameresult[5] = dealer_cnt[0];
				}
				
				flg_allhold = true;

			} else if(flg_4card) {
				txt_dealer.setText("Four of a Kind");
				
				dealer_gameresult[0] = 7;
				for(int i=0;i<5;i++){
					if(cnt_card[i]==4){
						dealer_gameresult[1] = dealer_cnt[i];
					}else{
						dealer_gameresult[2] = dealer_cnt[i];
					}
				}
				
				flg_allhold = true;

			} else if(flg_1pair&&flg_3card) {
				txt_dealer.setText("Full House");
				
				dealer_gameresult[0] = 6;
				for(int i=0;i<5;i++){
					if(cnt_card[i]==3){
						dealer_gameresult[1] = dealer_cnt[i];
					}else{
						dealer_gameresult[2] = dealer_cnt[i];
					}
				}
				
				flg_allhold = true;

			} else if(flg_flush==5) {
				txt_dealer.setText("Flush");

				dealer_gameresult[0] = 5;

				dealer_gameresult[1] = dealer_cnt[4];
				dealer_gameresult[2] = dealer_cnt[3];
				dealer_gameresult[3] = dealer_cnt[2];
				dealer_gameresult[4] = dealer_cnt[1];
				dealer_gameresult[5] = dealer_cnt[0];

				flg_allhold = true;

			} else if((flg_exstraight==5||flg_straight==5||flg_ststraight==5)) {
				txt_dealer.setText("Straight");
				
				dealer_gameresult[0] = 4;
				if(flg_ststraight==5){
					dealer_gameresult[1] = 5;
					dealer_gameresult[2] = 4;
					dealer_gameresult[3] = 3;
					dealer_gameresult[4] = 2;
					dealer_gameresult[5] = 1;
				} else {
					dealer_gameresult[1] = dealer_cnt[4];
					dealer_gameresult[2] = dealer_cnt[3];
					dealer_gameresult[3] = dealer_cnt[2];
					dealer_gameresult[4] = dealer_cnt[1];
					dealer_gameresult[5] = dealer_cnt[0];
				}

				flg_allhold = true;

			} else if(flg_3card) {
				txt_dealer.setText("Three of a Kind");
				
				dealer_gameresult[0] = 3;
				for(int i=0;i<5;i++){
					if(cnt_card[i]==3){
						dealer_gameresult[1] = dealer_cnt[i];
					}else{
						if(dealer_gameresult[3]==0){
							dealer_gameresult[3] = dealer_cnt[i];
						}else{
							dealer_gameresult[2] = dealer_cnt[i];
						}
					}
				}

			} else if(flg_2pair==4){
				txt_dealer.setText("Two Pair");
				
				dealer_gameresult[0] = 2;
				for(int i=0;i<5;i++){
					if(cnt_card[i]==2){
						if(dealer_gameresult[2]==0){
							dealer_gameresult[2] = dealer_cnt[i];
						}else{
							dealer_gameresult[1] = dealer_cnt[i];
						}
					}else{
						dealer_gameresult[3] = dealer_cnt[i];
					}
				}

			}else if(flg_1pair) {
				txt_dealer.setText("One Pair");
				
				dealer_gameresult[0] = 1;
				for(int i=0;i<5;i++){
					if(cnt_card[i]==2){
						dealer_gameresult[1] = dealer_cnt[i];
					}else{
						if(dealer_gameresult[4]==0){
							dealer_gameresult[4] = dealer_cnt[i];
						}else if(dealer_gameresult[3]==0){
							dealer_gameresult[3] = dealer_cnt[i];
						}else{
							dealer_gameresult[2] = dealer_cnt[i];
						}
					}
				}

			} else {
				txt_dealer.setText("No Pair");
				
				dealer_gameresult[0] = 0;
				dealer_gameresult[1] = dealer_cnt[4];
				dealer_gameresult[2] = dealer_cnt[3];
				dealer_gameresult[3] = dealer_cnt[2];
				dealer_gameresult[4] = dealer_cnt[1];
				dealer_gameresult[5] = dealer_cnt[0];

			}
			
	   // Runs only on the first check and only for three of a kind or weaker. Preference order:
	   // keep the three, keep the pairs, keep a four-card flush, or keep four cards with count 10
	   // or more. Failing those, break a straight draw at one end or keep four low numbers;
	   // otherwise throw seats 0 to 3, plus seat 4 unless its count is 10 or more.
	   if(flg_change){
			
	       if(!flg_allhold){
	    	   
		       if(flg_3card){
		    	   
		    	   for(int i=0;i<playCnt;i++){
		    		   if(cnt_card[i]!=3){
		    			   pic_top[i].setCardFlg(false);
		    		   }
		    	   }
		       
		       }else if(flg_2pair==4||flg_1pair){
		    	   
		    	   for(int i=0;i<playCnt;i++){
		    		   if(cnt_card[i]!=2){
		    			   pic_top[i].setCardFlg(false);
		    		   }
		    	   }
		    	   
		       }else if(flg_change_flush){
		    	   
		    	   for(int i=0;i<playCnt;i++){
		    		   if(cnt_flush[i]!=4){
		    			   pic_top[i].setCardFlg(false);
		    		   }
		    	   }
		    	   
		       }else{
			       
			       if(cnt_ex>=4){

			    	   for(int i=0;i<5;i++){
			    		   if(dealer_cnt[i]<10){
			    			   pic_top[i].setCardFlg(false);
			    		   }
			    	   }
			    	   
			       }else{
			    	   
			    	   if(flg_change_straight){
			    		   pic_top[index_change_straight].setCardFlg(false);
			    	   }else{
			    		   
			    		   if(cnt_st>=4){
			    			   for(int i=0;i<5;i++){
			    				   if(dealer_card[i]>5){
			    					   pic_top[i].setCardFlg(false);
			    				   }
			    			   }
			    		   }else{
			    			   
			    			   // Seat 4 holds the highest count after sorting, so only it can
			    			   // survive here.
			    			   for(int i=0;i<4;i++){
			    				   pic_top[i].setCardFlg(false);
			    			   }
			    			   if(dealer_cnt[4]<10){
			    				   pic_top[4].setCardFlg(false);
			    			   }
				    	   }
				    	   
				       }
				   }
			   }
		   }
	   }
	   
	}
	
	private void dealerCardGet(int index){
		
        //SEの再生
        if(GameSetting.getInstance().getSe()){
        	soundPool.play(soundIds[1], seVolume[1], seVolume[1], 1, 0, 1);
        }
        
        //バイブ再生
		if(flg_vibrator){
			vibrator.vibrate(100);
		}

		// Mirrors playerCardGet for the dealer, consuming the next deck position.
		pic_top[index].setCardTrump(card_resource[trump_card[cnt_trump]],trump_card[cnt_trump]);
		pic_top[index].setCardFlg(true);
		cnt_trump++;	
	
	}
	
	/**
	 * 勝敗判定
	 */
	private void gameResult(){
		
		// Compares the two score arrays slot by slot and stops at the first difference. flg_result
		// picks both the message and, plus 2, the sound: 0 wins twice the stake, 1 loses it, 2
		// returns it. Example: player {2,9,5,13,0,0} against dealer {2,9,5,11,0,0} ties through
		// slot 2, wins at slot 3 and receives twice the stake.
		int get_coin = cnt_bet;
		int flg_result = 2;
		int cnt_result = 0;
		
		while(cnt_result <6 && flg_result == 2){
			
			if(player_gameresult[cnt_result] > dealer_gameresult[cnt_result]){
				get_coin = cnt_bet*2;
				flg_result = 0;
			}else if(player_gameresult[cnt_result] < dealer_gameresult[cnt_result]){
				get_coin = 0;
				flg_result = 1;
			}
			cnt_result++;
		}

		String[] settext_resource ={"You Win!","You Lose","Draw Game"};
		txt_msg.setText(settext_resource[flg_result]);
		
		txt_msg.setTextColor(android.graphics.Color.WHITE);
		
		if(GameSetting.getInstance().getSe()){
        	soundPool.play(soundIds[flg_result+2], seVolume[flg_result+2], seVolume[flg_result+2], 1, 0, 1);
        }
		
		// Caps the balance at 99999999; any payout beyond it is dropped.
		if(cnt_coin+get_coin>99999999){
			cnt_coin = 99999999;
		}else{
			cnt_coin = cnt_coin + get_coin;
		}
		setPrefCoin();
		txt_coin.setText(String.valueOf(cnt_coin));
		txt_bet.setText("0");
		
		ll_over.setVisibility(View.VISIBLE);
		
		// With nothing left, NEXT stays disabled and only END is offered.
		if(cnt_coin>0){
			btn_next.setEnabled(true);
		}

		btn_end.setEnabled(true);

		// Releases the lock taken by the DRAW click.
		isButton = false;

	}
	
	/** オプションメニュー追加 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Icons reflect the current GameSetting toggles, using the same on/off drawables for both
		// items.
		getMenuInflater().inflate(R.menu.menu, menu);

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

	public boolean onPrepareOptionsMenu(Menu menu) {
		
		
		// Reloads the vibrator flag each time the menu opens. The title names the action a tap
		// performs, so it reads Off while vibration is on.
		SharedPreferences pref = getSharedPreferences("prefkey",MODE_PRIVATE);
		flg_vibrator = pref.getBoolean("vibflg", true);

		if(flg_vibrator){
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		}else{
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		
		return super.onPrepareOptionsMenu(menu);

	}

	/** メニュー選択時の処理 */
	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {

		boolean result = super.onMenuItemSelected(featureId, item);

		switch (item.getItemId()) {

			case R.id.menu_apk:

				final String uri_apk = "market://search?q=pub:EXAMPLE-PUB";
				
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(uri_apk));
				startActivity(intent);
				
				break;
			case R.id.menu_hp:

				final String uri_hp = "http://www.studio.example/games/";
				
				Intent intent_hp = new Intent(Intent.ACTION_VIEW,Uri.parse(uri_hp));
				startActivity(intent_hp);

				break;
			case R.id.menu_vib_switch:
				
				// Inverts the flag and saves it, then gives a 100 ms buzz as confirmation when
				// vibration was turned on.
				flg_vibrator = flg_vibrator ? false:true;
				
				SharedPreferences pref = getSharedPreferences("prefkey",MODE_PRIVATE);
				SharedPreferences.Editor e = pref.edit();
				e.putBoolean("vibflg", flg_vibrator);
				e.commit();

				if(flg_vibrator){
					vibrator.vibrate(100);
				}

				break;
			case R.id.menu_end:
				
				// Closes only this activity, without returning to the title screen as Back does.
				finish();
				
				break;
			case R.id.se_setting:
				
				if(GameSetting.getInstance().toggleSe()){
					item.setIcon(R.drawable.se_on);
				}else{
					item.setIcon(R.drawable.se_off);
				}

				break;
			case R.id.bgm_setting:
				
				// Turning BGM on creates and starts a new player right away; turning it off
				// releases the player.
				if(GameSetting.getInstance().toggleBgm()){
					item.setIcon(R.drawable.se_on);
					playSound();
				}else{
					item.setIcon(R.drawable.se_off);
					stopSound();
				}

				break;
		}

		return result;

	}

}
