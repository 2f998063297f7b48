/* Stand-in for the Umeng share SDK's single sign-on handler (no sign-in service here). */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
