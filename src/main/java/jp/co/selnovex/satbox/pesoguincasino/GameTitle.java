package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import jp.co.selnovex.satbox.rankresource.GameRankWorld;

/**
 * Title screen: starts the six games and the coin, entry and ranking screens, resets the coins
 * and ends the app.
 */
public class GameTitle extends BaseActivity {

	// Each button and the screen it starts.
	private static final int[] button_id = { R.id.title_bt_start01, R.id.title_bt_start02, R.id.title_bt_start03,
			R.id.title_bt_start04, R.id.title_bt_start05, R.id.title_bt_start06, R.id.title_bt_sat,
			R.id.title_bt_entry, R.id.title_bt_rank };
	private static final Class<?>[] screen = { Game01.class, Game02.class, Game03.class,
			Game04.class, Game05.class, Game06.class, AddCoin.class,
			GameEntry.class, GameRankWorld.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.title);

		// The SE and BGM settings are read here once for every screen.
		GameSetting.getInstance().init(getApplicationContext());

		for (int i = 0; i < button_id.length; i++) {
			final Class<?> next = screen[i];
			findViewById(button_id[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(GameTitle.this, next));
					// AddCoin only finishes itself, so the title stays under it; the other screens
					// come back by starting a new title.
					if (next != AddCoin.class) {
						finish();
					}
				}
			});
		}

		findViewById(R.id.title_bt_reset).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor = getSharedPreferences("prefkey", MODE_PRIVATE).edit();
				editor.putInt("satcoin", 1000);
				editor.commit();
				Toast.makeText(GameTitle.this, "Coins reset to 1000.", Toast.LENGTH_SHORT).show();
			}
		});

		findViewById(R.id.title_bt_end).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
