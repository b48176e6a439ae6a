/*
 * Computes the slot view's screen layout once its size is known. It finds a scale factor per axis
 * against a 480×800 design size, a banner strip across the top sized from the banner texture, and
 * the game area below it. The background texture is mapped onto that game area. CalcReSize does
 * this work once and must run first; until then the ratios are 0 and the rectangles empty. Exec
 * advances a display counter on each call while any of the view's five hit flags is set.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

//***************************************************************************
// [ CBackGround ] 背景描写クラス
//***************************************************************************
class CBackGround{
	//ビューポインタ
	protected SlotView		m_pView;
	//タイトル表示カウンタ
	protected int			m_nDispCnt;

	//ソフトとゲームの有効領域
	protected Rect       	ad_src;
	/**
	 * ad_dst is the screen strip the banner is drawn into; game_rect is the area below it.
	 */
	protected Rect       	ad_dst;
	protected Rect       	game_rect;

	protected Bitmap 		ad_line;

	//転送元、転送先
	protected Rect       	src;
	/**
	 * dst is set equal to game_rect, so the whole background texture is stretched over the game
	 * area.
	 */
	protected Rect       	dst;
	
	//サイズ変更比率
	protected float       	m_fReSizeW;
	protected float       	m_fReSizeH; 

	/**
	 * Set after CalcReSize runs once. Nothing here clears it, so later size changes are not picked
	 * up.
	 */
	protected boolean       m_bInitFlg;

	/**
	 * Design size that the resize ratios are measured against.
	 */
	final int   DEF_WIDTH   = 480;
	final int   DEF_HEIGHT  = 800;


	public CBackGround(SlotView pView,Context cont) {
		m_pView  = pView;
		m_nDispCnt = 0;
		m_bInitFlg = false;
		m_fReSizeW = 0;
		m_fReSizeH = 0;
		ad_src = new Rect(0,0,0,0);
		ad_dst = new Rect(0,0,0,0);
		game_rect = new Rect(0,0,0,0);
		//テクスチャ0番: 広告ライン
		ad_line = m_pView.GetTex(m_pView.BMP_BANNER); 
		
		src = new Rect(0,0,0,0);
		dst = new Rect(0,0,0,0);		
	}
		
	//=========================================================================
	//サイズ調整	
	//=========================================================================
	public void CalcReSize() 
	{
		if(!m_bInitFlg)
		{
			//描写領域の取得
			int  nL = m_pView.getLeft();
			int  nT = m_pView.getTop();
			int  nR = m_pView.getRight();
			int  nB = m_pView.getBottom();
			// Uses the view's edges within its parent, taking right and bottom as the size. These
			// equal the width and height only when left and top are 0.
			Rect   view_size    = new Rect(nL,nT,nR,nB);

	        //リサイズ率
			if(m_fReSizeW >= view_size.right)
			{
				//ゲーム画面の縮小率を計算
				m_fReSizeW = (float)DEF_WIDTH  / (float)view_size.right;
			}
			else
			{
				// The ratio starts at 0, so the branch above runs only for a right edge of 0 or
				// less. Otherwise this gives right edge / 480, e.g. 720 / 480 = 1.5.
				m_fReSizeW = (float)view_size.right  / (float)DEF_WIDTH;
			}

			if(m_fReSizeH >= view_size.bottom)
			{
				//ゲーム画面の縮小率を計算
				m_fReSizeH = (float)DEF_HEIGHT  / (float)view_size.bottom;
			}
			else
			{
				 // For example, a bottom edge of 1280 gives 1280 / 800 = 1.6.
				 m_fReSizeH = (float)view_size.bottom / (float)DEF_HEIGHT;
			}
			
			//ソフトの有効領域を取得
			ad_src.set(0,0,ad_line.getWidth(),ad_line.getHeight());
			// Only the banner's height is scaled by the height ratio; its width spans the whole
			// view. For example, a 50-pixel banner at 1.6 becomes an 80-pixel strip.
			ad_dst.set(nL,nT,nR,nT+(int)(ad_line.getHeight() * m_fReSizeH));
			// The game area starts where the banner strip ends and runs to the bottom of the view.
			game_rect.set(nL,nT+(int)(ad_line.getHeight() * m_fReSizeH),nR,nB);

			//テクスチャ1番の大きさを転送元にする
			src.set(0,0,m_pView.GetTex(m_pView.BMP_BG).getWidth(),m_pView.GetTex(m_pView.BMP_BG).getHeight());
	        dst.set(game_rect);	
	        
			m_bInitFlg = true;
		}
	}
	
	//***********************************************************************
	// [ Exec ] 
	//***********************************************************************
	public void Exec() 
	{
		//タイトル表示
		for(int i = 0;i < 5;i++)
		{
			// The first set hit flag adds one per call. The compare uses the old value, so the count
			// resets to 0 on its 62nd step from 0.
			if(m_pView.GetHitFlg(i))
			{
				if(m_nDispCnt++ > 60)
				{
					m_nDispCnt = 0;
					break;
				}
				break;
			}
		}
	}

	//***********************************************************************
	// [ Draw ] 背景の全描写
	//***********************************************************************
	public void Draw(Canvas cvs)
	{
	}//Base描写
	
	//***********************************************************************
	// [ DrawBG ] 背景
	//***********************************************************************
	public void DrawBG(Canvas cvs)
	{
	}//Base描写

	//***********************************************************************
	// [ DrawGreen ] 
	//***********************************************************************
	public void DrawGreen(Canvas cvs)
	{
	}//Base描写

	//***********************************************************************
	// [ DrawLine ] 
	//***********************************************************************
	public void DrawLine(Canvas cvs)
	{
	}//Base描写

	//***********************************************************************
	// [ DrawTilt ] 
	//***********************************************************************
	public void DrawTilt(Canvas cvs)
	{
	}//Base描写
	
	//***********************************************************************
	// [ DrawButton ] 
	//***********************************************************************
	public void DrawButton(Canvas cvs)
	{
	}//Base描写

	//***********************************************************************
	// [ DrawText ] 
	//***********************************************************************
	public void DrawText(Canvas cvs)
	{
	}//Base描写

	//***********************************************************************
	// [ DrawFrm ] 
	//***********************************************************************
	public void DrawFrm(Canvas cvs)
	{
	}//Base描写
	
	//***********************************************************************
	// [ GetReW ] リサイズ率を取得
	//***********************************************************************
	public float GetReW()
	{
		// Stays 0 until CalcReSize has run.
		return m_fReSizeW;
	}	
	//***********************************************************************
	// [ GetReH ] リサイズ率を取得
	//***********************************************************************
	public float GetReH()
	{
		return m_fReSizeH;
	}
	//***********************************************************************
	// [ GetGRect ] ゲーム領域の座標を取得
	//***********************************************************************
	public Rect GetGRect()
	{
		// Returns the field itself, so a caller that changes it changes the area this class holds.
		return  game_rect;
	}

}
