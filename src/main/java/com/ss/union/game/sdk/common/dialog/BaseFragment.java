package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * One screen of an SDK dialog. Its layout is found by name; once it is inflated, initView,
 * initData, initListener and loadData run in that order. A false initArgument closes the screen
 * before anything is inflated.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    protected abstract String getLayoutId();

    protected abstract boolean initArgument(Bundle bundle);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen leaves before anything is inflated; with a null view, the init steps in
        // onViewCreated never run.
        if (!initArgument(getArguments())) {
            back();
            return null;
        }
        // The layout is looked up by name; attachToRoot is false because the fragment manager adds
        // the view.
        rootView = inflater.inflate(ResourceUtils.getLayoutIdByName(getLayoutId()), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
        loadData();
    }

    protected View findViewById(String name) {
        // Works only after onCreateView has inflated the layout; rootView is null before that.
        return rootView.findViewById(ResourceUtils.getIdByName(name));
    }

    /**
     * Leaves this screen; the dialog closes with its last screen.
     */
    protected void back() {
        getDialog().back(this);
    }

    /**
     * Opens another screen on top of this one, in the same dialog.
     */
    protected void navigation(BaseFragment fragment) {
        getDialog().navigation(fragment);
    }

    /**
     * Swaps this screen for another, in the same dialog.
     */
    protected void replace(BaseFragment fragment) {
        getDialog().replace(this, fragment);
    }

    /**
     * The back key, while this screen is on top; true when it is handled here.
     */
    protected boolean onBackPressed() {
        return false;
    }

    protected BaseDialogFragment getDialog() {
        // The parent must be a BaseDialogFragment, or this cast throws.
        return (BaseDialogFragment) getParentFragment();
    }

    protected boolean isShowStatusBar() {
        return false;
    }

    protected String statusBarColor() {
        return "#000000";
    }

    protected boolean isStatusBarDarkMode() {
        return false;
    }

    /**
     * Pads the view below the status bar, when this screen shows it.
     */
    protected void fitStatusBar(View view) {
        if (!isShowStatusBar()) {
            return;
        }
        // The platform's status bar height; when the lookup finds nothing, the height is 0 and the
        // padding stays the same.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Adds to the current top padding, so a second call pads twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
