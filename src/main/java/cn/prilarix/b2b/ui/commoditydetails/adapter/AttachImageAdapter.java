/*
 * Shows a grid of attached image paths, plus a trailing add tile while the number of images
 * differs from the maximum given to the constructor. Callers pass the path list through
 * setImagePaths, which recomputes whether the add tile appears, and then refresh the adapter. Taps
 * on the add tile and taps on a photo's remove button go to one listener as the action strings
 * "add" and "remove" with the item position.
 */
package cn.prilarix.b2b.ui.commoditydetails.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.prilarix.b2b.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AttachImageAdapter extends RecyclerView.Adapter {
    private OnImageActionListener listener;
    private Context context;
    private ArrayList<String> imagePaths;
    /**
     * Starts true, so an adapter with no paths yet shows only the add tile.
     */
    private boolean showAddButton = true;
    private int maxCount = 0;

    public AttachImageAdapter(Context context, int max) {
        this.context = context;
        maxCount = max;
    }

    @Override
    public int getItemCount() {
        // Reserves one extra slot for the add tile; for example, a maximum of 3 with 2 paths gives
        // 3 items, and the third is the add tile.
        return showAddButton ? getImageCount() + 1 : getImageCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    public interface OnImageActionListener {
        void onAction(String action, int index);
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public void bindImage(ImageViewHolder holder, final int position) {
        if(showAddButton) {
            // The add tile always sits at index getImageCount(), right after the last photo.
            if(position == getImageCount()) {//加载添加按钮
                holder.removeButton.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ic_addpicture);
            }else {//其余为选择的照片
                holder.removeButton.setVisibility(View.VISIBLE);
                Glide.with(context).load(imagePaths.get(position)).centerCrop().into(holder.image);
            }
        }else {
            // With the add tile hidden, every position is a photo with its remove button shown.
            holder.removeButton.setVisibility(View.VISIBLE);
            Glide.with(context).load(imagePaths.get(position)).centerCrop().into(holder.image);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // While the add tile shows, getItemCount() - 1 equals getImageCount(), so only
                    // the add tile sends "add"; tapping a photo sends nothing.
                    if(showAddButton && position == getItemCount() - 1) {
                        listener.onAction("add", position);
                    }
                }
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // The remove button is GONE on the add tile, so "remove" arrives only with a
                    // photo position, which indexes the list given to setImagePaths.
                    listener.onAction("remove", position);
                }
            }
        });
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        final int size = imagePaths == null ? 0 : imagePaths.size();
        // Only an exact match hides the add tile; with a maximum of 3, sizes 0 to 2 show it and
        // size 3 hides it.
        if(maxCount == size) {
            showAddButton = false;
        } else {
            showAddButton = true;
        }
    }

    /**
     * Every item uses the same layout, photos and the add tile alike; the second argument receives
     * the view type.
     */
    public ImageViewHolder createImageHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attach_img_item, parent, false);
        return new ImageViewHolder(itemView);
    }

    public int getImageCount() {
        // A null path list counts as zero images, which keeps the add tile as the only item.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        ImageButton removeButton;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.attach_img);
            removeButton = (ImageButton) itemView.findViewById(R.id.attach_remove);
        }
    }
}
