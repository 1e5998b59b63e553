/*
 * Builds a full-width, focusable popup around a ListView that shows each organization's corporate
 * name as a single-choice row. The row for the current organization is checked from the start.
 * Callers attach a click listener through setOnItemClickListener, and the clicked position is the
 * same index as in the organizations list passed in, because the names are copied in that order.
 */
package com.zennomex.applications.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennomex.applications.R;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * Drop-down list of the user's organizations with the current one checked.
 */
public class OrgPopupWindow extends PopupWindow {
    private final ListView listView;

    public OrgPopupWindow(Context context, ArrayList<Organization> organizations, Organization current) {
        super(context);
        ArrayList<String> names = new ArrayList<>();
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < organizations.size(); i++) {
            names.add(organizations.get(i).getCorpName());
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        // indexOf compares with Organization.equals, so when current is not in the list the
        // position passed here is -1.
        listView.setItemChecked(organizations.indexOf(current), true);
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Utils.getColor(R.color.white)));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
