/*
 * Holds two ClassBean lists, eat and play. Both are null until set, so callers must check them
 * before iterating.
 */
package yun.bean;

import java.util.ArrayList;

/**
 * 功能                           ：旅游&吃喝玩乐
 */
public class EatPlayBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	private ArrayList<ClassBean> eat = null;
	private ArrayList<ClassBean> play = null;
	public ArrayList<ClassBean> getEat() {
		return eat;
	}
	public void setEat(ArrayList<ClassBean> eat) {
		this.eat = eat;
	}
	public ArrayList<ClassBean> getPlay() {
		return play;
	}
	public void setPlay(ArrayList<ClassBean> play) {
		this.play = play;
	}
	
	
}
