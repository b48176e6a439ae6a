/*
 * Draws the B-style background: two backing images, the three horizontal line marks, the two
 * diagonals and the reel frame. It reads the scale factors, game_rect and m_nDispCnt it inherits,
 * so these must be set before Draw. The lines follow the same select, hit and blink rules as the A
 * layout, but at other positions and with the _B textures.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

class CBackGroundB extends CBackGround
{
	public CBackGroundB(SlotView pView,Context context)
	{
		super(pView,context);
	}

	//描画
	public void Draw(Canvas cvs)
	{
		DrawBG(cvs);		//背景
		DrawLine(cvs);		//ラインマーク
		DrawTilt(cvs);		//斜めライン
	}

	//背景板
	public void DrawBG(Canvas cvs)
	{
		//指定画像を取得
		Bitmap Tex = m_pView.GetTex(m_pView.BMP_BG2_B);

		//テクスチャの幅と高さを取得
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();

		//位置
		int nPosX = (int)(m_fReSizeW * 30);
		int nPosY = (int)(m_fReSizeH * 30);

		//描画範囲を設定
		Rect rcS = new Rect(	0,0,
								nTexW ,
								nTexH );

		//貼り付け場所を設定
		Rect rcD = new Rect(nPosX, nPosY,
							nPosX+(int)(nTexW*m_fReSizeW),
							nPosY+(int)(nTexH*m_fReSizeH));

		// BG2_B is inset by 30 base units. BG_B is drawn next from the origin on top of it, so the
		// inset image shows only where BG_B is not opaque.
		cvs.drawBitmap( Tex,rcS,rcD,null );

		//指定画像を取得
		Tex = m_pView.GetTex(m_pView.BMP_BG_B);

		//テクスチャの幅と高さを取得
		nTexW = Tex.getWidth();
		nTexH = Tex.getHeight();

		//位置
		nPosX = 0;
		nPosY = 0;

		//描画範囲を設定
		rcS.set(	0,0,
								nTexW ,
								nTexH );

		//貼り付け場所を設定
		rcD.set((int)(nPosX*m_fReSizeW), (int)(nPosY*m_fReSizeH),
							nPosX+(int)(nTexW*m_fReSizeW),
							nPosY+(int)(nTexH*m_fReSizeH));

		cvs.drawBitmap( Tex,rcS,rcD,null );

	}

	//ライン
	public void DrawLine(Canvas cvs)
	{
		//指定画像を取得
		Bitmap Tex = m_pView.GetTex(m_pView.BMP_LINE_B);

		//テクスチャの幅と高さを取得
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();

		//位置
		int nPosX = (game_rect.right/2)-(int)(nTexW/2*m_fReSizeW);
		// Rows start at 137 and are 100 base units apart, so at scale 1.0 the lines sit at y 137,
		// 237 and 337. FLINE_B reuses rcS, which is sized from LINE_B.
		int nHeight = (int)(100*m_fReSizeH);

		//描画範囲を設定
		Rect rcS = new Rect(	0,0,
								nTexW ,
								nTexH );

		//テクスチャを描画
		for( int i=0; i<3; i++ )
		{
			//貼り付け場所を設定
			Rect rcD = new Rect(nPosX,(int)(137*m_fReSizeH)+(nHeight*i),
								nPosX+(int)(nTexW*m_fReSizeW), (int)(137*m_fReSizeH)+(nHeight*i)+(int)(nTexH*m_fReSizeH));

			//ラインが選択されていたら
			if( m_pView.GetFLineFlg(i) )
			{
				//緑色の選択中ラインマークを表示
				Tex = m_pView.GetTex(m_pView.BMP_FLINE_B);

				//当たっていたら
				if( m_pView.GetHitFlg(i) )
				{
					//しばらくの間ライン点滅
					if( m_nDispCnt%2 == 0 )
						cvs.drawBitmap( Tex,rcS,rcD,null );
				}
				else
				{
					//ライン点灯
					cvs.drawBitmap( Tex,rcS,rcD,null );
				}
			}
			//選択されていないなら
			else
			{
				//無点灯のラインマークを表示
				Tex = m_pView.GetTex(m_pView.BMP_LINE_B);
				cvs.drawBitmap( Tex,rcS,rcD,null );
			}
		}
	}

	//斜めライン
	public void DrawTilt(Canvas cvs)
	{
		//指定画像を取得
		Bitmap Tex = m_pView.GetTex(m_pView.BMP_TILT1_B);

		//テクスチャの幅と高さを取得
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();

		//位置
		int nPosX = (game_rect.right/2)-(int)(nTexW/2*m_fReSizeW);
		int nPosY = (int)(22*m_fReSizeH);

		//描画範囲を設定
		Rect rcS = new Rect(	0,0,
								nTexW ,
								nTexH );

		//貼り付け場所を設定
		Rect rcD = new Rect(nPosX,nPosY,
							nPosX+(int)(nTexW*m_fReSizeW), nPosY+(int)(nTexH*m_fReSizeH));

		//テクスチャを描画
		//ラインが選択されていたら
		if( m_pView.GetFLineFlg(3) )
		{
			//ライン点灯
			Tex = m_pView.GetTex(m_pView.BMP_FTILT1_B);
			//当たっていたら
			if( m_pView.GetHitFlg(3) )
			{
				//しばらくの間ライン点滅
				if( m_nDispCnt%2 == 0 )
					cvs.drawBitmap( Tex,rcS,rcD,null );
			}
			else
			{
				//ライン点灯
				cvs.drawBitmap( Tex,rcS,rcD,null );
			}
		}
		else
		{
			//無点灯のラインマークを表示
			Tex = m_pView.GetTex(m_pView.BMP_TILT1_B);
			cvs.drawBitmap( Tex,rcS,rcD,null );
		}

		//ラインが選択されていたら
		if( m_pView.GetFLineFlg(4) )
		{
			//ライン点灯
			Tex = m_pView.GetTex(m_pView.BMP_FTILT2_B);
			//当たっていたら
			if( m_pView.GetHitFlg(4) )
			{
				//しばらくの間ライン点滅
				if( m_nDispCnt%2 == 0 )
					cvs.drawBitmap( Tex,rcS,rcD,null );
			}
			else
			{
				//ライン点灯
				cvs.drawBitmap( Tex,rcS,rcD,null );
			}
		}
		else
		{
			//無点灯のラインマークを表示
			Tex = m_pView.GetTex(m_pView.BMP_TILT2_B);
			cvs.drawBitmap( Tex,rcS,rcD,null );
		}

		//指定画像を取得
		Rect rcGR = m_pView.GetBG().GetGRect();
		// The reel uses the game rect and scale of the view's current background rather than this
		// object's fields. It is centred horizontally with its top at 75 base units.
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();

		Tex = m_pView.GetTex( m_pView.BMP_REEL );


		//テクスチャの幅と高さを取得
		nTexW = Tex.getWidth();
		nTexH = Tex.getHeight();

		//位置
		nPosX = (rcGR.right/2)-(int)(nTexW/2*fReW);
		nPosY = (int)(75*fReH);

		//描画範囲を設定
		rcS = new Rect(	0,0,
								nTexW ,
								nTexH );

		//貼り付け場所を設定
		rcD = new Rect(nPosX,nPosY,
							nPosX+(int)(nTexW*fReW), nPosY+(int)(nTexH*fReH));

		//描画
		cvs.drawBitmap(Tex,rcS,rcD,null);
	}
}//End of Class
