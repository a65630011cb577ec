/*
 * Shows community tabs fetched from the server as a grid of names above a ViewPager of
 * CommunityItemFragment pages, one page per entry in the first result's nav list. onCreateView
 * wires the listeners and then requests the tabs; the success callback stores tabData, fills the
 * grid and tells the adapter to rebuild its pages. tabData is the shared state: the adapter counts
 * pages from it, each page receives it as an argument, and the search button and refresh read it.
 * Grid taps move the pager and page changes select the grid item, so both stay on the same index.
 */
package com.app.bfb.marketing.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.SpaceGrid;
import com.app.bfb.marketing.activity.SeekFaddishGoodsActivity;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.Analytics;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.IndexedCallback;
import unnamed.StatusBarUtils;

public class FaddishGoodsFragment extends BaseFragment {
    /**
     * Null until the first successful load; only the first element of its results list is ever
     * read.
     */
    private BasicResult<List<CommunityTabDataInfo>> tabData;
    TextView searchTv;
    SpaceGrid tabGrid;
    ViewPager viewPager;
    /**
     * Index of the page last selected in the pager, starting at 0; the search button also uses it
     * as an index into the first result's nav list.
     */
    private int currentTab;
    private TabPagerAdapter pagerAdapter;
    /**
     * Pages keyed by pager position, filled in instantiateItem so refresh and the reload callback
     * can reach live pages.
     */
    private final SparseArray<CommunityItemFragment> fragments = new SparseArray<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faddish_goods, container, false);
        View titleBar = view.findViewById(R.id.ll_title);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(view.getContext());
        // Adds the status bar height on top of the layout's own top padding, e.g. 24px of padding
        // and a 63px status bar give 87px, so the title content sits below the status bar.
        titleBar.setPadding(titleBar.getPaddingLeft(), statusBarHeight + titleBar.getPaddingTop(),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        searchTv = view.findViewById(R.id.tv_search);
        tabGrid = view.findViewById(R.id.spaceGrid);
        viewPager = view.findViewById(R.id.viewPager);
        // setupListeners must run first: it creates pagerAdapter, which the load callback
        // notifies.
        setupListeners();
        loadTabs();
        return view;
    }

    private void setupListeners() {
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the typeid of the selected tab, or 0 while no tabs have loaded.
                SeekFaddishGoodsActivity.start(getActivity(),1, tabData != null ? tabData.results.get(0).nav.get(currentTab).typeid : 0);
            }
        });
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        tabGrid.setHorizontalSpacing(SizeUtils.dp2px(8)).setVerticalSpacing(SizeUtils.dp2px(8))
                .setOnItemSelectListener(new IndexedCallback<String>() {
                    @Override
                    public void onResult(int index, String data) {
                        viewPager.setCurrentItem(index);
                    }
                });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page events need pages, and pages exist only after tabData is set, since
                // getCount returns 0 while it is null.
                currentTab = position;
                if(!tabData.results.get(0).nav.isEmpty() && tabData.results.get(0).nav.size()>1) {
                    // Sent only when there are at least two tabs; the label is "1-" plus the
                    // position, e.g. "1-2" for the third tab.
                    Analytics.onEvent("Community-Tab", "SecondTab", 1 + "-" + position);
                }
                tabGrid.selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadTabs() {
        Map<String, String> params = new TreeMap<>();
        params.put("tab", "1");
        ApiClient.getInstance().getCommunityTabs(params, new ApiCallback<BasicResult<List<CommunityTabDataInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<CommunityTabDataInfo>> result) {
                // Any other code or an empty list is ignored, leaving tabData null and the pager
                // empty; a failure below is ignored the same way.
                if (result.meta.code == 200 && !result.results.isEmpty()) {
                    tabData = result;

                    List<String> tabs = new ArrayList<>();
                    for (CommunityTabDataInfo.Nav nav : result.results.get(0).nav) {
                        // Names are added in nav order, so grid item i matches pager page i.
                        tabs.add(nav.typename);
                    }
                    tabGrid.setItems(tabs);
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void refresh() {
        // Does nothing before a successful load; otherwise refreshes only the visible page, and
        // only if it has been instantiated.
        if (tabData == null || tabData.meta.code != 200) return;
        CommunityItemFragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment != null) fragment.refresh();
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero until tabData holds a non-empty results list whose first element has a nav
            // list; then one page per nav entry.
            return tabData != null && tabData.results != null && !tabData.results.isEmpty() && tabData.results.get(0).nav != null
                    ? tabData.results.get(0).nav.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            CommunityItemFragment fragment = new CommunityItemFragment();
            Bundle arg = new Bundle();
            // Each page gets its own index and the whole tabData; position is always 0.
            arg.putInt("index", position);
            arg.putInt("position", 0);
            arg.putSerializable("tabInfo", tabData);
            fragment.setArguments(arg);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists for a position; a
            // page restored after a recreation comes here too, so this map holds every page.
            CommunityItemFragment fragment = (CommunityItemFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            fragment.setListener(new IndexedCallback() {
                @Override
                public void onResult(int i, Object data) {
                    // Any page's callback sends the user to the first tab and reloads it.
                    viewPager.setCurrentItem(0);
                    fragments.get(0).reload();
                }
            });
            return fragment;
        }
    }
}
