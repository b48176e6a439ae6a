/*
 * Draws a button whose image follows its push count, and stores the drawn area as the hit rect.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class CDoubleBtn extends CButton
{
	//押された回数
	private int m_nPushCnt;

	//コンストラクタ
	public CDoubleBtn(SlotView pView)
	{
		super(pView);
		m_nPushCnt = 0;
	}
	
	@Override
	//描画
	public void Draw( Canvas cvs )
	{
		// Texture ids are taken as consecutive from BMP_DOUBLE1: count 0 shows DOUBLE1 and count 1
		// the next id. SetPushCnt does no range check.
		Bitmap Tex = m_pView.GetTex( m_pView.BMP_DOUBLE1 + m_nPushCnt );
		//テクスチャの幅と高さを取得
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();
		
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();
		
		//位置
		int nPosX = (int)(185*fReW);
		int nPosY = (int)(440*fReH);
		
		Paint Pnt = new Paint();
		
		//描画範囲を設定
		Rect rcS = new Rect(0,0,nTexW,nTexH);
		
		// This is set on every Draw, so the hit rect follows the current scale; at 2.0 it starts
		// at (370, 880).
		m_rcR.set(nPosX,nPosY,nPosX+(int)(nTexW*fReW),nPosY+(int)(nTexH*fReH));
		
		//描画
		cvs.drawBitmap(Tex, rcS, m_rcR, Pnt);
	}
	
	//回数セット
	public void SetPushCnt(int nVal)
	{
		m_nPushCnt = nVal;
	}
	
	//回数取得
	public int GetPushCnt()
	{
		return	m_nPushCnt;
	}
}
