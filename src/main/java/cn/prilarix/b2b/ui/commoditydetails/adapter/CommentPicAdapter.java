/*
 * Shows a comment's picture URLs as cropped thumbnails and opens CommentBigPicActivity on a tap,
 * passing the full URL list and the tapped index. CommentAdapter creates one instance per row and
 * fills it through setUrls before attaching it.
 */
package cn.prilarix.b2b.ui.commoditydetails.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.ui.commoditydetails.ui.CommentBigPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论模块图片显示
 */

public class CommentPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the count works before setUrls; a null list set later also counts as zero.
     */
    private ArrayList<String> urls = new ArrayList<>();

    private Context context;

    public CommentPicAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.comment_recycler_pics, parent, false);
        return new PicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PicViewHolder) {
            PicViewHolder vh = (PicViewHolder) holder;

            // Shows a placeholder while loading and crops the picture to fill its cell.
            ImageLoader.loadWithScaleType(urls.get(position), this.context, vh.picView,
                    R.drawable.pic_list_placeholder, ImageView.ScaleType.CENTER_CROP);

            vh.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the whole list under "image_url" and the tapped index under
                    // "image_index"; tapping the second thumbnail sends index 1.
                    Intent intent = new Intent(context, CommentBigPicActivity.class);
                    intent.putExtra("image_url", urls);
                    intent.putExtra("image_index", position);
                    context.startActivity(intent);
                }
            });
        }


    }

    public void setUrls(List<String> urls) {
        // Callers must pass an ArrayList or null, since any other List type fails this cast; the
        // ArrayList is then put into the Intent as a serializable extra.
        this.urls = (ArrayList<String>) urls;
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;

        public PicViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.comment_recycler_image);

        }
    }

}
