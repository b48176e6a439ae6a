/*
 * Reel variant with its own symbol set and layout. Exec moves and wraps the strip as in CReel,
 * while Draw paints the three visible symbols from the BMP_CHERRY_B textures in wider columns and
 * taller rows and then lays the BMP_FRM2 top frame over them. The BMP_REEL texture is read only to
 * size the first rectangles and is not drawn.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class CReelB extends CReel
{
	/**
	 * Symbol values 0 to 6; Draw adds BMP_CHERRY_B to pick the texture.
	 */
	static final int REELB_CHERRY =			0;// チェリー
	static final int REELB_WATERMELON =		1;// スイカ
	static final int REELB_BELL =			2;// ベル
	static final int REELB_BAR =			3;// BAR
	static final int REELB_REPLAY =			4;// リプレイ
	static final int REELB_BLUESEVEN =		5;// 白セブン（青？）
	static final int REELB_SEVEN =			6;// セブン
	static final int REELB_PTN_MAX =		7;// 図柄のパターン数

	public CReelB(SlotView pView, int nNo, int[] nPtn)
	{
		super(pView, nNo, nPtn);
		// Three-slot buffer that Exec fills and returns.
		m_nDispPtn = new int[REEL_DISP_PTN_NUM];
	}

	@Override
	public int[] Exec()
	{
		if(m_bStart)
		{
			// Old value tested, so the offset reaches 21 and resets on the next call.
			if(m_nRollNum++ >= REEL_PTN_NUM)
			{
				m_nRollNum = 0;
			}
		}

		for(int i=0;i<REEL_DISP_PTN_NUM;i++)
		{
			if(m_nRollNum + i >= REEL_PTN_NUM)
			{
				// Wraps to the strip start, e.g. offset 20 shows entries 20, 0 and 1.
				m_nDispPtn[i] = m_nPtn[m_nRollNum + i - REEL_PTN_NUM];
			}
			else
			{
				m_nDispPtn[i] = m_nPtn[m_nRollNum + i];
			}
		}
		
		if(m_nDispCnt++ > 60)
		{
			m_nDispCnt = 0;
		}
		
		return m_nDispPtn;
	}
	
	@Override
	public void Draw(Canvas cvs)
	{
		Bitmap Tex = null;
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();
		Rect rcGR = m_pView.GetBG().GetGRect();
		int nTexW;
		int nTexH;
		int nTexWF;
		int nPosX;
		int nPosY;
		// Row pitch of 110 base units, wider than CReel's 93.
		int nHeight = (int)(110.0f * fReH);
		Rect rcS;
		Rect rcD;
		int nLen;

		// ボトムの大きさで矩形を用意する（描画はしない）
		Tex = m_pView.GetTex(m_pView.BMP_REEL);

		nTexW = Tex.getWidth();
		nTexH = Tex.getHeight();
		nTexWF = (nTexW / 2);
		nPosX = rcGR.right/2 - (int)(nTexWF * fReW);	// 表示するX座標
		nPosY = (int)(75.0f * fReH);					// 表示するY座標
		nLen = (int)(130.f * fReW);

		rcS = new Rect(0, 0, nTexW, nTexH);
		// Both rectangles are reset with set() for every symbol, so only the Rect objects carry
		// over into the loop.
		rcD = new Rect(nPosX, nPosY, nPosX + (int)(nTexW * fReW), nPosY + (int)(nTexH * fReH));

		// リールの絵柄を表示する
		for(int i=0;i<REEL_DISP_PTN_NUM;i++)
		{
			// Symbol values 0 to 6 are offsets from BMP_CHERRY_B.
			Tex = m_pView.GetTex(m_pView.BMP_CHERRY_B + m_nDispPtn[i]);

			nTexW = Tex.getWidth();
			nTexH = Tex.getHeight();
			nTexWF = (nTexW / 2);

			switch(m_nNo)
			{
			case 0:
				// Columns sit 130 scaled units from the centre; with a right edge of 480, fReW 1
				// and a 100-pixel symbol, reel 2 starts at 240 + 130 - 50 = 320.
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
			// With fReH 1 the rows start at y 110, 220 and 330.
			nPosY = (int)(110.0f * fReH) + (nHeight * i);	// 表示するY座標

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

		// トップ
		Tex = m_pView.GetTex(m_pView.BMP_FRM2);

		nTexW = Tex.getWidth();
		nTexH = Tex.getHeight();
		nTexWF = (nTexW / 2);
		nPosX = rcGR.right/2 - (int)(nTexWF * fReW);	// 表示するX座標
		nPosY = (int)(43.0f * fReH);					// 表示するY座標
		nLen = (int)(30.f * fReW);

		rcS = new Rect(0, 0, nTexW, nTexH);
		rcD = new Rect(nPosX, nPosY, nPosX + (int)(nTexW * fReW), nPosY + (int)(nTexH * fReH));
		cvs.drawBitmap(Tex, rcS, rcD, null);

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
		// nIdx must be 0 to 2; Start clears the flag again.
		m_bFlg[nIdx] = true;
	}
	
	@Override
	public boolean GetStartFlg() { return m_bStart; };
}
