/*
 * Activities that extend this class and call its onCreate have the volume keys adjust the music
 * stream.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
