/*
 * Runs one of two slot-machine variants, A or B, chosen by the number passed to the constructor,
 * as an Android view. init loads every bitmap and sound effect and builds only the matching
 * variant's reels, buttons, score and background. Exec advances the reels, and once every reel has
 * stopped after a start, it scores the five pay lines through Atari and pays out through Result;
 * onDraw paints the variant's parts. Presses start the reels, stop them one at a time, and change
 * the line count and multiplier that make up the bet. Credits, bet settings and the per-line flash
 * and hit flags are shared state, exposed through getters.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class SlotView extends View {
	/**
	 * Compared only against m_nNo, and always as == SLOT_A, so any other number takes the B path
	 * everywhere in this class.
	 */
	static final int SLOT_A = 0;
	static final int SLOT_B = 1;
	/** 当たりライン数 */
	final int HIT_LINE_NUM = 5;

	// テクスチャ定義
	final int BMP_BANNER = 0;
	final int BMP_BG = 1;
	final int BMP_GREEN = 2;
	final int BMP_LINE = 3;
	final int BMP_FLINE = 4;
	final int BMP_TILT1 = 5;
	final int BMP_TILT2 = 6;
	final int BMP_FTILT1 = 7;
	final int BMP_FTILT2 = 8;
	final int BMP_FRM = 9;
	final int BMP_BUTTON1 = 10;
	final int BMP_BUTTON2 = 11;
	final int BMP_CHERRY = 12;
	final int BMP_WATERMELON = 13;
	final int BMP_BELL = 14;
	final int BMP_BAR = 15;
	final int BMP_REPLAY = 16;
	final int BMP_SATBOXER = 17;
	final int BMP_SEVEN = 18;
	final int BMP_STOP1 = 19;
	final int BMP_STOP2 = 20;
	final int BMP_UP = 21;
	final int BMP_DOUBLE1 = 22;
	final int BMP_DOUBLE2 = 23;
	final int BMP_DOUBLE3 = 24;
	final int BMP_DOUBLE4 = 25;
	final int BMP_DOUBLE5 = 26;
	final int BMP_START1 = 27;
	final int BMP_START2 = 28;

	final int BMP_BG_B = 29;
	final int BMP_LINE_B = 30;
	final int BMP_FLINE_B = 31;
	final int BMP_TILT1_B = 32;
	final int BMP_FTILT1_B = 33;
	final int BMP_TILT2_B = 34;
	final int BMP_FTILT2_B = 35;
	final int BMP_CHERRY_B = 36;
	final int BMP_WATERMELON_B = 37;
	final int BMP_BELL_B = 38;
	final int BMP_BAR_B = 39;
	final int BMP_REPLAY_B = 40;
	final int BMP_BLUESEVEN_B = 41;
	final int BMP_SEVEN_B = 42;
	final int BMP_STOP1_B = 43;
	final int BMP_STOP2_B = 44;
	final int BMP_UP_B = 45;
	final int BMP_DOUBLE1_B = 46;
	final int BMP_DOUBLE2_B = 47;
	final int BMP_DOUBLE3_B = 48;
	final int BMP_DOUBLE4_B = 49;
	final int BMP_DOUBLE5_B = 50;
	final int BMP_LEVER1 = 51;
	final int BMP_LEVER2 = 52;
	final int BMP_REEL = 53;
	final int BMP_FRM2 = 54;
	final int BMP_BG2_B = 55;


	/**
	 * Sizes m_Tex; each BMP_* value must equal the position of its resource in nTexID in init,
	 * which holds exactly 56 entries, or GetTex returns the wrong image.
	 */
	final int BMP_MAX = 56;

	private Bitmap[] m_Tex;

	RedrawHandler handler;

	/**
	 * Variant number fixed by init; every branch in this class tests it against SLOT_A.
	 */
	private int m_nNo;
	/**
	 * Credits before the current bet is taken off; Exec shows this value minus the bet, and Result
	 * folds that deduction and any winnings back in here.
	 */
	private int m_nCredits;
	/**
	 * Line multiplier from 1 to 3, set by the up button; the bet is m_nUpVal * m_nDoubleVal.
	 */
	private int m_nUpVal;
	private int m_nDoubleVal;
	/**
	 * Cycles 0, 1, 2 on up presses; Exec lights 1, 3 or 5 lines for these counts.
	 */
	private int m_nUpValBtnCnt;
	/**
	 * Cycles 0 to 4 on double presses; variant A maps it to 10 through 50, B to 1 through 5.
	 */
	private int m_nDoubleValBtnCnt;

	/** 回転中のリール数 */
	private int m_nReelRollNum;
	/** 抽選結果 */
	private boolean m_bResult;

	/**
	 * Indices 0 to 2 are the three reel positions read straight across, 3 the diagonal from
	 * position 0 of reel 0 to position 2 of reel 2, and 4 the opposite diagonal; Atari checks a
	 * line only when its flag here is set.
	 */
	private boolean[] m_bFLineFlg; // フラッシュ制御
	private boolean[] m_bHitFlg; // 当たり判定


	private CBackGroundA m_BgA;
	private CReelA[] m_ReelA;
	private CStopBtn[] m_StopBtn;
	private CStartBtn m_StartBtn;
	private CDoubleBtn m_DoubleBtn;
	private CUpBtn m_UpBtn;
	private CScoreA m_ScoreA;

	private CBackGroundB m_BgB;
	private CReelB[] m_ReelB;
	private CStopBtnB[] m_StopBtnB;
	private CStartBtnB m_StartBtnB;
	private CDoubleBtnB m_DoubleBtnB;
	private CUpBtnB m_UpBtnB;
	private CScoreB m_ScoreB;

	private int[] soundIds;
	private SoundPool soundPool;
	/**
	 * Serves both as the number of loaded effects and as the SoundPool's limit on simultaneous
	 * streams.
	 */
	private final static int seCnt = 4;

	private int SOUND_START = 0;
	private int SOUND_STOP = 1;
	private int SOUND_BET = 2;
	private int SOUND_HIT = 3;
	private float SOUND_VOL = 0.99f;

	public SlotView(Context context, int nCoin, int nNo) {
		super(context);
		init(context, nCoin, nNo);
	}

	/**
	 * Must run before Exec, onDraw or any touch, since those dereference the reels, buttons, score
	 * and background that only the branch matching nNo creates; the other variant's fields stay
	 * null.
	 */
	public void init(Context context, int nCoin, int nNo){
		// フォーカスを有効化
		this.setFocusable(true);

		// テクスチャの展開
		m_Tex = new Bitmap[BMP_MAX];
		Resources r = context.getResources();

		int nTexID[] = new int[] {
				R.drawable.ad_back, // 0
				R.drawable.ca_slot_bg, // 1
				R.drawable.ca_green, // 2
				R.drawable.ca_line, // 3
				R.drawable.ca_line_flash, // 4
				R.drawable.ca_tilt, // 5
				R.drawable.ca_tilt2, // 6
				R.drawable.ca_tilt_flash, // 7
				R.drawable.ca_tilt2_flash, // 8
				R.drawable.ca_slot, // 9
				R.drawable.ca_button, // 10
				R.drawable.ca_button_flash, // 11
				R.drawable.ca_cherry, // 12
				R.drawable.ca_watermelon, // 13
				R.drawable.ca_bell, // 14
				R.drawable.ca_bar, // 15
				R.drawable.ca_replay, // 16
				R.drawable.ca_sat_boxer, // 17
				R.drawable.ca_seven, // 18
				R.drawable.ca_stop_button1, // 19
				R.drawable.ca_stop_button2, // 20
				R.drawable.ca_up, // 21
				R.drawable.ca_double1, // 22
				R.drawable.ca_double2, // 23
				R.drawable.ca_double3, // 24
				R.drawable.ca_double4, // 25
				R.drawable.ca_double5, // 26
				R.drawable.ca_start1, // 27
				R.drawable.ca_start2, // 28
				R.drawable.ca_slot_b, // 29
				R.drawable.ca_line_b, // 30
				R.drawable.ca_line_b_flash, // 31
				R.drawable.ca_tilt_b, // 32
				R.drawable.ca_tilt_b_flash, // 33
				R.drawable.ca_tilt2_b, // 34
				R.drawable.ca_tilt2_b_flash, // 35
				R.drawable.ca_cherry_b, // 36
				R.drawable.ca_watermelon_b, // 37
				R.drawable.ca_bell_b, // 38
				R.drawable.ca_bar_b, // 39
				R.drawable.ca_replay_b, // 40
				R.drawable.ca_blueseven, // 41
				R.drawable.ca_seven_b, // 42
				R.drawable.ca_stop_button1_b, // 43
				R.drawable.ca_stop_button2_b, // 44
				R.drawable.ca_up_b, // 45
				R.drawable.ca_double1_b, // 46
				R.drawable.ca_double2_b, // 47
				R.drawable.ca_double3_b, // 48
				R.drawable.ca_double4_b, // 49
				R.drawable.ca_double5_b, // 50
				R.drawable.ca_lever1, // 51
				R.drawable.ca_lever2, // 52
				R.drawable.reel, // 53
				R.drawable.waku, // 54
				R.drawable.ca_bg_b, // 55
				};

		for (int i = 0; i < nTexID.length; i++) {
			m_Tex[i] = BitmapFactory.decodeResource(r, nTexID[i]);
		}

		// 各種初期化

		// 各リールの初期配置
		int nPtn0[] = { 4, 6, 0, 1, 2, 6, 4, 1, 3, 2, 4, 1, 0, 5, 2, 4, 1, 2,
				5, 1, 2 };
		int nPtn1[] = { 0, 6, 0, 4, 2, 0, 3, 4, 2, 1, 0, 4, 2, 6, 0, 4, 2, 1,
				5, 4, 2 };
		int nPtn2[] = { 0, 6, 2, 1, 4, 0, 2, 4, 1, 5, 2, 0, 4, 0, 2, 1, 4, 3,
				2, 1, 4 };
		// Each strip holds 21 symbol codes from 0 to 6, within the seven entries of nPtnScore in
		// Result; the A and B strips are identical.
		ArrayList<int[]> nPtn = new ArrayList<int[]>(3);
		nPtn.add(nPtn0);
		nPtn.add(nPtn1);
		nPtn.add(nPtn2);

		// 各リールの初期配置
		int nPtnB0[] = { 4, 6, 0, 1, 2, 6, 4, 1, 3, 2, 4, 1, 0, 5, 2, 4, 1, 2,
				5, 1, 2 };
		int nPtnB1[] = { 0, 6, 0, 4, 2, 0, 3, 4, 2, 1, 0, 4, 2, 6, 0, 4, 2, 1,
				5, 4, 2 };
		int nPtnB2[] = { 0, 6, 2, 1, 4, 0, 2, 4, 1, 5, 2, 0, 4, 0, 2, 1, 4, 3,
				2, 1, 4 };
		ArrayList<int[]> nPtnB = new ArrayList<int[]>(3);
		nPtnB.add(nPtnB0);
		nPtnB.add(nPtnB1);
		nPtnB.add(nPtnB2);

		handler = new RedrawHandler(this, 30); // 30FPS

		handler.start();

		m_nNo = nNo;

		m_nCredits = nCoin;

		m_nUpVal = 1;
		// A starts at 10, the lowest value of its 10-step range, and B at 1, matching the formulas
		// in onTouchEvent.
		if (m_nNo == SLOT_A)
			m_nDoubleVal = 10;
		else
			m_nDoubleVal = 1;
		m_nUpValBtnCnt = 0;
		m_nDoubleValBtnCnt = 0;
		m_nReelRollNum = 0;
		// true means no payout is pending, so Exec skips scoring until a start sets it false.
		m_bResult = true;
		m_bFLineFlg = new boolean[HIT_LINE_NUM];
		for (int i = 0; i < m_bFLineFlg.length; i++)
			m_bFLineFlg[i] = false;
		m_bHitFlg = new boolean[HIT_LINE_NUM];
		for (int i = 0; i < m_bHitFlg.length; i++)
			m_bHitFlg[i] = false;

		if (m_nNo == SLOT_A) {
			m_ReelA = new CReelA[3];
			for (int i = 0; i < m_ReelA.length; i++) {
				m_ReelA[i] = new CReelA(this, i, nPtn.get(i));
			}

			m_StopBtn = new CStopBtn[3];
			for (int i = 0; i < m_StopBtn.length; i++) {
				m_StopBtn[i] = new CStopBtn(this, i);
			}

			m_StartBtn = new CStartBtn(this);
			m_DoubleBtn = new CDoubleBtn(this);
			m_UpBtn = new CUpBtn(this);
			m_ScoreA = new CScoreA(this, m_nCredits);

			m_BgA = new CBackGroundA(this, context);
		} else {
			m_ReelB = new CReelB[3];
			for (int i = 0; i < m_ReelB.length; i++) {
				m_ReelB[i] = new CReelB(this, i, nPtnB.get(i));
			}

			m_StopBtnB = new CStopBtnB[3];
			for (int i = 0; i < m_StopBtnB.length; i++) {
				m_StopBtnB[i] = new CStopBtnB(this, i);
			}

			m_StartBtnB = new CStartBtnB(this);
			m_DoubleBtnB = new CDoubleBtnB(this);
			m_UpBtnB = new CUpBtnB(this);
			m_ScoreB = new CScoreB(this, m_nCredits);

			m_BgB = new CBackGroundB(this, context);
		}


		// sound effect
		soundIds = new int[seCnt];
		// SoundPoolオブジェクトを生成
		soundPool = new SoundPool(seCnt, AudioManager.STREAM_MUSIC, 0);
		// 音楽ファイルを読み込み
		soundIds[SOUND_START] = soundPool.load(context, R.raw.slot_start, 1);
		soundIds[SOUND_STOP] = soundPool.load(context, R.raw.slot_stop, 1);
		soundIds[SOUND_BET] = soundPool.load(context, R.raw.slot_bet, 1);
		soundIds[SOUND_HIT] = soundPool.load(context, R.raw.slot_hit, 1);
	}

	// 移動や拡縮などの処理
	public void Exec() {
		// リールの絵柄
		int[] nDispPtn0 = new int[3];
		int[] nDispPtn1 = new int[3];
		int[] nDispPtn2 = new int[3];
		// Only reels whose start flag is false copy their three visible symbols in, but scoring
		// reads these lists only after every reel has stopped, so all three are filled by then.
		ArrayList<int[]> List = new ArrayList<int[]>(3);
		List.add(nDispPtn0);
		List.add(nDispPtn1);
		List.add(nDispPtn2);

		CButton StartBtn;
		if (m_nNo == SLOT_A) {
			StartBtn = m_StartBtn;
		}else{
			StartBtn = m_StartBtnB;
		}

		switch (m_nUpValBtnCnt) {
		case 0:
			m_bFLineFlg[1] = true;
			break;
		case 1:
			m_bFLineFlg[0] = true;
			m_bFLineFlg[2] = true;
			break;
		case 2:
			m_bFLineFlg[3] = true;
			m_bFLineFlg[4] = true;
			break;
		default:
			break;
		}

		if (m_nNo == SLOT_A) {
			for (int i = 0; i < m_ReelA.length; i++) {
				int[] nGDP = m_ReelA[i].Exec();
				if (m_ReelA[i].GetStartFlg() == false) {
					int[] nDP = List.get(i);
					nDP[0] = nGDP[0];
					nDP[1] = nGDP[1];
					nDP[2] = nGDP[2];
				}
			}

			// m_nReelRollNum stays 0 on later frames, so m_bResult is what limits the payout to
			// once per spin.
			if (m_nReelRollNum == 0) {
				StartBtn.SetPushFlg(false);
				if (m_bResult == false) {
					Atari(List);
					Result(List.get(0));
				}
			}

			m_BgA.CalcReSize();
			m_BgA.Exec();
			// Result must run before these setters. It adds wins to the shown credits, which are
			// m_nCredits minus the bet as set on the last frame, and stores the total in
			// m_nCredits, so the bet comes off for good; for example, 100 credits with bet 10 show
			// 90, and after a losing spin m_nCredits is 90 and the display shows 80.
			m_ScoreA.SetBet(m_nUpVal * m_nDoubleVal);
			m_ScoreA.SetDouble(m_nDoubleVal);
			m_ScoreA.SetCredits(m_nCredits - (m_nUpVal * m_nDoubleVal));
		}else{
			for (int i = 0; i < m_ReelB.length; i++) {
				int[] nGDP = m_ReelB[i].Exec();
				if (m_ReelB[i].GetStartFlg() == false) {
					int[] nDP = List.get(i);
					nDP[0] = nGDP[0];
					nDP[1] = nGDP[1];
					nDP[2] = nGDP[2];
				}
			}

			if (m_nReelRollNum == 0) {
				StartBtn.SetPushFlg(false);
				if (m_bResult == false) {
					Atari(List);
					Result(List.get(0));
				}
			}

			m_BgB.CalcReSize();
			m_BgB.Exec();
			m_ScoreB.SetBet(m_nUpVal * m_nDoubleVal);
			m_ScoreB.SetDouble(m_nDoubleVal);
			m_ScoreB.SetCredits(m_nCredits - (m_nUpVal * m_nDoubleVal));
		}
	}

	@Override
	protected void onDraw(Canvas cvs) {
		super.onDraw(cvs);

		// The reels are drawn last, so they paint over the background and buttons.
		if (m_nNo == SLOT_A) {
			m_BgA.Draw(cvs);
			m_ScoreA.Draw(cvs);

			for (int i = 0; i < m_StopBtn.length; i++) {
				m_StopBtn[i].Draw(cvs);
			}

			m_StartBtn.Draw(cvs);

			m_DoubleBtn.Draw(cvs);

			m_UpBtn.Draw(cvs);

			for (int i = 0; i < m_ReelA.length; i++) {
				m_ReelA[i].Draw(cvs);
			}
		}else{
			m_BgB.Draw(cvs);
			m_ScoreB.Draw(cvs);

			for (int i = 0; i < m_StopBtnB.length; i++) {
				m_StopBtnB[i].Draw(cvs);
			}

			m_StartBtnB.Draw(cvs);

			m_DoubleBtnB.Draw(cvs);

			m_UpBtnB.Draw(cvs);

			for (int i = 0; i < m_ReelB.length; i++) {
				m_ReelB[i].Draw(cvs);
			}
		}

	}

	// 当たり判定
	public void Atari(ArrayList<int[]> List) {
		// Position i is read from the same index in each reel's list, so index i across the three
		// lists forms line i.
		int[] nR1 = List.get(0);
		int[] nR2 = List.get(1);
		int[] nR3 = List.get(2);

		CReel[] Reel;
		if (m_nNo == SLOT_A) {
			Reel = m_ReelA;
		}else{
			Reel = m_ReelB;
		}

		// A straight line pays when all three reels show the same symbol at position i, and every
		// reel is flagged at that position.
		for (int i = 0; i < 3; i++) {
			if ((m_bFLineFlg[i] == true) && (nR1[i] == nR2[i])
					&& (nR2[i] == nR3[i])) {
						for (int j = 0; j < Reel.length; j++) {
				Reel[j].SetFlg(i);
			}
			m_bHitFlg[i] = true;
			}
		}

		// Each reel is flagged at the position it contributed to the diagonal, which is reel i at
		// position i.
		if ((m_bFLineFlg[3] == true) && (nR1[0] == nR2[1]) && (nR2[1] == nR3[2])) {
			for (int i = 0; i < Reel.length; i++) {
				Reel[i].SetFlg(i);
			}
			m_bHitFlg[3] = true;
		}

		// The other diagonal takes positions 2, 1 and 0, so reel i is flagged at 2 - i.
		if ((m_bFLineFlg[4] == true) && (nR1[2] == nR2[1]) && (nR2[1] == nR3[0])) {
			for (int i = 0; i < Reel.length; i++) {
				Reel[i].SetFlg(2 - i);
			}
			m_bHitFlg[4] = true;
		}

		// Clearing the pending state stops Exec from scoring again on the next frame.
		m_bResult = true;
	}

	/**
	 * Reads the hit flags Atari has just set; nReel is the first reel's visible symbols.
	 */
	public void Result(int[] nReel) {
		int[] nJudge = { nReel[0], nReel[1], nReel[2], nReel[0], nReel[2] };
		// 絵柄ごとの配当
		int[] nPtnScore = { CReel.REEL_SCORE_CHERRY, CReel.REEL_SCORE_WATERMELON, CReel.REEL_SCORE_BELL,
				CReel.REEL_SCORE_BAR, CReel.REEL_SCORE_REPLAY, CReel.REEL_SCORE_SATBOXER, CReel.REEL_SCORE_SEVEN };
		int nAddCoin = 0;
		int nWinCoin = 0;

		CScore Score;
		if (m_nNo == SLOT_A) {
			Score = m_ScoreA;
		}else{
			Score = m_ScoreB;
		}

		for (int i = 0; i < m_bHitFlg.length; i++) {
			if (m_bHitFlg[i] == true) {
				if(GameSetting.getInstance().getSe()) soundPool.play(soundIds[SOUND_HIT], SOUND_VOL, SOUND_VOL, 1, 0, 1.0f);

				int nGetJudge = nJudge[i];

				// A pay value of exactly 1 pays the full bet, lines times multiplier; any other
				// value pays multiplier times value, so the line count does not raise it. For
				// example, with multiplier 20 and three lines, value 1 pays 60 and value 5 pays
				// 100.
				if (nPtnScore[nGetJudge] == 1) {
					nAddCoin = Score.GetBet() * nPtnScore[nGetJudge];
				} else {
					nAddCoin = Score.GetDouble() * nPtnScore[nGetJudge];
				}

				// Each hit line is added on its own, so two winning lines pay twice.
				Score.SetCredits(Score.GetCredits() + nAddCoin);
				nWinCoin += nAddCoin;
			}
		}

		// Runs even when nothing hit, which is what makes the bet deduction stick.
		m_nCredits = Score.GetCredits();
		Score.SetWinCnt(nWinCoin);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int nTx = (int) event.getX();
		int nTy = (int) event.getY();

		CScore Score;
		if (m_nNo == SLOT_A) {
			Score = m_ScoreA;
		}else{
			Score = m_ScoreB;
		}

		CButton[] StopBtn;
		if (m_nNo == SLOT_A) {
			StopBtn = m_StopBtn;
		}else{
			StopBtn = m_StopBtnB;
		}

		CButton StartBtn;
		if (m_nNo == SLOT_A) {
			StartBtn = m_StartBtn;
		}else{
			StartBtn = m_StartBtnB;
		}

		CButton DoubleBtn;
		if (m_nNo == SLOT_A) {
			DoubleBtn = m_DoubleBtn;
		}else{
			DoubleBtn = m_DoubleBtnB;
		}

		CButton UpBtn;
		if (m_nNo == SLOT_A) {
			UpBtn = m_UpBtn;
		}else{
			UpBtn = m_UpBtnB;
		}

		CReel[] Reel;
		if (m_nNo == SLOT_A) {
			Reel = m_ReelA;
		}else{
			Reel = m_ReelB;
		}

		// Only a press acts; moves and releases fall to the default case.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {

			// Counts reels that are idle and whose stop button was not hit; it reaches the reel
			// count only when every reel is stopped and the press misses all stop buttons, which
			// gates the up, double and start buttons.
			int nChkNoTouch = 0;
			for (int i = 0; i < StopBtn.length; i++) {
				if (StopBtn[i].ChkCollision(nTx, nTy) == true) {
					if (Reel[i].GetStartFlg() == true) {
						if(GameSetting.getInstance().getSe()) soundPool.play(soundIds[SOUND_STOP], SOUND_VOL, SOUND_VOL, 1, 0, 1.0f);
						Reel[i].Stop();
						StopBtn[i].SetPushFlg(true);
						m_nReelRollNum--;
						// Stops at most one reel per press.
						break;
					}
				} else {
					if (Reel[i].GetStartFlg() == false) {
						nChkNoTouch++;
					}
				}
			}

			if (UpBtn.ChkCollision(nTx, nTy)
					&& (nChkNoTouch == Reel.length)) {
				// UpVal
				if(GameSetting.getInstance().getSe()) soundPool.play(soundIds[SOUND_BET], SOUND_VOL, SOUND_VOL, 1, 0, 1.0f);

				m_nUpValBtnCnt++;
				if (m_nUpValBtnCnt < 3) {
					m_nUpVal = m_nUpValBtnCnt + 1;
					m_bFLineFlg[m_nUpValBtnCnt] = true;
				} else {
					m_nUpVal = 1;
					m_nUpValBtnCnt = 0;
					for (int i = 0; i < m_bFLineFlg.length; i++)
						m_bFLineFlg[i] = false;
				}
			}

			if (DoubleBtn.ChkCollision(nTx, nTy)
					&& (nChkNoTouch == Reel.length)) {
				if(GameSetting.getInstance().getSe()) soundPool.play(soundIds[SOUND_BET], SOUND_VOL, SOUND_VOL, 1, 0, 1.0f);

				m_nDoubleValBtnCnt++;
				// The button's push count follows this counter and wraps to 0 on the fifth press.
				if (m_nDoubleValBtnCnt == 5) {
					m_nDoubleValBtnCnt = 0;
					if (m_nNo == SLOT_A) {
						m_DoubleBtn.SetPushCnt(0);
					}else{
						m_DoubleBtnB.SetPushCnt(0);
					}
				} else {
					if (m_nNo == SLOT_A) {
						m_DoubleBtn.SetPushCnt(m_DoubleBtn.GetPushCnt() + 1);
					}else{
						m_DoubleBtnB.SetPushCnt(m_DoubleBtnB.GetPushCnt() + 1);
					}
				}

				// The shared counter gives 10, 20, 30, 40, 50 for A and 1 to 5 for B.
				if (m_nNo == SLOT_A) {
					m_nDoubleVal = m_nDoubleValBtnCnt * 10 + 10;
				}else{
					m_nDoubleVal = m_nDoubleValBtnCnt + 1;
				}
			}

			// コインがマイナスの時にはBET出来ないようにする
			if (Score.GetCredits() >= 0 && StartBtn.ChkCollision(nTx, nTy)
					&& (nChkNoTouch == Reel.length)) {
				// The start check reads the shown credits, which already subtract the current bet,
				// so a start is refused only when the bet exceeds the credits.
				if(GameSetting.getInstance().getSe()) soundPool.play(soundIds[SOUND_START], SOUND_VOL, SOUND_VOL, 1, 0, 1.0f);

				for (int i = 0; i < Reel.length; i++) {
					Reel[i].Start();
					StartBtn.SetPushFlg(true);
					StopBtn[i].SetPushFlg(false);
				}

				// Old hits are cleared so Result, which runs after the last reel stops, pays only
				// this spin.
				for (int i = 0; i < m_bHitFlg.length; i++)
					m_bHitFlg[i] = false;

				// Each stop press lowers this count; at 0, Exec scores the spin.
				m_nReelRollNum = Reel.length;

				// スタートさせたらリザルトはなしの状態にセット
				m_bResult = false;
			}

			break;
		}
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	public void setFocus() {
		this.setFocusable(true);
	}

	/**
	 * Stops the redraw loop, then recycles every texture and nulls its slot, so GetTex returns
	 * null afterwards and the view must not draw again.
	 */
	public void Destroy() {
		// 解放処理まとめ
		handler.removeMessages(0);
		for (int i = 0; i < m_Tex.length; i++) {
			m_Tex[i].recycle();
			m_Tex[i] = null;
		}

		if(soundPool != null){
			for(int i=0; i<seCnt; i++){
				soundPool.stop(soundIds[i]);
			}
			soundPool.release();
		}
	}

	public int GetSlotNo(){
		return m_nNo;
	}
	
	/**
	 * Returns the background for the active variant; the other variant's field is null.
	 */
	public CBackGround GetBG() {
		if (m_nNo == SLOT_A) {
			return m_BgA;
		}else{
			return m_BgB;
		}
	}

	/**
	 * nIdx is one of the BMP_* constants; after Destroy every entry is null.
	 */
	public Bitmap GetTex(int nIdx) {
		return m_Tex[nIdx];
	}

	public CScore GetScore() {
		if (m_nNo == SLOT_A) {
			return m_ScoreA;
		}else{
			return m_ScoreB;
		}
	}

	public int GetCredits() {
		return m_nCredits;
	}

	/**
	 * nIdx is a line index from 0 to 4, laid out as in m_bFLineFlg.
	 */
	public boolean GetFLineFlg(int nIdx) {
		return m_bFLineFlg[nIdx];
	}

	public boolean GetHitFlg(int nIdx) {
		return m_bHitFlg[nIdx];
	}
}
