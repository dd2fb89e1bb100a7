/*
 * Supplies the pages of a home-page image banner. createView builds one bare ImageView for each
 * holder instance, and UpdateUI loads a slide's image into that view for each position. Only
 * HomeDataResponse.HomeSlider items are drawn; any other data leaves the view showing what it had
 * before.
 */
package cn.prilarix.b2b.ui.recommend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.struct.homepage.HomeDataResponse;

/**
 * 首页Banner适配器
 */
public class BannerImageHolder implements com.bigkoo.convenientbanner.holder.Holder<Object>{
    /**
     * Set by createView and used by UpdateUI, so that one must run first on the same instance.
     */
    private ImageView imageView;
    /**
     * Captured in createView; UpdateUI loads with this stored context rather than the context
     * argument it is given.
     */
    private Context context;

    @Override
    public View createView(Context context) {
        this.context = context;
        imageView = new ImageView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        if (data instanceof HomeDataResponse.HomeSlider) {
            HomeDataResponse.HomeSlider bannerBean = (HomeDataResponse.HomeSlider) data;
            // Passes the slide URL, pic_home_placeholder and the value 900 to
            // ImageLoader.loadResized.
            ImageLoader.loadResized(bannerBean.getImgUrl(), this.context, imageView, R.drawable.pic_home_placeholder, 900);
        }
    }
}
