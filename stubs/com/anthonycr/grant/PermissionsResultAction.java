// Stand-in for com.anthonycr.grant.PermissionsResultAction; BaseActivity.requestPermissions delivers the answer.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

	public abstract void onGranted();

	public abstract void onDenied(String permission);
}
