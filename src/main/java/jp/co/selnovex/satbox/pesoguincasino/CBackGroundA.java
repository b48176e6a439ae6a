package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

class CBackGroundA extends CBackGround
{
	private SlotView m_pView;			//自分のビュークラス参照

	public CBackGroundA(SlotView pView,Context context)
	{
		super(pView,context);
		m_pView = pView;
	}

	//補正
	public void CalcReSize()
	{
		// m_bInitFlg limits this to one measurement, so the scales and rects stay fixed after that
		// even if the view changes size.
		if( !m_bInitFlg )
		{
			int nL = m_pView.getLeft();
			int nT = m_pView.getTop();
			int nR = m_pView.getRight();
			int nB = m_pView.getBottom();
			Rect view_size = new Rect(nL,nT,nR,nB);

			//リサイズ倍率割り出し
			if(m_fReSizeW >= view_size.right){
				m_fReSizeW = (float)DEF_WIDTH / (float)view_size.right;
			}
			else{
				// In this branch the scale is the view size over the base size; for example, a
				// view 960 wide over a base width of 480 gives 2.0.
				m_fReSizeW = ((float)view_size.right) / ((float)DEF_WIDTH);
			}
			if(m_fReSizeH >= view_size.bottom){
				m_fReSizeH = (float)DEF_HEIGHT / (float)view_size.bottom;
			}
			else{
				m_fReSizeH = ((float)view_size.bottom) / ((float)DEF_HEIGHT);
			}

			ad_src.set( 0,0,ad_line.getWidth(),ad_line.getHeight() );
			// The ad strip copies the whole ad bitmap across the full view width, with its height
			// scaled by the vertical factor.
			ad_dst.set( nL,nT,nR,nT+(int)(ad_line.getHeight()*m_fReSizeH) );
			// game_rect is the rest of the view below that strip; an ad 50 high at a vertical
			// factor of 2.0 pushes it 100 pixels below the view top.
			game_rect.set( nL,nT+(int)(ad_line.getHeight()*m_fReSizeH), nR,nB );

			src.set( 0,0,m_pView.GetTex(m_pView.BMP_BG).getWidth(),m_pView.GetTex(m_pView.BMP_BG).getHeight() );
			dst.set( game_rect );

			m_bInitFlg = true;
		}
	}

	//実行
	public void Exec()
	{
		// Any hit line adds one to m_nDispCnt per call; the Draw methods blink a hit line on its
		// parity.
		for( int i=0; i<5; i++ )
		{
			//当たっていたら表示カウントを進める
			if( m_pView.GetHitFlg(i) ){
				// The test uses the value before the increment, so the counter runs up to 61 and
				// the next call resets it to 0; parity still alternates across the wrap (60, 61,
				// 0, 1).
				if( m_nDispCnt++ > 60 ){
					m_nDispCnt = 0;
					break;
				}
				// Only the first hit line counts, so several hits still advance the counter once
				// per call.
				break;
			}
		}
	}

	//描画
	public void Draw(Canvas cvs)
	{
		// Each step paints over the ones before it, so the background must come first.
		DrawBG(cvs);		//背景
		DrawGreen(cvs);		//下地
		DrawLine(cvs);		//ラインマーク
		DrawTilt(cvs);		//斜めライン
		DrawButton(cvs);	//ボタン
		DrawText(cvs);		//テキスト
		DrawFrm(cvs);		//テキスト枠
	}

	//背景板
	public void DrawBG(Canvas cvs)
	{
		//指定画像を取得
		Bitmap Tex = m_pView.GetTex(m_pView.BMP_BG);

		//テクスチャの幅と高さを取得
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();

		//位置
		int nPosX = 0;
		int nPosY = 0;

		//描画範囲を設定
		Rect rcS = new Rect(	0,0,
								nTexW ,
								nTexH );

		//貼り付け場所を設定
		Rect rcD = new Rect((int)(nPosX*m_fReSizeW), (int)(nPosY*m_fReSizeH),
							(int)(nTexW*m_fReSizeW), (int)(nTexH*m_fReSizeH));

		cvs.drawBitmap( Tex,rcS,rcD,null );

	}

	//下地
	public void DrawGreen(Canvas cvs)
	{
		//指定画像を取得
		Bitmap Tex = m_pView.GetTex(m_pView.BMP_GREEN);

		//テクスチャの幅と高さを取得
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();

		//位置
		int nPosX = (game_rect.right/2)-(int)(nTexW/2*m_fReSizeW);
		// nPosX centres the texture on half of game_rect.right; nTexW/2 is integer division before
		// scaling, so a texture 301 wide at 2.0 is shifted by 300, not 301.
		int nPosY = (int)(25*m_fReSizeH);

		//描画範囲を設定
		Rect rcS = new Rect(	0,0,
								nTexW , 
								nTexH );
		
		//貼り付け場所を設定
		Rect rcD = new Rect(nPosX,nPosY,
							nPosX+(int)(nTexW*m_fReSizeW), nPosY+(int)(nTexH*m_fReSizeH));

		cvs.drawBitmap( Tex,rcS,rcD,null );
	}

	//ライン
	public void DrawLine(Canvas cvs)
	{
		//指定画像を取得
		Bitmap Tex = m_pView.GetTex(m_pView.BMP_LINE);

		//テクスチャの幅と高さを取得
		int nTexW = Tex.getWidth();
		// rcS is sized from BMP_LINE and reused for BMP_FLINE, so both textures need the same size
		// for the whole image to be copied.
		int nTexH = Tex.getHeight();

		//位置
		int nPosX = (game_rect.right/2)-(int)(nTexW/2*m_fReSizeW);
		int nHeight = (int)(93*m_fReSizeH);

		//描画範囲を設定
		Rect rcS = new Rect(	0,0,
								nTexW , 
								nTexH );
		
		//テクスチャを描画
		for( int i=0; i<3; i++ )
		{
			//貼り付け場所を設定
			Rect rcD = new Rect(nPosX,(int)(110*m_fReSizeH)+(nHeight*i),
								nPosX+(int)(nTexW*m_fReSizeW), (int)(110*m_fReSizeH)+(nHeight*i)+(int)(nTexH*m_fReSizeH));

			//ラインが選択されていたら
			if( m_pView.GetFLineFlg(i) )
			{
				//緑色の選択中ラインマークを表示
				Tex = m_pView.GetTex(m_pView.BMP_FLINE);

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
				Tex = m_pView.GetTex(m_pView.BMP_LINE);
				cvs.drawBitmap( Tex,rcS,rcD,null );
			}
		}
	}

	//斜めライン
	public void DrawTilt(Canvas cvs)
	{
		//指定画像を取得
		Bitmap Tex = m_pView.GetTex(m_pView.BMP_TILT1);

		//テクスチャの幅と高さを取得
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();

		//位置
		int nPosX = (game_rect.right/2)-(int)(nTexW/2*m_fReSizeW);
		int nPosY = (int)(-5*m_fReSizeH);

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
			Tex = m_pView.GetTex(m_pView.BMP_FTILT1);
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
			Tex = m_pView.GetTex(m_pView.BMP_TILT1);
			cvs.drawBitmap( Tex,rcS,rcD,null );
		}

		//ラインが選択されていたら
		if( m_pView.GetFLineFlg(4) )
		{
			//ライン点灯
			Tex = m_pView.GetTex(m_pView.BMP_FTILT2);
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
			Tex = m_pView.GetTex(m_pView.BMP_TILT2);
			cvs.drawBitmap( Tex,rcS,rcD,null );
		}
	}

	//ボタン
	public void DrawButton(Canvas cvs)
	{
		//指定画像を取得
		Bitmap Tex = m_pView.GetTex(m_pView.BMP_BUTTON1);

		//テクスチャの幅と高さを取得
		int nTexW = Tex.getWidth();
		int nTexH = Tex.getHeight();

		//描画範囲を設定
		Rect rcS = new Rect(	0,0,
								nTexW , 
								nTexH );
		
		//ライン間隔
		int nLen = (int)(190*m_fReSizeW);
		int nHeight = (int)(93*m_fReSizeH);

		//的中ライン一覧
		int nAtariTbl[] = 
		{
			1,		//0
			6,
			2,
			7,
			3,		//上の三角
			8,
			0,
			9,
			4,
			5,		//下の三角
		};

		//的中フラグ
		//０以上の値なら的中
		//-1で的中無し
		int nAtariFlg[] = { -1,-1,-1,-1,-1,-1,-1,-1,-1,-1 };

		//そして的中ライン一覧よりフラグ配列をチェック
		for( int j=0; j<5; j++ )
		{
			if( m_pView.GetFLineFlg(j) )
			{
				nAtariFlg[ nAtariTbl[(j*2)] ] = nAtariTbl[(j*2)];
				nAtariFlg[ nAtariTbl[(j*2)+1] ] = nAtariTbl[(j*2)+1];
			}
		}

		//チェックリストで対応ボタンを表示
		for( int i=0; i<10; i++ )
		{
			//指定画像を取得
			Tex = m_pView.GetTex( (nAtariFlg[i]==-1) ? m_pView.BMP_BUTTON1 : m_pView.BMP_BUTTON2 );
	
			//位置
			int nPosX = (game_rect.right/2)+((i<5) ? -nLen-(int)(nTexW*m_fReSizeW) : nLen);
			int nPosY = (int)(10*m_fReSizeH) + (i<=4 ? i : (i-5))*nHeight;
	
			//貼り付け場所を設定
			Rect rcD = new Rect(nPosX,nPosY,
								nPosX+(int)(nTexW*m_fReSizeW), nPosY+(int)(nTexH*m_fReSizeH));
	
			//描画
			cvs.drawBitmap(Tex,rcS,rcD,null);
		}
	}

	//テキスト
	public void DrawText(Canvas cvs)
	{
		//補正
		float fReW = m_pView.GetBG().GetReW();
		// The scales come from the view's current background, not from this object's fields; the
		// text size stays a fixed 18 pixels.
		float fReH = m_pView.GetBG().GetReH();

		//座標
		int nPosY = (int)(515*fReH);

		//間隔
		int nWidth = (int)(130*fReW);

		//色を設定
		Paint Pnt = new Paint();
		Pnt.setColor( Color.BLACK );

		int nPosX;
		Pnt.setTextSize(18);	//テキストのサイズ
		String str[] = { "Your Coins", "Win", "Bet Coins" };

		//配列の数だけテキスト描画
		for( int i=0; i<str.length; i++ )
		{
			// At scale 1.0 the labels start at x 55, 185 and 315.
			nPosX = (int)(55*fReW)+ nWidth*i;
			cvs.drawText(str[i],nPosX,nPosY,Pnt);
		}
	}

	//テキストの枠
	public void DrawFrm(Canvas cvs)
	{
		//補正
		float fReW = m_pView.GetBG().GetReW();
		float fReH = m_pView.GetBG().GetReH();

		//座標
		int nPosY = (int)(518*fReH);

		//間隔
		int nWidth = (int)(130*fReW);

		//色を設定
		Paint Pnt = new Paint();
		Pnt.setColor( Color.WHITE );

		//ベースとなる四角形
		Rect rcR = new Rect(0,0,0,0);

		int nPosX;

		//数値枠を３回描画
		for( int i=0; i<3; i++ )
		{
			//位置
			nPosX = (int)(56*fReW)+ nWidth*i;

			//サイズ
			rcR.set(nPosX, nPosY,
					nPosX + (int)(105*fReW),
					nPosY + (int)(20*fReH) );

			// At scale 1.0 the frames are 105 by 20 and start at x 56, 186 and 316, with their top
			// 3 units below the text baseline.
			cvs.drawRect(rcR,Pnt);
		}
	}
}//End of Class
