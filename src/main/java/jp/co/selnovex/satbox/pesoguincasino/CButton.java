/*
 * Base class for buttons: subclasses set m_rcR when they draw, and ChkCollision tests a point
 * against that rect.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Canvas;
import android.graphics.Rect;

class CButton
{
	protected SlotView m_pView;			//自分の参照
	protected Rect m_rcR;				//ボタンのサイズ
	protected boolean m_bPushFlg;		//押されたか

	//コンストラクタ
	public CButton(SlotView pView)
	{
		m_pView = pView;
		m_rcR = new Rect(0,0,0,0);
		m_bPushFlg = false;
	}

	//描画
	public void Draw(Canvas cvs){}

	//当たり判定
	public boolean ChkCollision( int nTx,int nTy )
	{
		// Left and top edges count as a hit, right and bottom edges do not. Until a subclass
		// draws, the rect is empty and no point hits.
		if( m_rcR.left <= nTx && nTx < m_rcR.right &&
			m_rcR.top <= nTy && nTy < m_rcR.bottom ){
			return true;
		}
		return false;
	}

	//押されたかのフラグ設定
	public void SetPushFlg( boolean bFlg ){
		m_bPushFlg = bFlg;
	}
}
