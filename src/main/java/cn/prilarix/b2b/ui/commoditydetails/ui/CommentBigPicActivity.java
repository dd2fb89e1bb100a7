/*
 * Full-screen viewer for a comment's pictures. It reads the URL list and the start index from the
 * launching intent, feeds them to an IndicatorViewPager with dot indicators, and finishes when the
 * back button is tapped.
 */
package cn.prilarix.b2b.ui.commoditydetails.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.view.viewpager.IndicatorViewPager;

import java.util.ArrayList;

public class CommentBigPicActivity extends BaseActivity
{
    private ImageButton backButton;  // 返回按钮

    private IndicatorViewPager viewPager;
    private ArrayList<String> imageUrls;
    private int currentIndex;
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_comment_big_pic;
    }
    
    @Override
    public void initViews()
    {
        backButton = (ImageButton) findViewById(R.id.comment_big_pic_back);
        
        // viewpager
        viewPager = (IndicatorViewPager) findViewById(R.id.comment_big_pic_viewpager);
        viewPager.setViewPager(false);
        viewPager.setIndicatorImages(R.drawable.pic_dot, R.drawable.pic_dot_red);
    }
    
    @Override
    public void initData()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    
    @Override
    public void initListeners()
    {
        Intent intent = getIntent();
        // The "image_url" extra is a serializable ArrayList of URLs. "image_index" defaults to 0,
        // so without it the first picture is shown.
        imageUrls = (ArrayList<String>) intent.getSerializableExtra("image_url");
        currentIndex = intent.getIntExtra("image_index", 0);
        
        // URLs are set before the current item, so the index refers to pages that already exist.
        viewPager.setImageUrls(imageUrls);
        viewPager.setCurrentItem(currentIndex);
    }
    
    @Override
    public void onClick(View v)
    {
        
    }
    
}
