/*
 * One stop button, placed in a column chosen by its number; the pressed and normal bitmaps share
 * that place, and Draw stores the painted bounds in m_rcR.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class CStopBtn extends CButton
{
	private int m_nNo;		// 何番目のボタンか
	
	public CStopBtn(SlotView pView, int nNo)
	{
		super(pView);
		m_nNo = nNo;
		m_bPushFlg = false;
		
	}
	
	@Override
	public void Draw(Canvas cvs)
	{
		Bitmap Tex = null;
		
		if(m_bPushFlg)
		{
			Tex = m_pView.GetTex(m_pView.BMP_STOP2);	// 押下時
		}
		else
		{
			Tex = m_pView.GetTex(m_pView.BMP_STOP1);	// 通常時
		}
		
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();
		int nWidth = (int)(120.0f * fReW);
		// Buttons step 120 scaled units from 60, so with fReW 1 numbers 0, 1 and 2 start at 60,
		// 180 and 300.
		int nPosX = (int)(60.0f * fReW) + (m_nNo * nWidth);
		int nPosY = (int)(380.0f * fReH);

		Paint Pnt = new Paint();
		
		Rect rcS = new Rect(0, 0, nTexW, nTexH);
		// m_rcR takes this button's scaled rectangle on every Draw.
		m_rcR.set(nPosX, nPosY, nPosX + (int)(nTexW * fReW), nPosY + (int)(nTexH * fReH));
		cvs.drawBitmap(Tex, rcS, m_rcR, Pnt);
	}
}
