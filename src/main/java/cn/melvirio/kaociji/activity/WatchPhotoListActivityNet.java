/*
 * Pages through a list of image URLs from the serializable "path" extra, one zoomable PhotoView
 * per page, each loaded through Gimg. A counter shows "current/total" and updates as pages change,
 * and paging starts at the "position" extra.
 */
package cn.melvirio.kaociji.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.Gimg;
import cn.melvirio.kaociji.weidgt.photo.PhotoView;

import java.util.List;

public class WatchPhotoListActivityNet extends KaociActivity implements View.OnClickListener {
	
	private ViewPager vp_content;
	private TextView tv_pagenum;
	
	private List<String> path;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_watchphotolist);
		Intent intent = getIntent();
		// The list must be non-null, because its size is used straight away; with 5 URLs the
		// counter starts as "1/5".
		path = (List<String>) intent.getSerializableExtra("path");
		vp_content = (ViewPager) findViewById(R.id.vp_content);
		tv_pagenum = (TextView) findViewById(R.id.tv_pagenum);
		tv_pagenum.setText("1/"+path.size());
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
		vp_content.setAdapter(new PhotoPageAdapter());
		vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so selecting position 2 of 5 shows "3/5".
				tv_pagenum.setText((position+1)+"/"+path.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// The start page is set after the listener is attached, so a start position other than 0
		// also updates the counter.
		vp_content.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class PhotoPageAdapter extends PagerAdapter{

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the PhotoView that instantiateItem added, which is the same object passed
			// back here.
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a fresh PhotoView, and its image load starts as soon as the view is
			// added.
			PhotoView pv = new PhotoView(mActivity);
			container.addView(pv);
			Gimg.loadImg(mActivity, pv, path.get(position));
			return pv;
		}

		@Override
		public int getCount() {
			return path.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, so an identity check is enough.
			return view==object;
		}
		
	}
	
}
