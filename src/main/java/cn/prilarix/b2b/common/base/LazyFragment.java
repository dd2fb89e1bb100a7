package cn.prilarix.b2b.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a ViewPager that loads its data when it is shown. onCreateView inflates
 * getLayoutId(), then runs bindViews, initData and initListeners (the home pages set listeners on
 * the header their initData makes); initData sets isDataLoaded and
 * calls loadData. Each time the page becomes visible onVisible runs, which calls loadData again;
 * loadData fetches only while isDataLoaded is true and isViewPrepared false, and subclasses set
 * isViewPrepared after a successful load, so a page loads once.
 */
public abstract class LazyFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    protected boolean isDataLoaded;
    protected boolean isViewPrepared;
    protected boolean isVisibleToUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isVisibleToUser = getUserVisibleHint();
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        initData();
        initListeners();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibilityChanged(!hidden);
    }

    private void visibilityChanged(boolean visible) {
        isVisibleToUser = visible;
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {
    }

    public abstract int getLayoutId();

    public abstract void bindViews(View view);

    public abstract void initListeners();

    public abstract void initData();

    protected abstract void loadData();

    public void onExtraInit() {
    }
}
