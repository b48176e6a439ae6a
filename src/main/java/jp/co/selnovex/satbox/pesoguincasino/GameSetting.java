/*
 * Keeps the sound effect and background music on/off flags in memory, loaded from a private
 * preferences file by init and written back by each toggle. Until init runs, both getters report
 * false; after it, a missing key reads as on.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide singleton. init must run before toggleSe or toggleBgm, since mEdit is null until
 * then.
 */
public class GameSetting {
	
	private static GameSetting mSelf = null;
	private Context mContext = null;
	private SharedPreferences mPref = null;
	private SharedPreferences.Editor mEdit = null;
	
	/**
	 * These stay false until init replaces them with stored values.
	 */
	private boolean mSeSetting = false;
	private boolean mBgmSetting = false;

    private static final String KEY_PREF = "jp.co.selnovex.satbox.pesoguincasino";
    private static final String KEY_SE = "jp.co.selnovex.satbox.pesoguincasino.se";
    private static final String KEY_BGM = "jp.co.selnovex.satbox.pesoguincasino.bgm";

	
	private GameSetting(){
	}
	
	public static GameSetting getInstance(){
		if(mSelf == null){
			mSelf = new GameSetting();
		}
		return mSelf;
	}
	
	public void init(Context context){
		mContext = context;
		mPref = mContext.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE);
		mEdit = mPref.edit();
		
		// Absent keys default to true, so both sounds start on for a first run.
		mSeSetting = mPref.getBoolean(KEY_SE, true);
		mBgmSetting = mPref.getBoolean(KEY_BGM, true);
	}
	
	public boolean getSe(){
		return mSeSetting;
	}
	
	public boolean getBgm(){
		return mBgmSetting;
	}
	
	/**
	 * Toggles the setting, commits it right away and returns the new state.
	 */
	public boolean toggleSe() {
		mSeSetting = !mSeSetting;
		mEdit.putBoolean(KEY_SE, mSeSetting);
        mEdit.commit();
		return mSeSetting;
	}

	public boolean toggleBgm() {
		// Works the same way as toggleSe, using the background music key.
		mBgmSetting = !mBgmSetting;
        mEdit.putBoolean(KEY_BGM, mBgmSetting);
        mEdit.commit();
		return mBgmSetting;
	}

}
