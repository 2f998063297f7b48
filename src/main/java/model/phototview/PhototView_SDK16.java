package model.phototview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Helper class for API 16 or higher
 * 
 */
@TargetApi(16)
public class PhototView_SDK16 {

    /**
     * Method which wraps around View.postOnAnimation added in API 16
     * 
     * @param view the view we're post to
     * @param runnable runnable to be posted
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        // Only call on API 16 or higher; older platforms lack View.postOnAnimation.
        view.postOnAnimation(runnable);
    }

}
