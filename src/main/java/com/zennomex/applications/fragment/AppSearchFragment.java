/*
 * Searches the all-apps list that AppCenter holds on every text change and shows the matching
 * names in a plain list. found and the ArrayAdapter are filled in the same order, so a tapped row
 * index picks its app from found. Opening the app goes through the base fragment's
 * openApplication.
 */
package com.zennomex.applications.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zennomex.applications.AppCenter;
import com.zennomex.applications.R;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

/**
 * Lists the current organization's apps whose name contains the typed text (ignoring case) and
 * opens the picked one.
 */
public class AppSearchFragment extends BaseAppFragment<BasePresenter<IBaseFragment>, IBaseFragment> {
    private final ArrayList<Application> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected Object setLayout() {
        return R.layout.app_fragment_search;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ListView listView = getRootView().findViewById(R.id.lv_search);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The row position indexes found directly, which works only while found and the adapter
        // stay in step.
        listView.setOnItemClickListener((parent, view, position, id) -> openApplication(found.get(position)));
        EditText editText = getRootView().findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lower-cased once here, to match the lower-cased names in search; "
                // Mail " then matches "E-Mail".
                search(s.toString().trim().toLowerCase());
            }
        });
    }

    private void search(String key) {
        // Both are cleared before the empty check, so a blank query empties the list instead of
        // leaving old results.
        found.clear();
        adapter.clear();
        if (key.isEmpty()) {
            return;
        }
        for (Application app : AppCenter.getInstance().getCurrentAllApplications()) {
            // A name matches when it contains the key anywhere; results keep the order of the
            // all-apps list.
            if (app.getMenuName().toLowerCase().contains(key)) {
                found.add(app);
                adapter.add(app.getMenuName());
            }
        }
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // Read from AppCenter, which the last app center load filled; an unknown menu id gives
        // null.
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    @Override
    protected int getPageColor() {
        return R.color.app_page_color;
    }

    @Override
    protected BasePresenter<IBaseFragment> createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
