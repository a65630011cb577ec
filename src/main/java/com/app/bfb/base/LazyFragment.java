package com.app.bfb.base;

/**
 * A fragment of a pager that loads its data when it first becomes visible to the user.
 */
public abstract class LazyFragment extends BaseFragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Runs on every switch to visible, not only the first, so lazyLoad must cope with
            // repeated calls.
            lazyLoad();
        }
    }

    public abstract void lazyLoad();
}
