/*
 * Shows one page of a CommonAppPagerAdapter as a five-column grid, reading the slice and the badge
 * counts from the adapter when the view is created. A click on the "application_type_more" tile
 * starts AppSearchActivity. Any other tile goes to the parent fragment's openApplication, so these
 * pages must sit inside a BaseApplicationFragment.
 */
package com.zennomex.applications.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.applications.AppCenter;
import com.zennomex.applications.R;
import com.zennomex.applications.activity.AppSearchActivity;
import com.zennomex.applications.adapter.CommonAppPagerAdapter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.List;

/**
 * One page of common app tiles with unread badges. A tile opens its app through the app center
 * page; the "more" tile opens the search.
 */
public class CommonAppPageFragment extends Fragment {
    private CommonAppPagerAdapter adapter;
    private int position;

    public static CommonAppPageFragment newInstance(CommonAppPagerAdapter adapter, int position) {
        CommonAppPageFragment fragment = new CommonAppPageFragment();
        // Set as a field rather than as arguments, so a fragment the system rebuilds after
        // recreation has no adapter.
        fragment.adapter = adapter;
        fragment.position = position;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(5);
        // In that rebuilt case the page is an empty grid rather than a failure on the missing
        // adapter.
        if (adapter == null) {
            return gridView;
        }
        // Fetched once; tiles and clicks both index this copy, so later changes to the shared list
        // show only when the pager rebuilds the page.
        List<Application> page = adapter.getPage(position);
        gridView.setAdapter(new ArrayAdapter<Application>(getContext(), R.layout.app_item_common_app, page) {
            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                // Reuses recycled rows; every field is set below, so nothing from a previous tile
                // survives.
                View view = convertView != null ? convertView : inflater.inflate(R.layout.app_item_common_app, parent, false);
                Application app = page.get(index);
                ImageView icon = view.findViewById(R.id.iv_app_icon);
                if ("application_type_more".equals(app.getMenuType())) {
                    icon.setImageResource(R.drawable.app_more);
                } else {
                    // Needs a current organization in AppCenter, whose id goes to the image
                    // loader; app_default_app_icon is passed as the fallback image.
                    ImageLoadUtils.loadImageWithOrgId(icon, app.getMenuIcon(), "hippius-submenu",
                            AppCenter.getInstance().getCurrentOrganization().getOrganizationId(), R.drawable.app_default_app_icon);
                }
                ((TextView) view.findViewById(R.id.tv_app_name)).setText(app.getMenuName());
                TextView badge = view.findViewById(R.id.tv_unread);
                int num = adapter.getUnReadNum(app.getMenuId());
                badge.setText(String.valueOf(num));
                // Zero, which is the count for menus without unread info, hides the badge.
                badge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                return view;
            }
        });
        gridView.setOnItemClickListener((parent, view, index, id) -> {
            Application app = page.get(index);
            if ("application_type_more".equals(app.getMenuType())) {
                AppSearchActivity.startActivity(getActivity());
            } else {
                ((BaseApplicationFragment) getParentFragment()).openApplication(app);
            }
        });
        return gridView;
    }
}
