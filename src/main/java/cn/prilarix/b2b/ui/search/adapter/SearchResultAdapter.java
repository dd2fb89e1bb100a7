/*
 * Adapts a list of goods to a RecyclerView, one row per entry showing the goods name, and reports
 * row taps by position to one registered listener. The list comes in through setGoods and is read
 * directly at bind time, so whoever swaps it must send the change notification.
 */
package cn.prilarix.b2b.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.search.SearchResponse;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private OnItemClickListener listener;
  private List<SearchResponse.GoodsInfo> goods;

  public SearchResultAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // A list that was never set counts as empty, so the view can be attached before any data
    // arrives.
    return goods == null ? 0 : goods.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.search_list_item,
        parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof ItemViewHolder) {
      final ItemViewHolder itemHolder = (ItemViewHolder) holder;
      final SearchResponse.GoodsInfo info = goods.get(position);
      itemHolder.nameText.setText(info.getGoodsName());
      // A new click listener is set on every bind, replacing whatever a recycled row still
      // carried.
      itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Taps made before setOnItemClickListener is called are ignored.
          if (listener != null) {
            listener.onItemClick(position);
          }
        }
      });
    }
  }

  private class ItemViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    TextView nameText;

    public ItemViewHolder(View itemView) {
      super(itemView);
      this.rootView = itemView;
      nameText = (TextView) itemView.findViewById(R.id.search_item_str);
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  public void setGoods(List<SearchResponse.GoodsInfo> goods) {
    // Only the reference is stored; no change notification is sent here.
    this.goods = goods;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
