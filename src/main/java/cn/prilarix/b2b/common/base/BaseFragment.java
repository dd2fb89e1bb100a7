package cn.prilarix.b2b.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments: onCreateView inflates getLayoutId(), then runs bindViews, initData and
 * initListeners in that order (CategoryFragment sets listeners on adapters its initData makes). Subclasses written with initView/initListener get those instead:
 * the default bindViews and initListeners hand over to them.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        initData();
        initListeners();
        return view;
    }

    public Activity getHostContext() {
        return getActivity();
    }

    public abstract int getLayoutId();

    public void bindViews(View view) {
        initView(view);
    }

    public void initView(View view) {
    }

    public void initListeners() {
        initListener();
    }

    public void initListener() {
    }

    public abstract void initData();

    public void onExtraInit() {
    }
}
