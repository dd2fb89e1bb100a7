/*
 * Drives a search screen with a keyword box, a panel of hot keyword and history tags shown while
 * the box is empty, and a list of suggested goods shown while it has text. Text changes schedule a
 * delayed suggestion request, and network replies come back through the shared handler, which
 * switches on a message code to update adapters and panel visibility. Every search opens
 * SearchListActivity for a result, and the reply decides whether the keyword joins history and
 * whether this screen closes or refreshes suggestions. History lives in historyList and is
 * persisted as one joined preference string.
 */
package cn.prilarix.b2b.ui.search.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.EmojiFilter;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.InputUtils;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.dialog.CustomDialog;
import cn.prilarix.b2b.common.view.flowlayout.FlowLayout;
import cn.prilarix.b2b.common.view.flowlayout.TagAdapter;
import cn.prilarix.b2b.common.view.flowlayout.TagFlowLayout;
import cn.prilarix.b2b.common.view.other.ClearEditText;
import cn.prilarix.b2b.common.view.other.DividerDecoration;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.mylehu.userinfo.UserInfoRequest;
import cn.prilarix.b2b.struct.search.SearchHotResponse;
import cn.prilarix.b2b.struct.search.SearchResponse;
import cn.prilarix.b2b.struct.search.SearchSuggestRequest;
import cn.prilarix.b2b.ui.commoditylist.ui.SearchListActivity;
import cn.prilarix.b2b.ui.search.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
  private Context context;
  private ImageButton backButton;
  private ClearEditText keywordInput;
  private Button searchButton;

  private LinearLayout historyLayout;
  private LinearLayout recommendLayout;

  private LinearLayout hotRootLayout;
  private TagFlowLayout hotTagsLayout;
  private LinearLayout historyRootLayout;
  private ImageView historyDeleteView;
  private TagFlowLayout historyTagsLayout;

  private RecyclerView resultList;

  private List<SearchHotResponse.SearchHotInfo> hotList = new ArrayList<>();
  private List<String> historyList = new ArrayList<>();
  private List<SearchResponse.GoodsInfo> goodsList;

  private PreferenceHelper historyStore;
  private SearchResultAdapter resultAdapter;

  /**
   * HTTP callbacks are given this handler and the message code that selects a branch below. In the
   * reply branches, arg1 == 1 means obj holds the parsed response, and any other value means obj
   * holds text shown in a toast.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // delayed suggestion request after the input text changed
        case 65535:
          // Reads the box's current text rather than msg.obj, so the request uses whatever is
          // typed when the delay runs out.
          requestSuggestions(keywordInput.getText().toString().trim());
          break;

        // suggestion response
        case 65565:
          if (msg.arg1 == 1) {
            SearchResponse response = (SearchResponse) msg.obj;
            // The list is kept in goodsList as well, because the item click listener looks up the
            // tapped goods by position in this same list.
            goodsList = response.getResponse().getGoodsListVO().getList();

            resultAdapter.setGoods(goodsList);
            resultAdapter.notifyDataSetChanged();

            // A successful suggestion reply hides the history panel and shows the recommendation
            // panel.
            historyLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);
          } else {
            ToastUtils.showShort(context, (String) msg.obj);
          }
          break;

        // hot keywords response
        case 65564:
          LoadingDialog.dismiss();
          if (msg.arg1 == 1) {
            SearchHotResponse response = (SearchHotResponse) msg.obj;
            // The field is replaced by the reply's list, and setData gives that same list to
            // hotAdapter, so the tag click lookups by position in hotList match the tags on
            // screen.
            hotList = response.getResponse().getKeywordList();
            // A null list counts as empty and hides the hot panel, just as a failed request does.
            int size = hotList == null ? 0 : hotList.size();
            if (size > 0) {
              hotRootLayout.setVisibility(View.VISIBLE);

              hotAdapter.setData(hotList);
              hotAdapter.notifyDataChanged();
            } else {
              hotRootLayout.setVisibility(View.GONE);
            }
          } else {
            hotRootLayout.setVisibility(View.GONE);
            ToastUtils.showShort(context, (String) msg.obj);
          }
          break;
      }
    }
  };

  /**
   * Moves an existing keyword to the front or inserts a new one there, refreshes the tags, then
   * rewrites the stored value. Example: history [a, b, c] plus keyword b gives [b, a, c], stored
   * as b, a and c joined by the separator. An empty keyword changes nothing.
   */
  private void saveHistory(String keyword) {
    if (!TextUtils.isEmpty(keyword)) {
      if (historyList.contains(keyword)) {
        historyList.remove(keyword);
        historyList.add(0, keyword);
      } else {
        historyList.add(0, keyword);
      }
      historyRootLayout.setVisibility(View.VISIBLE);
      historyAdapter.setData(historyList);
      historyAdapter.notifyDataChanged();

      // The stored value is removed and then written again in full, not patched.
      historyStore.remove(context, "search_history_new");
      StringBuilder builder = new StringBuilder();
      // only the 10 most recent keywords are persisted
      int size = historyList.size() >= 10 ? 10 :
          historyList.size();
      // The separator goes only between keywords, never after the last one. With 12 entries in
      // memory only the first 10 are written, while historyList itself keeps all 12 until the next
      // load.
      for (int i = 0; i < size; i++) {
        String key = historyList.get(i);
        if (i == size - 1) {
          builder.append(key);
        } else {
          builder.append(key).append("#&@@#&");
        }
      }
      historyStore.putString("search_history_new", builder.toString());
    }
  }

  /**
   * Request code 200 is the code onActivityResult checks for. forwardType is 1 for typed searches
   * and tag taps and 0 for a tapped suggestion, and an empty id is passed when no goods id is
   * known.
   */
  private void openSearchList(String keyword, String id, int forwardType) {
    InputUtils.hideSoftInput(keywordInput, context);

    Intent intent = new Intent(context, SearchListActivity.class);
    intent.putExtra("keyword", keyword);
    intent.putExtra("id", id);
    intent.putExtra("ForwardType", forwardType);
    startActivityForResult(intent, 200);
  }

  private void requestSuggestions(String txt) {
    // Empty or blank text sends nothing, and the reply arrives on the handler under code 65565.
    if (!TextUtils.isEmpty(txt)) {
      HttpRequest.postSigned(ApiUrls.searchSuggestUrl, new SearchSuggestRequest(txt),
          new HttpCallback(this, handler, SearchResponse.class, 65565));
    }
  }

  private void clearHistory() {
    // Both the stored value and the in-memory list are cleared, and the adapter is reset with the
    // same list, now empty.
    historyStore.remove(context, "search_history_new");
    historyList.clear();
    historyRootLayout.setVisibility(View.GONE);
    historyAdapter.setData(historyList);
    historyAdapter.notifyDataChanged();
  }

  /**
   * This field initializer runs after hotList's, so the adapter starts with that empty list. Each
   * tag shows the entry's keyword.
   */
  private TagAdapter<SearchHotResponse.SearchHotInfo> hotAdapter = new TagAdapter<SearchHotResponse.SearchHotInfo>(hotList) {
    @Override
    public View getView(FlowLayout parent, int position, SearchHotResponse.SearchHotInfo info) {
      TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_tv_layout, parent, false);
      tv.setText(info.getKeyword());
      return tv;
    }
  };

  /**
   * Shares the historyList instance, which saveHistory, loadHistory and clearHistory all change
   * in place.
   */
  private TagAdapter<String> historyAdapter = new TagAdapter<String>(historyList) {
    @Override
    public View getView(FlowLayout parent, int position, String s) {
      TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_tv_layout, parent, false);
      tv.setText(s);
      return tv;
    }
  };

  /**
   * Appends the stored keywords to historyList in saved order without clearing it first, so a
   * second call would duplicate entries. A missing or empty value hides the history panel. split
   * drops trailing empty pieces, so a value made only of separators also leaves the list empty and
   * hides the panel.
   */
  private void loadHistory() {
    String saveStr = historyStore.getString("search_history_new", "");
    if (saveStr != null && !saveStr.isEmpty()) {
      String[] infos = saveStr.split("#&@@#&");
      for (int i = 0; i < infos.length; i++) {
        historyList.add(infos[i]);
      }
      if (historyList.size() > 0) {
        historyRootLayout.setVisibility(View.VISIBLE);
        historyAdapter.setData(historyList);
        historyAdapter.notifyDataChanged();
      } else {
        historyRootLayout.setVisibility(View.GONE);
      }
    } else {
      historyRootLayout.setVisibility(View.GONE);
    }
  }

  private void requestHotKeywords() {
    // The stored user id is sent, and the reply is handled in the hot keywords branch under code
    // 65564.
    HttpRequest.postSigned(ApiUrls.goodsKeywordsUrl, new UserInfoRequest(AppApplication.loadUserId()),
        new HttpCallback(this, handler, SearchHotResponse.class, 65564));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  public void initViews() {
    // context stays null until this runs, and the adapters, handler branches and dialogs all
    // depend on it.
    context = this;
    backButton = (ImageButton) findViewById(R.id.search_top_back);
    keywordInput = (ClearEditText) findViewById(R.id.search_top_edit_key);
    searchButton = (Button) findViewById(R.id.search_top_search);

    historyLayout = (LinearLayout) findViewById(R.id.search_history_layout);
    recommendLayout = (LinearLayout) findViewById(R.id.search_recommend_layout);

    hotRootLayout = (LinearLayout) findViewById(R.id.search_page_hot_root);
    hotTagsLayout = (TagFlowLayout) findViewById(R.id.search_page_hot_tags);
    historyRootLayout = (LinearLayout) findViewById(R.id.search_page_history_root);
    historyDeleteView = (ImageView) findViewById(R.id.search_page_history_delete);
    historyTagsLayout = (TagFlowLayout) findViewById(R.id.search_page_history_tags);
    resultList = (RecyclerView) findViewById(R.id.search_page_commodity_recyclerView);
  }

  @Override
  public void initData() {
    backButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    keywordInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each non-empty change cancels the pending request message and schedules a new one 50 ms
        // later, so fast typing sends a single request after the last keystroke. Emptying the box
        // returns to the history panel.
        if (s != null && s.length() > 0) {
          handler.removeMessages(65535);
          Message message = new Message();
          message.what = 65535;
          message.obj = s.toString();
          handler.sendMessageDelayed(message, 50L);
        } else {
          historyLayout.setVisibility(View.VISIBLE);
          recommendLayout.setVisibility(View.GONE);
        }
      }
    });
    keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
        // Only the keyboard's search action opens results. Returning true consumes it, and other
        // actions fall through to default handling.
        if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
          openSearchList(keywordInput.getText().toString().trim(), "", 1);
          return true;
        }
        return false;
      }
    });
    historyDeleteView.setOnClickListener(this);
    hotTagsLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Hot keyword tags pass the keyword's id along with its text.
        openSearchList(hotList.get(position).getKeyword(), hotList.get(position).getId(),
            1);
        return false;
      }
    });
    historyTagsLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        // History tags search by text only, with an empty id.
        openSearchList(historyList.get(position), "", 1);
        return false;
      }
    });
    resultAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        InputUtils.hideSoftInput(keywordInput, context);
        // Suggestion taps use forward type 0, so history is saved on return only if the result
        // carries ForwardType 1.
        openSearchList(goodsList.get(position).getGoodsName(), goodsList.get(position).getId(),
            0);
      }
    });
  }

  @Override
  public void initListeners() {
    // historyStore must be set before loadHistory reads it. Both tag adapters are attached before
    // the hot keyword request and the history load fill them.
    historyStore = PreferenceHelper.getInstance(context);
    keywordInput.setFilters(new InputFilter[]{new EmojiFilter()});
    historyLayout.setVisibility(View.VISIBLE);
    recommendLayout.setVisibility(View.GONE);
    hotTagsLayout.setAdapter(hotAdapter);
    historyTagsLayout.setAdapter(historyAdapter);

    requestHotKeywords();
    loadHistory();

    resultList.setLayoutManager(new LinearLayoutManager(context));
    resultList.addItemDecoration(new DividerDecoration(ContextCompat.getColor(context, R.color.Midgray), 1));
    // resultAdapter is created here, and both the handler's suggestion branch and the item click
    // listener set in initData use it.
    resultAdapter = new SearchResultAdapter(context);
    resultList.setAdapter(resultAdapter);

    InputUtils.showSoftInput(keywordInput, context);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only replies to request code 200 from openSearchList that come with RESULT_OK and data are
    // handled.
    if (resultCode == RESULT_OK && 200 == requestCode && data != null) {
      int backType = data.getIntExtra("BackType", 0);
      int forward = data.getIntExtra("ForwardType", 0);
      String keyword = data.getStringExtra("keyword");

      // setText also fires the text watcher, which schedules its own delayed suggestion request
      // when the keyword is non-empty.
      keywordInput.setText(keyword);
      keywordInput.setSelection(keyword.length());

      // Only a reply whose ForwardType is 1 adds the keyword to history.
      if (forward == 1) {
        saveHistory(keyword);
      }
      // A missing BackType reads as 0 and also closes this screen. Any other value keeps the
      // screen open and refreshes suggestions for the returned keyword.
      if (backType == 0) {
        finish();
      } else {
        requestSuggestions(keyword);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.search_top_back:
        InputUtils.hideSoftInput(keywordInput, context);
        onBackPressed();
        break;

      case R.id.search_top_search:
        // Taps that AppUtils.isDoubleClick reports are ignored.
        if (!AppUtils.isDoubleClick()) {
          openSearchList(keywordInput.getText().toString().trim(), "", 1);
        }
        break;

      case R.id.search_page_history_delete:
        InputUtils.hideSoftInput(keywordInput, context);
        // History is cleared only after the positive button confirms, and the negative button just
        // closes the dialog.
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
        dialogBuilder.setMessage(R.string.search_clean_history);
        dialogBuilder.setNegativeButton(R.string.let_me_think, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        dialogBuilder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            clearHistory();
          }
        });
        dialogBuilder.create().show();
        break;
    }
  }
}
