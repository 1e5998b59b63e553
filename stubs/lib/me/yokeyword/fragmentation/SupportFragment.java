// Stand-in for the Fragmentation library's SupportFragment (not served by a registry): a fragment
// stack on the host activity's FragmentManager, with the members this project calls.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) onSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) onSupportVisible();
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    /** Pushes the fragment on top of this one, in the same container. */
    public void start(ISupportFragment toFragment) {
        FragmentManager manager = getFragmentManager();
        if (manager == null) return;
        FragmentAnimator animator = toFragment instanceof SupportFragment
                ? ((SupportFragment) toFragment).onCreateFragmentAnimator() : new FragmentAnimator();
        manager.beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit())
                .hide(this)
                .add(((View) getView().getParent()).getId(), (Fragment) toFragment, toFragment.getClass().getName())
                .addToBackStack(toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Pops the stack back to the fragment of the given class, that one included when asked. */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        if (getFragmentManager() == null) return;
        getFragmentManager().popBackStack(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /** The fragment below this one in the container, or null when this is the root. */
    public ISupportFragment getPreFragment() {
        if (getFragmentManager() == null) return null;
        List<Fragment> fragments = getFragmentManager().getFragments();
        int index = fragments.indexOf(this);
        for (int i = index - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) return (ISupportFragment) fragments.get(i);
        }
        return null;
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) return;
        View focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
