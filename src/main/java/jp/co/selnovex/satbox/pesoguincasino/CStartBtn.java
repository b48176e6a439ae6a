/*
 * Start button painted with a pressed or a normal bitmap at the scaled base position 305, 440;
 * Draw also stores the painted bounds in m_rcR.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class CStartBtn extends CButton
{
	public CStartBtn(SlotView pView)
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
			Tex = m_pView.GetTex(m_pView.BMP_START2);	// 押下時
		}
		else
		{
			Tex = m_pView.GetTex(m_pView.BMP_START1);	// 通常時
		}

		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();
		// Base coordinates are multiplied by the background scale factors, e.g. fReW 2 puts the
		// left edge at 610.
		int nPosX = (int)(305.0f * fReW);
		int nPosY = (int)(440.0f * fReH);

		Paint Pnt = new Paint();

		Rect rcS = new Rect(0, 0, nTexW, nTexH);
		// m_rcR is updated with the scaled on-screen rectangle on every Draw, so it matches what
		// was last painted, scale included.
		m_rcR.set(nPosX, nPosY, nPosX + (int)(nTexW * fReW), nPosY + (int)(nTexH * fReH));
		cvs.drawBitmap(Tex, rcS, m_rcR, Pnt);
	}
}
