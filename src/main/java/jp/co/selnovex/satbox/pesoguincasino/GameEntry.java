/*
 * Shows the stored high-score record next to today's date and the player's current coins, and lets
 * the player submit those coins as a new score. onCreate reads the "prefkey" preferences and fills
 * the four text views. It disables the score button and sets flg_up when today's yyyymmdd number
 * is not later than the stored one, or when the coins do not exceed the stored high score. The
 * score button opens a name dialog whose OK handler saves the name and calls registHighScore,
 * which on success stores today's date and coins as the new record. The end button and the back
 * key both return to GameTitle.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

public class GameEntry extends BaseActivity {

	private Button btn_end, btn_score;
	/**
	 * Indexes 0 to 3 hold the record date, record coins, today's date and current coins, in that
	 * order.
	 */
	private TextView[] txt_score = new TextView[4];
	private SoundPool soundPool;
	private int soundIds;

	private float seVolume = 0.99f;

	private String str_max_date;
	private String str_entry_date;
	
	/**
	 * Dates are kept as yyyymmdd integers, so a later day is always a larger number.
	 */
	private int num_max_date, num_entry_date;
	private int max_coin, entry_coin;
	/**
	 * Set when score entry is blocked or completed; the score button checks it so no further entry
	 * starts.
	 */
	private boolean flg_up;
	/**
	 * Guards the button handlers so a second tap cannot repeat the action, such as starting
	 * GameTitle twice before finish takes effect.
	 */
	private boolean flg_end;

    private AlertDialog _alertDialog;
    private EditText _editText;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entry);

		flg_up = false;
		flg_end = false;

        str_max_date = "";
        str_entry_date = "";
        
        num_max_date = 0;
        num_entry_date = 0;
        max_coin = 0;
        entry_coin = 0;

		final SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);

		// サウンドプールのセットアップ
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIds = soundPool.load(this, R.raw.se_title, 1);

		txt_score[0] = (TextView) findViewById(R.id.entry_tx_entrydate);
		txt_score[1] = (TextView) findViewById(R.id.entry_tx_entrycoin);
		txt_score[2] = (TextView) findViewById(R.id.entry_tx_today);
		txt_score[3] = (TextView) findViewById(R.id.entry_tx_yourcoin);
		
		btn_end = (Button) findViewById(R.id.entry_bt_end);
		btn_score = (Button) findViewById(R.id.entry_bt_score);

		btn_end.setOnClickListener(new OnClickListener() {
			@Override
			public synchronized void onClick(View v) {
				if (!flg_end) {
					flg_end = true;
					soundPool.play(soundIds, seVolume, seVolume, 1, 0, 1.0F);
					Intent intent = new Intent(GameEntry.this, GameTitle.class);
					startActivity(intent);
					finish();
				}
			}
		});

		btn_score.setOnClickListener(new OnClickListener() {
			@Override
			public synchronized void onClick(View v) {
				if (!flg_up && !flg_end) {
					flg_end = true;
					soundPool.play(soundIds, seVolume, seVolume, 1, 0, 1.0F);
					onScoreEntry();
					// The dialog's show returns at once, so the guard is cleared as soon as the
					// dialog is on screen; flg_up, which is set only on success, is what stops
					// repeat entries.
					flg_end = false;
				}
			}
		});

		//ハイスコアの日付
		str_max_date = pref.getString("rankdate", "00000000");

		// The stored string must hold eight digits; with the default "00000000" every part is 0,
		// the date view stays blank and num_max_date is 0, so any real day counts as later.
		int max_year = Integer.parseInt(str_max_date.substring(0, 4));
		int max_month = Integer.parseInt(str_max_date.substring(4, 6));
		int max_date = Integer.parseInt(str_max_date.substring(6, 8));

		num_max_date = Integer.parseInt(str_max_date);

		if (max_year == 0 || max_month == 0 || max_date == 0) {
			txt_score[0].setText("");
		} else {
			txt_score[0].setText(String.format("%04d", max_year) + "/"
					+ String.format("%02d", max_month) + "/"
					+ String.format("%02d", max_date));
		}
		
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, hence the +1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);

		//本日の日付
		txt_score[2].setText(String.format("%04d", year) + "/"
				+ String.format("%02d", month) + "/"
				+ String.format("%02d", date));
		
		//登録用日付の数値を作成
        str_entry_date = 
            String.format("%04d", year)
            + String.format("%02d", month)
            + String.format("%02d", date);
        
		num_entry_date = Integer.parseInt(str_entry_date);

        // An equal value means a score was already registered today, which disables the button; a
        // stored date one day earlier gives a smaller number and leaves it enabled.
        if(num_entry_date <= num_max_date){
			btn_score.setEnabled(false);
    		flg_up = true;
        }

        
		//ハイスコア
		max_coin = pref.getInt("rankcoin", 0);
		// A stored 0 means there is no record yet, shown as blank.
		if (max_coin == 0) {
			txt_score[1].setText("");
		} else {
			txt_score[1].setText(String.valueOf(max_coin));
		}

		//所持コイン
		entry_coin = pref.getInt("satcoin", 1000);
		txt_score[3].setText(String.valueOf(entry_coin));

		//スコア更新できない
		if(entry_coin <= max_coin){
			// With the defaults of 1000 coins and no record, the button stays enabled if the date
			// allows it; 500 coins against a record of 800 disables it, and equal counts disable
			// it too.
			btn_score.setEnabled(false);
			flg_up = true;
		}

		_editText = new EditText(this);
        _editText.setFocusable(true);
        _editText.setFocusableInTouchMode(true);

        // Names are cut to six characters as they are typed.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        _editText.setFilters(filters);

        final SharedPreferences.Editor editor = pref.edit();

        _editText.setText(pref.getString("username", "Player"));

        // The dialog is built once and reused, so its EditText keeps its text between showings.
        _alertDialog = new AlertDialog.Builder(GameEntry.this)
            .setTitle("Score entry")
            .setMessage("Enter your name")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The name is saved before sending, so it is prefilled next time even if
                    // registration fails.
                    String save = _editText.getText().toString();

                    editor.putString( "username", save );
                    editor.commit();

                    registHighScore(save);
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Restores the saved name, discarding edits that were never confirmed.
                    _editText.setText(pref.getString("username", "Player"));
                }
            })
            .setView(_editText)
            .create();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (soundPool != null) {
			soundPool.release();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the title screen without the end sound and without touching flg_end.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(GameEntry.this, GameTitle.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onScoreEntry() {
        _alertDialog.show();
    }

    private void registHighScore(final String name) {
        // Only the current coin count and the name are passed; the record date is written locally
        // on success.
        RegistScoreController controller = new RegistScoreController(101, entry_coin, name);
        controller.setActivity(this);
        controller.setOnFinishListener(new HttpCommunicationListener() {
            @Override
            public void onFinish(final boolean result) {
                final Toast toast;
                // The local record changes only on a true result; a failure leaves flg_up and the
                // button as they were, so the player can try again.
                if (result) {
					btn_score.setEnabled(false);

					SharedPreferences rpref = getSharedPreferences("prefkey", MODE_PRIVATE);
					SharedPreferences.Editor reditor = rpref.edit();
					reditor.putString( "rankdate", str_entry_date );
					reditor.putInt( "rankcoin", entry_coin );
					reditor.commit();

					flg_up = true;

                    toast = Toast.makeText(GameEntry.this, "Score entry completion.", Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(GameEntry.this, "Score entry failure.", Toast.LENGTH_LONG);
                }
                toast.show();
            }
        });
        controller.registScore();
    }
}
