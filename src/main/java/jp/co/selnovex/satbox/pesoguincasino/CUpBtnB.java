/*
 * Draws the alternate up button bitmap at its own fixed design position, scaled by the
 * background's width and height ratios, and records the drawn rectangle in m_rcR.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 *Upﾎﾞﾀﾝｸﾗｽ
 */
class CUpBtnB extends CButton
{
	/**
	 *ｺﾝｽﾄﾗｸﾀ
	 */
	public CUpBtnB( SlotView pView )
	{
		super(pView);
	}

	/**
	 *描画
	 *@param cvs			描画ﾀｰｹﾞｯﾄ
	 */
	public void Draw( Canvas cvs )
	{
		Bitmap	bitmap	= m_pView.GetTex( m_pView.BMP_UP_B );
		int	nTexW	= bitmap.getWidth();
		int	nTexH	= bitmap.getHeight();
		float	fReW	= m_pView.GetBG().GetReW();
		float	fReH	= m_pView.GetBG().GetReH();

		// At ratio 2.0 on both axes the button's top-left corner lands at x = 200, y = 940.
		int	nPosX	= (int)(100.0f * fReW);
		int	nPosY	= (int)(470.0f * fReH);
		Paint	Pnt = new Paint();
		Rect	rcS	= new Rect( 0, 0, nTexW, nTexH );
		m_rcR.set( nPosX, nPosY, nPosX + (int)(nTexW * fReW), nPosY + (int)(nTexH * fReH) );

		cvs.drawBitmap( bitmap, rcS, m_rcR, Pnt );
	}
}
