/*
 * Supplies the pages of a ViewPager that shows the app's guide images. When no ImageView list is
 * set, or the list is empty, it builds one page per drawable in imageResIds. Each page is a
 * full-screen, center-cropped image, except the last, which is inflated from a layout with a start
 * button. Clicks on that button reach the registered ItemClickListener through one shared click
 * listener.
 */
package cn.prilarix.b2b.ui.welcome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.prilarix.b2b.R;

import java.util.ArrayList;

/**
 * 引导界面适配器
 */

public class GuidanceAdapter extends PagerAdapter {
    private Context context;
    private int[] imageResIds = {R.drawable.guid_img1,
            R.drawable.guid_img2, R.drawable.guid_img3};
    private ArrayList<ImageView> imageViews;
    /**
     * The listener field is read at click time, so setListener may be called after pages have been
     * created.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener!=null){
                listener.onItemClick(v);
            }
        }
    };
    public GuidanceAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // With no list or an empty list, the count is the three drawables; a non-empty list gives
        // its own size instead.
        return imageViews == null || imageViews.isEmpty()? imageResIds.length : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page is identified by its view, because instantiateItem returns the same view it adds
        // to the container.
        return arg0.equals(arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view the pager is discarding, which is the same object instantiateItem
        // returned for that position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPageView(position);
        container.addView(view);
        return view;
    }

    private View createPageView(int position){
        View view = null;
        if (imageViews == null || imageViews.isEmpty()){
            // With three drawables, only position 2 is the last page, so only it gets the layout
            // with the start button.
            if (position == imageResIds.length - 1){//最后一页
                view = LayoutInflater.from(context).inflate(R.layout.guidance_layout, null);
                ((ImageView)view.findViewById(R.id.guidance_img)).setImageResource(imageResIds[position]);
                ((Button)view.findViewById(R.id.guidance_start)).setOnClickListener(clickListener);
            }else{
                ImageView imageView = new ImageView(context);
                view = imageView;
                // MATCH_PARENT on both axes makes the image fill the whole pager page.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(imageResIds[position]);
                // Each plain image page carries its position as an Integer tag.
                imageView.setTag(Integer.valueOf(position));
            }
        }
        return view;
    }

    private ItemClickListener listener;
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
    public void setImageViews(ArrayList<ImageView> imageViews) {
        this.imageViews = imageViews;
    }
    public interface ItemClickListener{
        void onItemClick(View v);
    }
}
