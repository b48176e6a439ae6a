/*
 * Score panel that starts the bet at 10 and prints credits, win and bet as three numbers in a row,
 * turning the credit figure red when it drops below zero.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class CScoreA extends CScore
{
	public CScoreA(SlotView pView, int nCoin)
	{
		super(pView, nCoin);
		m_nBet = 10;
	}

	@Override
	public void Draw(Canvas cvs)
	{
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();
		int nPosY = (int)(535.0f * fReH);
		int nWidth = (int)(130.f * fReW);
		Paint Pnt = new Paint();

		int[] nVal = {m_nCredits, m_nWinCnt, m_nBet};
		// Text size stays 18 at any scale; only the positions follow fReW and fReH.
		Pnt.setTextSize(18);

		for(int i=0;i<nVal.length;i++)
		{
			if(i==0)
			{
				Pnt.setColor(m_nCredits < 0 ? Color.RED : Color.BLACK);
			}
			else
			{
				Pnt.setColor(Color.BLACK);
			}
			// Columns step by 130 scaled units from 60, e.g. fReW 1.5 puts them at 90, 285 and
			// 480.
			int nPosX = ((int)(60.0f * fReW)) + (nWidth * i);
			String str = String.valueOf(nVal[i]);
			cvs.drawText(str, nPosX, nPosY, Pnt);
		}
	}
}
