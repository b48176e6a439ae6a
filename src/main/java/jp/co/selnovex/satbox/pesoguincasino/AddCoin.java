/*
 * Runs a screen where the player claims free coins. Each 24-hour window allows two claims of 100
 * coins, at least five hours apart. A handler calls addCoin every second. addCoin reads two
 * timestamps from the "prefkey" preferences and restarts the window once it has passed. After five
 * hours it lights the claim button and sets a ready flag, then redraws the countdown and the coin
 * total. The claim button runs setCoin, which pays only while that flag is set, then stamps the
 * claim time, clears the flag and counts the claim.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;

import java.util.Calendar;

public class AddCoin extends BaseActivity{
	
	//定数
	public static final String					CAL_YEAR 			= "Year";
	public static final String					CAL_MONTH 			= "Month";
	public static final String 					CAL_DAY 			= "Day";
	public static final String 					CAL_HOUR 			= "Hour";
	public static final String 					CAL_MINUTE 			= "Minute";
	public static final String 					CAL_SECOND 			= "Second";
	public static final String 					CAL_MILLISECOND 	= "MilliSecond";
	/**
	 * The *_DAY keys hold the time of the last claim, written by setCoin. The keys above hold the
	 * start of the current 24-hour window, written by the reset in addCoin.
	 */
	public static final String					CAL_YEAR_DAY 		= "YearDay";
	public static final String					CAL_MONTH_DAY 		= "MonthDay";
	public static final String 					CAL_DAY_DAY 		= "DayDay";
	public static final String 					CAL_HOUR_DAY 		= "HourDay";
	public static final String 					CAL_MINUTE_DAY 		= "MinuteDay";
	public static final String 					CAL_SECOND_DAY 		= "SecondDay";
	public static final String 					CAL_MILLISECOND_DAY = "MilliSecondDay";
	public static final String					PREF_INIT_FLG		= "InitFlg";
	
	/**
	 * Five hours, 18,000,000 ms, is the least gap between claims. RESET_COIN_TIME is 24 hours,
	 * 86,400,000 ms, the length of one window.
	 */
	public static final long					ADD_COIN_TIME 		= 1000 * 60 * 60 * 5;
	public static final long					RESET_COIN_TIME		= 1000 * 60 * 60 * 24;
	
	public static final int						MAX_ADD_COUNT 		= 2;
	
	/**
	 * Marks a claim as ready: addCoin sets it and setCoin clears it when it pays.
	 */
	public static final String					PREF_ADD_FLG		= "AddFlg";
	public static final String 					PREF_DAY_COUNT 		= "DayCount";
	

	private Button						mBtnAdd;
	private Button						mBtnMoreCoin;
	private TextView					mTxtTime;
	private TextView					mTxtAddCoin;
	private TextView					mTxtYourCoin; 	
	
    /**
     * Set while a click handler runs; a click that finds it set does nothing.
     */
    private boolean						mPushBtnFlg;
    /**
     * Refreshes the countdown once a second by re-posting itself after each update. The first
     * message is sent from onCreate; onDestroy removes the pending one.
     */
    private Handler 					mHandler = new Handler() {
		public void handleMessage(Message msg) {
			addCoin();
			// 次のメッセージを1秒後に送る
			sendEmptyMessageDelayed(0, 1000);
		}
	};
	
    private SoundPool soundPool;
    private int soundIds;
    private float seVolume;
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.add_coin);
		
		// A pool of one stream on the music stream, which BaseActivity ties to the volume keys;
		// both buttons play this one sound.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = soundPool.load(this, R.raw.se_title, 1);
        seVolume = 0.99f;
		
		mBtnAdd = (Button)findViewById(R.id.addCoinBtn);
		mBtnMoreCoin = (Button)findViewById(R.id.moreCoinGetBtn);
		mTxtTime = (TextView)findViewById(R.id.time);
		mTxtAddCoin = (TextView)findViewById(R.id.addCoin);
		mTxtYourCoin = (TextView)findViewById(R.id.yourCoin);
		
		TapjoyConnect.requestTapjoyConnect(this.getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
	
		mBtnAdd.setOnClickListener(new Button.OnClickListener(){
			public synchronized void onClick(View v) {
            	if(!mPushBtnFlg) {
            		mPushBtnFlg = true;
            		soundPool.play(soundIds, seVolume, seVolume, 1, 0, 1.0f);
            		setCoin();
            		mPushBtnFlg = false;
            	}
			}
		});
		
		mBtnMoreCoin.setOnClickListener(new Button.OnClickListener(){
			public synchronized void onClick(View v) {
            	if(!mPushBtnFlg) {
            		mPushBtnFlg = true;
            		soundPool.play(soundIds, seVolume, seVolume, 1, 0, 1.0f);
            		// Shows the pressed image; onResume puts the normal one back when the screen
            		// returns.
            		mBtnMoreCoin.setBackgroundResource(R.drawable.btn_get_more_a);
            		TapjoyConnect.getTapjoyConnectInstance().showOffers();
            		finish();
            		mPushBtnFlg = false;
            	}
			}
		});
		
		
		mHandler.sendEmptyMessage(0);
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		mBtnMoreCoin.setBackgroundResource(R.drawable.btn_get_more);

	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the once-a-second loop, so addCoin no longer runs after the screen is gone.
		mHandler.removeMessages(0);
		
		if(this.soundPool != null) {
			this.soundPool.release();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent) {
		boolean result;
		
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
			
		default:
			result = super.onKeyDown(keyCode, keyEvent);
			break;				
		}
		
		return result;
	}
	
	/**
	 * Rebuilds both stored timestamps from their fields. With nothing stored, every field reads 0,
	 * a time far in the past, so the first tick takes the reset branch. That branch only zeroes
	 * the claim count and stamps a new window start, leaving the views as they are until the next
	 * tick.
	 */
	public void addCoin() {
		
		SharedPreferences pref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		Calendar nowCal = Calendar.getInstance();
		Calendar prevCal = Calendar.getInstance();
		Calendar prevCalDay = Calendar.getInstance();
		
		// 値を取得
		prevCal.set(Calendar.YEAR, pref.getInt(CAL_YEAR, 0));
		prevCal.set(Calendar.MONTH, pref.getInt(CAL_MONTH, 0));
		prevCal.set(Calendar.DATE, pref.getInt(CAL_DAY, 0));
		prevCal.set(Calendar.HOUR_OF_DAY, pref.getInt(CAL_HOUR, 0));
		prevCal.set(Calendar.MINUTE, pref.getInt(CAL_MINUTE, 0));
		prevCal.set(Calendar.SECOND, pref.getInt(CAL_SECOND, 0));
		prevCal.set(Calendar.MILLISECOND, pref.getInt(CAL_MILLISECOND, 0));
		
		prevCalDay.set(Calendar.YEAR, pref.getInt(CAL_YEAR_DAY, 0));
		prevCalDay.set(Calendar.MONTH, pref.getInt(CAL_MONTH_DAY, 0));
		prevCalDay.set(Calendar.DATE, pref.getInt(CAL_DAY_DAY, 0));
		prevCalDay.set(Calendar.HOUR_OF_DAY, pref.getInt(CAL_HOUR_DAY, 0));
		prevCalDay.set(Calendar.MINUTE, pref.getInt(CAL_MINUTE_DAY, 0));
		prevCalDay.set(Calendar.SECOND, pref.getInt(CAL_SECOND_DAY, 0));
		prevCalDay.set(Calendar.MILLISECOND, pref.getInt(CAL_MILLISECOND_DAY, 0));
		
		// 差分を計算
		long diffTime = nowCal.getTimeInMillis() - prevCal.getTimeInMillis();
		long diffTimeDay = nowCal.getTimeInMillis() - prevCalDay.getTimeInMillis();
		
		if(AddCoin.RESET_COIN_TIME <= diffTime) {
			edit.putInt(PREF_DAY_COUNT, 0);
			edit.putInt(CAL_YEAR, nowCal.get(Calendar.YEAR));
			edit.putInt(CAL_MONTH, nowCal.get(Calendar.MONTH));
			edit.putInt(CAL_DAY, nowCal.get(Calendar.DATE));
			edit.putInt(CAL_HOUR, nowCal.get(Calendar.HOUR_OF_DAY));
			edit.putInt(CAL_MINUTE, nowCal.get(Calendar.MINUTE));
			edit.putInt(CAL_SECOND, nowCal.get(Calendar.SECOND));
			edit.putInt(CAL_MILLISECOND, nowCal.get(Calendar.MILLISECOND));
			edit.commit();
		}else{
			
			// With both claims used, diffTimeDay is forced to 0. The countdown then shows 5 : 00 :
			// 00 and the button stays dimmed until the window resets.
			if(AddCoin.MAX_ADD_COUNT <= pref.getInt(PREF_DAY_COUNT, 0)) {
				diffTimeDay = 0;
				mBtnAdd.setBackgroundResource(R.drawable.btn_get_coin_a);
			}else{
				// After five hours the button shows its active image and the ready flag is saved
				// for setCoin.
				if(AddCoin.ADD_COIN_TIME <= diffTimeDay) {
					mBtnAdd.setBackgroundResource(R.drawable.btn_get_coin);
					edit.putBoolean(PREF_ADD_FLG, true);
					edit.commit();
				}else{
					mBtnAdd.setBackgroundResource(R.drawable.btn_get_coin_a);
				}
			}
			
			// For example, 2 h 30 m 15 s since the last claim leaves 8,985,000 ms. 8985 s gives 45
			// seconds, 149 minutes gives 29 minutes, and 2 hours remain, shown as "2 : 29 : 45".
			// Past five hours the value would be negative, so it is held at 0.
			long nextTime = AddCoin.ADD_COIN_TIME - diffTimeDay;
			if(0 > nextTime) {
				nextTime = 0;
			}
			
			int second = (int)((nextTime / 1000) % 60);
			int minute = (int)((nextTime / 1000 / 60) % 60);
			int hour   = (int)((nextTime / 1000 / 60 / 60));
			
			String str = String.format("%01d", hour) + " : " + String.format("%02d" ,minute) + " : " + String.format("%02d" ,second);
	
			// 設定
			mTxtTime.setText(str);
			boolean addFlg = pref.getBoolean(PREF_ADD_FLG, false);
			// Shows +100 while a claim is ready, else +0. The total reads 1000 when no coins are
			// stored.
			mTxtAddCoin.setText(" + " + (addFlg ? 100 : 0));
			mTxtYourCoin.setText(pref.getInt("satcoin", 1000) + "");
		}
	}
	
	/**
	 * Pays a claim that addCoin has marked ready, if fewer than two were taken in this window. The
	 * next five-hour countdown runs from the time stamped here; the next addCoin tick dims the
	 * button.
	 */
	public void setCoin() {
		SharedPreferences		cpref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);
		SharedPreferences.Editor ceditor = cpref.edit();
		
		boolean addFlg = cpref.getBoolean(PREF_ADD_FLG, false);
		int dayCnt = cpref.getInt(PREF_DAY_COUNT, 0);
		
		if(addFlg && AddCoin.MAX_ADD_COUNT > dayCnt) {
			Calendar nowCal = Calendar.getInstance();
			
			ceditor.putInt(CAL_YEAR_DAY, nowCal.get(Calendar.YEAR));
			ceditor.putInt(CAL_MONTH_DAY, nowCal.get(Calendar.MONTH));
			ceditor.putInt(CAL_DAY_DAY, nowCal.get(Calendar.DATE));
			ceditor.putInt(CAL_HOUR_DAY, nowCal.get(Calendar.HOUR_OF_DAY));
			ceditor.putInt(CAL_MINUTE_DAY, nowCal.get(Calendar.MINUTE));
			ceditor.putInt(CAL_SECOND_DAY, nowCal.get(Calendar.SECOND));
			ceditor.putInt(CAL_MILLISECOND_DAY, nowCal.get(Calendar.MILLISECOND));
			
			// One commit saves the coins, flag, count and stamp together.
			ceditor.putInt("satcoin", cpref.getInt("satcoin", 1000) + 100);
			ceditor.putBoolean(PREF_ADD_FLG, false);
			ceditor.putInt(PREF_DAY_COUNT, dayCnt + 1);
			ceditor.commit();
			
			// 設定
			mTxtAddCoin.setText(" + " + 0);
		}
	}
}
