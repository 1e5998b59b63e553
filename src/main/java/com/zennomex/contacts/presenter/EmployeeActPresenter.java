/*
 * Loads a contact's user record and per-tenant employment records, shows any locally cached copy
 * first, and turns the records into display rows. getUserInfo takes one of three paths: a
 * tenant-only lookup by tenant user id, a tenant-only lookup by employee number, or a combined
 * user-plus-tenant request. Only the combined path reads and writes the Employee cache, keyed by
 * owner and user id through idKeys. Its two network results are collected into the shared userInfo
 * and tenantUserInfos fields before they reach the view. The public helpers then derive property
 * rows, phone numbers, the master tenant and its name, and the owner's frequent-contact status
 * from the fetched lists.
 */
package com.zennomex.contacts.presenter;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.Employee;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.EmployeeDao;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.IEmployeeActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmployeeActPresenter extends BasePresenter<IEmployeeActivity> {
    private static final String TAG = "EmployeeActPresenter";
    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    /**
     * Maps "ownerId-userId" to the row id of the cached Employee found on load, so the save in
     * onUserInfoComplete replaces that row instead of adding another.
     */
    private HashMap<String, Long> idKeys = new HashMap<>();

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * Read once when the presenter is created; every cache query and often-contact lookup is
     * scoped to this value, so a later change of the stored user id is not seen by this instance.
     */
    private String ownerId = SPConfig.getString("sp_userid", "");
    private EmployeeDao mEmployeeDao = GreenDaoManager.getInstance().getDaoSession().getEmployeeDao();
    private OftenContactDao mOftenContactDao = GreenDaoManager.getInstance().getDaoSession().getOftenContactDao();

    public void getUserInfo(String userId, String tenantUserId, String tenantId, String employeeNum, boolean isNetRequestOnly) {
        // Both ids pass through Utils.en before any test, query or request, so the cache key and
        // the network calls use the transformed values; employeeNum is used as given.
        userId = Utils.en(userId, "hipspfm");
        tenantUserId = Utils.en(tenantUserId, "hipspfm");

        // Without a user id, the tenant user id path wins over the employee number path; neither
        // of these touches the cache or the userInfo field.
        if (StringUtils.isEmpty(userId) && !StringUtils.isEmpty(tenantUserId)) {
            //查企业下人的信息
            getTenantUserInfo(tenantUserId, tenantId);
            return;
        }
        if (StringUtils.isEmpty(userId) && !StringUtils.isEmpty(employeeNum)) {
            //查企业下人的信息
            getTenantUserInfoByEmployeeNum(employeeNum, tenantId);
            return;
        }

        // When isNetRequestOnly is false, a cached copy is shown at once and the network result
        // follows later, so the view may receive onUserInfo twice for one call.
        if (!isNetRequestOnly) {
            List<Employee> employeeList = mEmployeeDao.queryBuilder().where(EmployeeDao.Properties.OwnerId.eq(ownerId),
                    EmployeeDao.Properties.UserId.eq(userId)).list();
            Employee data = null;
            // Several rows can match; the last one in the query's list is taken.
            if (employeeList != null && employeeList.size() > 0)
                data = employeeList.get(employeeList.size() - 1);
            if (data != null) {
                idKeys.put(ownerId + "-" + userId, data.getId());
                String bodyUserInfo = data.getBodyUserInfo();
                String bodyTenantInfo = data.getBodyTenantInfo();
                UserInfo cachedUserInfo = new Gson().fromJson(bodyUserInfo, UserInfo.class);
                ArrayList<TenantUserInfo> cachedTenantUserInfos = new Gson().fromJson(bodyTenantInfo,
                        new TypeToken<ArrayList<TenantUserInfo>>() {}.getType());
                // Only a row whose two parts both parse is shown; a partial row is skipped, but
                // its id is still kept above for the later overwrite.
                if (cachedUserInfo != null && cachedTenantUserInfos != null) {
                    getView().onUserInfo(cachedUserInfo, cachedTenantUserInfos);
                }
            }
        }

        // Constants.MULTI_TENANT selects the endpoint variant for both requests; both run on the
        // io scheduler and deliver on the main thread so the callbacks can touch the view.
        Observable<UserInfo> userInfoOb;
        if (Constants.MULTI_TENANT)
            userInfoOb = apiService.getUserInfo(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        else
            userInfoOb = apiService.getUserInfoOrg(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        Observable<ArrayList<TenantUserInfo>> tenantUserInfosOb;
        // In net-only mode the tenant request goes by user id with "im" as the last argument and
        // the tenant filters nulled; otherwise it goes by tenantUserId and tenantId with the
        // user-id argument nulled.
        if (Constants.MULTI_TENANT)
            tenantUserInfosOb = apiService.getTenantUserInfos(isNetRequestOnly ? null : tenantUserId, null, isNetRequestOnly ? null : tenantId,
                    isNetRequestOnly ? userId : null, isNetRequestOnly ? "im" : null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        else
            tenantUserInfosOb = apiService.getTenantUserInfosOrg(isNetRequestOnly ? null : tenantUserId, null, isNetRequestOnly ? null : tenantId,
                    isNetRequestOnly ? userId : null, isNetRequestOnly ? "im" : null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        LogUtils.e(TAG, tenantUserId + "----" + tenantId + "----" + userId);

        String finalUserId = userId;
        // mergeArrayDelayError emits both results in arrival order and holds back any error until
        // both sources end, so onUserInfoAccept can fill both fields before onUserInfoError or
        // onUserInfoComplete (only one of them runs) reports them. finalUserId is the transformed
        // id, matching the cache key built above.
        Observable.mergeArrayDelayError(userInfoOb, tenantUserInfosOb).subscribe(this::onUserInfoAccept,
                this::onUserInfoError, () -> onUserInfoComplete(finalUserId, isNetRequestOnly));

    }

    private void getTenantUserInfo(String tenantUserId, String tenantId) {
        Observable<ArrayList<TenantUserInfo>> tenantUserInfosOb;
        if (Constants.MULTI_TENANT)
            tenantUserInfosOb = apiService.getTenantUserInfos(tenantUserId, null, tenantId, null, null)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        else
            tenantUserInfosOb = apiService.getTenantUserInfosOrg(tenantUserId, null, tenantId, null, null)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Results bypass the userInfo and tenantUserInfos fields and go straight to the view.
        tenantUserInfosOb.subscribe(this::onTenantUserInfoAccept, this::onUserInfoError);
    }

    private void getTenantUserInfoByEmployeeNum(String employeeNum, String tenantId) {
        Observable<ArrayList<TenantUserInfo>> tenantUserInfosOb;

        if (Constants.MULTI_TENANT)
            tenantUserInfosOb = apiService.getTenantUserInfos(null, employeeNum, tenantId, null, null)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        else
            tenantUserInfosOb = apiService.getTenantUserInfosOrg(null, employeeNum, tenantId, null, null)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        tenantUserInfosOb.subscribe(this::onTenantUserInfoAccept, this::onUserInfoError);
    }

    /**
     * Each merged emission is sorted by runtime type: a UserInfo goes to userInfo, and any
     * ArrayList is taken as the tenant list. A failed UserInfo is still stored, and its message is
     * toasted on the application context.
     */
    private void onUserInfoAccept(Object result) {
        if (result instanceof UserInfo) {
            userInfo = (UserInfo) result;
            if (userInfo.isFailed())
                Toast.makeText(Hippius.getApplicationContext(), userInfo.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof ArrayList) {
            tenantUserInfos = (ArrayList<TenantUserInfo>) result;
        }
    }

    /**
     * Serializes one KeyValue per tenant record (tenant id, employee id, employee number) into a
     * JSON array string; a null list gives "" and an empty list gives "[]".
     */
    public String getTenantIdList(ArrayList<TenantUserInfo> tenantUserInfos) {
        if (tenantUserInfos == null)
            return "";
        ArrayList<KeyValue> tenantIds = new ArrayList<>();
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            KeyValue kv = new KeyValue();
            kv.setPropertyKey(tenantUserInfo.getTenantId());
            kv.setPropertyValue(tenantUserInfo.getEmployeeId());
            kv.setPropertyValue2(tenantUserInfo.getEmployeeNum());
            tenantIds.add(kv);
        }
        return new Gson().toJson(tenantIds);
    }

    /**
     * Tenant-only lookups hand the view a null UserInfo.
     */
    private void onTenantUserInfoAccept(ArrayList<TenantUserInfo> result) {
        getView().onUserInfo(null, result);
    }

    /**
     * The stack trace is printed, and whatever the other source delivered is still shown; the view
     * hears nothing when neither field is set.
     */
    private void onUserInfoError(Throwable throwable) {
        throwable.printStackTrace();

        if (userInfo != null || tenantUserInfos != null)
            getView().onUserInfo(userInfo, tenantUserInfos);
    }

    private void onUserInfoComplete(String userId, boolean isNetRequestOnly) {
        if (userInfo != null || tenantUserInfos != null)
            getView().onUserInfo(userInfo, tenantUserInfos);
        // Net-only loads update the view but never write the cache.
        if (isNetRequestOnly)
            return;
        // Only a complete pair is saved. With a cached id, insertOrReplace overwrites that row;
        // otherwise a row without an id is inserted.
        if (userInfo != null && tenantUserInfos != null) {
            Long cachedId = idKeys.get(ownerId + "-" + userId);
            Employee data = new Employee();
            data.setOwnerId(ownerId);
            data.setUserId(userId);
            if (cachedId != null)
                data.setId(cachedId);
            data.setBodyUserInfo(new Gson().toJson(userInfo));
            data.setBodyTenantInfo(new Gson().toJson(tenantUserInfos));
            mEmployeeDao.insertOrReplace(data);
        }
    }

    /**
     * Rows come from the record chosen by getMasterTenantUserInfo; a null or empty list gives an
     * empty result.
     */
    public ArrayList<EmployeeProperty> getEmployeeProperties(UserInfo userInfo,
                                                             ArrayList<TenantUserInfo> tenantUserInfos) {
        ArrayList<EmployeeProperty> employeeProperties = new ArrayList<>();
        employeeProperties.addAll(makeToEPs(getMasterTenantUserInfo(tenantUserInfos)));
        return employeeProperties;
    }

    /**
     * Collects rows for every tenant whose masterOrganization is exactly 0, and puts a type-1 row
     * with no other fields between the groups of consecutive tenants. For example, tenants flagged
     * 1, 0, 0 give the second tenant's rows, a separator, then the third tenant's rows.
     */
    public ArrayList<EmployeeProperty> getOtherTenantEps(ArrayList<TenantUserInfo> tenantUserInfos) {
        ArrayList<EmployeeProperty> others = new ArrayList<>();
        for (int i = 0; i < tenantUserInfos.size(); i++) {
            TenantUserInfo tenantUserInfo = tenantUserInfos.get(i);
            if (tenantUserInfo.getMasterOrganization() != 0)
                continue;
            if (others.size() > 0) {
                EmployeeProperty ep = new EmployeeProperty();
                ep.setType(1);
                others.add(ep);
            }
            others.addAll(makeToEPs(tenantUserInfo));
        }
        return others;
    }

    /**
     * Builds one tenant's rows: a company-name row first, then one row per property in list order.
     * "unit" properties are dropped and a "position" property expands into unit rows, so units
     * appear only through positions.
     */
    private ArrayList<EmployeeProperty> makeToEPs(TenantUserInfo tenantUserInfo) {
        ArrayList<EmployeeProperty> eps = new ArrayList<>();
        if (tenantUserInfo == null)
            return eps;
        EmployeeProperty organizationName = new EmployeeProperty();
        organizationName.setPropertyKey(Utils.getString(R.string.base_company));
        organizationName.setPropertyValue(tenantUserInfo.getTenantName());
        eps.add(organizationName);
        for (TenantUserInfo.Property property : tenantUserInfo.getPropertyList()) {
            if ("unit".equals(property.getKey()))
                continue;
            if ("position".equals(property.getKey())) {
                ArrayList<EmployeeProperty> units = makeUnits(tenantUserInfo.getTenantId(), property
                        .getPropertyValues(), property, tenantUserInfo);
                eps.addAll(units);
            } else {
                EmployeeProperty ep = new EmployeeProperty();
                ep.setType(0);
                ep.setKey(property.getKey());
                ep.setPropertyKey(property.getPropertyKey());
                ep.setPropertyType(property.getPropertyType());
                ep.setPropertyValue(property.getPropertyValue());
                eps.add(ep);
            }
        }
        return eps;
    }

    /**
     * Each position value becomes a "unit" row whose text is prefixed with its unit's name when
     * the tenant knows that unit id; for example, unit "Sales" and position "Lead" give
     * "Sales-Lead". Primary entries (getPrimary() == 1) get the main label and are moved to the
     * front, so when several are primary the last one processed ends up first.
     */
    private ArrayList<EmployeeProperty> makeUnits(String tenantId, ArrayList<TenantUserInfo.PropertyValue>
            propertyValues, TenantUserInfo.Property property, TenantUserInfo tenantUserInfo) {
        ArrayList<EmployeeProperty> units = new ArrayList<>();
        for (TenantUserInfo.PropertyValue propertyValue : propertyValues) {
            EmployeeProperty ep = new EmployeeProperty();
            ep.setType(0);
            ep.setTenantId(tenantId);
            ep.setUnitId(propertyValue.getUnitId());
            ep.setPropertyType(property.getPropertyType());
            ep.setKey("unit");
            String value = propertyValue.getName();
            TenantUserInfo.PropertyValue unit = tenantUserInfo.getUnitByUnitId(propertyValue.getUnitId());
            if (unit != null)
                value = unit.getName() + "-" + value;
            ep.setPropertyValue(value);
            if (1 == propertyValue.getPrimary()) {
                ep.setPropertyKey(Utils.getString(R.string.base_dept_pos));
                units.add(0, ep);
            } else {
                ep.setPropertyKey(Utils.getString(R.string.base_sub_dept_pos));
                units.add(ep);
            }
        }
        return units;
    }

    /**
     * Returns the first record with masterOrganization == 1 and falls back to the list's first
     * record; a null or empty list gives null.
     */
    public TenantUserInfo getMasterTenantUserInfo(ArrayList<TenantUserInfo> tenantUserInfos) {
        if (tenantUserInfos == null)
            return null;
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            if (tenantUserInfo.getMasterOrganization() == 1)
                return tenantUserInfo;
        }
        if (tenantUserInfos.size() > 0)
            return tenantUserInfos.get(0);
        return null;
    }

    /**
     * The ids go through Utils.de here, unlike the Utils.en used in getUserInfo. A non-empty user
     * id is matched with the owner alone; otherwise the match needs employee id, tenant id and
     * owner together, with tenantId used as given.
     */
    public boolean isOftenContact(String userId, String employeeId, String tenantId) {
        userId = Utils.de(userId, "hipspfm");
        employeeId = Utils.de(employeeId, "hipspfm");
        if (!StringUtils.isEmpty(userId)) {
            List<OftenContact> dataList = mOftenContactDao.
                    queryBuilder().where(OftenContactDao.Properties.UserId.eq(userId),
                    OftenContactDao.Properties.OwnerId.eq(ownerId)).list();
            return dataList != null && dataList.size() > 0;
        } else {
            List<OftenContact> dataList = mOftenContactDao.
                    queryBuilder().where(OftenContactDao.Properties.EmployeeId.eq(employeeId),
                    OftenContactDao.Properties.TenantId.eq(tenantId), OftenContactDao.Properties.OwnerId.eq(ownerId)).list();
            return dataList != null && dataList.size() > 0;
        }
    }

    /**
     * Gathers every "mobile" value across all tenant records in first-seen order, skipping empty
     * values and duplicates; for example, tenants with mobiles A and then A, B give [A, B].
     */
    public ArrayList getPhones(ArrayList<TenantUserInfo> tenantUserInfos) {
        ArrayList<String> phones = new ArrayList<>();
        if (tenantUserInfos == null)
            return phones;
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            ArrayList<TenantUserInfo.Property> propertyList = tenantUserInfo.getPropertyList();
            for (TenantUserInfo.Property property : propertyList) {
                if ("mobile".equals(property.getKey())) {
                    if (!isExistValue(property.getPropertyValue(), phones)) {
                        phones.add(property.getPropertyValue());
                    }
                }
            }
        }
        return phones;
    }

    /**
     * Returns the "name" property of the master tenant record, or "" when the list, the master or
     * the property is missing.
     */
    public String getMasterName(ArrayList<TenantUserInfo> tenantUserInfos) {
        if (tenantUserInfos == null)
            return "";
        TenantUserInfo master = getMasterTenantUserInfo(tenantUserInfos);
        if (master != null) {
            ArrayList<TenantUserInfo.Property> propertyList = master.getPropertyList();
            for (TenantUserInfo.Property property : propertyList) {
                if ("name".equals(property.getKey())) {
                    return property.getPropertyValue();
                }
            }
        }
        return "";
    }

    //手机号验重
    private boolean isExistValue(String phone, ArrayList<String> phones) {
        // An empty phone counts as already present, which keeps it out of the list in getPhones.
        if (StringUtils.isEmpty(phone))
            return true;

        for (String value : phones) {
            if (phone != null && phone.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
