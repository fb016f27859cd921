/*
 * Shows the user's saved name, company name, company address and business-licence image read-only,
 * lets them switch into edit mode, and submits the edited details for authentication. Text values
 * come from SpUtils, and the licence image is loaded from the URL stored under "business_image".
 * After the right-hand title text is tapped, the fields unlock and the image can be picked from
 * the camera (request 8) or the gallery (request 4), or opened in WatchPhotoActivityNative, where
 * deleting it returns result 33. The fields img, path and avabase64 are always set together, and a
 * non-empty avabase64 means a licence image is present: that is what commit checks, and what
 * decides whether tapping the image opens a picker or the viewer.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.utils.MyUtils;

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
import cn.melvirio.kaociji.utils.PotoCast;
import cn.melvirio.kaociji.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善公司信息
 * 
 *
 */
public class ValidateCompanyInfoActivity extends KaociActivity implements View.OnClickListener{
	
	private EditText et_name;
	private EditText et_companyname;
	private EditText et_companyaddress;
	private ImageView iv_selectoccupation;
	private TextView tv_commit;
	
	/**
	 * The current licence bitmap, the local file path it came from, and (in avabase64) its base64
	 * encoding.
	 */
	private Bitmap img;
	private String path;
	private TextView tv_righttext;
	/**
	 * False until tv_righttext is tapped; while false, tapping the image only opens the viewer,
	 * with no option to replace or delete it.
	 */
	private boolean isEdit;
	private TextView tv_noticetext;
	/**
	 * Starts as "" so the isEmpty checks treat the form as having no image until one loads or is
	 * picked.
	 */
	private String avabase64="";
	/**
	 * "1" selects the Chinese messages below; any other value selects English.
	 */
	private String languageId;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_validateid);
		// tv_righttext is the only control that enters edit mode, so it is wired here, straight
		// after the layout is set.
		tv_righttext = (TextView) findViewById(R.id.tv_righttext);
		tv_righttext.setVisibility(View.VISIBLE);
		tv_righttext.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_companyname = (EditText) findViewById(R.id.et_companyname);
		et_companyaddress = (EditText) findViewById(R.id.et_companyaddress);
		iv_selectoccupation = (ImageView) findViewById(R.id.iv_selectoccupation);
		iv_selectoccupation.setOnClickListener(this);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_noticetext = (TextView) findViewById(R.id.tv_noticetext);
		tv_commit.setOnClickListener(this);
		// Labels are filled through LanguageUtils for the current language; the numeric arguments
		// are passed as they stand.
		LanguageUtils.setText(34, 6, R.id.tv_title, 1, mActivity);
		LanguageUtils.setText(33, 5, R.id.tv_righttext, 1, mActivity);
		LanguageUtils.setText(34, 5, R.id.tv_tv1, 1, mActivity);
		LanguageUtils.setText(34, 4, R.id.tv_tv2, 1, mActivity);
		LanguageUtils.setText(34, 3, R.id.tv_tv3, 1, mActivity);
		LanguageUtils.setText(34, 2, R.id.tv_tv4, 1, mActivity);
		LanguageUtils.setText(34, 1, R.id.tv_commit, 1, mActivity);
		LanguageUtils.setText(34, 0, R.id.tv_noticetext, 1, mActivity);
		// Cached for the toasts in onClick and regist, so it must be set before any click can
		// happen.
		languageId = LanguageUtils.getLanguageId(mActivity);
	}

	@Override
	public void initData() {
		// The keys must match the ones used when these values were saved; "trueth_name" is read
		// exactly as written.
		String truth_name = (String) SpUtils.getData(mActivity, "trueth_name", "");
		et_name.setText(truth_name);
		String company_namee = (String) SpUtils.getData(mActivity, "company_name", "");
		et_companyname.setText(company_namee);
		String address = (String) SpUtils.getData(mActivity, "address", "");
		et_companyaddress.setText(address);
		// The fields stay disabled until the tv_righttext branch of onClick enables them.
		et_name.setEnabled(false);
		et_companyname.setEnabled(false);
		et_companyaddress.setEnabled(false);
		String business_image = (String) SpUtils.getData(mActivity, "business_image", "");
		// The load runs asynchronously, so until onLoadingComplete runs, avabase64 stays "" and
		// commit rejects the form.
		ImageLoader.getInstance().loadImage(business_image, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// On failure only the placeholder is shown, so img, path and avabase64 keep their
				// earlier values.
				iv_selectoccupation.setImageResource(R.drawable.add233);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				img = loadedImage;
				// Using the cached file's local path lets WatchPhotoActivityNative decode it from
				// disk like a picked image.
				path = ImageLoader.getInstance().getDiscCache().get(imageUri).getPath();
				// Encoding the downloaded image means a resubmission without picking a new picture
				// still sends the existing licence.
				avabase64 = PotoCast.imgToBase64(img);
				iv_selectoccupation.setImageBitmap(img);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				iv_selectoccupation.setImageResource(R.drawable.add233);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// Trimming makes whitespace-only input count as empty.
			String truname = et_name.getText().toString().trim();
			String companyname = et_companyname.getText().toString().trim();
			String companyaddress = et_companyaddress.getText().toString().trim();
			// The checks run in order; the first one that fails shows its toast and stops, so at
			// most one message appears.
			if(TextUtils.isEmpty(truname)){
				MyUtils.showToast(mActivity, languageId.equals("1")?"请输入您的姓名":"Please enter your name");
				return;
			}
			if(TextUtils.isEmpty(companyname)){
				MyUtils.showToast(mActivity, languageId.equals("1")?"请输入公司名称":"Please enter your company name");
				return;
			}
			if(TextUtils.isEmpty(companyaddress)){
				MyUtils.showToast(mActivity, languageId.equals("1")?"请输入公司地址":"Please enter your company address");
				return;
			}
			if(TextUtils.isEmpty(avabase64)){
				MyUtils.showToast(mActivity, languageId.equals("1")?"请上传一张公司营业执照图片":"Please upload a picture of the company's business license");
				return;
			}
			regist(truname,companyname,companyaddress);
			
			break;
			
		case R.id.iv_selectoccupation:
			// In edit mode with no image, tapping opens the source chooser; with an image, it
			// opens the viewer with type "1", which shows its delete button and can return result
			// 33.
			if(isEdit){
				if(TextUtils.isEmpty(avabase64)){
					new UploadImgDialog(mActivity, new UploadImgDialog.OnUploadImgListener() {
						@Override
						public void onUploadImg(int type) {
							switch (type) {
							case 1:
								AtyUtils.getCaptrueImage(mActivity, 8);
								break;
							case 2:
								AtyUtils.getNativeImage(mActivity, 4);
							default:
								break;
							}
						}
					}).showDialog();
				}else{
					startActivityForResult(new Intent(mActivity, WatchPhotoActivityNative.class).putExtra("path", path).putExtra("type", "1"), 21);
				}
			}else{
				// Outside edit mode the viewer gets no type extra, so it shows no delete button.
				startActivity(new Intent(mActivity, WatchPhotoActivityNative.class).putExtra("path", path));
			}
			
			
			break;
		case R.id.tv_righttext:
			// Edit mode is one-way: the edit entry is hidden and nothing here sets isEdit back to
			// false.
			tv_righttext.setVisibility(View.GONE);
			isEdit = true;
			tv_noticetext.setVisibility(View.VISIBLE);
			tv_commit.setVisibility(View.VISIBLE);
			et_name.setEnabled(true);
			et_companyname.setEnabled(true);
			et_companyaddress.setEnabled(true);
			break;

		default:
			break;
		}
		
	}

	
	
	
	/**
	 * Sends the form fields and the base64 licence to USER_AUTHENTICATION, showing a progress
	 * dialog that both callbacks dismiss.
	 */
	protected void regist(String truname, String companyname,String companyaddress) {
		Map<String, String> params = NetConstant.getMap(BaseApplication.mID);
		params.put("userid", BaseApplication.mID);
		params.put("truename", truname);
		params.put("corporatename", companyname);
		params.put("address", companyaddress);
		// The whole image travels as a base64 string inside the request parameters.
		params.put("businesslicenseimage", avabase64);
		MyHttpUtils.log(params.toString());
		ShowDialog("提交");
		MyHttpUtils.request(NetConstant.USER_AUTHENTICATION, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						MyHttpUtils.log("认证：" + response);
						try {
							JSONObject json = new JSONObject(response);
							// The server message is shown whatever the code is; only code 200
							// opens the notice dialog.
							MyUtils.showToast(mActivity, json.getString("message"));
							if(json.getInt("code")==200){
								new RegistNoticeDialog(mActivity, "", new RegistNoticeDialog.SureListener() {
									@Override
									public void sure() {
										// Confirming the notice stores authentication as "0" and
										// closes the screen.
										SpUtils.putData(mActivity, "authentication", "0");
										finish();
									}
								}).showDialog();
							}
						} catch (JSONException e) {
							// A response that is not valid JSON, or lacks message or code, is
							// reported the same way as a network error.
							MyUtils.showToast(mActivity, languageId.equals("1")?"提交失败，请稍后再试！":"Submission failed. Please try again later!");
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						MyUtils.showToast(mActivity, languageId.equals("1")?"提交失败，请稍后再试！":"Submission failed. Please try again later!");
					}
				});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 33 comes from the viewer's delete button; it clears the image state, so avabase64
		// is empty again and the next tap offers the picker.
		if(resultCode==33){
			if(data!=null){
				iv_selectoccupation.setImageResource(R.drawable.add233);
				avabase64 = "";
				img = null;
			}
		}
		// Gallery result: the content Uri is resolved to a file path, the file is decoded scaled
		// to within 1000×1000, and the result is encoded.
		if (requestCode == 4) {
			if (data != null) {
				Uri uri = data.getData();
				String filePath = GetFilePath.getPhotoPathFromContentUri(mActivity, uri);
				try {
					img = ImageSizeUtil.getSmallBitmap(filePath, 1000, 1000);
					iv_selectoccupation.setImageBitmap(img);
					avabase64 = PotoCast.imgToBase64(img);
					path = filePath;
				} catch (Exception e) {
					// Decoding errors are only logged, and no message is shown to the user.
					e.printStackTrace();
				}
			}
		} else if (requestCode == 8) {
			// The camera writes to AtyUtils.tempFile, so the file's existence is checked instead
			// of data, which is not read here.
			File file = AtyUtils.tempFile;
			if (file.exists()) {
				String filePath = file.getAbsolutePath();
				try {
					img = ImageSizeUtil.getSmallBitmap(filePath, 1000, 1000);
					iv_selectoccupation.setImageBitmap(img);
					avabase64 = PotoCast.imgToBase64(img);
					path = filePath;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	

}
