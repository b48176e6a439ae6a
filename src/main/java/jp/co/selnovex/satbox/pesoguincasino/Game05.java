/*
 * Runs one slot game screen built on a full-screen SlotView of type SLOT_B, with an ad strip at
 * the bottom. It loads the saved coin count before building the view and writes the view's credits
 * back whenever the screen pauses or is destroyed. A Handler calls the view's Exec every
 * REPEAT_INTERVAL milliseconds, from onCreate until onDestroy removes the pending message.
 * Background music is a looping MediaPlayer that exists only while the GameSetting BGM flag is on.
 * The options menu toggles music, sound effects and vibration, shows help, opens a web page or
 * closes the screen.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import jp.Adlantis.Android.AdlantisView;

public class Game05 extends BaseActivity {
	/**
	 * Milliseconds between game ticks; each tick posts the next one after Exec returns, so the
	 * real period is this delay plus Exec's own run time.
	 */
	private final int REPEAT_INTERVAL = 30;
	SlotView m_View;
	/**
	 * Holds the saved count only long enough to seed the view; the value saved later comes from
	 * the view's GetCredits, not from this field.
	 */
	private int cnt_coin = 0;
	private MediaPlayer mediaplayer;
	private Vibrator vibrator;
	private boolean flg_vibrator;  //バイブレータのON／OFF用
	/**
	 * Set in onCreate and cleared by the first onResume that finds a player which is not playing,
	 * so that resume does not call start; later resumes restart paused music.
	 */
	private boolean flg_onCreate; //初期設定フラグ
    
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
		// The full-screen flag and the no-title request both come before setContentView, because
		// window features cannot be requested once content is added.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//タイトルバーを隠す(しないとフルスクリーンにならない)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Must run before the view is built, since cnt_coin is passed to its constructor.
		getPrefCoin(); //コイン枚数を取得

		//サウンド
		mediaplayer = null;

        
        // The coin count read from preferences is handed to the view here and written back in
        // onPause and onDestroy.
        m_View = new SlotView( this, cnt_coin, SlotView.SLOT_B) ;    // バックグランド画像の番号を渡す．
        setContentView( m_View );

    	
    	// The ad takes full width and a fixed height set below; its wrapping layout fills the
    	// screen so that bottom gravity can push the ad to the lower edge.
    	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
    			// 幅指定
    			ViewGroup.LayoutParams.FILL_PARENT,
    			// 高さ指定
    			ViewGroup.LayoutParams.WRAP_CONTENT);

		ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(
		    // 幅指定
		    ViewGroup.LayoutParams.FILL_PARENT,
		    // 高さ指定
		    ViewGroup.LayoutParams.FILL_PARENT);
        
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The ad is 50 scaled pixels high; with a scaledDensity of 2.0 it becomes 100 px.
		lp.height = (int) (50.0f * metrics.scaledDensity);
		
    	LinearLayout ll = new LinearLayout(this);
		AdlantisView AdLantis = new AdlantisView(this); 
		AdLantis.setHorizontalScrollBarEnabled(false);
		AdLantis.setVerticalScrollBarEnabled(false);
		// 表示場所 Viewの位置を指定
		AdLantis.setLayoutParams(lp);
	    ll.addView(AdLantis);  
	    ll.setGravity(Gravity.BOTTOM); //下に配置
	    // LinerLayoutを画面に登録
	    addContentView(ll, llp);
		
        m_View.setFocus();
        
        // 現在起動しているソフトから Vibratorサービスの取得
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		// 設定の取得 (バイブフラグ)
        SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// Vibration defaults to on when the key has never been written.
		flg_vibrator = pref.getBoolean("vibflg", true);
		
        flg_onCreate = true;  // onCreate呼出フラグ
        
		//サウンド
		mediaplayer = null;
		
		//ゲーム
		viewInitialize(this);

    }

    private void getPrefCoin(){    
    	//SharedPreferencesからコイン枚数を取得
        SharedPreferences pref = getSharedPreferences("prefkey",MODE_PRIVATE);
        // On a first run with no saved key, the player starts with 1000 coins.
        cnt_coin = pref.getInt("satcoin",1000);
    }

    /**
     * This stores the view's current credits. onPause and onDestroy call it, so coins reach disk
     * whenever the screen leaves the foreground.
     */
    private void setPrefCoin(){
        SharedPreferences pref = getSharedPreferences("prefkey",MODE_PRIVATE);
        Editor editor = pref.edit();

        //Preferencesにコイン枚数を設定
        editor.putInt("satcoin",m_View.GetCredits());
        // commit writes before returning, so the count is on disk by the time onPause returns.
        editor.commit();
       
     }
    
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Back opens the title screen and finishes this one, consuming the key; other keys fall
    	// through to the default handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		//タイトルへ
    		Intent intent = new Intent(this, GameTitle.class);
    		startActivity(intent);
    		finish(); //終了
    		return true;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
      // Only a player that exists and is stopped is touched: with BGM off there is no player, and
      // the first resume after onCreate only clears the flag.
      super.onResume();
      /******** mediaplayer.start()がエラーにならないためのチェック　**********/
      if( (mediaplayer != null) && (!mediaplayer.isPlaying()) ){
    	  //アプリ起動時の動作
    	  if(flg_onCreate){
    		  flg_onCreate = false;
    	  }else{
    	      //復帰時の動作
    		  mediaplayer.start();
    	  }
      }
    }
  
    @Override
    protected void onPause() {
      // Pausing the music and saving coins here covers every exit from the foreground, even when
      // the process is later killed without onDestroy.
      super.onPause();
      /******** mediaplayer.pause()がエラーにならないためのチェック　*************/
      if((mediaplayer != null) && (mediaplayer.isPlaying() )){
          //サウンドの停止
    	  mediaplayer.pause();
      }
      //コイン枚数の保存
      setPrefCoin();
    }

    //終了処理
	public void onDestroy()
    {
		super.onDestroy();

		// ループ停止
		start_handler.removeMessages(0);

		// Pending tick messages were removed just above, so no queued tick can call Exec after the
		// view's Destroy.
		m_View.Destroy();
		
		//コイン枚数の保存
		setPrefCoin();

		// BGMを止める
		stopSound();
    }
	
	
	//停止させます
	private void stopSound() {
		//サウンドの停止
		if (mediaplayer != null) {
			// stop is called only on a playing player; release frees it either way, and nulling
			// the field makes every null check elsewhere skip it.
			if (mediaplayer.isPlaying()) {
				mediaplayer.stop();
			}

			mediaplayer.release();
			mediaplayer = null;
		}
	}
	
	// サウンド再生
	private void playSound() {
		
		// With BGM off, no player is created and mediaplayer stays null. The menu toggle below
		// calls this again when BGM is switched on.
		if (GameSetting.getInstance().getBgm()) {
			// Releasing any earlier player first stops a second switch-on from leaving two players
			// running.
			stopSound(); //いったん停める
			mediaplayer = MediaPlayer.create(Game05.this, R.raw.bgm_game);
			// リスナ登録
			mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					// Once prepared, the track loops from its start.
					mp.setLooping(true); // 繰り返し
					mp.seekTo(0);
					mp.start();
				}
			});
		}
	};
	
    // ゲーム開始初期化
	private void viewInitialize(Context context) {
		// サウンド
		playSound();

		// ゲーム
		gameInitialize();
	}

	//ゲーム初期化
	private void gameInitialize() {
		// ゲーム
		gameStart();
	}
	
	//ゲーム開始
	private void gameStart() {
		//ループ開始
		start_handler.sendEmptyMessageDelayed(0, REPEAT_INTERVAL);
	}

	// 各システムハンドラー
	private Handler  start_handler = new Handler() {
		// Each tick runs one step of game logic and posts the next, so the single post from
		// gameStart keeps one chain going until onDestroy removes it.
		public void handleMessage(Message msg) {
			//ゲームロジック部分を実行
			m_View.Exec();
		      
			// ループさせる
			sendEmptyMessageDelayed(0, REPEAT_INTERVAL);
		}
	};
	
//====================================================    
 // オプションメニュー追加
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflate = getMenuInflater();
		inflate.inflate(R.menu.menu_slot, menu);
		
		MenuItem item_se = menu.findItem(R.id.se_setting);
		MenuItem item_bgm = menu.findItem(R.id.bgm_setting);
		
		// The icons mirror the current GameSetting flags; both items share the same on and off
		// drawables.
		if(GameSetting.getInstance().getBgm()){
			item_bgm.setIcon(R.drawable.se_on);
		}
		else{
			item_bgm.setIcon(R.drawable.se_off);			
		}
        
		if(GameSetting.getInstance().getSe()){
			item_se.setIcon(R.drawable.se_on);
		}
		else{
			item_se.setIcon(R.drawable.se_off);			
		}
		
		return super.onCreateOptionsMenu(menu);		
    }
	
    // メニュー表示時に呼び出される
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// 設定の取得 (バイブフラグ)
        SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// Reread on every menu open so that the title follows the stored flag.
		flg_vibrator = pref.getBoolean("vibflg", true);

		// 振動フラグの状態で処理を切り替え
		if (flg_vibrator) {
			// The title names the state a tap will switch to, so it reads Off while vibration is
			// on.
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		} else {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}

		return super.onPrepareOptionsMenu(menu);
	}

	//メニュー選択時に呼び出される
	public synchronized boolean onMenuItemSelected(int featureid, MenuItem item) {
		// The superclass result is returned whichever case runs below.
		boolean ret = super.onMenuItemSelected(featureid, item);

		switch (item.getItemId()) {
		case R.id.bgm_setting:
			// A true result is taken as BGM now on: music starts under the new setting, otherwise
			// the player is stopped and released.
			if (GameSetting.getInstance().toggleBgm()) {
				item.setIcon(R.drawable.se_on);
				playSound();
			} else {
				item.setIcon(R.drawable.se_off);
				stopSound();
			}
			break;

		case R.id.se_setting:
			// Only the stored setting and the icon change here.
			if (GameSetting.getInstance().toggleSe()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;

		case R.id.menu_hp:
			Intent intent_hp = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.slotmaker.example/games/"));
			startActivity(intent_hp);
			break;

		case R.id.menu_end:
			// Unlike the back key, this closes the screen without opening the title.
			finish();//終了
			break;

		//ヘルプへ遷移させる
		case R.id.menu_help:
			goHelp();
			break;
			
		case R.id.menu_vib_switch:
			// The flag is flipped and stored at once, because onPrepareOptionsMenu rereads it from
			// preferences each time.
			flg_vibrator = !flg_vibrator;

			// SharedPreferencesにフラグの状態を保存
			SharedPreferences pref = getSharedPreferences("prefkey",
					MODE_PRIVATE);
			// エディタを取得
			Editor edit = pref.edit();
			edit.putBoolean("vibflg", flg_vibrator);
			// コミットする
			edit.commit();

			if (flg_vibrator) { // 振動するようになったらバイブレート
				// A 100 ms buzz confirms that vibration was switched on.
				vibrator.vibrate(100);
			}
			break;
		}

		return ret;
	}

	private void goHelp() {
		// Inflates the help_b layout and shows it in a dialog whose OK button only dismisses it.
		ViewGroup root = (ViewGroup)findViewById(R.id.layout_help_root);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.help_b, root);
		
		new AlertDialog.Builder(Game05.this)
		.setTitle(R.string.help_title)
		.setView(layout)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		})
		.create()
		.show();
	}
}
