/*
 * Binds ranking entries to list rows. getView reuses the recycled row it is given, or otherwise
 * inflates the layout passed to the constructor. It then fills that row's rank, name, score and
 * record text views from the entry at that position.
 */
package jp.co.selnovex.satbox.rankresource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.selnovex.satbox.pesoguincasino.R;

public class RankAdapter extends ArrayAdapter<RankStrDelivery>{

	private List<RankStrDelivery> items;
	private LayoutInflater inflater;
	/**
	 * The row layout is kept so getView can inflate rows itself; it must contain all four text
	 * view ids looked up there.
	 */
	private int intRid;

	public RankAdapter(Context context, int resourceId, List<RankStrDelivery> items){
		super(context, resourceId, items);
		this.items = items;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.intRid = resourceId;
	}

	// 保持しているデータの取得
	public List<RankStrDelivery> getItems(){
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 再利用できるビューを得る
		View v = convertView;

		if(v == null){
			// リストビューの 1 行を表現するビューを生成
			v = inflater.inflate(intRid, null);
		}

		// 特定の行(position)のデータを得る
		RankStrDelivery rank = items.get(position);

		//順位,名前,スコア,戦績
		TextView txtRankNo = (TextView) v.findViewById(R.id.txtRankNo);
		// The rank is an int, so it is turned into a string first; passing an int to setText would
		// be read as a string resource id.
		txtRankNo.setText(String.valueOf(rank.getRankNo()));
		TextView txtItem1 = (TextView) v.findViewById(R.id.txtItem1);
		txtItem1.setText(rank.getName());
		TextView txtItem21 = (TextView) v.findViewById(R.id.txtItem21);
		txtItem21.setText(rank.getScore());
		TextView txtItem22 = (TextView) v.findViewById(R.id.txtItem22);
		txtItem22.setText(rank.getRecord());

		return v;
	}

}
