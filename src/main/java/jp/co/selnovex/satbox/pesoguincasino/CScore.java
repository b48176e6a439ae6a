/*
 * Holds the slot's money counters: credits on hand, the last win, the bet per spin (1 unless a
 * subclass changes it) and the double-up streak. Draw is empty here; CScoreA and CScoreB override
 * it to print the values.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.graphics.Canvas;

class CScore
{
	protected SlotView m_pView;
	protected int m_nWinCnt;	// 獲得クレジット数
	protected int m_nCredits;	// 現在ストッククレジット数
	protected int m_nBet;		// 賭けクレジット数
	protected int m_nDouble;	// ダブルアップの連続成功数

	public CScore(SlotView pView, int nCoin)
	{
		m_pView = pView;
		m_nCredits = nCoin;
		m_nWinCnt = 0;
		m_nBet = 1;
		m_nDouble = 0;
	}

	/**
	 * Draws nothing; subclasses supply the on-screen layout.
	 */
	public void Draw(Canvas cvs)
	{
	}

	public void SetWinCnt(int nVal) {m_nWinCnt = nVal;}
	public void SetCredits(int nVal) {m_nCredits = nVal;}
	public void SetBet(int nVal) {m_nBet = nVal;}
	public void SetDouble(int nVal) { m_nDouble = nVal; }
	public int GetWinCnt() {return m_nWinCnt;}
	public int GetCredits() {return m_nCredits;}
	public int GetBet() {return m_nBet;}
	public int GetDouble() { return m_nDouble; }

}
