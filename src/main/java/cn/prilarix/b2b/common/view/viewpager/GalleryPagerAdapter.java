/*
 * Supplies ViewPager pages that each show one image loaded from a list of URLs. In loop mode
 * images are centre-cropped, and the final position becomes a special page whose slide gestures go
 * to a SlidingCallback; otherwise every image is fitted inside its page. Each created page is kept
 * in viewCache under its position until destroyItem drops it. The owning pager reports the
 * selected position through setCurrentPosition, so getCurrentView can return that page.
 * setImageUrls must come before pages are created, since getCount and both page builders read the
 * list.
 */
package cn.prilarix.b2b.common.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.view.dragscroll.SlideViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryPagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> imageUrls;
	
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	private boolean infiniteLoop;
	private int currentPosition = 0;
	private SlidingCallback slidingCallback;
	
	public GalleryPagerAdapter(Context context, boolean infiniteLoop) {
		this.context = context;
		this.infiniteLoop = infiniteLoop;
	}
	
    /**
     * Builds a full-size page for position, tags it with that position and caches it before
     * returning it.
     */
    private ImageView createImageView(int position) {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (infiniteLoop) {
            ImageLoader.loadCenterCrop(imageUrls.get(position), context, iv, R.drawable.pic_detail_placeholder);
        } else {
            ImageLoader.loadWithScaleType(imageUrls.get(position), context, iv, R.drawable.pic_detail_placeholder, ImageView.ScaleType.FIT_CENTER);
        }
        iv.setTag(Integer.valueOf(position));
        
        viewCache.put(position, iv);

        return iv;
    }
    
    private View createLastPageView(int position) {
    	
    	// Inflated without a parent, so layout params declared on the root element are not
    	// applied; the pager gives the page its own.
    	View lastView = LayoutInflater.from(context).inflate(R.layout.commodity_detail_right_layout, null);
    	
    	SlideViewGroup slideGroup = (SlideViewGroup)lastView.findViewById(R.id.slideView);
    	// Passes both gestures on to slidingCallback and returns fixed values to the
    	// SlideViewGroup.
    	slideGroup.setSlideLisgener(new SlideViewGroup.SlideListener() {
			
			@Override
			public boolean onSlidePrevious() {
				slidingCallback.onSlidePrevious();
				return false;
			}
			
			@Override
			public boolean onSlideNext() {
				slidingCallback.onSlideNext();
				return true;
			}
		});
    	
    	ImageView ivIcon = (ImageView)lastView.findViewById(R.id.lastImage);
        ImageLoader.loadCenterCrop(imageUrls.get(position), context, ivIcon, R.drawable.pic_detail_placeholder);
        lastView.setTag(Integer.valueOf(position));
    	
        viewCache.put(position, lastView);
        
    	return lastView;
    } 
    
    public View getCurrentView() {
    	// Returns null when the current page is not in the cache, for example after it was
    	// destroyed.
    	return viewCache.get(currentPosition);
    }
    
    public void setCurrentPosition(int position) {
    	this.currentPosition = position;
    }
    
    public void setSlidingCallback(SlidingCallback callback) {
    	this.slidingCallback = callback;
    }
    
    public interface SlidingCallback{
       void onSlideNext();
       void onSlidePrevious();
    }
    
    public void setImageUrls(List<String> imageUrls) {
    	this.imageUrls = imageUrls;
    }
  
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Keeps the cache in step with the pager so getCurrentView does not return a removed page.
		viewCache.remove(position);
	}

	@Override
	public int getCount() {
		// With no list set there are zero pages.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
        if (infiniteLoop) {
            // Only loop mode treats the final position specially; with five URLs, position 4 gets
            // the last-page layout.
            if (position == getCount() - 1) {
            	view = createLastPageView(position);
                container.addView(view);
            } else {
        		view = createImageView(position);
                container.addView(view);
            }
        } else {
            view = createImageView(position);
            container.addView(view);
        }
        return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is itself the key object returned by instantiateItem.
		return view.equals(object);
	}
	
	

}
