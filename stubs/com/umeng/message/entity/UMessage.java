/* Stand-in for the Umeng push SDK's message: the custom text that a notification carries. */
package com.umeng.message.entity;

public class UMessage {
	public String custom;

	public UMessage(String custom) {
		this.custom = custom;
	}
}
