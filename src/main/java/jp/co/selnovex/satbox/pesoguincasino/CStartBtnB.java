/*
 * Lever used as the start control: Draw picks the pulled or resting bitmap and places it at a
 * scaled base position, dropping it lower while pressed and storing the painted bounds in m_rcR.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class CStartBtnB extends CButton
{
	public CStartBtnB(SlotView pView)
	{
		super(pView);
		m_bPushFlg = false;
	}

	@Override
	public void Draw(Canvas cvs)
	{
		Bitmap Tex = null;
		if(m_bPushFlg)
		{
			Tex = m_pView.GetTex(m_pView.BMP_LEVER2);	// 押下時
		}
		else
		{
			Tex = m_pView.GetTex(m_pView.BMP_LEVER1);	// 通常時
		}

		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();
		int nPosX = (int)(410.0f * fReW);
		// The pressed lever sits 15 base units lower, e.g. with fReH 2 its top moves from 1250 to
		// 1280.
		int nPosY = (int)((m_bPushFlg ? 640 : 625) * fReH);

		Paint Pnt = new Paint();

		Rect rcS = new Rect(0, 0, nTexW, nTexH);
		// m_rcR follows the drawn rectangle, so it shifts down while the lever is pressed.
		m_rcR.set(nPosX, nPosY, nPosX + (int)(nTexW * fReW), nPosY + (int)(nTexH * fReH));
		cvs.drawBitmap(Tex, rcS, m_rcR, Pnt);
	}
}
