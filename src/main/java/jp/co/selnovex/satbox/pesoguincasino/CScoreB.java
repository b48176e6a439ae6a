/*
 * Score panel that keeps the base bet of 1 and prints credits, win and bet in white across three
 * columns, with the credit figure in red below zero.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class CScoreB extends CScore
{
	
	public CScoreB(SlotView pView,int nCoin)
	{
		super(pView, nCoin);
	}

	@Override
	public void Draw(Canvas cvs)
	{
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();
		// Baseline sits at 545 base units, 10 lower than CScoreA's.
		int nPosY = (int)(545.0f * fReH);
		int nWidth = (int)(164.f * fReW);
		Paint Pnt = new Paint();

		int[] nVal = {m_nCredits, m_nWinCnt, m_nBet};
		Pnt.setTextSize(18);

		for(int i=0;i<nVal.length;i++)
		{
			if(i==0)
			{
				// Only the credit value (i == 0) can turn red.
				Pnt.setColor(m_nCredits < 0 ? Color.RED : Color.WHITE);
			}
			else
			{
				Pnt.setColor(Color.WHITE);
			}
			// Columns step by 164 scaled units from 32, so fReW 1 gives 32, 196 and 360.
			int nPosX = ((int)(32.0f * fReW)) + (nWidth * i);
			String str = String.valueOf(nVal[i]);
			cvs.drawText(str, nPosX, nPosY, Pnt);
		}
	}
}
