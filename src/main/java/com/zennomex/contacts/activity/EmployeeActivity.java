/*
 * Shows one employee's details and is opened through startActivity with up to four ids carried as
 * intent extras. onBindView hands those ids to EmployeeActPresenter.getUserInfo, and the presenter
 * answers through onUserInfo. onUserInfo then asks the same presenter for the master name, the
 * property rows, the other tenants' rows, the phones and the frequent-contact flag. Each call
 * clears and rebuilds both lists, so the callback can arrive more than once.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.presenter.EmployeeActPresenter;

import java.util.ArrayList;

/**
 * Employee detail: name, frequent-contact mark, the master tenant's rows, the other tenants after
 * a separator, and the phones. Cached data shows first, then the server's.
 */
public class EmployeeActivity extends BaseActivity<EmployeeActPresenter, IEmployeeActivity> implements IEmployeeActivity {
    /**
     * These extra keys are shared by startActivity and onBindView; renaming one side alone makes
     * the screen receive null ids.
     */
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String EXTRA_TENANT_USER_ID = "extra_tenant_user_id";
    private static final String EXTRA_TENANT_ID = "extra_tenant_id";
    private static final String EXTRA_EMPLOYEE_NUM = "extra_employee_num";

    private TextView tvName;
    private TextView tvOftenContact;
    private TextView tvEmail;
    private LinearLayout llProperties;
    private LinearLayout llPhones;

    public static void startActivity(Context context, String userId, String tenantUserId, String tenantId, String employeeNum) {
        Intent intent = new Intent(context, EmployeeActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TENANT_USER_ID, tenantUserId);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_EMPLOYEE_NUM, employeeNum);
        // A non-Activity context, such as the application context, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.contacts_activity_employee;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        tvName = findViewById(R.id.tv_name);
        tvOftenContact = findViewById(R.id.tv_often_contact);
        tvEmail = findViewById(R.id.tv_email);
        llProperties = findViewById(R.id.ll_properties);
        llPhones = findViewById(R.id.ll_phones);
        Intent intent = getIntent();
        // Any of the four ids is null when the caller left it out; the final false goes to the
        // presenter as is.
        getPresenter().getUserInfo(intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_TENANT_USER_ID),
                intent.getStringExtra(EXTRA_TENANT_ID), intent.getStringExtra(EXTRA_EMPLOYEE_NUM), false);
    }

    @Override
    protected EmployeeActPresenter createPresenter() {
        return new EmployeeActPresenter();
    }

    @Override
    protected IEmployeeActivity createView() {
        return this;
    }

    @Override
    public void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        EmployeeActPresenter presenter = getPresenter();
        // A null list is replaced by an empty one so that every presenter call below receives a
        // list.
        if (tenantUserInfos == null) tenantUserInfos = new ArrayList<>();
        tvName.setText(presenter.getMasterName(tenantUserInfos));
        // The email line shows only when there is a UserInfo; lookups without one hide it.
        tvEmail.setVisibility(userInfo == null ? View.GONE : View.VISIBLE);
        if (userInfo != null) tvEmail.setText(userInfo.getEmail());

        // Clearing first makes a second callback replace the rows instead of appending duplicates.
        llProperties.removeAllViews();
        for (EmployeeProperty ep : presenter.getEmployeeProperties(userInfo, tenantUserInfos)) addRow(ep);
        ArrayList<EmployeeProperty> others = presenter.getOtherTenantEps(tenantUserInfos);
        // One separator divides the master tenant's rows from the rest. Among the others, an entry
        // of type 1 becomes a further separator and any other type becomes a row. For example,
        // others [A, type 1, B] give line, A, line, B.
        if (!others.isEmpty()) addSeparator();
        for (EmployeeProperty ep : others) {
            if (ep.getType() == 1) addSeparator();
            else addRow(ep);
        }

        llPhones.removeAllViews();
        for (Object phone : presenter.getPhones(tenantUserInfos)) {
            TextView tv = new TextView(this);
            // Each phone entry must be a String, or this cast throws ClassCastException.
            tv.setText((String) phone);
            llPhones.addView(tv);
        }

        String userId = userInfo == null ? null : userInfo.getUserId();
        TenantUserInfo master = presenter.getMasterTenantUserInfo(tenantUserInfos);
        // With neither a userId nor a master tenant there is nothing to look up, so the mark hides
        // without asking the presenter.
        boolean often = (userId != null || master != null) && presenter.isOftenContact(userId,
                master == null ? null : master.getEmployeeId(), master == null ? null : master.getTenantId());
        tvOftenContact.setVisibility(often ? View.VISIBLE : View.GONE);
    }

    private void addRow(EmployeeProperty ep) {
        TextView tv = new TextView(this);
        // For example, key Dept and value Sales give the row "Dept: Sales".
        tv.setText(ep.getPropertyKey() + ": " + ep.getPropertyValue());
        llProperties.addView(tv);
    }

    private void addSeparator() {
        View line = new View(this);
        line.setBackgroundColor(Utils.getColor(R.color.contacts_separator));
        // This is a full-width line one dp tall; dp2px converts that height to pixels for the
        // screen density.
        llProperties.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(1)));
    }
}
