/*
 * Base for fragments that own a presenter. onAttach stores the context and asks the subclass for
 * the presenter, and onCreateView inflates the layout once and reuses it. onViewCreated then runs
 * initAll, setListener and processLogic in that order. loadData(true) runs on each resume while
 * the fragment is marked visible, and whenever it becomes visible while attached. The presenter is
 * detached in onDestroy.
 */
package com.js.banggong.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment<P extends BasePresent<?>> extends Fragment {

    public Context mContext;
    public P mPresenter;
    protected View rootView;       //缓存Fragment view

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mPresenter = getMPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first inflated view is kept, so a later onCreateView returns that same view, and
        // onViewCreated runs all three setup hooks on it again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), container, false);
        }
        return rootView;
    }

    /** 逻辑控制入口 */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAll();
        setListener();
        processLogic();
    }

    /** 页面对用户可见时加载数据 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint given before attachment has no activity and is skipped here; onResume does the
        // loading in that case.
        if (isVisibleToUser && getActivity() != null) loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) loadData(true);
    }

    public Context getMContext() {
        return mContext;
    }

    /** layout与id绑定 */
    public abstract int getLayoutRes();

    public abstract P getMPresenter();

    /** 初始化变量,视图等 */
    protected abstract void initAll();

    /** 设置监听 */
    protected abstract void setListener();

    /** 处理主要逻辑 */
    protected abstract void processLogic();

    /** 懒加载 */
    protected abstract void loadData(boolean isRefresh);

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
