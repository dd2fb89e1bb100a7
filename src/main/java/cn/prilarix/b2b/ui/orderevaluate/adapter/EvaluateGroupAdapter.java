/*
 * Binds each EvaluateShowInfo to a row with the product image, a review text box, a rating bar
 * with its label, and a grid of attached photos. Edits in a row are written straight back into the
 * bound EvaluateShowInfo. The text watcher and rating listener find that object through the view's
 * tag, so a recycled row always writes to the item it was last bound to. Add and remove taps in
 * the nested AttachImageAdapter are passed to OnAttachActionListener with the row position as the
 * group index.
 */
package cn.prilarix.b2b.ui.orderevaluate.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.utils.EmojiFilter;
import cn.prilarix.b2b.common.utils.ImageLoader;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.struct.mylehu.evaluate.EvaluateShowInfo;
import cn.prilarix.b2b.ui.commoditydetails.adapter.AttachImageAdapter;

import java.util.Arrays;
import java.util.List;

/*******************************************************************************
 *
 * @ClassName: EvaluateGroupAdapter
 * @Description: 订单评价列表适配器
 *
 ******************************************************************************/
public class EvaluateGroupAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<EvaluateShowInfo> infos;
    private OnAttachActionListener listener;
    private List<String> starLabels;

    public EvaluateGroupAdapter(Context context) {
        this.context = context;
        // The label for a rating is read at index (int) star, so a rating of 3.5 reads entry 3 of
        // this array.
        this.starLabels = Arrays.asList(context.getResources().getStringArray(R.array.evaluate_five_step));
    }

    @Override
    public int getItemCount() {
        // Before setInfos is called the list is null and no rows are shown.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_list_item_group, parent, false);
        GroupViewHolder viewHolder = new GroupViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GroupViewHolder) {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            final EvaluateShowInfo info = infos.get(position);

            // 商品图片
            ImageLoader.loadCenterCrop(info.getGoodsImg(), context, groupHolder.goodsImage, R.drawable.pic_list_placeholder);

            // 评价内容
            groupHolder.contentEdit.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(100)});
            // The tag is set before the new watcher is attached, so the watcher writes into this
            // row's current item.
            groupHolder.contentEdit.setTag(info);
            groupHolder.contentEdit.clearFocus();
            // A recycled holder still carries the watcher from its last bind. Removing it stops
            // that watcher from firing on setText below and overwriting the previous item's
            // content.
            if (groupHolder.contentWatcher != null) {
                groupHolder.contentEdit.removeTextChangedListener(groupHolder.contentWatcher);
            }
            groupHolder.contentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The LengthFilter caps input at 100 characters, so this warns once the
                    // trimmed text reaches the cap. The text is still saved below.
                    if (s.toString().trim().length() >= 100) {
                        ToastUtils.showShort(context, context.getString(R.string.evaluate_text_num));
                    }
                    EvaluateShowInfo info = (EvaluateShowInfo) groupHolder.contentEdit.getTag();
                    info.setContent(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            groupHolder.contentEdit.addTextChangedListener(groupHolder.contentWatcher);
            // setText fires the watcher just attached, which writes the same text back into info.
            // A null content becomes "" here, which keeps the later length check in the activity
            // from meeting null.
            if (!TextUtils.isEmpty(info.getContent())) {
                groupHolder.contentEdit.setText(info.getContent());
            } else {
                groupHolder.contentEdit.setText("");
            }

            // 评价分数
            groupHolder.ratingBar.setTag(info);
            groupHolder.ratingBar.clearFocus();
            groupHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A rating below 1 is pushed back to 1 and not stored. Setting it to 1
                    // triggers this listener again with 1, and that call stores it.
                    if (rating < 1) {
                        groupHolder.ratingBar.setRating(1);
                        return;
                    }

                    EvaluateShowInfo info = (EvaluateShowInfo) groupHolder.ratingBar.getTag();
                    info.setStar(rating);
                    groupHolder.toast.setText(starLabels.get((int) info.getStar()));
                }
            });
            // Setting the rating after the listener is attached stores the value and its label.
            // The label is also set directly, because the listener does not fire when the bar
            // already shows this rating.
            groupHolder.ratingBar.setRating(info.getStar());
            groupHolder.toast.setText(starLabels.get((int) info.getStar()));

            // 晒图列表
            groupHolder.attachList.setLayoutManager(new GridLayoutManager(context, 3));
            groupHolder.attachList.setHasFixedSize(true);
            // A new photo adapter is built on every bind. It is given the item's own attachment
            // list, so changes the activity makes to that list show on the next bind.
            AttachImageAdapter adapter = new AttachImageAdapter(context, 5);
            adapter.setImagePaths(info.getAttachs());
            groupHolder.attachList.setAdapter(adapter);
            adapter.setOnImageActionListener(new AttachImageAdapter.OnImageActionListener() {
                @Override
                public void onAction(String action, int attachIndex) {
                    // position is captured at bind time. The activity uses it to index showInfos,
                    // so it is correct only while the list order matches the rows.
                    if (listener != null) {
                        listener.onAttachAction(action, position, attachIndex);
                    }
                }
            });
        }
    }

    public void setListener(OnAttachActionListener listener) {
        this.listener = listener;
    }

    public void setInfos(List<EvaluateShowInfo> infos) {
        this.infos = infos;
    }

    /**
     * Holds a row's views and its current text watcher, which is kept so the next bind can detach
     * it.
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder {

        ImageView goodsImage;
        RatingBar ratingBar;
        EditText contentEdit;
        TextView toast;
        RecyclerView attachList;
        TextWatcher contentWatcher;

        public GroupViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.evaluate_group_img);
            ratingBar = (RatingBar) itemView.findViewById(R.id.evaluate_group_ratingbar);
            contentEdit = (EditText) itemView.findViewById(R.id.evaluate_group_edit);
            toast = (TextView) itemView.findViewById(R.id.evaluate_group_toast);
            attachList = (RecyclerView) itemView.findViewById(R.id.evaluate_group_recyclerview);
        }
    }

    public interface OnAttachActionListener {
        public void onAttachAction(String action, int groupIndex, int attachIndex);
    }
}
