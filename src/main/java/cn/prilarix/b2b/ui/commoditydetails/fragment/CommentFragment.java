/*
 * Shows a product's reviews in a paged list under a row of filter tags, and turns a rightward
 * fling into a callback to the host. The first page is requested by loadComments, and its reply
 * comes back through the handler under REQUEST_ALL into showEvaluates, which fills the tags and
 * the list. Load-more requests go through requestPage under REQUEST_PAGE, and their results are
 * appended. Choosing a tag stores its id and index and reloads from page one. Both reply paths end
 * in updateLoadState, which compares the loaded count with the server total; pageIndex, isRefresh
 * and evaluateList carry the paging state between these steps.
 */
package cn.prilarix.b2b.ui.commoditydetails.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.flowlayout.FlowLayout;
import cn.prilarix.b2b.common.view.flowlayout.TagAdapter;
import cn.prilarix.b2b.common.view.flowlayout.TagFlowLayout;
import cn.prilarix.b2b.common.view.other.DividerDecoration;
import cn.prilarix.b2b.common.view.swipe.SwipeRecyclerView;
import cn.prilarix.b2b.struct.commodity.CommodityEvaluateRequest;
import cn.prilarix.b2b.struct.commodity.CommodityEvaluateResponse;
import cn.prilarix.b2b.ui.commoditydetails.CommodityDetailsCallback;
import cn.prilarix.b2b.ui.commoditydetails.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommentFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private CommodityDetailsCallback detailsListener;
    private GestureDetector gestureDetector;

    private String goodsItemId;
    private String goodsId;

    private SwipeRecyclerView commentList;
    private CommentAdapter commentAdapter;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private View headerView;
    private TagFlowLayout tagLayout;
    private View footerView;

    /**
     * Filled only by showEvaluates and shared by reference with tagAdapter, so its order gives the
     * index-to-tag mapping used by the select listener.
     */
    private List<CommentTag> tagList = new ArrayList<>();
    /**
     * Replaced by the first page's list on each full load, then appended to by each non-empty
     * load-more page.
     */
    private List<CommodityEvaluateResponse.EvaluateInfo> evaluateList = new ArrayList<>();
    /**
     * The last page loaded; loadComments resets it to 1 and each non-empty load-more page
     * increments it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Remembers the flag from the latest loadComments call; load-more replies do not change it, so
     * updateLoadState keeps using it for later pages.
     */
    private boolean isRefresh = true;
    /**
     * "0" matches the id of the first, all-reviews tag built in showEvaluates, so the first
     * request is unfiltered.
     */
    private String selectedTagId = "0";
    private int selectedTagIndex = 0;
    /**
     * The two codes are handed to HttpCallback and come back as msg.what, so replies to a
     * first-page load and to a load-more can be told apart.
     */
    private static final int REQUEST_PAGE = 65534;
    private static final int REQUEST_ALL = 65535;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_ALL:
                    // arg1 of 1 means obj holds the parsed response; other replies to a first-page
                    // load are ignored.
                    if (msg.arg1 == 1) {
                        CommodityEvaluateResponse result = (CommodityEvaluateResponse) msg.obj;
                        showEvaluates(result);
                    }
                    break;
                case REQUEST_PAGE:
                    // Cleared before the result is checked, so the loading indicator stops whether
                    // the page succeeded, failed or came back empty.
                    commentList.setLoadingMore(false);
                    if (msg.arg1 == 1) {
                        CommodityEvaluateResponse response = (CommodityEvaluateResponse) msg.obj;
                        // An empty or incomplete page appends nothing and leaves pageIndex and the
                        // load state untouched.
                        if (response != null && response.getResponse() != null && response.getResponse().getEvaListVO() != null && response.getResponse().getEvaListVO().getList() != null && response.getResponse().getEvaListVO().getList().size() > 0) {
                            List<CommodityEvaluateResponse.EvaluateInfo> data = response.getResponse().getEvaListVO().getList();
                            evaluateList.addAll(data);
                            commentAdapter.setEvaluates(evaluateList);
                            commentAdapter.notifyDataSetChanged();
                            // Example: after the first load pageIndex is 1, load-more asks for
                            // page 2, and a non-empty reply makes it 2, so the next request asks
                            // for page 3.
                            pageIndex++;

                            updateLoadState(response);
                        }
                    } else {
                        // On failure obj is treated as a message string and shown as a toast.
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Both ids travel in the arguments bundle and are read back in initData.
     */
    public static CommentFragment newInstance(String goodsItemId, String goodsId) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsItemId", goodsItemId);
        bundle.putString("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.commodity_comment_fragment;
    }

    /**
     * Must be set before a fling reaches onFling, which calls it without a null check.
     */
    public void setDetailsListener(CommodityDetailsCallback detailsListener) {
        this.detailsListener = detailsListener;
    }

    @Override
    public void initListeners() {
        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty set means the user tapped the selected tag off; the previous index is
                // selected again so one tag always stays active.
                if (selectPosSet.size() == 0) {
                    tagAdapter.setSelectedList(new int[]{selectedTagIndex});
                    tagLayout.getSelectedList();
                } else {
                    int selectedIndex = 0;
                    // Keeps the last position the set yields; with one selected tag that is the
                    // chosen index.
                    for (int i : selectPosSet) {
                        selectedIndex = i;
                    }
                    selectedTagId = tagList.get(selectedIndex).getTagId();
                    selectedTagIndex = selectedIndex;
                    // Passing false marks a tag change, which updateLoadState handles differently
                    // from the first load.
                    loadComments(false);
                }
            }
        });

        commentList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Always asks for the page after the last one stored, so a failed or empty page is
                // requested again next time.
                int newPage = pageIndex + 1;
                requestPage(newPage);
            }
        });
    }

    @Override
    public void initData() {
        goodsItemId = getArguments().getString("goodsItemId");
        goodsId = getArguments().getString("goodsId");
        commentAdapter = new CommentAdapter(context);
        // The adapter is attached before loadComments so the reply has a list to fill.
        commentList.setAdapter(commentAdapter);
        commentList.setHeaderView(headerView);
        emptyImage.setImageResource(R.drawable.pic_evaluate_empty);
        emptyText.setText(R.string.comment_no_evaluate);

        tagLayout.setAdapter(tagAdapter);
        // The first request is made as a refresh with the default tag "0".
        loadComments(true);
        gestureDetector = new GestureDetector(context, this);
        // Both the list and the empty view feed the same detector, so the swipe works whether or
        // not reviews exist.
        commentList.getRecyclerView().setOnTouchListener(this);
        emptyLayout.setOnTouchListener(this);
    }

    @Override
    public void bindViews(View view) {
        commentList = view.findViewById(R.id.commodity_comment_swipeRecyclerView);
        // Pull-to-refresh is off; the list only loads more at its end.
        commentList.setRefreshEnabled(false);
        commentList.setLayoutManager(new LinearLayoutManager(context));
        commentList.addItemDecoration(new DividerDecoration(ContextCompat.getColor(context, R.color.Divdier), 2, false, false));

        headerView = LayoutInflater.from(context).inflate(R.layout.commodity_comment_header, null);
        tagLayout = headerView.findViewById(R.id.commodity_comment_tags);
        emptyLayout = view.findViewById(R.id.common_empty);
        emptyImage = view.findViewById(R.id.common_empty_iv);
        emptyText = view.findViewById(R.id.common_empty_tv);

        // The no-more-data view is inflated once here and only attached by updateLoadState.
        footerView = LayoutInflater.from(context).inflate(R.layout.common_view_nomoredata, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Both events must exist before their coordinates can be compared.
        if (e1 == null | e2 == null) {
            return false;
        } else if (e2.getX() - e1.getX() >= 200 & Math.abs(e2.getY() - e1.getY()) <= 100) {
            detailsListener.onSelectedChanged();
        }
        // Returns false in every case, so the detector does not claim the event stream.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Inflates one tag view per entry, showing only the tag name.
     */
    private TagAdapter<CommentTag> tagAdapter = new TagAdapter<CommentTag>(tagList) {
        @Override
        public View getView(FlowLayout parent, int position, CommentTag s) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.comment_tag_item, parent, false);
            view.setText(s.getTagName());
            return view;
        }
    };

    private void showEvaluates(CommodityEvaluateResponse result) {
        CommodityEvaluateResponse.EvaListVO evaListVO = result.getResponse().getEvaListVO();
        // The reply's list object becomes evaluateList itself, so later pages are appended into
        // it.
        evaluateList = evaListVO.getList();
        // Tags are built and the empty view chosen only while the all-reviews tag is active;
        // filtered results skip this and go straight to the list.
        if (selectedTagIndex == 0) {
            int currentNum = evaluateList == null ? 0 : evaluateList.size();
            if (currentNum > 0) {
                // getString needs the fragment attached; if it is not, the previous tags are kept.
                if (isAdded()) {
                    // The tag ids "0" to "4" are what the request sends as the selected tag, and
                    // their order here is the index order used by the select listener.
                    CommentTag allTag = new CommentTag("0", getString(R.string.comment_all, new Object[]{}));
                    CommentTag tagA = new CommentTag("1", getString(R.string.comment_good, new Object[]{}));
                    CommentTag tagB = new CommentTag("2", getString(R.string.comment_medium, new Object[]{}));
                    CommentTag tagC = new CommentTag("3", getString(R.string.comment_negative, new Object[]{}));
                    CommentTag tagD = new CommentTag("4", getString(R.string.comment_picture, new Object[]{}));
                    tagList.clear();
                    tagList.add(allTag);
                    tagList.add(tagA);
                    tagList.add(tagB);
                    tagList.add(tagC);
                    tagList.add(tagD);
                }
                tagAdapter.setData(tagList);
                // Re-selects the stored index so the highlight matches the filter after the tags
                // are rebuilt.
                tagAdapter.setSelectedList(new int[]{selectedTagIndex});
                tagLayout.getSelectedList();
                tagAdapter.notifyDataChanged();

                commentAdapter.setEvaluates(evaluateList);
                commentAdapter.notifyDataSetChanged();

                updateLoadState(result);
            } else {
                // With no reviews under the all-reviews tag the list is hidden and the empty view
                // shown instead.
                commentList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            commentAdapter.setEvaluates(evaluateList);
            commentAdapter.notifyDataSetChanged();

            updateLoadState(result);
        }
    }

    /**
     * @param isRefresh 是否是刷新页面，而非标签修改
     */
    private void loadComments(boolean isRefresh) {
        this.isRefresh = isRefresh;
        // Every full load, first or after a tag change, starts again from page one.
        pageIndex =  1;
        String url = ApiUrls.searchEvaListUrl;
        CommodityEvaluateRequest request = new CommodityEvaluateRequest(goodsItemId, goodsId, selectedTagId, pageIndex, pageSize);
        // The context is cast to Activity, so the fragment must be hosted by an Activity.
        HttpRequest.postSigned(url, request, new HttpCallback((Activity) context, handler, CommodityEvaluateResponse.class, REQUEST_ALL));
    }

    private int calcPercent(int part, int total) {
        // The quotient goes through a float and a String before being scaled; example: 3 of 4
        // gives 0.75, then 75.
        return (int) (Double.valueOf(String.valueOf((float) part / total)) * 100);
    }

    /**
     * 处理分页情况
     */
    private void updateLoadState(CommodityEvaluateResponse result) {
        // total is the server's count for the current filter; currentNum is how many have been
        // loaded so far.
        int total = result.getResponse().getEvaListVO().getTotal();
        int currentNum = evaluateList == null ? 0 : evaluateList.size();
        // A total of zero shows the empty view and turns off loading more.
        if (total == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            commentList.setLoadMoreEnabled(false);
            commentList.finishLoadMore();
        } else {
            emptyLayout.setVisibility(View.GONE);
            // Example: with a page size of 10 and a total of 12, the first page leaves 10 of 12,
            // so loading more stays on; after page 2, 12 of 12 falls to the else branch.
            if (currentNum < total) {
                commentList.finishLoadMore();
            } else {
                if (isRefresh) {
                    // On a full load with everything already shown, the no-more-data view is
                    // attached only when there are more than 4 reviews.
                    if (currentNum > 4) {
                        commentList.addHeader(footerView);
                    } else {
                        commentList.finishLoadMore();
                    }
                } else {
                    // After a tag change the end state is left to checkNoMoreData instead.
                    commentList.checkNoMoreData();
                }
            }
        }
    }

    /**
     * 请求分页数据
     */
    private void requestPage(int page) {
        String url = ApiUrls.searchEvaListUrl;
        // Uses the same filter and page size as loadComments, so pages stay consistent with the
        // current tag.
        CommodityEvaluateRequest request = new CommodityEvaluateRequest(goodsItemId, goodsId, selectedTagId, page, pageSize);
        HttpRequest.postSigned(url, request, new HttpCallback((Activity) context, handler, CommodityEvaluateResponse.class, REQUEST_PAGE));
    }

    /**
     * Pairs the id sent to the server with the label shown in the tag row.
     */
    private class CommentTag {
        private String tagId;
        private String tagName;

        public CommentTag(String tagId, String tagName) {
            this.tagId = tagId;
            this.tagName = tagName;
        }

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
