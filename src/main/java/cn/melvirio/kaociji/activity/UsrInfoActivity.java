/*
 * Edits the signed-in user's profile. Fields are first filled from values stored through SpUtils,
 * then changed by taps and dialogs and sent by commit to NetConstant.EDIT_USERINFO. Sex is written
 * to SpUtils at once when tapped and read back in commit. Birthday and region come back through
 * the dialog callbacks into tv_date and the picked id fields. The avatar goes from camera or
 * gallery to cropping, and the string that comes back is kept in avabase64 for commit. The mobile
 * number is changed through two dialogs and commitNewMobile. The verification status label is
 * refreshed in onResume and after the verification screen returns.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.application.BaseApplication;
import an.melvirio.appoaframework.utils.MyUtils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.ChangeNewTeleDialog;
import cn.melvirio.kaociji.dialog.UploadImgDialog;
import cn.melvirio.kaociji.dialog.UserBirthdayDialog;
import cn.melvirio.kaociji.dialog.UserCityWheelDialog;
import cn.melvirio.kaociji.dialog.ValidateOldTeleDialog;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.GetFilePath;
import cn.melvirio.kaociji.utils.Gimg;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.utils.PotoCast;
import cn.melvirio.kaociji.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//编辑个人信息
public class UsrInfoActivity extends KaociActivity implements
        View.OnClickListener, UserBirthdayDialog.OnGetBirthdayListener,
        UserCityWheelDialog.OnGetCommonCityListener {
    private ImageView iv_user_info_avatar, iv_male, iv_female;
    private TextView tv_date, tv_area, tv_contact;
    private EditText et_name;
    /**
     * Row that opens the verification screen. It is visible only when the stored role is "1".
     */
    private View ll_idyanzheng;

    /**
     * Both dialogs are built once in initData and reused on every tap. They report back through
     * onGetBirthday and onGetCommonCity.
     */
    private UserBirthdayDialog dialogBirthday;
    private UserCityWheelDialog dialogCity;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_user_info_edit);
    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_selectdate).setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        findViewById(R.id.ll_selectarea).setOnClickListener(this);
        tv_area = (TextView) findViewById(R.id.tv_area);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.ll_male).setOnClickListener(this);
        findViewById(R.id.ll_female).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        ll_idyanzheng = findViewById(R.id.ll_idyanzheng);
        ll_idyanzheng.setOnClickListener(this);
        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_female = (ImageView) findViewById(R.id.iv_female);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        et_name = (EditText) findViewById(R.id.et_name);
        LanguageUtils.setText(29, 12, R.id.tv_title, 1, mActivity);
        LanguageUtils.setText(29, 11, R.id.tv_lefttext1, 1, mActivity);
        LanguageUtils.setText(29, 10, R.id.tv_lefttext2, 1, mActivity);
        LanguageUtils.setText(29, 9, R.id.tv_lefttext3, 1, mActivity);
        LanguageUtils.setText(29, 8, R.id.tv_sex1, 1, mActivity);
        LanguageUtils.setText(29, 7, R.id.tv_sex2, 1, mActivity);
        LanguageUtils.setText(29, 6, R.id.tv_lefttext4, 1, mActivity);
        LanguageUtils.setText(29, 5, R.id.tv_lefttext5, 1, mActivity);
        LanguageUtils.setText(29, 4, R.id.tv_lefttext6, 1, mActivity);
        LanguageUtils.setText(29, 3, R.id.tv_lefttext7, 1, mActivity);
        LanguageUtils.setText(29, 2, R.id.tv_commit, 1, mActivity);
    }

    @Override
    public void initData() {
        dialogBirthday = new UserBirthdayDialog(mActivity);
        dialogBirthday.setOnGetBirthdayListener(this);
        dialogCity = new UserCityWheelDialog(mActivity);
        dialogCity.setOnGetCommonCityListener(this);

        // The avatar view is looked up and wired here rather than in initViews. The 9989 branch of
        // onActivityResult passes it to PotoCast.
        iv_user_info_avatar = (ImageView) findViewById(R.id.iv_user_info_avatar);
        iv_user_info_avatar.setOnClickListener(this);
        String avater = (String) SpUtils.getData(mActivity, "avatar", "");
        // A stored avatar equal to IMAGE_PATH shows the bundled def_ava drawable. Any other value,
        // including an empty one, goes to Gimg.loadImg.
        if (avater.equals(NetConstant.IMAGE_PATH)) {
            iv_user_info_avatar.setImageResource(R.drawable.def_ava);
        } else {
            Gimg.loadImg(mActivity, iv_user_info_avatar, avater);
        }

        String name = (String) SpUtils.getData(mActivity, "trueth_name", "");
        String nickname = (String) SpUtils.getData(mActivity, "nickname", "");
        // The nickname is preferred, and the stored trueth_name is shown only when the nickname is
        // empty.
        if (TextUtils.isEmpty(nickname)) {
            et_name.setText(name);
        } else {
            et_name.setText(nickname);
        }

		/*先取出性别，初始化性别图标显示*/
        String sex = (String) SpUtils.getData(mActivity, "sex", "");
        // Either "男" or "1" counts as male. Any other value, including an empty one, shows female
        // as checked.
        if (sex.equals("男") || sex.equals("1")) {
            iv_male.setImageResource(R.drawable.checked2);
            iv_female.setImageResource(R.drawable.nocheck2);
            isMan = true;
        } else {
            isMan = false;
            iv_male.setImageResource(R.drawable.nocheck2);
            iv_female.setImageResource(R.drawable.checked2);
        }
        /*出生日期*/
        String birthday = (String) SpUtils.getData(mActivity, "birthday", "");
        tv_date.setText(birthday);
        /*所在地址*/
        String provice = (String) SpUtils.getData(mActivity, "province", "");
        String city = (String) SpUtils.getData(mActivity, "city", "");
        String area = (String) SpUtils.getData(mActivity, "area", "");
        // Joins the three stored parts with tabs, the same format onGetCommonCity uses. A missing
        // part leaves an empty slot between tabs.
        tv_area.setText(provice + "\t" + city + "\t" + area);
        /*手机号码显示*/
        String mobile = (String) SpUtils.getData(mActivity, "mobile", "");
        tv_contact.setText(mobile);

		/*身份验证显示*///authentication 1通过，0待审核，2不通过,-1未提交
        String role = (String) SpUtils.getData(mActivity, "role", "");
        // Role "1" shows the verification row and its divider v_aline. Every other role hides
        // both.
        if (role.equals("1")) {
            ll_idyanzheng.setVisibility(View.VISIBLE);
            findViewById(R.id.v_aline).setVisibility(View.VISIBLE);
        } else {
            ll_idyanzheng.setVisibility(View.GONE);
            findViewById(R.id.v_aline).setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        // Read on every return to the screen so the label follows changes made elsewhere. Language
        // "1" picks the Chinese text. A status outside -1, 0, 1 and 2 leaves the label as it was.
        super.onResume();
        String lang = LanguageUtils.getLanguageId(mActivity);
        ////authentication 1通过，0待审核，2不通过,-1未提交
        TextView tv_idyanzheng = (TextView) findViewById(R.id.tv_idyanzheng);
        String audit = (String) SpUtils.getData(mActivity, "authentication", "");
        if (audit.equals("-1")) {
            tv_idyanzheng.setText(lang.equals("1") ? "未提交审核" : "Uncommitted");
        } else if (audit.equals("0")) {
            tv_idyanzheng.setText(lang.equals("1") ? "待审核" : "In audit");
        } else if (audit.equals("1")) {
            tv_idyanzheng.setText(lang.equals("1") ? "已通过" : "Audited");
        } else if (audit.equals("2")) {
            tv_idyanzheng.setText(lang.equals("1") ? "审核失败" : "Audit failure");
        }
    }

    /**
     * Set from the stored sex in initData.
     */
    private boolean isMan = true;
    /**
     * Stays empty until a result arrives with request code 9989. commit sends it as base64Pic, so
     * an empty string goes up when no new avatar was picked.
     */
    private String avabase64 = "";
    /**
     * Filled only by onGetCommonCity. If the region dialog was not used during this visit, commit
     * sends them as empty strings.
     */
    private String pickedProvinceId = "", pickedCityId = "", pickedAreaId = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                commit();
                break;
            case R.id.iv_user_info_avatar:
                // Both storage and camera permission are asked for, whether the user picks camera
                // or gallery.
                final String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
            /*上传头像dialog*/
                UploadImgDialog uploadDialog = new UploadImgDialog(mActivity,
                        new UploadImgDialog.OnUploadImgListener() {

                            @Override
                            public void onUploadImg(int type) {
                                // Type 1 starts a camera capture with request code 8, and type 2
                                // opens the gallery with request code 4. Other types do nothing.
                                // Both results come back in onActivityResult.
                                switch (type) {
                                    case 1:
                                        requestPermissions(permissions,
                                                new PermissionsResultAction() {
                                                    @Override
                                                    public void onGranted() {
                                                        AtyUtils.getCaptrueImage(mActivity, 8);
                                                    }

                                                    @Override
                                                    public void onDenied(String permission) {
                                                        AtyUtils.showShort(mActivity, "请先允许拍照权限", false);
                                                    }
                                                });
                                        break;
                                    case 2:
                                        requestPermissions(permissions,
                                                new PermissionsResultAction() {
                                                    @Override
                                                    public void onGranted() {
                                                        AtyUtils.getNativeImage(mActivity, 4);
                                                    }

                                                    @Override
                                                    public void onDenied(String permission) {
                                                        AtyUtils.showShort(mActivity, "请先允许拍照权限", false);
                                                    }
                                                });
                                        break;
                                }
                            }
                        });
                uploadDialog.showDialog();
                break;
            case R.id.ll_male:
                // Sex is stored the moment it is tapped, not on commit; commit reads it back from
                // SpUtils. Here "1" is male and "0" is female.
                SpUtils.putData(mActivity, "sex", "1");
                iv_male.setImageResource(R.drawable.checked2);
                iv_female.setImageResource(R.drawable.nocheck2);
                break;
            case R.id.ll_female:
                SpUtils.putData(mActivity, "sex", "0");
                iv_male.setImageResource(R.drawable.nocheck2);
                iv_female.setImageResource(R.drawable.checked2);
                break;
            case R.id.ll_selectdate:
                dialogBirthday.showDialog();
                break;
            case R.id.ll_selectarea:
                dialogCity.showDialog();
                break;
            case R.id.ll_contact:
                // 修改成功之后再改
                new ValidateOldTeleDialog(mActivity, new ValidateOldTeleDialog.ValidateOldMoble() {

                    @Override
                    public void validate(final String moble, final String oldCode) {
                        new ChangeNewTeleDialog(mActivity,
                                new ChangeNewTeleDialog.ChangeNewTeleListener() {

                                    @Override
                                    public void validate(String code,
                                                         final String moble, String oldMobile) {
                                        //此处需要自己修改数据后再改变tv_contact显示的内容
                                        commitNewMobile(code, moble, oldCode);
                                    }
                                }, moble).showDialog();
                    }
                }).showDialog();
                break;
            case R.id.ll_idyanzheng:///authentication 1通过，0待审核，2不通过,-1未提交
                // Status "0" shows a toast and breaks before anything is opened. Every other
                // value, including an empty one, falls through to open ValidateCompanyInfoActivity
                // with request code 81.
                String audit = (String) SpUtils.getData(mActivity, "authentication", "");
                if (audit.equals("-1")) {
                } else if (audit.equals("0")) {
                    MyUtils.showToast(mActivity, LanguageUtils.getLanguageId(mActivity).equals("1") ? "请耐心等待审核通过" : "Please patience to wait for approval");
                    break;
                } else if (audit.equals("1")) {
                } else if (audit.equals("2")) {
                }
                startActivityForResult(new Intent(mActivity, ValidateCompanyInfoActivity.class), 81);
                break;
        }
    }

    /**
     * Sends the user id, the new number and both codes. The server message is shown for any reply
     * that parses, but the stored and shown mobile change only when code is 200.
     */
    private void commitNewMobile(String code, final String moble, String oldCode) {
        Map<String, String> params = NetConstant
                .getMap(MyApplication.mID);
        params.put("userid", MyApplication.mID);
        params.put("newphone", moble);
        params.put("code", code);
        params.put("oldcode", oldCode);
        ShowDialog("");
        MyHttpUtils.request(NetConstant.UPDATENEWMOBILE_URL,
                params, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            MyUtils.showToast(mActivity, json.optString("message"));
                            if (json.optInt("code") == 200) {
                                SpUtils.putData(mActivity, "mobile",
                                        moble);
                                tv_contact.setText(moble);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        MyUtils.showToast(
                                mActivity,
                                LanguageUtils.getLanguageId(mActivity).equals("1") ? "修改失败，请检查网络" : "Modify the failed, please check the networ");
                    }
                }, mActivity);
    }

    /**
     * Builds the profile form from the current screen values and the fields set by callbacks;
     * truename is always sent empty. On code 200 the activity finishes, otherwise it stays open.
     */
    private void commit() {
        Map<String, String> map = NetConstant.getMap(BaseApplication.mID);
        map.put("userid", BaseApplication.mID);// 用户id
        map.put("truename", "");// 真实姓名
        map.put("nickname", et_name.getText().toString().trim());// 昵称
        // 0女 1男
        String s = (String) SpUtils.getData(mActivity, "sex", "1");
        map.put("sex", s);// 性别
        map.put("birthday", tv_date.getText().toString().trim());// 生日
        map.put("proince_id", pickedProvinceId);
        map.put("city_id", pickedCityId);
        map.put("area", pickedAreaId);
        // Logged before base64Pic is added, so the image string stays out of the log.
        MyHttpUtils.log(map.toString());
        map.put("base64Pic", avabase64);
        ShowDialog("");
        MyHttpUtils.request(NetConstant.EDIT_USERINFO, map,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            MyUtils.showToast(mActivity, json.optString("message"));
                            // getInt throws when code is missing. That is caught below, and the
                            // screen then stays open after the message toast.
                            if (json.getInt("code") == 200) {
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
                        MyUtils.showToast(
                                mActivity,
                                LanguageUtils.getLanguageId(mActivity).equals("1") ? "上传失败，请检查网络" : "Upload failed, please check the network");
                        // networkResponse is null when no HTTP reply arrived, for example on a
                        // timeout. The exception from reading it is swallowed here.
                        try {
                            MyHttpUtils.log(new String(error.networkResponse.data));
                        } catch (Exception e) {
                        }
                    }
                }, mActivity);
    }

    @Override
    public void onGetBirthday(int age, int year, int month, int day) {
        // Pads month and day to two digits: year 1990, month 3, day 7 gives "1990-03-07", while
        // month 11, day 25 gives "1990-11-25".
        String monthStr = "";
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = month + "";
        }

        String dayStr = "";
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = day + "";
        }

        String birthday = year + "-" + monthStr + "-" + dayStr;
        tv_date.setText(birthday);
    }

    @Override
    public void onGetCommonCity(int provinceId, int cityId, int countyId,
                                String provinceName, String cityName, String countyName) {
        // Shows the names with the same tab format as initData. The numeric ids are kept as
        // strings for commit.
        tv_area.setText(provinceName + "\t" + cityName + "\t" + countyName);

        pickedProvinceId = provinceId + "";
        pickedCityId = cityId + "";
        pickedAreaId = countyId + "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyHttpUtils.log("返回的requestCode:" + requestCode);
        MyHttpUtils.log("返回的resultCode:" + resultCode);
        MyHttpUtils.log("返回的data:" + data);

        // Acts only when the verification screen returned an Intent. The label is then rebuilt
        // from the stored status in Chinese only, and the row's click listener is removed so the
        // screen cannot be opened again from here.
        if (requestCode == 81) {// 身份验证页面返回
            if (data != null) {
                String audit = (String) SpUtils.getData(mActivity, "authentication", "");
                TextView tv_idyanzheng = (TextView) findViewById(R.id.tv_idyanzheng);
                if (audit.equals("-1")) {
                    tv_idyanzheng.setText("未提交审核");
                } else if (audit.equals("0")) {
                    tv_idyanzheng.setText("待审核");
                } else if (audit.equals("1")) {
                    tv_idyanzheng.setText("已通过");
                } else if (audit.equals("2")) {
                    tv_idyanzheng.setText("审核失败");
                }
                findViewById(R.id.ll_idyanzheng).setOnClickListener(null);
            }
        } else if (requestCode == 4) {
            // The gallery content URI is turned into a file path and handed to cropping. A null
            // path makes new File throw, which the catch absorbs.
            if (data != null) {
                Uri selectedImage = data.getData();
                String imagePath = GetFilePath.getPhotoPathFromContentUri(mActivity, selectedImage);
                try {
                    PotoCast.startPhotoZoom(mActivity, Uri.fromFile(new File(imagePath)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 8) {
            // The camera result ignores data and checks the shared AtyUtils.tempFile. Cropping
            // starts only if that file exists.
            File tempFile = AtyUtils.tempFile;
            if (tempFile.exists()) {
                String path = tempFile.getAbsolutePath();
                try {
                    PotoCast.startPhotoZoom(mActivity, Uri.fromFile(new File(path)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 9989) {
            // With data present, the string returned by PotoCast.sentPicToNext2 replaces
            // avabase64, and commit then sends it as base64Pic.
            if (data != null) {
                avabase64 = PotoCast.sentPicToNext2(mActivity, iv_user_info_avatar);
                MyHttpUtils.log(avabase64.toLowerCase());
            }
        }
    }
}
