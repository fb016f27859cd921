/*
 * Shows a paged message board whose list header holds a form for posting a message with attached
 * images, plus tabs that switch between all messages and the user's own. getLeaves fetches one
 * page of 30 into recommendList, and initList either creates the list adapter or refreshes it.
 * Posting, deleting, switching tabs and pull-to-refresh each set pageIndex, then call getLeaves
 * again. Chosen images collect in selectImgs through onActivityResult and setImage, and are sent
 * as one comma-separated base64 field. A floating copy of the tabs appears once the list scrolls
 * past the header, using a threshold measured after the first layout.
 */
package cn.melvirio.kaociji.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.MyProtocol;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.GridImgAdapter2;
import cn.melvirio.kaociji.adapter.RecommendAdapter;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.ImageBean;
import cn.melvirio.kaociji.bean.MyRecommend;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.Sure2DeleteDialog;
import cn.melvirio.kaociji.dialog.UploadImgDialog;
import cn.melvirio.kaociji.utils.AtyUtils;
import cn.melvirio.kaociji.utils.GetFilePath;
import cn.melvirio.kaociji.utils.ImageSizeUtil;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;
import cn.melvirio.kaociji.weidgt.WRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveMessageActivity extends KaociActivity implements View.OnClickListener{

	private WRefreshListView lv_recommendslist;
	//头部：标签、选择图片、留言输入
	private TextView tv_allrecomend;
	private TextView tv_myrecomend;
	private GridView gv_selectimgs;
	/**
	 * Images picked for the next post, each holding a path, a bitmap and base64 text; shared by
	 * the grid adapter, getPic64 and setImage.
	 */
	private List<ImageBean> selectImgs = new ArrayList<ImageBean>();
	private GridImgAdapter2 imgadapter;
	private EditText et_leavemsg;
	//隐藏的头
	private LinearLayout ll_hidepagetitle;
	private TextView tv_hideallrecomend;
	private TextView tv_hidemyrecomend;
	//留言列表
	private List<MyRecommend> recommendList = new ArrayList<MyRecommend>();
	/**
	 * 1-based page number sent to the server: pull-down resets it to 1, pull-up adds one, and a
	 * failed request steps it back.
	 */
	private int pageIndex = 1;
	private RecommendAdapter readapter;
	private View recomendView;
	/**
	 * Active tab, 0 for all messages and 1 for the user's own; it decides the userid sent and the
	 * tab colours.
	 */
	private int page = 0;
	private String languageId;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_leavemessage);
	}

	@Override
	public void initViews() {
		lv_recommendslist = (WRefreshListView) findViewById(R.id.lv_recommendslist);
		// BOTH lets a pull from the top reload page 1 and a pull from the bottom load the next
		// page.
		lv_recommendslist.setMode(PullToRefreshBase.Mode.BOTH);
		lv_recommendslist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// isHeaderShown tells a pull-down apart from a pull-up.
				if (lv_recommendslist.isHeaderShown()) {
					pageIndex = 1;
				}else {
					pageIndex++;
				}
				getLeaves();
			}
		});
		
		// The form is added as a ListView header so it scrolls with the messages; its height later
		// sets when the floating tabs appear.
		recomendView = View.inflate(mActivity, R.layout.item_leavemsg, null );
		lv_recommendslist.getRefreshableView().addHeaderView(recomendView);
		tv_allrecomend = (TextView)recomendView. findViewById(R.id.tv_allrecomend);
		tv_myrecomend = (TextView)recomendView. findViewById(R.id.tv_myrecomend);
		tv_allrecomend.setOnClickListener(this);
		tv_myrecomend.setOnClickListener(this);
		gv_selectimgs = (GridView)recomendView.findViewById(R.id.gv_selectimgs);
		// Tapping an existing image does nothing; only the add tile opens the source chooser.
		imgadapter = new GridImgAdapter2(mActivity, selectImgs, new GridImgAdapter2.ClickImageListener() {
			@Override
			public void clickImg() {
			}
			@Override
			public void clickAdd() {
				//选择图片
				showSelectImageDialog();
			}
		});
		gv_selectimgs.setAdapter(imgadapter);
		
		// 悬浮标题栏点击事件
				ll_hidepagetitle = (LinearLayout) findViewById(R.id.ll_hidepagetitle);
				// Starts hidden; onClick treats these copies exactly like the header tabs.
				ll_hidepagetitle.setVisibility(View.GONE);
				tv_hideallrecomend = (TextView) findViewById(R.id.tv_hideallrecomend);
				tv_hidemyrecomend = (TextView) findViewById(R.id.tv_hidemyrecomend);
				tv_hideallrecomend.setOnClickListener(this);
				tv_hidemyrecomend.setOnClickListener(this);

				// 设置滚动监听事件
				initListVIewTouchListener();
		// No adapter is set here; initList installs one when the first response or error arrives.
		lv_recommendslist.setAdapter(null);
		recomendView.findViewById(R.id.tv_commit).setOnClickListener(this);
		et_leavemsg = (EditText)recomendView.findViewById(R.id.et_leavemsg);
		
		LanguageUtils.setText(18,8,R.id.tv_title,1,mActivity);
		LanguageUtils.setText(18,7,R.id.et_leavemsg,2,recomendView);
		LanguageUtils.setText(18,6,R.id.tv_tett,1,recomendView);
		LanguageUtils.setText(18,5,R.id.tv_commit,1,recomendView);
		LanguageUtils.setText(18,4,R.id.tv_allrecomend,1,recomendView);
		LanguageUtils.setText(18,3,R.id.tv_myrecomend,1,recomendView);
		LanguageUtils.setText(18,4,R.id.tv_hideallrecomend,1,mActivity);
		LanguageUtils.setText(18,3,R.id.tv_hidemyrecomend,1,mActivity);
		
		// Cached once; callbacks compare it with "1" to pick Chinese rather than English toast
		// text.
		languageId = LanguageUtils.getLanguageId(mActivity);
	}

	// 选择图片
	protected void showSelectImageDialog() {
		// Both permissions are requested whichever source is picked.
		final String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
		new UploadImgDialog(mActivity, new UploadImgDialog.OnUploadImgListener() {
			@Override
			public void onUploadImg(int index) {
				// Choice 1 starts the camera with request code 8 and choice 2 the gallery with
				// code 4; onActivityResult matches on these same codes.
				switch (index) {
				case 1:
					requestPermissions(permissions, new PermissionsResultAction() {
						@Override
						public void onGranted() {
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
	}
	
	protected void getLeaves() {
		// On the all-messages tab, both the getMap argument and userid are empty strings; on the
		// own-messages tab, both carry MyApplication.mID.
		Map<String, String> params = NetConstant.getMap(page == 0?"":MyApplication.mID);
		params.put("userid", page == 0?"":MyApplication.mID);
		params.put("pagesize", "30");
		params.put("pageindex", pageIndex+"");
		// Clearing before the request makes a page-1 response replace the list rather than append
		// to it.
		if (pageIndex == 1) {
			recommendList.clear();
		}
		ShowDialog("");
		MyHttpUtils.request(NetConstant.LEAVEMESSAGELIST_URL, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				lv_recommendslist.onRefreshComplete();
				MyHttpUtils.log("留言列表：："+response);
				try {
					JSONObject json = new JSONObject(response);
					// Any code other than 200 is taken as no more data: after earlier items it
					// shows "loaded all", on page 1 it shows "no data".
					if (json.getInt("code") == 200) {
						JSONArray jsonArray = json.getJSONArray("data");
						recommendList.addAll(MyProtocol.parseRecommend(jsonArray));
					}else {
						if (pageIndex != 1 && recommendList.size() >0) {
							MyUtils.showToast(mActivity, languageId.equals("1")?"已加载全部":"Loaded all");
						}else if (pageIndex == 1) {
							MyUtils.showToast(mActivity, languageId.equals("1")?"暂无数据":"No data");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a non-200 code or a parse error, so a list cleared for page 1 is
				// redrawn.
				initList();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				lv_recommendslist.onRefreshComplete();
				// Rolling back lets the next pull-up retry the same page: if page 3 fails,
				// pageIndex drops to 2 and the next pull asks for 3 again.
				if (pageIndex > 1) {
					pageIndex--;
				}
				// A failed first page was already cleared, so the list is told of it.
				initList();
				MyUtils.showToast(mActivity, languageId.equals("1")?"加载留言失败，请检查网络":"Failed to load message. Please check the network");
			}
		});
	}
	
	private void initList() {
		if (readapter == null) {
			// Created only once; its delete callback asks for confirmation, then deletes the item
			// at that position in recommendList.
			readapter = new RecommendAdapter(mActivity, recommendList, new RecommendAdapter.ClickDelListener() {
				@Override
				public void onclick(final int position) {
					new Sure2DeleteDialog(mActivity, new Sure2DeleteDialog.SureDeleteOncilck() {
						@Override
						public void sure() {
							//上传删除
							deleteRecommend(position);
						}
					}).showDialog(languageId.equals("1")?"确定删除该留言信息？":"Decide to delete this message?");
				}
			});
			lv_recommendslist.setAdapter(readapter);
		}else {
			// Hands over the same list object, then redraws.
			readapter.setData(recommendList);
			readapter.notifyDataSetChanged();
		}
	}
	protected void deleteRecommend(int position) {
		// position indexes recommendList, and that message's id serves as both the getMap argument
		// and messageid.
		Map<String, String> params = NetConstant.getMap(recommendList.get(position).id);
		params.put("userid", MyApplication.mID);
		params.put("messageid", recommendList.get(position).id);
		ShowDialog("");
		MyHttpUtils.request(NetConstant.DELETE_MYMESSAGE_URL, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				try {
					JSONObject json = new JSONObject(response);
					// The server's message is shown whether or not the delete succeeded.
					MyUtils.showToast(mActivity, json.getString("message"));
					if (json.getInt("code") == 200) {
						// After a delete, reloading from page 1 keeps list positions in line with
						// the server.
						pageIndex = 1;
						getLeaves();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				MyUtils.showToast(mActivity, languageId.equals("1")?"删除失败，请检查网络":"Deletion failed. Please check the network");
				
			}
		});
	}
	
	
	private void setTilte(){
		// The active tab gets white text on rect_ra_style, and the other tab gets the app style
		// colour on a transparent background. Header and floating copies are set together so they
		// always match.
		tv_allrecomend.setTextColor(page == 0?Color.WHITE:ContextCompat.getColor(mActivity, R.color.app_stylecolor));
		tv_myrecomend.setTextColor(page == 1?Color.WHITE:ContextCompat.getColor(mActivity, R.color.app_stylecolor));
		tv_hideallrecomend.setTextColor(page == 0?Color.WHITE:ContextCompat.getColor(mActivity, R.color.app_stylecolor));
		tv_hidemyrecomend.setTextColor(page == 1?Color.WHITE:ContextCompat.getColor(mActivity, R.color.app_stylecolor));
		if (page == 0) {
			tv_allrecomend.setBackgroundResource(R.drawable.rect_ra_style);
			tv_myrecomend.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
			tv_hideallrecomend.setBackgroundResource(R.drawable.rect_ra_style);
			tv_hidemyrecomend.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
		}else if (page == 1) {
			tv_allrecomend.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
			tv_myrecomend.setBackgroundResource(R.drawable.rect_ra_style);
			tv_hideallrecomend.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
			tv_hidemyrecomend.setBackgroundResource(R.drawable.rect_ra_style);
		}
		// A tab change always restarts from page 1.
		pageIndex = 1;
		getLeaves();
	}

	@Override
	public void initData() {
		// First load, on the all-messages tab since page starts at 0.
		this.pageIndex = 1;
		getLeaves();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_allrecomend:
		case R.id.tv_hideallrecomend:
			// Tapping the tab that is already active does not reload.
			if (this.page != 0) {
				this.page = 0;
				setTilte();
			}
			break;
		case R.id.tv_myrecomend:
		case R.id.tv_hidemyrecomend:
			if (this.page != 1) {
				this.page = 1;
				setTilte();
			}
			break;
		case R.id.tv_commit:
			String leaveMsg = et_leavemsg.getText().toString().trim();
			// A post needs text or at least one image; text made only of spaces counts as empty
			// after trim.
			if (selectImgs.size() == 0 && TextUtils.isEmpty(leaveMsg)) {
				MyUtils.showToast(mActivity, languageId.equals("1")?"请输入留言内容，或选择图片":"Please enter a message or choose a picture");
			}else {
				commit(leaveMsg);
			}
			break;
		}
		
	}

	private void commit(String leaveMsg) {
		Map<String, String> params = NetConstant.getMap(MyApplication.mID);
		params.put("userid", MyApplication.mID);
		params.put("content", leaveMsg);
		// All images go in the single pic field; isshow is always "1".
		params.put("pic", getPic64());
		params.put("isshow", "1");
		ShowDialog("");
		MyHttpUtils.request(NetConstant.ADDMESSAGE_URL, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				try {
					JSONObject json = new JSONObject(response);
					MyUtils.showToast(mActivity, json.getString("message"));
					if (json.getInt("code") == 200) {
						// On success the text and images are cleared and page 1 is reloaded so the
						// new message appears.
						et_leavemsg.setText("");
						selectImgs.clear();
						imgadapter.setData(selectImgs);	
						imgadapter.notifyDataSetChanged();
						pageIndex = 1;
						getLeaves();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		});
	}
	
	/**
	 * Joins the base64 strings with commas: three images give "a,b,c", one gives "a", none gives
	 * an empty string.
	 */
	private String getPic64(){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selectImgs.size(); i++) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(selectImgs.get(i).base64);
		}
		return sb.toString();
	}
	/**
	 * Scroll offset at which the header's tabs reach the top: header height minus 45dp.
	 */
	private int topHeight;
	private void initListVIewTouchListener() {
		ViewTreeObserver vto = recomendView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// Removing the listener makes it run once, after the header has been measured and
				// its height is no longer 0.
				recomendView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				topHeight = recomendView.getHeight() - MyUtils.dip2px(mActivity, 45);
				
				// Build.VERSION.SDK is a string; if parsing fails, sdkVersion stays 0 and the
				// OnScrollListener branch is used.
				int sdkVersion = 0;
				try {
					sdkVersion = Integer.valueOf(Build.VERSION.SDK);
				} catch (Exception e) {
				}
				// 低于 API 23 用 OnScrollListener，否则用 OnScrollChangeListener
				if (sdkVersion < Build.VERSION_CODES.M) {
					lv_recommendslist.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
						}
		
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
							// Both branches follow one rule: the floating tabs show once the
							// estimated offset reaches topHeight.
							int y = getScrollY();
							
							if (topHeight  > y) {
								ll_hidepagetitle.setVisibility(View.GONE);
							}else {
								ll_hidepagetitle.setVisibility(View.VISIBLE);
							}
						}
					});
				}else {
					lv_recommendslist.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
					@Override
					public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
						Log.i("TAG", scrollY +"<---scrollY");
						int y = getScrollY();
						
						if (topHeight > y) {
							ll_hidepagetitle.setVisibility(View.GONE);
						}else {
							ll_hidepagetitle.setVisibility(View.VISIBLE);
						}
					}
				});
				}
				
			}
		});
		
	}

	/*
	 * @brief 列表滚动的位置判断
	 */
	public int getScrollY() {
		// Recomputes topHeight on each call, because the header can grow as images are added to
		// the grid; skipped while the header is unmeasured.
		int geight = recomendView.getHeight();
		if (geight !=0) {
			topHeight = recomendView.getHeight() - MyUtils.dip2px(mActivity, 45);
		}
		View c = lv_recommendslist.getRefreshableView().getChildAt(0);
		int scrollY;
		// With no child views, the offset is 0, so the floating tabs stay hidden.
		if (c == null) {
			scrollY = 0;
		}else {
			int count = lv_recommendslist.getRefreshableView().getFirstVisiblePosition();
			int top = c.getTop();
			Log.i("TAG", count +"<---count");
			// While the first visible position is 0 or 1, the offset is minus the first child's
			// top, so top -120 gives 120. Further down it returns topHeight itself, which keeps
			// the floating tabs visible.
			if (count <=1) {
				Log.i("TAG", -top+ "<---c");
				scrollY = -top;
			}else {
				Log.i("TAG", topHeight+ "<---topHeight");
				scrollY = topHeight;
			}
		}
		return scrollY;
	}
	
	
	
	// 选择图片回调的数据处理
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Switches on resultCode first: RESULT_OK adds an image by request code, and 33
			// removes one.
			switch (resultCode) {
			case Activity.RESULT_OK:
				String path;
				switch (requestCode) {
				case 4:// 相册选图
					// A gallery result with no Intent is ignored.
					if (data == null) {
						return;
					}
					Uri uri = data.getData();
					path = GetFilePath.getPhotoPathFromContentUri(mActivity, uri);
					try {
						setImage(path, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 8:// 相机拍照
					// The camera result is read from AtyUtils.tempFile and used only if that file
					// exists.
					File tempFile = AtyUtils.tempFile;
					if (tempFile.exists()) {
						path = tempFile.getAbsolutePath();
						try {
							setImage(path, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				break;
			case 33:
				// Result code 33 carries a "path" extra naming the image to drop.
				if(data !=null){
					 path = data.getStringExtra("path");
					 setImage(path, false);
				}
				break;
			}
		}
		private void setImage(String imagePath, boolean isAdd) {
			if (!isAdd) {
				// Only the first image whose path equals imagePath is removed.
				for (int i = 0; i < selectImgs.size(); i++) {
					if (selectImgs.get(i).path.equals(imagePath)) {
						selectImgs.remove(i);
						break;
					}
				}
			}else {
				// 压缩图片
				Bitmap bitmap = ImageSizeUtil.getSmallBitmap(imagePath, 1000, 1000);
				// The id is the list size at insertion, so the third image gets "2"; ids are not
				// renumbered after a removal.
				ImageBean ib = new ImageBean(selectImgs.size()+"", imagePath, bitmap, AtyUtils.imgToBase64(bitmap));
				selectImgs.add(ib);
			}
			// 刷新adapter
			imgadapter.setData(selectImgs);
			imgadapter.notifyDataSetChanged();
		}
	
}
