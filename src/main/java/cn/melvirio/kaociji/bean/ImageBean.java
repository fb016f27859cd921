/*
 * Image entry whose id, path, in-memory Bitmap and base64 string are all set together by its only
 * constructor.
 */
package cn.melvirio.kaociji.bean;

import android.graphics.Bitmap;

public class ImageBean {
	public String id, path, base64;
	public Bitmap bitmap;

	public ImageBean(String id, String path, Bitmap bitmap, String base64) {
		super();
		this.id = id;
		this.path = path;
		this.bitmap = bitmap;
		this.base64 = base64;
	}
}
