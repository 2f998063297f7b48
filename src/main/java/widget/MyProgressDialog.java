/*
 * An AlertDialog subclass with only a protected context constructor.
 */
package widget;

import android.app.AlertDialog;
import android.content.Context;

public class MyProgressDialog extends AlertDialog{

	protected MyProgressDialog(Context context) {
		super(context);
	}

}
