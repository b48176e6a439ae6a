/*
 * Draws one of a row of stop buttons. It picks the pressed or released bitmap from m_bPushFlg,
 * then places and sizes it by the background's width and height ratios and the button number.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 *ｽﾄｯﾌﾟﾎﾞﾀﾝｸﾗｽ
 */
class CStopBtnB extends CButton
{
	private int m_nNo;

	/**
	 *ｺﾝｽﾄﾗｸﾀ
	 *@param nNo			ﾎﾞﾀﾝ番号
	 */
	public CStopBtnB( SlotView pView, int nNo )
	{
		super(pView);
		m_nNo		= nNo;
		m_bPushFlg	= false;
	}

	/**
	 *描画
	 *@param cvs			描画ﾀｰｹﾞｯﾄ
	 */
	public void Draw( Canvas cvs )
	{
		Bitmap	bitmap;
		
		if( m_bPushFlg ) {
			bitmap = m_pView.GetTex( m_pView.BMP_STOP2_B );
		} else {
			bitmap = m_pView.GetTex( m_pView.BMP_STOP1_B );
		}
		
		int	nTexW	= bitmap.getWidth();
		int	nTexH	= bitmap.getHeight();
		float	fReW	= m_pView.GetBG().GetReW();
		float	fReH	= m_pView.GetBG().GetReH();

		int	nWidth	= (int)(90.0f * fReW)	;
		// Buttons sit side by side, one scaled width apart: at ratio 1.0, button number 2 gives x
		// = 122 + 90 * 2 = 302.
		int	nPosX	= (int)(122.0f * fReW) + nWidth * m_nNo;
		int	nPosY	= (int)(639.0f * fReH);
		Paint	Pnt = new Paint();
		Rect	rcS	= new Rect( 0, 0, nTexW, nTexH );
		// The whole texture is stretched by the ratios, and m_rcR is reset on every draw, so it
		// always holds the last drawn rectangle.
		m_rcR.set( nPosX, nPosY, nPosX + (int)(nTexW * fReW), nPosY + (int)(nTexH * fReH) );

		cvs.drawBitmap( bitmap, rcS, m_rcR, Pnt );
	}
}
