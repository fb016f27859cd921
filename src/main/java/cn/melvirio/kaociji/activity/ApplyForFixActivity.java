/*
 * Collects a repair request (device number, contact, phone, remark, up to nine pictures and one
 * optional recorded video) and posts it to the server with the pictures and video encoded as
 * Base64 text. Pictures come back through onActivityResult under request code 8 (camera, read from
 * AtyUtils.tempFile) or 4 (gallery) and are appended to imgebeans, the same list the grid adapter
 * shows. A recorded video returns under request code 101 and its path is kept in videoPath, which
 * onClick and commit read and the delete icon clears. Another screen can drop a picture by
 * returning result code 33 with its path.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.GridImgAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.ImageBean;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.UploadImgDialog;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.GetFilePath;
import cn.melvirio.kaociji.utils.ImageSizeUtil;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;
import com.cjt2325.cameralibrary.JCameraViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请修理
 */
public class ApplyForFixActivity extends KaociActivity implements View.OnClickListener {
	
	private ImageView iv_videoimg;		//视频封面图
	private ImageView iv_delvideo;		//剔除视频图标
	private ImageView iv_addimg;		//添加图片的按钮
	private GridView gv_selectimgs;		//选中图片的展示控件
	private EditText et_machineno;		//设备编号
	private EditText et_machinecontact;	//设备联系人
	private EditText et_contactnumber;	//联系人电话
	private EditText et_remark;			//备注
	
	/**
	 * An empty string means no video: tapping the cover then starts recording instead of playback,
	 * and commit leaves the media field empty.
	 */
	private String  videoPath = "" ;//视频地址
	
	private GridImgAdapter imgAdapter;
	/**
	 * One bean per chosen picture, holding its path, bitmap and Base64 text; the add button is
	 * hidden once this holds nine entries.
	 */
	private List<ImageBean> imgebeans = new ArrayList<ImageBean>();
	
	/**
	 * The set that must all be granted before the video cover can start recording or playback.
	 */
	public  String[] permissions=new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
	}; 
	
	/**
	 * Fixed value sent as the devicetype field of every request.
	 */
	private String deviceType = "1";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_applyforfix);
	}

	@Override
	public void initViews() {
		iv_videoimg = (ImageView) findViewById(R.id.iv_videoimg);
		iv_delvideo = (ImageView) findViewById(R.id.iv_del);
		iv_videoimg.setOnClickListener(this);
		iv_delvideo.setOnClickListener(this);
		gv_selectimgs = (GridView) findViewById(R.id.gv_selectimgs);
		iv_addimg = (ImageView) findViewById(R.id.iv_addimg);
		iv_addimg.setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
		
		et_machineno = (EditText) findViewById(R.id.et_machineno);
		et_machinecontact = (EditText) findViewById(R.id.et_machinecontact);
		et_contactnumber = (EditText) findViewById(R.id.et_contactnumber);
		et_remark = (EditText) findViewById(R.id.et_remark);
		
		LanguageUtils.setText(21, 0x10, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(21, 0x0f, R.id.tv_lefttext1, 1, mActivity);
		LanguageUtils.setText(21, 0x0e, R.id.tv_machinetype, 2, mActivity);
		LanguageUtils.setText(21, 0x0d, R.id.tv_lefttext2, 1, mActivity);
		LanguageUtils.setText(21, 0x0c, R.id.et_machineno, 2, mActivity);
		LanguageUtils.setText(21, 0x0b, R.id.tv_lefttext3, 1, mActivity);
		LanguageUtils.setText(21, 0x0a, R.id.et_machinecontact, 2, mActivity);
		LanguageUtils.setText(21, 0x09, R.id.tv_lefttext4, 1, mActivity);
		LanguageUtils.setText(21, 0x08, R.id.et_contactnumber, 2, mActivity);
		LanguageUtils.setText(21, 0x07, R.id.tv_lefttext5, 1, mActivity);
		LanguageUtils.setText(21, 0x06, R.id.et_remark, 2, mActivity);
		LanguageUtils.setText(21, 0x05, R.id.tv_lefttext6, 1, mActivity);
		LanguageUtils.setText(21, 0x04, R.id.tv_lefttext7, 1, mActivity);
		LanguageUtils.setText(21, 0x03, R.id.tv_commit, 1, mActivity);
	}

	@Override
	public void initData() {
		// Permission requests are posted 1000 ms later on the application handler rather than made
		// at once.
		MyApplication.handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				checkPersion();
			}
		}, 1000);
		// The adapter is given this activity's list, and later updates pass the same list back
		// through setData.
		imgAdapter = new GridImgAdapter(mActivity, imgebeans);
		gv_selectimgs.setAdapter(imgAdapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code first and on the request code second, so result code 33 is
		// handled whatever request produced it.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 4:// 相册
				if (data != null) {
					Uri uri = data.getData();
					// The gallery hands back a content URI, which is turned into a file path
					// before decoding; if decoding or encoding throws, the picture is skipped and
					// only the stack trace is printed.
					String path = GetFilePath.getPhotoPathFromContentUri(mActivity, uri);
					try {
						Bitmap bitmap = ImageSizeUtil.getSmallBitmap(path, 1000, 1000);
						String base64 = AtyUtils.imgToBase64(bitmap);
						imgebeans.add(new ImageBean(MyUtils.getRandomName(), path, bitmap, base64));
						imgAdapter.setData(imgebeans);
						imgAdapter.notifyDataSetChanged();
						// For example, adding the ninth picture brings the size to 9 and hides the
						// add button.
						if (imgebeans.size() >= 9) {
							iv_addimg.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 8:// 拍照
				// The camera writes into AtyUtils.tempFile, so no picture is added if that file
				// does not exist.
				File temp = AtyUtils.tempFile;
				if (temp.exists()) {
					String path = temp.getAbsolutePath();
					try {
						Bitmap bitmap = ImageSizeUtil.getSmallBitmap(path, 1000, 1000);
						String base64 = AtyUtils.imgToBase64(bitmap);
						imgebeans.add(new ImageBean(MyUtils.getRandomName(), path, bitmap, base64));
						imgAdapter.setData(imgebeans);
						imgAdapter.notifyDataSetChanged();
						if (imgebeans.size() >= 9) {
							iv_addimg.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}

			// The video result is checked in a separate switch on the same request code; the
			// recorder returns the video path and a cover image path as extras.
			switch (requestCode) {
			case 101:		//视频
				if (data != null) {
					videoPath = data.getStringExtra("video_path");
					String videoimgPath = data.getStringExtra("video_path_img");
					// videoPath is stored even if the cover cannot be decoded; in that case the
					// cover and delete icon stay unchanged.
					Bitmap videoimg = ImageSizeUtil.getSmallBitmap(videoimgPath, 500, 500);
					if(videoimg != null){
						iv_videoimg.setImageBitmap(videoimg);
						iv_delvideo.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			break;
		case 33://通知界面删除图片
			// Only the first picture whose path matches is removed, and the grid is refreshed even
			// when nothing matched.
			if (data != null) {
				String path = data.getStringExtra("path");
				int i = 0;
				boolean hasDel = false;
				for (i = 0; i < imgebeans.size(); i++) {
					if (imgebeans.get(i).path.equals(path)) {
						hasDel = true;
						break;
					}
				}
				if (hasDel) {
					imgebeans.remove(i--);
				}
				imgAdapter.setData(imgebeans);
				imgAdapter.notifyDataSetChanged();
				// Dropping from nine pictures to eight shows the add button again.
				if (imgebeans.size() < 9) {
					iv_addimg.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

	}

	@SuppressLint("NewApi")
	public void checkPersion() {
		try {
			// 获取照相机权限
			AtyUtils.requestPermission(mActivity, Manifest.permission.CAMERA, 111);
			// 获取录音权限
			AtyUtils.requestPermission(mActivity, Manifest.permission.RECORD_AUDIO, 112);
			// 获取读内存卡权限
			AtyUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, 113);
			// 获取写内存卡权限
			AtyUtils.requestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 114);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_videoimg://视频封面
			// After the permissions are granted, an empty videoPath starts the recorder with
			// request code 101, which onActivityResult handles; otherwise the stored file is
			// played.
			requestPermissions(permissions, new PermissionsResultAction() {
				
				@Override
				public void onGranted() {
					if (TextUtils.isEmpty(videoPath)) {
						startActivityForResult(new Intent(mActivity, JCameraViewActivity.class), 101);
					}else{
						Intent it = new Intent(mActivity,VideoPlayerActivity.class);
						it.putExtra("url", videoPath);
						it.putExtra("title", "播放本地视频");
						startActivity(it);
					}
				}
				
				@Override
				public void onDenied(String permission) {
					AtyUtils.showShort(mActivity, "请先授予App拍摄权限！", false);
				}
			});
			break;
		case R.id.iv_del:// 删除视频
			{
				// Removes the recorded file from storage before the path is cleared, then restores
				// the placeholder cover.
				File vidFile = new File(videoPath);
				if (vidFile.exists()) {
					vidFile.delete();
				}
			}
			iv_videoimg.setImageResource(R.drawable.greybgplus);
			videoPath = "";
			iv_delvideo.setVisibility(View.GONE);
			break;
		case R.id.iv_addimg://添加图片
			// This local array hides the field of the same name, so both picture sources ask only
			// for write-storage and camera.
			final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
			new UploadImgDialog(mActivity, new UploadImgDialog.OnUploadImgListener() {

				@Override
				public void onUploadImg(int type) {
					switch (type) {
					case 1:
						requestPermissions(permissions, new PermissionsResultAction() {
							
							@Override
							public void onGranted() {
								// Request codes 8 and 4 match the camera and gallery branches of
								// onActivityResult.
								AtyUtils.getCaptrueImage(mActivity, 8);
							}
							
							@Override
							public void onDenied(String permission) {
								AtyUtils.showShort(mActivity, "请先允许相机权限", false);
							}
						});
						break;
					case 2:
						requestPermissions(permissions, new PermissionsResultAction() {
							
							@Override
							public void onGranted() {
								AtyUtils.getNativeImage(mActivity, 4);
							}
							
							@Override
							public void onDenied(String permission) {
								AtyUtils.showShort(mActivity, "请先允许相册权限", false);
							}
						});
						break;
					}
				}
			}).showDialog();
			break;
		case R.id.tv_commit://提交申请
			commit();
			break;
		}
	}

	private void commit() {
		// The four fields are looked up again before being read.
		et_machineno = (EditText) findViewById(R.id.et_machineno);
		et_machinecontact = (EditText) findViewById(R.id.et_machinecontact);
		et_contactnumber = (EditText) findViewById(R.id.et_contactnumber);
		et_remark = (EditText) findViewById(R.id.et_remark);
		String machineno = et_machineno.getText().toString().trim();
		String machinecontact = et_machinecontact.getText().toString().trim();
		String contactnumber = et_contactnumber.getText().toString().trim();
		String remark = et_remark.getText().toString().trim();
		Map<String, String> map = NetConstant.getMap(MyApplication.mID);
		map.put("userid", MyApplication.mID);
		map.put("devicetype", deviceType);
		map.put("number", machineno);
		map.put("contacts", machinecontact);
		map.put("contactway", contactnumber);
		map.put("remark", remark);
		// Stays empty unless the video is encoded without error; on failure the request is still
		// sent without it.
		map.put("media", "");
		if (!TextUtils.isEmpty(videoPath)) {
			try {
				String videoBase64 = AtyUtils.encodeBase64File(videoPath);
				map.put("media", videoBase64);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		map.put("isshow", "1");
		// The progress dialog is closed in both the success and the error callback.
		map.put("pic", getPics64());
		ShowDialog("");
		MyHttpUtils.request(NetConstant.NEW_APPLYREPAIRS, map, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				dismissDialog();
				try {
					JSONObject json = new JSONObject(response);
					MyUtils.showToast(mActivity, json.getString("message"));
					// Only code 200 sets result 0x11 and closes the screen; other codes just show
					// the server message, and a JSON parse failure leaves the screen as it is.
					if(json.getInt("code") == 200) {
						setResult(0x11,new Intent());
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				MyHttpUtils.log(error);
			}
		});
	}
	
	/**
	 * Joins every picture's Base64 text with commas between items, so three pictures give "a,b,c"
	 * and no pictures give an empty string.
	 */
	private String getPics64() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < imgebeans.size(); i++) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(imgebeans.get(i).base64);
		}
		return sb.toString();
	}
}
