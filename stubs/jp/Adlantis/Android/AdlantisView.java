// Stand-in for the Adlantis ad SDK's banner view: a plain empty View, no ads are fetched or shown.
package jp.Adlantis.Android;

import android.content.Context;
import android.view.View;

public class AdlantisView extends View {
	public AdlantisView(Context context) {
		super(context);
	}
}
