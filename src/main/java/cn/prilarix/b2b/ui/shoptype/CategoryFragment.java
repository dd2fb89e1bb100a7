/*
 * Shows a two-pane category browser: a list of top-level categories on the left and a three-column
 * grid of subcategories on the right. For the current categoryId, data comes from the category
 * list endpoint when the network is up, and each displayed result is cached in preferences under a
 * key ending in that id. When the device is offline, when the request fails, or when a category
 * has already been loaded, the cached JSON is parsed and posted to the handler instead. Both paths
 * meet in the handler, which calls showCategories. bindViews must run before initData, and
 * initData before initListeners, because each uses what the earlier one set.
 */
package cn.prilarix.b2b.ui.shoptype;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseFragment;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.JsonUtils;
import cn.prilarix.b2b.common.utils.NetworkUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.shoptype.CategoryRequest;
import cn.prilarix.b2b.struct.shoptype.CategoryResponse;
import cn.prilarix.b2b.ui.shoptype.adapter.ShopTypeChildAdapter;
import cn.prilarix.b2b.ui.shoptype.adapter.ShopTypeGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    /**
     * The top-level list on the left; the entry at index 0 carries the groups shown for categoryId
     * "0".
     */
    private List<CategoryResponse.CategoryInfo> categories = new ArrayList<>();
    /**
     * The flattened subcategories for the grid, cleared and refilled on each display.
     */
    private List<CategoryResponse.CategoryInfo> childCategories = new ArrayList<>();
    private List<CategoryResponse.Brand> brands = new ArrayList<>();

    private ShopTypeGroupAdapter categoryAdapter;
    private ShopTypeChildAdapter childAdapter;

    private PreferenceHelper cacheManager;

    private LinearLayout rootLayout;
    private LinearLayout listLayout;
    private RecyclerView groupRecycler, childRecycler;
    private RelativeLayout emptyView;
    private TextView emptyText;
    private TextView emptyButton;
    private TextView titleText;
    private NestedScrollView scrollView;

    /**
     * Sent with the request and appended to the cache key: "0" for the first entry, otherwise the
     * selected category's id.
     */
    private String categoryId = "0";
    /**
     * The left-list position whose children are shown; 0 is the first entry.
     */
    private int selectedIndex = 0;
    /**
     * Set after the first successful network load at index 0; from then on showCategories keeps
     * the existing left list instead of replacing it.
     */
    private boolean cacheLoaded;

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        return fragment;
    }

    private void showCategories(CategoryResponse response) {
        // The left list is replaced only from an index-0 response before any network success; at
        // other indexes the response's categories are taken as the selected category's groups, so
        // they must not overwrite the top-level list.
        if(!cacheLoaded && selectedIndex == 0) {
            categories = response.getResponse().getCategory();
            categoryAdapter.setCategories(categories);
            categoryAdapter.notifyDataSetChanged();
        }
        if(categories != null && categories.size() > 0) {
            if(selectedIndex == 0) {//全部分类
                // At index 0 the groups come from the stored first entry and their children are
                // concatenated; groups with 3 and 5 children give 8 grid items.
                List<CategoryResponse.CategoryInfo> group = categories.get(selectedIndex).getCategory();
                childCategories.clear();
                final int size = group == null ? 0 : group.size();
                for(int i = 0; i < size; i++) {
                    childCategories.addAll(group.get(i).getCategory());
                }
            }else {
                // At other indexes, the response's own category list serves as the groups.
                List<CategoryResponse.CategoryInfo> group = response.getResponse().getCategory();
                childCategories.clear();
                final int size = group == null ? 0 : group.size();
                for(int i = 0; i < size; i++) {
                    childCategories.addAll(group.get(i).getCategory());
                }
            }
            brands.clear();
            // Brands are reloaded from each response, and an absent brand list leaves them empty.
            if(response != null && response.getResponse() != null && response.getResponse().getBrands() != null) {
                brands.addAll(response.getResponse().getBrands());
            }
            // The title and grid show only when at least one subcategory exists.
            if(childCategories != null && childCategories.size() > 0) {
                listLayout.setVisibility(View.VISIBLE);
                titleText.setText(categories.get(selectedIndex).getCatName());
            }else {
                listLayout.setVisibility(View.GONE);
            }
            childAdapter.setCategories(childCategories);
            childAdapter.notifyDataSetChanged();
            // Scrolls back to the top so a new selection starts at its first row.
            scrollView.scrollTo(0, 0);

            // Marks this entry so selecting it again reads the cache instead of the network.
            categories.get(selectedIndex).setLoaded(true);

            // Every displayed response, including one read from the cache, is written back under
            // the current id.
            cacheManager.putString("type_category_cache" + categoryId, JsonUtils.toJson(response));
        }
    }

    private void loadFromCache() {
        // Cached JSON is parsed and posted as message 65533, so it is shown through the same
        // handler path as network data.
        String content = cacheManager.getString("type_category_cache" + categoryId, "0");
        if(JsonUtils.isJson(content)) {
            CategoryResponse response = JsonUtils.parseObject(content, CategoryResponse.class);
            Message msg = handler.obtainMessage(65533, response);
            handler.sendMessage(msg);
        }else {
            // With nothing cached, index 0 shows the full-page empty view with a retry button,
            // while other indexes keep the page and only clear and hide the grid.
            if(selectedIndex == 0) {
                rootLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.network_is_unavailable2);
                emptyButton.setVisibility(View.VISIBLE);
            }else {
                rootLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                childCategories.clear();
                childAdapter.setCategories(childCategories);
                childAdapter.notifyDataSetChanged();
                listLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() { return R.layout.shoptype_type_layout; }

    @Override
    public void initListeners() {
        categoryAdapter.setOnGroupSelectListener(new ShopTypeGroupAdapter.OnGroupSelectListener(){

            @Override
            public void onGroupSelected(int position) {
                // Selecting the entry that is already selected does nothing.
                if(position != selectedIndex) {
                    selectedIndex = position;
                    if(position == 0) {
                        categoryId = "0";
                    }else {
                        // categoryId is updated before loading, because both the request and the
                        // cache key use it.
                        categoryId = categories.get(position).getCatId();
                    }
                    // Entries already shown once are served from the cache, with no new request.
                    if(categories.get(position).isLoaded()) {
                        loadFromCache();
                    }else {
                        onExtraInit();
                    }
                }
            }
        });
        // The retry button reaches onClick, which starts the load again for the current
        // categoryId.
        emptyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The adapters are created here, before initListeners attaches to categoryAdapter.
        cacheManager = PreferenceHelper.getInstance(context);

        categoryAdapter = new ShopTypeGroupAdapter(context);
        groupRecycler.setLayoutManager(new LinearLayoutManager(context));
        groupRecycler.setAdapter(categoryAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure, together with nested scrolling turned off, lets the grid take its full
        // content height inside the NestedScrollView.
        layoutManager.setAutoMeasureEnabled(true);

        childAdapter = new ShopTypeChildAdapter(context);
        childRecycler.setLayoutManager(layoutManager);
        childRecycler.setHasFixedSize(true);
        childRecycler.setNestedScrollingEnabled(false);
        childRecycler.setAdapter(childAdapter);

        // Initial load for categoryId "0".
        onExtraInit();
    }

    @Override
    public void onExtraInit() {
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            // The dialog shown here is dismissed by the handler when any message arrives.
            LoadingDialog.show(context);
            // The request body carries the current categoryId, and the result reaches the handler
            // as message 65535.
            HttpRequest.postSigned(ApiUrls.goodsCatListUrl, new CategoryRequest(categoryId), new HttpCallback(
                    (Activity) context, handler, CategoryResponse.class, 65535));
        }else {
            loadFromCache();
        }
    }

    @Override
    public void bindViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.shoptype_type_root);
        listLayout = (LinearLayout) view.findViewById(R.id.shoptype_type_list_layout);
        groupRecycler = (RecyclerView) view.findViewById(R.id.shoptype_type_group_rv);
        childRecycler = (RecyclerView) view.findViewById(R.id.shoptype_type_child_rv);
        emptyView = (RelativeLayout) view.findViewById(R.id.detail_emptyview);
        emptyText = (TextView) view.findViewById(R.id.detail_empty_text);
        emptyButton = (TextView) view.findViewById(R.id.detail_empty_button);
        titleText = (TextView) view.findViewById(R.id.shoptype_type_text);
        scrollView = (NestedScrollView) view.findViewById(R.id.shoptype_type_scrollview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_empty_button:
                onExtraInit();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before dispatch, so both cache and network results close the loading
            // dialog.
            LoadingDialog.dismiss();
            switch (msg.what) {
                // response read from the local cache
                case 65533:
                    // A parsed cache result is shown directly, without changing the empty-view
                    // visibility.
                    final CategoryResponse result = (CategoryResponse) msg.obj;
                    showCategories(result);
                    break;
                // response of the category request, arg1 == 1 when it succeeded
                case 65535:
                    if(msg.arg1 == 1) {
                        rootLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        CategoryResponse data = (CategoryResponse) msg.obj;
                        showCategories(data);
                        // Only a successful index-0 load sets cacheLoaded, which stops later
                        // index-0 results from replacing the left list.
                        if(selectedIndex == 0) {
                            cacheLoaded = true;
                        }
                    }else {
                        // On failure, falls back to whatever is cached for the current id.
                        loadFromCache();
                    }
                    break;
            }
        }
    };
}
