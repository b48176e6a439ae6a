/*
 * Keeps one playing card's values on an image view and shows either its face or its back.
 * setCardTrump splits a card index into suit, number and count without touching the picture.
 * setCardFlg draws the face or the back and makes the view visible. setCardInitialize clears the
 * values and hides the view. The back resource must be set first, since both setCardFlg(false) and
 * setCardInitialize draw it.
 */
package jp.co.selnovex.satbox.pesoguincasino;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RectImageView extends ImageView{

	/******************************
	 * コンストラクタ
	 *****************************/
	public RectImageView(Context context) {
		super(context);
	}
	public RectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// 保有する画像のID
	private int card_resource;
	public int getCardResource(){
		return card_resource;
	}
	public void setCardResource(int cardResource){
		this.card_resource = cardResource;
	}
	// トランプのスート
	private int card_suit;
	public int getCardSuit(){
		return card_suit;
	}
	public void setCardSuit(int cardSuit){
		this.card_suit = cardSuit;
	}
	// トランプの数字
	private int card_number;
	public int getCardNumber(){
		return card_number;
	}
	public void setCardNumber(int cardNumber){
		this.card_number = cardNumber;
	}
	// トランプのカウント
	private int card_cnt;
	public int getCardCnt(){
		return card_cnt;
	}
	public void setCardCnt(int cardCnt){
		this.card_cnt = cardCnt;
	}
	// カードの背景
	private int card_back;
	public int getCardBack(){
		return card_back;
	}
	public void setCardBack(int cardBack){
		this.card_back = cardBack;
	}
	// 出力フラグ
	private boolean card_flg;
	public boolean getCardFlg(){
		return card_flg;
	}
	public void setCardFlg(boolean cardFlg){
		this.card_flg = cardFlg;
		// Whichever image is chosen, the view ends up VISIBLE, so this call also reveals a view
		// that setCardInitialize left GONE.
		if(card_flg){
			setImageResource(card_resource);
		}else{
			setImageResource(card_back);
		}
		setVisibility(VISIBLE);
	}
	// クラスの識別用カウント
	private int class_cnt;
	public int getClassCnt(){
		return class_cnt;
	}
	public void setClassCnt(int classCnt){
		this.class_cnt = classCnt;
	}
	/*******************************
	 * ユーザー定義メソッド
	 ******************************/
	// データの初期化
	public void setCardInitialize(){
		// Only the card values and the flag are cleared; card_back survives, so the view keeps its
		// back image while hidden.
		this.card_resource = 0;
		this.card_suit = 0;
		this.card_number = 0;
		this.card_cnt = 0;
		this.card_flg = false;
		setImageResource(card_back);
		setVisibility(GONE);
	}
	//ビューにトランプの情報を設定する
	public void setCardTrump(int cardResource,int cardTrump){
	// トランプのスートを設定
	this.card_resource = cardResource;
	// With index 40, 40 % 13 is 1, so suit is 39 / 13 + 1 = 4 and number is 2.
	this.card_suit = ((cardTrump - (cardTrump % 13)) / 13) + 1;
	this.card_number = cardTrump % 13 + 1;
	// A remainder of 0 (number 1) is counted as 14 instead of 1, so it ranks above number 13;
	// index 0 gives suit 1, number 1 and count 14.
	if ((cardTrump % 13) == 0) {
	this.card_cnt = 14;
	} else {
	this.card_cnt = (cardTrump % 13) + 1;
	}
	}
}
