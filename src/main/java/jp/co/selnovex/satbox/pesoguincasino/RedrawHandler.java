package jp.co.selnovex.satbox.pesoguincasino;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Invalidates its view the given number of times a second, from start() on.
 */
public class RedrawHandler extends Handler {

	private View view;
	private int delay;

	public RedrawHandler(View view, int fps) {
		this.view = view;
		this.delay = 1000 / fps;
	}

	public void start() {
		sendEmptyMessageDelayed(0, delay);
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
		sendEmptyMessageDelayed(0, delay);
	}
}
