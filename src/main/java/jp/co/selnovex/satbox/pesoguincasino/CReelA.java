/*
 * Reel variant whose Exec, Draw, Start, Stop and flag methods repeat CReel's logic line for line.
 * What it adds is the allocation of the three-slot m_nDispPtn buffer that Exec fills and returns.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class CReelA extends CReel
{
	public CReelA(SlotView pView, int nNo, int[] nPtn)
	{
		super(pView, nNo, nPtn);
		// Exec writes into this one array and returns it each call, so a caller holding it sees it
		// change on the next Exec.
		m_nDispPtn = new int[REEL_DISP_PTN_NUM];
	}

	@Override
	public int[] Exec()
	{
		if(m_bStart)
		{
			// The old value is tested, so the offset reaches 21 before it returns to 0.
			if(m_nRollNum++ >= REEL_PTN_NUM)
			{
				m_nRollNum = 0;
			}
		}

		for(int i=0;i<REEL_DISP_PTN_NUM;i++)
		{
			if(m_nRollNum + i >= REEL_PTN_NUM)
			{
				// Wraps to the strip start, e.g. offset 19 shows entries 19, 20 and 0.
				m_nDispPtn[i] = m_nPtn[m_nRollNum + i - REEL_PTN_NUM];
			}
			else
			{
				m_nDispPtn[i] = m_nPtn[m_nRollNum + i];
			}
		}
		
		// Counter runs 0 to 61, pacing the blink in Draw.
		if(m_nDispCnt++ > 60)
		{
			m_nDispCnt = 0;
		}
		
		return m_nDispPtn;
	}
	
	@Override
	public void Draw(Canvas cvs)
	{
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();
		Rect rcGR = m_pView.GetBG().GetGRect();
		int nHeight = (int)(93.0f * fReH);

		// リールの台を先に表示する
		Bitmap Tex = m_pView.GetTex(m_pView.BMP_FRM);
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();
		int nTexWF = ((nTexW - 25) / 2);
		int nPosX = rcGR.right/2 - (int)(nTexWF * fReW);// 表示するX座標
		int nPosY = (int)(60.0f * fReH);				// 表示するY座標
		int nLen = (int)(55.f * fReW);

		Rect rcS = new Rect(0, 0, nTexW, nTexH);
		// Full bitmap drawn into a rectangle 25 units narrower and 60 shorter, scaled by fReW and
		// fReH.
		Rect rcD = new Rect(nPosX, nPosY, nPosX + (int)((nTexW-25) * fReW), nPosY + (int)((nTexH-60) * fReH));

		switch(m_nNo)
		{
		case 0:
			// Left reel: its right edge stops 55 scaled units before the screen centre.
			rcD.left = rcGR.right/2 - nLen - (int)((nTexW-25) * fReW);
			rcD.right = rcGR.right/2 - nLen;
			cvs.drawBitmap(Tex, rcS, rcD, null);
			break;
		case 1:
			cvs.drawBitmap(Tex, rcS, rcD, null);
			break;
		case 2:
			rcD.left = rcGR.right / 2 + nLen;
			rcD.right = rcGR.right / 2 + nLen + (int) ((nTexW - 25) * fReW);
			cvs.drawBitmap(Tex, rcS, rcD, null);
			break;
		default:
			// TODO:エラー処理
			break;
		}

		nLen = (int)(120.f * fReW);
		
		// リールの絵柄を表示する
		for(int i=0;i<REEL_DISP_PTN_NUM;i++)
		{
			// Each symbol value is an offset from BMP_CHERRY in the view's texture table.
			Tex = m_pView.GetTex(m_pView.BMP_CHERRY + m_nDispPtn[i]);

			nTexW = Tex.getWidth();
			nTexH = Tex.getHeight();
			nTexWF = (nTexW / 2);

			switch(m_nNo)
			{
			case 0:
				nPosX = rcGR.right/2 - nLen - (int)(nTexWF * fReW);	// 表示するX座標
				break;
			case 1:
				nPosX = rcGR.right/2 - (int)(nTexWF * fReW);		// 表示するX座標
				break;
			case 2:
				nPosX = rcGR.right/2 + nLen - (int)(nTexWF * fReW);	// 表示するX座標
				break;
			default:
				// TODO:エラー処理
				break;
			}
			nPosY = (int)(80.0f * fReH) + (nHeight * i);	// 表示するY座標

			rcS.set(0, 0, nTexW, nTexH);
			rcD.set(nPosX, nPosY, nPosX + (int)(nTexW * fReW), nPosY + (int)(nTexH * fReH));
			
			// Flagged rows show only while the counter is 0 to 4 modulo 10.
			if(m_bFlg[i])
			{
				if(	m_nDispCnt % 10 < 5)
				{
					cvs.drawBitmap(Tex, rcS, rcD, null);
				}
			}
			else
			{
				cvs.drawBitmap(Tex, rcS, rcD, null);
			}
		}
	}

	@Override
	public void Start()
	{
		m_bStart = true;
		m_nDispCnt = 0;

		for(int i=0;i<m_bFlg.length;i++)
		{
			m_bFlg[i] = false;
		}
	}
	
	@Override
	public void Stop() { m_bStart = false; }
	
	@Override
	public void SetStartFlg(boolean bFlg) { m_bStart = bFlg; }
	
	@Override
	public void SetFlg(int nIdx)
	{
		// nIdx must be 0 to 2, the visible row to blink.
		m_bFlg[nIdx] = true;
	}
	
	@Override
	public boolean GetStartFlg() { return m_bStart; };
}
