/*
 * Lets the user pick the app language. The current id and name come from a preferences file.
 * Tapping the row fetches the language list from the server, marks the entry matching the saved
 * id, and shows it in a selection dialog. A pick is written to the preferences right away.
 * LanguageUtils then loads its texts again, and this screen's three labels are re-applied in that
 * load's callback. The commit button only closes the screen, since the choice is already saved.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.bean.Language;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.SelectLanguageDialog;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetLanguageActivity extends KaociActivity implements View.OnClickListener {

    private TextView tv_selectlanguage;
    private SelectLanguageDialog languageDialog;
    private List<Language> languageList;
    /**
     * langeId also chooses the toast language here: "1" gives Chinese, and any other value,
     * including the empty default, gives English.
     */
    private String langeId, langeName;
    private SharedPreferences sp;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_languagesetting);
        setStatusBearColor(ContextCompat.getColor(mActivity, R.color.app_stylecolor));
    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_setlanguage).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        tv_selectlanguage = (TextView) findViewById(R.id.tv_selectlanguage);
        languageDialog = new SelectLanguageDialog(mActivity);
        // The same three setText calls run again after a language change, so both places must stay
        // in step.
        LanguageUtils.setText(44,3, R.id.tv_title,1, mActivity);
        LanguageUtils.setText(44,2, R.id.tv_lefttext,1, mActivity);
        LanguageUtils.setText(44,1, R.id.tv_commit,1, mActivity);
    }

    @Override
    public void initData() {
        // These keys are read with the exact spelling used when writing them in the item click
        // handler; changing one side alone loses the saved value.
        sp = MyUtils.getContext().getSharedPreferences("language_idlnaguage_name", Context.MODE_PRIVATE);
        langeId = sp.getString("language_id", "");
        langeName = sp.getString("lnaguage_name", "");
        tv_selectlanguage.setText(langeName);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                finish();
                break;
            case R.id.ll_setlanguage:
                // Each tap fetches the list again rather than reusing an earlier one.
                getLnageuageList();
                break;
            default:
                break;
        }
    }

    private void getLnageuageList() {
        Map<String, String> map = NetConstant.getMap("language_list");
        ShowDialog("");
        MyHttpUtils.request(NetConstant.LANGUAGE_LIST, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        // A fresh list is built per response, and the click handler indexes this
                        // same list by position.
                        languageList = new ArrayList<>();
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Language langbean = new Language();
                            langbean.id = jsonObject.getString("Id");
                            // The entry matching the saved id is pre-marked so the dialog can show
                            // the current choice.
                            if (langbean.id.equals(langeId)) {
                                langbean.isSelect = true;
                            }
                            langbean.name = jsonObject.getString("Name");
                            languageList.add(langbean);
                        }
                        languageDialog.show(languageList, new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A position of -1 is ignored and leaves the dialog open.
                                if (position != -1) {
                                    languageDialog.dismissDialog();
                                    Language language = languageList.get(position);
                                    // commit() writes the choice synchronously before the text
                                    // reload starts.
                                    sp.edit().putString("lnaguage_name", language.name).putString("language_id", language.id).commit();
                                    langeName = language.name;
                                    langeId = language.id;
                                    tv_selectlanguage.setText(language.name);

                                    ShowDialog("");
                                    // Both static fields are reset before getLanguageText runs.
                                    // The labels are re-set only in its callback, after the
                                    // loading dialog closes.
                                    LanguageUtils.allLanguages = null;
                                    LanguageUtils.currentTimeMillis = 0;
                                    LanguageUtils.getLanguageText(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismissDialog();
                                            LanguageUtils.setText(44,3, R.id.tv_title,1, mActivity);
                                            LanguageUtils.setText(44,2, R.id.tv_lefttext,1, mActivity);
                                            LanguageUtils.setText(44,1, R.id.tv_commit,1, mActivity);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Any code other than 200 is reported as having no languages to choose.
                        MyUtils.showToast(mActivity, langeId.equals("1") ? "无可选语言" : "No optional language");
                    }
                } catch (JSONException e) {
                    // A malformed body only logs the error; the loading dialog is already closed
                    // and no toast appears.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                MyUtils.showToast(mActivity, langeId.equals("1") ? "请检查网络" : "Please check the network");
            }
        });
    }
}
