/*
 * Setters a refresh view exposes for its pull, release, refreshing and last-updated labels, its
 * loading drawable and its label typeface, so callers can restyle it without the concrete class.
 */
package cn.tordevio.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 用来设置Refresh View 的proterties
 */
public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

}
