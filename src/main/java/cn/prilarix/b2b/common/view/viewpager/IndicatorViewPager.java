/*
 * Combines a ViewPager of gallery images with a row of dot indicators, highlighting the dot of the
 * selected page. setViewPager creates the GalleryPagerAdapter and registers this view as the page
 * listener, so it must run before setImageUrls, setSlidingCallback or getAdapter are used.
 * setImageUrls builds the dots, keeps every page alive offscreen and hands the URLs to the
 * adapter. onPageSelected then recolours the dots and tells the adapter which page is current.
 */
package cn.prilarix.b2b.common.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prilarix.b2b.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private GalleryPagerAdapter adapter;
	private LinearLayout pointsContainer;
	
	private List<ImageView> indicatorViews = new ArrayList<ImageView>();
	
	private int normalResId = R.drawable.pic_dot;
	private int selectedResId = R.drawable.pic_dot_red;
	
	private Context context;
	
	public IndicatorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews();
	}
	
	private void initViews() {
		
		// The layout is inflated only at runtime; in the editor preview the pager and dot
		// container stay null.
		if (!isInEditMode()) {
			inflate(context, R.layout.commodity_detail_gallery, this);
			viewPager = (ViewPager)findViewById(R.id.commodity_detail_viewpager);
			pointsContainer = (LinearLayout)findViewById(R.id.commodity_detail_points); 
		}
	}
	
	private void updateIndicators(int count) {
		// Dots are built only once: after the first call that creates dots, later counts leave the
		// existing row unchanged.
		if (indicatorViews.isEmpty()) {
			pointsContainer.removeAllViews();
			indicatorViews.clear();
			
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The margins are raw pixels, 5 on each side of every dot.
			params.setMargins(5, 0, 5, 0);
			for (int i = 0; i < count; i++) {
				ImageView iv = new ImageView(context);
				iv.setLayoutParams(params);
				// The first dot starts out selected to match page 0.
				if (i == 0) {
					iv.setImageResource(selectedResId);
				} else {
					iv.setImageResource(normalResId);
				}
				indicatorViews.add(iv);
				pointsContainer.addView(iv);
			}
			
			// Raises the dot row above its siblings so the pager does not cover it.
			pointsContainer.bringToFront();
		}
	}
	
	/**
	 * Only affects dots built afterwards and dots recoloured at the next page selection.
	 */
	public void setIndicatorImages(int normalResId, int selectedResId) {
		this.normalResId = normalResId;
		this.selectedResId = selectedResId;
	}
	
	public void setImageUrls(List<String> urls) {
		updateIndicators(urls == null ? 0 : urls.size());
		// Keeps all pages alive so the adapter does not destroy them; ViewPager raises a limit
		// below 1 to 1.
		viewPager.setOffscreenPageLimit(urls != null ? urls.size() : 0);
		adapter.setImageUrls(urls);
		adapter.notifyDataSetChanged();
	}
	
	public PagerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// With no dots nothing is updated, including the adapter's current position.
		if (!indicatorViews.isEmpty()) {
			for (int i = 0; i < indicatorViews.size(); i++) {				
				if (i == position) {
					indicatorViews.get(position).setImageResource(selectedResId);
				} else {
					indicatorViews.get(i).setImageResource(normalResId);
				}
			}
			adapter.setCurrentPosition(position);
		}
	}
	
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
	}
	
	public void setSlidingCallback(GalleryPagerAdapter.SlidingCallback callback) {
		adapter.setSlidingCallback(callback);
	}
	
	public void setViewPager(boolean infiniteLoop) {
        adapter = new GalleryPagerAdapter(context, infiniteLoop);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
	}

}
