/*
 * Renders product evaluations as list rows, each with an avatar, a user name, a date, stars, the
 * text, a nested three-column picture grid and an optional reply line. The evaluation list is
 * given through setEvaluates and kept by reference; callers refresh the adapter afterwards. Each
 * bind builds a new CommentPicAdapter from the evaluation's comma-separated image URL field, so a
 * recycled row never keeps the previous row's pictures.
 */
package cn.prilarix.b2b.ui.commoditydetails.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.StringUtils;
import cn.prilarix.b2b.common.view.circleimage.CustomShapeImageView;
import cn.prilarix.b2b.struct.commodity.CommodityEvaluateResponse;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CommodityEvaluateResponse.EvaluateInfo> evaluates;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null evaluation list counts as empty, so the adapter can be attached before data is
        // set.
        return evaluates == null ? 0 : evaluates.size();
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {

        public CustomShapeImageView photo;
        public TextView username;
        public TextView datetime;
        public RatingBar ratingBar;
        public TextView content;
        public RecyclerView pictureList;
        public TextView reply;

        public CommentViewHolder(View itemView) {
            super(itemView);
            photo = (CustomShapeImageView) itemView.findViewById(R.id.comment_item_photo);
            username = (TextView) itemView.findViewById(R.id.comment_item_username);
            datetime = (TextView) itemView.findViewById(R.id.comment_item_datetime);
            ratingBar = (RatingBar) itemView.findViewById(R.id.comment_item_starts);
            content = (TextView) itemView.findViewById(R.id.comment_item_content);
            pictureList = (RecyclerView) itemView.findViewById(R.id.comment_item_recyclerview);
            reply = (TextView) itemView.findViewById(R.id.comment_item_reply);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's, the same context later
        // used for image loading and string lookup.
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder vh = (CommentViewHolder) holder;
            CommodityEvaluateResponse.EvaluateInfo info = evaluates.get(position);

            // Loads the avatar center-cropped, with an empty-avatar drawable as the fallback
            // image.
            ImageLoader.loadCenterCrop(info.getUserImg(), context, vh.photo, R.drawable.avatar_empty);
            // The grade sets how many stars are drawn, so a grade of 4 draws four stars.
            vh.ratingBar.setNumStars(info.getEvaGrade());

            // A name of exactly 11 digits that starts with 1 is treated as a mobile number and
            // masked, keeping the first three and last four digits: 12345678901 is shown as
            // 123****8901.
            if (info.getUserName().matches("^[1][0-9]{10}$")) {
                String middleCode = "****";
                String mobileHead = info.getUserName().substring(0, 3); //获取手机号的前三位
                String mobileTail = info.getUserName().substring(7, 11);//获取手机号的后四位

                String userName = mobileHead + middleCode + mobileTail;//拼接手机号
                vh.username.setText(userName);
            } else {
                vh.username.setText(info.getUserName());
            }

            vh.datetime.setText(info.getEvaDate());
            vh.content.setText(info.getContent());

            // Splits the comma-separated URL string into a list, one thumbnail per entry.
            List<String> lists = StringUtils.splitToList(info.getImgUrl(), ",");

            // The nested grid is configured on every bind; turning off nested scrolling lets the
            // outer list scroll through it in one motion.
            vh.pictureList.setLayoutManager(new GridLayoutManager(context, 3));
            vh.pictureList.setHasFixedSize(true);
            vh.pictureList.setNestedScrollingEnabled(false);
            CommentPicAdapter picAdapter = new CommentPicAdapter(context);
            picAdapter.setUrls(lists);
            vh.pictureList.setAdapter(picAdapter);

            // A null or empty reply hides the line; otherwise the reply text is inserted into a
            // formatted string resource.
            if (TextUtils.isEmpty(info.getReply())) {
                vh.reply.setVisibility(View.GONE);
            } else {
                vh.reply.setVisibility(View.VISIBLE);
                vh.reply.setText(context.getString(R.string.comment_manager_reply, info.getReply()));
            }
        }
    }

    /**
     * Stores the reference without refreshing, so call notifyDataSetChanged after setting.
     */
    public void setEvaluates(List<CommodityEvaluateResponse.EvaluateInfo> evaluates) {
        this.evaluates = evaluates;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever rows shift.
        return position;
    }
}
