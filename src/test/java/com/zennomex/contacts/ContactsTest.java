/*
 * Signs in as user 10001 with a token issued by the stub server, stored in Hippius and in the
 * preference keys. It then opens EmployeeActivity through its static starter and reads the rows of
 * its containers. It runs ResetPasswordActivity's submit against the server's user record, and
 * checks EmployeeActPresenter's rules on tenant lists built with Gson. Tests that edit server.data
 * put the value back in a finally block, so a failed assert does not leave changed data for other
 * tests. The After hook waits for calls still in flight.
 */
package com.zennomex.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zennomex.TestApp;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.EmployeeDao;
import com.zennomex.contacts.activity.EmployeeActivity;
import com.zennomex.contacts.activity.ResetPasswordActivity;
import com.zennomex.contacts.presenter.EmployeeActPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Contacts: employee detail with its cache and frequent-contact mark, and the password change. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Rows expected for the primary tenant, in the form rows() produces.
     */
    private static final List<String> MOTORS = Arrays.asList("Company: Example Motors", "Name: Zhang San",
            "Department-position: Sales-Manager", "Other department-position: After-sales-Advisor", "Mobile: 13800000001");
    private StubServer server;

    @Before
    public void signIn() {
        server = TestApp.server();
        // The server accepts this token as user 10001.
        String token = server.issueToken("10001");
        Hippius.setAccessToken(token);
        SPConfig.putString("sp_userid", "10001");
        SPConfig.putString("sp_gq_user_id", "10001");
        SPConfig.putString("sp_gq_access_token", token);
    }

    /** Lets this test's server calls come back, so that none goes out in the next test without its token. */
    @After
    public void letCallsComeBack() {
        TestApp.waitForCalls();
    }

    /**
     * Starts through the starter with the application, then captures the intent it fired and
     * builds the activity from it, so the starter's extras are part of what is tested.
     */
    private static Activity open(String userId, String tenantUserId, String tenantId, String employeeNum) {
        Application app = RuntimeEnvironment.getApplication();
        EmployeeActivity.startActivity(app, userId, tenantUserId, tenantId, employeeNum);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(EmployeeActivity.class, intent).setup().get();
    }

    /** The texts of a container's rows, a separator as "---". */
    private static List<String> rows(Activity activity, int id) {
        ViewGroup group = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Any child that is not a TextView counts as a separator.
            rows.add(child instanceof TextView ? ((TextView) child).getText().toString() : "---");
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The first property of the first stub employee, which the reopen test edits as the name.
     */
    private JsonObject motorsName() {
        JsonElement motors = server.data.getAsJsonArray("employees").get(0);
        return motors.getAsJsonObject().getAsJsonArray("propertyList").get(0).getAsJsonObject();
    }

    @Test
    public void knownUserShowsBothTenantsThenCacheFirstOnReopen() {
        // A frequent-contact row owned by and pointing at user 10001 is what makes the mark
        // visible below.
        OftenContact often = new OftenContact();
        often.setOwnerId("10001");
        often.setUserId("10001");
        GreenDaoManager.getInstance().getDaoSession().getOftenContactDao().insert(often);

        Activity first = open("10001", "tu-10001", "t1", null);
        // More rows than the primary tenant alone means the second tenant has arrived.
        TestApp.waitFor("both tenants", () -> rows(first, R.id.ll_properties).size() > MOTORS.size());
        List<String> expected = new ArrayList<>(MOTORS);
        expected.addAll(Arrays.asList("---", "Company: Example Rental", "Name: Zhang San",
                "Department-position: Fleet-Coordinator", "Mobile: 13800000001", "Work mobile: 13900000002"));
        assertEquals(expected, rows(first, R.id.ll_properties));
        // Phones from both tenants, with the shared mobile listed once.
        assertEquals(Arrays.asList("13800000001", "13900000002"), rows(first, R.id.ll_phones));
        assertEquals("Zhang San", text(first, R.id.tv_name));
        assertEquals("zhangsan@example.com", text(first, R.id.tv_email));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_often_contact).getVisibility());

        Activity second;
        synchronized (server.data) {
            // The name changes on the server before the reopen, so seeing it later proves a fresh
            // load replaced the cache.
            motorsName().addProperty("propertyValue", "Zhang San Jr");
            // The server cannot answer while the test holds its data, so what shows is the cache.
            second = open("10001", "tu-10001", "t1", null);
            assertEquals("Zhang San", text(second, R.id.tv_name));
            assertEquals(expected, rows(second, R.id.ll_properties));
        }
        try {
            // Once the lock is released the server answers and the fresh name replaces the cached
            // one.
            TestApp.waitFor("fresh name", () -> "Zhang San Jr".equals(text(second, R.id.tv_name)));
            EmployeeDao dao = GreenDaoManager.getInstance().getDaoSession().getEmployeeDao();
            // Two loads leave one cached row for this owner and user, so a fresh load replaces the
            // row instead of adding one.
            assertEquals(1, dao.queryBuilder().where(EmployeeDao.Properties.OwnerId.eq("10001"),
                    EmployeeDao.Properties.UserId.eq("10001")).list().size());
        } finally {
            // Put back even if an assert failed.
            motorsName().addProperty("propertyValue", "Zhang San");
        }
    }

    @Test
    public void employeeNumberShowsThatTenantOnly() {
        // With only a tenant and an employee number: that tenant's rows alone, no email and no
        // frequent-contact mark.
        Activity activity = open(null, null, "t1", "E0101");
        TestApp.waitFor("tenant rows", () -> !rows(activity, R.id.ll_properties).isEmpty());
        assertEquals(MOTORS, rows(activity, R.id.ll_properties));
        assertEquals(Arrays.asList("13800000001"), rows(activity, R.id.ll_phones));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_email).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_often_contact).getVisibility());
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        // The stub user whose password the server checks and updates.
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        Application app = RuntimeEnvironment.getApplication();
        ResetPasswordActivity.startActivity(app);
        Activity activity = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        try {
            ((EditText) activity.findViewById(R.id.edt_old_password)).setText("Wrong999");
            ((EditText) activity.findViewById(R.id.edt_new_password)).setText("New54321");
            activity.findViewById(R.id.btn_submit).performClick();
            TestApp.waitFor("error", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("The current password is wrong", ShadowToast.getTextOfLatestToast());
            // A wrong old password leaves the stored one unchanged.
            assertEquals("Abc12345", user.get("password").getAsString());

            ((EditText) activity.findViewById(R.id.edt_old_password)).setText("Abc12345");
            activity.findViewById(R.id.btn_submit).performClick();
            // Success finishes the activity.
            TestApp.waitFor("success", activity::isFinishing);
            assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
            assertEquals("New54321", user.get("password").getAsString());
        } finally {
            // Reset so other tests see the original password.
            user.addProperty("password", "Abc12345");
        }
    }

    private static ArrayList<TenantUserInfo> tenants(String json) {
        // Single quotes become double quotes so the JSON can be written inline; no value may
        // contain an apostrophe.
        return new Gson().fromJson(json.replace('\'', '"'), new TypeToken<ArrayList<TenantUserInfo>>() {}.getType());
    }

    private static List<String> texts(List<EmployeeProperty> eps) {
        List<String> texts = new ArrayList<>();
        // Type 1 marks a separator.
        for (EmployeeProperty ep : eps) texts.add(ep.getType() == 1 ? "---" : ep.getPropertyKey() + ": " + ep.getPropertyValue());
        return texts;
    }

    /** Positions: unit found → "unit-position", else the position alone; primaries lead. */
    @Test
    public void positionRules() {
        // Unit u1 is "Sales": Lead (u1, primary) gives "Sales-Lead", Head (u9, no such unit) gives
        // "Head", Clerk (u1, not primary) gives "Sales-Clerk" and is listed as another position.
        ArrayList<TenantUserInfo> list = tenants("[{'tenantName':'A','masterOrganization':0,'propertyList':["
                + "{'key':'unit','propertyValues':[{'unitId':'u1','name':'Sales'}]},"
                + "{'key':'position','propertyValues':[{'unitId':'u1','name':'Clerk','primary':0},"
                + "{'unitId':'u9','name':'Head','primary':1},{'unitId':'u1','name':'Lead','primary':1}]}]}]");
        // No entry is marked master, so the first one is.
        assertEquals(Arrays.asList("Company: A", "Department-position: Sales-Lead", "Department-position: Head",
                "Other department-position: Sales-Clerk"), texts(new EmployeeActPresenter().getEmployeeProperties(null, list)));
    }

    /** Other tenants: only masterOrganization 0, a separator between them but not before the first. */
    @Test
    public void otherTenantRules() {
        // M has masterOrganization 1 and is left out; B, with no properties, still gets its
        // company row, and one separator stands between B and C.
        ArrayList<TenantUserInfo> list = tenants("[{'tenantName':'M','masterOrganization':1,'propertyList':[]},"
                + "{'tenantName':'B','masterOrganization':0,'propertyList':[]},"
                + "{'tenantName':'C','masterOrganization':0,'propertyList':[{'key':'name','propertyKey':'Name','propertyValue':'X'}]}]");
        EmployeeActPresenter presenter = new EmployeeActPresenter();
        assertEquals(Arrays.asList("Company: B", "---", "Company: C", "Name: X"), texts(presenter.getOtherTenantEps(list)));
        assertEquals("", presenter.getMasterName(list));
    }

    /** Phones: "mobile" values over all tenants, first-seen order, no duplicates, no empties. */
    @Test
    public void phoneRules() {
        // First tenant: "2" kept, the empty value and the "tel" key skipped; second: the missing
        // value skipped, "1" added, the repeated "2" dropped, giving [2, 1].
        ArrayList<TenantUserInfo> list = tenants("[{'propertyList':[{'key':'mobile','propertyValue':'2'},"
                + "{'key':'mobile','propertyValue':''},{'key':'tel','propertyValue':'9'}]},"
                + "{'propertyList':[{'key':'mobile'},{'key':'mobile','propertyValue':'1'},{'key':'mobile','propertyValue':'2'}]}]");
        assertEquals(Arrays.asList("2", "1"), new EmployeeActPresenter().getPhones(list));
        // A null list gives an empty result.
        assertTrue(new EmployeeActPresenter().getPhones(null).isEmpty());
    }
}
