/*
 * Collects a person's name, a company name, a company address and one license photo, then sends
 * them to regist with the phone, password and code from the intent. The photo tile opens a
 * capture-or-gallery dialog while no photo is held, and opens a viewer once one is. Each result
 * comes back through onActivityResult into setImage, which keeps the file path and a Base64 copy
 * in shared fields. The commit button checks the four inputs in turn and calls regist only when
 * all are present.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.RegistNoticeDialog;
import cn.melvirio.kaociji.dialog.UploadImgDialog;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.GetFilePath;
import cn.melvirio.kaociji.utils.ImageSizeUtil;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second registration step. The phone, password and code come from the launching intent, the rest comes
 * from this form, and everything is posted in one request. On success the activity closes with
 * result code 13.
 */
public class ConfirmInfoActivity extends KaociActivity implements View.OnClickListener{

	/**
	 * Going by the commit checks, these three fields hold the person's name, the company name and
	 * the company address, in that order.
	 */
	private EditText et_phonenum,et_pwd,et_confirmpwd;
	private ImageView iv_selectoccupation;
	private TextView tv_commit;
	String path;
	/**
	 * base64Photo also acts as the photo-chosen flag: when it is empty or null, the tile offers
	 * selection and the commit is refused.
	 */
	private String base64Photo,langId,phone,pwd,code;
	
	/**
	 * Request codes for the camera and gallery results handled in onActivityResult; the viewer
	 * uses the literal 35.
	 */
	public static final int IMAGE_REQUEST_CODE = 4;
	public static final int CAPTURE_REQUEST_CODE = 8;
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_registcompany);
	}

	@Override
	public void initViews() {
		iv_selectoccupation=(ImageView) findViewById(R.id.iv_selectoccupation);
		iv_selectoccupation.setOnClickListener(this);
		
		findViewById(R.id.tv_commit).setOnClickListener(this);
		
		et_phonenum=(EditText) findViewById(R.id.et_phonenum);
		et_pwd=(EditText) findViewById(R.id.et_pwd);
		et_confirmpwd=(EditText) findViewById(R.id.et_confirmpwd);

	}

	@Override
	public void initData() {
		// These extras are the only source of phone, pwd and code, and regist puts them into the
		// request exactly as read.
		Intent intent=getIntent();
		
		phone=intent.getStringExtra("phone");
		pwd=intent.getStringExtra("pwd");
		code=intent.getStringExtra("code");
		
		langId=LanguageUtils.getLanguageId(mActivity);
		
		LanguageUtils.setText(3, 7,R.id.tv_title,1,mActivity);
		LanguageUtils.setText(3, 6, R.id.tv_noticetext, 1, mActivity);
		LanguageUtils.setText(3, 5, R.id.et_phonenum, 2, mActivity);
		LanguageUtils.setText(3, 4, R.id.et_pwd, 2, mActivity);
		LanguageUtils.setText(3, 3, R.id.et_confirmpwd, 2, mActivity);
		LanguageUtils.setText(3, 2, R.id.tv_noticeselectimg, 2, mActivity);
		LanguageUtils.setText(3, 1, R.id.tv_commit, 1, mActivity);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_selectoccupation:

			//判断图片路径，有则查看，无则选择
			if(TextUtils.isEmpty(base64Photo)){
			
				// Both options ask for storage and camera together. The chosen action runs only in
				// onGranted, and a denial shows the same toast for either option.
				final String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA };
				new UploadImgDialog(mActivity, new UploadImgDialog.OnUploadImgListener() {
					public void onUploadImg(int which) {
						
						switch (which) {
						case 1:
							requestPermissions(permissions, new PermissionsResultAction() {
								@Override
								public void onGranted() {
									AtyUtils.getCaptrueImage(mActivity, CAPTURE_REQUEST_CODE);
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
									AtyUtils.getNativeImage(mActivity, IMAGE_REQUEST_CODE);
								}
	
								@Override
								public void onDenied(String permission) {
									AtyUtils.showShort(mActivity, "请先允许相机权限", false);
								}
							});
							break;
						default:
							break;
						}
						
						
					}
				}).showDialog();
				
				
				
			}else{
				// With a photo held, the tile opens the viewer with the stored path under request
				// 35, and that result can clear the photo.
				startActivityForResult(new Intent(mActivity,WatchPhotoActivityNative.class).putExtra("path", path).putExtra("type", "1"), 35);
			}
		
			
			break;

		case R.id.tv_commit:
			// Checks stop at the first empty field, so only one toast shows; because of trim,
			// whitespace-only input counts as empty.
			String name=et_phonenum.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				MyUtils.showToast(mActivity, langId.equals("1")?"请输入您的姓名":"Please enter your name");
				return;
			}
			String compname=et_pwd.getText().toString().trim();
			if(TextUtils.isEmpty(compname)){
				
				MyUtils.showToast(mActivity, langId.equals("1")?"请输入公司名称":"Please enter your company name");
				return;
			}
			String compadd=et_confirmpwd.getText().toString().trim();
			if(TextUtils.isEmpty(compadd)){
			
				MyUtils.showToast(mActivity, langId.equals("1")?"请输入公司地址":"Please enter your company address");
				return;
			}
			if(TextUtils.isEmpty(base64Photo)){
				MyUtils.showToast(mActivity, langId.equals("1")?"请上传一张公司营业执照图片":"Please upload a picture of the company's business license");
				return;
			}
			regist(name,compname,compadd);
			
			break;

		default:
			break;
		}
	}

	private void regist(String name, String compname, String compadd) {
		// The log below runs before password, code and the form fields are added, so it shows only
		// the base entries and the phone.
		Map<String, String> params = NetConstant.getMap(phone);
		params.put("phone", phone);
		MyHttpUtils.log(params.toString());
		params.put("password", pwd);
		params.put("code", code);
		params.put("name", name);
		params.put("corporatename", compname);
		params.put("address", compadd);
		params.put("businesslicense", base64Photo);
		ShowDialog("注册");
		MyHttpUtils.request(NetConstant.USER_REGISER, params,new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				dismissDialog();
				MyHttpUtils.log("注册："+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					// message is read before code. A reply without message throws, lands in the
					// catch and skips the success dialog even when code is 200. Any code other
					// than 200 only shows the message and leaves the form open.
					MyUtils.showToast(mActivity,jsonObject.getString("message") );
					if(jsonObject.getInt("code")==200){
						show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				MyUtils.showToast(mActivity, langId.equals("1")?"注册失败，请稍后再试！":"Registration failed. Please try again later!");
			}
		});
	}

protected void show() {
		
		new RegistNoticeDialog(mActivity, "", new RegistNoticeDialog.SureListener() {
			
			@Override
			public void sure() {
				
				setResult(13, new Intent());
				finish();
				
			}
		}).showDialog();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Camera and gallery results are handled only on RESULT_OK. Request 35 is reached only
		// through the else branch, so the photo is cleared when the viewer returns another result
		// code with non-null data. A RESULT_OK for request 35 falls to the default case and keeps
		// the photo.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
				case CAPTURE_REQUEST_CODE:
					// The capture result is read from the shared AtyUtils.tempFile rather than
					// from the intent, and is ignored if that file does not exist.
					File tempFile = AtyUtils.tempFile;
					if (tempFile.exists()) {
						String path = tempFile.getAbsolutePath();
						try {
							setImage(path);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case IMAGE_REQUEST_CODE:
					
					if (data != null) {
						Uri uri = data.getData();
						String imagePath = GetFilePath.getPhotoPathFromContentUri(mActivity, uri);
						try {
							setImage(imagePath);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
			
				default:
					break;
			}
		}else if (requestCode == 35) {
			if (data != null) {
				setImage("");
			}
		}
	}
	
	/**
	 * An empty path clears both the Base64 string and the picture. Otherwise the file is decoded
	 * with bounds 1000 by 1000, then encoded and shown, so the uploaded data is the same bitmap
	 * that is displayed.
	 */
	private void setImage(String imagePath) {
		path = imagePath;
		if(TextUtils.isEmpty(imagePath)){
			base64Photo = "";
			iv_selectoccupation.setImageBitmap(null);
		}else{
			Bitmap bitmap = ImageSizeUtil.getSmallBitmap(imagePath, 1000, 1000);
			base64Photo =AtyUtils.imgToBase64(bitmap);
			iv_selectoccupation.setImageBitmap(bitmap);
		}
	}
	
}
