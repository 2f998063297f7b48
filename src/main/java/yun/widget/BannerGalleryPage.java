/*
 * Gallery banner that moves itself forward: play schedules a runnable on the main looper that
 * steps one item right every four seconds while mPlaying is set, and close clears the flag and the
 * pending runnable. Pressing cancels the pending step and releasing reschedules it if playing. An
 * attached ViewPager is told not to intercept the gesture until the finger lifts.
 */
package yun.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告轮播：play()后每隔几秒翻到下一张，手指按住时暂停，close()停止。
 * 放在ViewPager里时，拖动期间不让ViewPager抢走手势。
 */
@SuppressWarnings("deprecation")
public class BannerGalleryPage extends Gallery {

	private static final long PLAY_INTERVAL = 4000;

	private ViewPager mPager;
	private boolean mPlaying;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (mPlaying) {
				// A right D-pad key makes the Gallery move to the next item, as if the user had
				// pressed it.
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				mHandler.postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public BannerGalleryPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPager(ViewPager pager) {
		mPager = pager;
	}

	public void play() {
		// Removing first keeps repeated play calls from stacking several timers.
		mHandler.removeCallbacks(mNext);
		mPlaying = true;
		mHandler.postDelayed(mNext, PLAY_INTERVAL);
	}

	public void close() {
		mPlaying = false;
		mHandler.removeCallbacks(mNext);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPager != null) {
			// The flag is true for every action except UP, which hands the gesture back to the
			// pager.
			mPager.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mHandler.removeCallbacks(mNext);
		} else if (event.getAction() == MotionEvent.ACTION_UP && mPlaying) {
			// After a release the next slide waits a full interval.
			mHandler.postDelayed(mNext, PLAY_INTERVAL);
		}
		return super.onTouchEvent(event);
	}
}
