/*
 * Models one slot reel: a strip of symbol values that moves one step per Exec call while spinning,
 * hands back the three visible symbols, and paints a frame plus those symbols in a column chosen
 * by the reel number. Exec should run before Draw each frame, since Draw reads the m_nDispPtn rows
 * and the blink counter that Exec updates. Start clears the blink flags and the counter, SetFlg
 * marks a visible row to blink, and Stop or SetStartFlg(false) freezes the strip at its current
 * offset.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class CReel
{
	protected SlotView m_pView;
	
	protected int m_nNo;				// Reel番号(0〜2)
	
	/**
	 * Symbol values as stored in the strip; Draw adds each one to BMP_CHERRY to pick its texture.
	 */
	static final int REEL_SATBOXER =		5;	// SB画
	static final int REEL_REPLAY =			4;	// リプレイ
	static final int REEL_SEVEN =			6;	// セブン
	static final int REEL_BAR =			3;	// BAR
	static final int REEL_BELL =			2;	// ベル
	static final int REEL_WATERMELON =		1;	// スイカ
	static final int REEL_CHERRY =			0;	// チェリー
	static final int REEL_PTN_MAX =		7;	// 図柄のパターン数

	static final int REEL_SCORE_SATBOXER =	50;	// SBの得点
	static final int REEL_SCORE_HEKIGA =	30;	// 壁画の得点
	static final int REEL_SCORE_TUTAN =	50;	// ツタンの得点
	static final int REEL_SCORE_BAR =		10;	// BARの得点
	static final int REEL_SCORE_SEVEN =	20;	// セブンの得点
	static final int REEL_SCORE_BELL =		3;	// ベルの得点
	static final int REEL_SCORE_WATERMELON =5;	// スイカの得点
	static final int REEL_SCORE_CHERRY =	2;	// チェリーの得点
	static final int REEL_SCORE_REPLAY =	1;	// リプレイの得点
	
	final int REEL_PTN_NUM;
	protected int[] m_nPtn = new int[21];		// 図柄のパターン
	protected int m_nRollNum;			// 輪切り用のシーク場所

	final int REEL_DISP_PTN_NUM = 3;// 表示されている場所の数
	/**
	 * Not allocated in this class; CReelA and CReelB create it with REEL_DISP_PTN_NUM slots in
	 * their constructors.
	 */
	protected int[] m_nDispPtn;		// 表示している場所の図柄
	protected int m_nDispCnt;			// 表示を点灯、消灯する用のカウンタ
	protected boolean m_bStart;		// 回転のフラグ
	protected boolean[] m_bFlg;		// 止まるリールのフラグ

	public CReel(SlotView pView,int nNo, int[] nPtn)
	{
		m_pView = pView;
		// Reads the length of the 21-slot array made by the field initializer, before the next
		// line replaces it, so REEL_PTN_NUM is 21 whatever the length of nPtn.
		REEL_PTN_NUM = m_nPtn.length;
		m_nPtn = nPtn;
		
		// Reel numbers above 2 are clamped to 2, so Draw's switch places them as the right-hand
		// reel.
		m_nNo = nNo > 2 ? 2 : nNo;
		m_nRollNum = 0;
		m_nDispCnt = 0;
		m_bStart = false;

		m_bFlg = new boolean[REEL_DISP_PTN_NUM];
		for(int i=0;i<m_bFlg.length;i++)
		{
			m_bFlg[i] = false;
		}
	}
	
	public int[] Exec()
	{
		if(m_bStart)
		{
			// Post-increment means the test sees the old value: m_nRollNum climbs to 21 and is set
			// back to 0 on the following call.
			if(m_nRollNum++ >= REEL_PTN_NUM)
			{
				m_nRollNum = 0;
			}
		}

		for(int i=0;i<REEL_DISP_PTN_NUM;i++)
		{
			// Indices past the strip end wrap to the start, e.g. offset 20 shows strip entries 20,
			// 0 and 1.
			if(m_nRollNum + i >= REEL_PTN_NUM)
			{
				m_nDispPtn[i] = m_nPtn[m_nRollNum + i - REEL_PTN_NUM];
			}
			else
			{
				m_nDispPtn[i] = m_nPtn[m_nRollNum + i];
			}
		}
		
		// The blink counter runs from 0 to 61 and then restarts; Draw shows flagged rows while it
		// is 0 to 4 modulo 10.
		if(m_nDispCnt++ > 60)
		{
			m_nDispCnt = 0;
		}
		
		return m_nDispPtn;
	}
	
	public void Draw(Canvas cvs)
	{
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();
		Rect rcGR = m_pView.GetBG().GetGRect();
		// Vertical pitch between the three symbol rows.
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
		// The source is the whole bitmap but the destination is 25 units narrower and 60 shorter
		// after scaling, so the frame is squeezed to fit; reel 1 keeps this centred rectangle.
		Rect rcD = new Rect(nPosX, nPosY, nPosX + (int)((nTexW-25) * fReW), nPosY + (int)((nTexH-60) * fReH));

		switch(m_nNo)
		{
		case 0:
			// Reel 0 sits left of centre with a 55-unit gap, and reel 2 mirrors it on the right.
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

		// Distance from the screen centre to the centre of the left and right symbol columns.
		nLen = (int)(120.f * fReW);
		
		// リールの絵柄を表示する
		for(int i=0;i<REEL_DISP_PTN_NUM;i++)
		{
			// Symbol textures start at BMP_CHERRY, so each symbol value must map to a loaded texture
			// from there.
			Tex = m_pView.GetTex(m_pView.BMP_CHERRY + m_nDispPtn[i]);

			nTexW = Tex.getWidth();
			nTexH = Tex.getHeight();
			nTexWF = (nTexW / 2);

			switch(m_nNo)
			{
			case 0:
				// With a right edge of 480, fReW 1 and a 100-pixel symbol, reel 0 centres at 120
				// and starts at x 70.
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

			// A flagged row blinks, drawn for five counts and skipped for five, while other rows
			// are always drawn.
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

	/**
	 * Restarting the spin also clears every blink flag and the counter, so no row blinks while the
	 * reel turns.
	 */
	public void Start()
	{
		m_bStart = true;
		m_nDispCnt = 0;

		for(int i=0;i<m_bFlg.length;i++)
		{
			m_bFlg[i] = false;
		}
	}
	public void Stop() { m_bStart = false; }
	public void SetStartFlg(boolean bFlg) { m_bStart = bFlg; }
	
	/**
	 * nIdx must be 0 to 2; the flag stays set until Start clears it.
	 */
	public void SetFlg(int nIdx)
	{
		m_bFlg[nIdx] = true;
	}
	
	public boolean GetStartFlg() { return m_bStart; };
}
