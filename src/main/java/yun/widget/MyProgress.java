/*
 * Shows one indeterminate progress dialog, with a message from a string resource id, and hides it
 * on request.
 */
package yun.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgress {
	Context context;

	private ProgressDialog dialog;

	public MyProgress(Context context) {
		super();
		this.context = context;
	}

	public void onCreateDialog(int id) {
		// A call while a dialog is visible is ignored, so dialogs never stack. Back cancels the
		// dialog but outside taps do not.
		if (dialog == null || (!dialog.isShowing())) {
			String temp = context.getResources().getString(id);
			dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(temp);
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	public void onfinishDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
