/*
 * Hosts a stack of BaseFragment screens inside one FrameLayout whose id is generated in
 * onCreateView. navigation adds a screen and hides the old top, back removes a screen and shows
 * the one beneath, and replace swaps a screen in place. The list stack follows the child fragment
 * transactions; its last entry is the top screen, which gets the back key and sets the window's
 * status bar flags. The root screen is added in onViewCreated, after the container id exists.
 * Dismiss listeners run after the framework's own dismiss handling.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One dialog that hosts a stack of screens: the back key goes to the top screen, and the top
 * screen's status bar hooks apply to the dialog's window.
 */
public class BaseDialogFragment extends DialogFragment {

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Screens in the order they were added; the last one is on top.
     */
    private final List<BaseFragment> stack = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private BaseFragment rootFragment;
    private OperationBuilder.Animation animation;
    /**
     * Set in onCreateView; navigation and replace add fragments into it, so they need the view to
     * exist first.
     */
    private int containerId;

    /**
     * The root screen is only kept here; it is added to the container later, in onViewCreated.
     */
    static BaseDialogFragment newInstance(BaseFragment rootFragment, OperationBuilder.Animation animation) {
        BaseDialogFragment dialogFragment = new BaseDialogFragment();
        dialogFragment.rootFragment = rootFragment;
        dialogFragment.animation = animation;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTheme then returns this translucent theme, which onCreateDialog hands to its Dialog.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The subclass sends the back key to the screen stack instead of Dialog's default cancel.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                BaseDialogFragment.this.onBackPressed();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        containerId = View.generateViewId();
        layout.setId(containerId);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (animation == OperationBuilder.Animation.RIGHT) {
            // Starts one full width of the view to the right (1f relative to itself) and slides to
            // 0, with no vertical move, over 300 ms.
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            slide.setDuration(300);
            view.startAnimation(slide);
        }
        // The empty check keeps a second onViewCreated from adding the root screen again.
        if (stack.isEmpty() && rootFragment != null) {
            navigation(rootFragment);
        }
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A copy is iterated, so a listener that adds a listener does not break the loop.
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * The top screen handles the back key first; otherwise it leaves the top screen, and the last
     * one only when the dialog is cancelable.
     */
    void onBackPressed() {
        BaseFragment top = top();
        if (top != null && top.onBackPressed()) {
            return;
        }
        // With two screens, the top one goes regardless of cancelable; with one, back dismisses
        // the dialog only when it is cancelable. On an empty stack top is null, and back(null)
        // returns at once because the stack does not contain null.
        if (stack.size() > 1 || isCancelable()) {
            back(top);
        }
    }

    void navigation(BaseFragment fragment) {
        android.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!stack.isEmpty()) {
            // The old top is hidden, not removed, so its views and state come back when the screen
            // above it leaves.
            transaction.hide(top());
        }
        transaction.add(containerId, fragment).commit();
        stack.add(fragment);
        applyStatusBar(fragment);
    }

    /**
     * A screen that has already left (tapped twice before it went) changes nothing.
     */
    void back(BaseFragment fragment) {
        if (!stack.contains(fragment)) {
            return;
        }
        // The last screen is not taken off the stack; dismissing the dialog closes it with all its
        // screens.
        if (stack.size() == 1) {
            dismiss();
            return;
        }
        stack.remove(fragment);
        BaseFragment top = top();
        // Removing the leaving screen and showing the new top in one transaction avoids a frame
        // where neither is shown.
        getChildFragmentManager().beginTransaction().remove(fragment).show(top).commit();
        applyStatusBar(top);
    }

    void replace(BaseFragment old, BaseFragment fragment) {
        int index = stack.indexOf(old);
        if (index < 0) {
            return;
        }
        // The new screen keeps the old one's place in the stack, so the back order stays the same.
        stack.set(index, fragment);
        getChildFragmentManager().beginTransaction().remove(old).add(containerId, fragment).commit();
        applyStatusBar(fragment);
    }

    private BaseFragment top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void applyStatusBar(BaseFragment fragment) {
        // getDialog must already return the dialog, so this only works once onCreateDialog has
        // run.
        Window window = getDialog().getWindow();
        if (!fragment.isShowStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This flag lets setStatusBarColor take effect; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(fragment.statusBarColor()));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light status bar bit is set or cleared, leaving any other visibility flags as
        // they were; dark mode sets the bit, which gives dark icons.
        decor.setSystemUiVisibility(fragment.isStatusBarDarkMode()
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
