/*
 * Keeps the app center data the presenter loads in one process-wide singleton, so pages and
 * searches can read it without fetching it again. setOrganizations picks the current organization,
 * and setSubMenus builds the home page's list. Lookups by menu id read the all-apps list and the
 * maintenance list. Setters replace whole lists, so a caller still holding an older list keeps
 * seeing its old contents.
 */
package com.zennomex.applications;

import com.zennomex.applications.bean.SubMenus;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Organization;

import java.util.ArrayList;

/**
 * What the app center last loaded: the user's organizations and the current one, the current
 * organization's apps, their maintenance and its ads.
 */
public class AppCenter {
    private static final AppCenter INSTANCE = new AppCenter();

    private ArrayList<Organization> organizations = new ArrayList<>();
    /**
     * Null until setOrganizations finds one, and null again after it gets an empty list.
     */
    private Organization currentOrganization;
    /**
     * This list and maintenanceInfos start empty, so lookups made before the first load return
     * null.
     */
    private ArrayList<Application> allApplications = new ArrayList<>();
    private ArrayList<Application> appApplications = new ArrayList<>();
    private ArrayList<AppMaintenanceList.MaintenanceInfo> maintenanceInfos = new ArrayList<>();
    private ArrayList<AppAdsInfo2> adsInfo = new ArrayList<>();

    public static AppCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the current organization when it is still listed, else takes the master one, else the
     * first.
     */
    public void setOrganizations(ArrayList<Organization> organizations) {
        this.organizations = organizations;
        Organization current = null;
        for (Organization organization : organizations) {
            // A match on the previous current id wins even over an earlier master, because it
            // overwrites current and stops the loop; with previous current B and the list [A
            // master, B], B stays current.
            if (currentOrganization != null && organization.getOrganizationId().equals(currentOrganization.getOrganizationId())) {
                current = organization;
                break;
            }
            // Only the first master counts; later ones are skipped once current is set.
            if (current == null && organization.getMasterFlag() == 1) {
                current = organization;
            }
        }
        // With no match and no master, the first entry is taken; an empty list leaves null.
        currentOrganization = current != null || organizations.isEmpty() ? current : organizations.get(0);
    }

    /**
     * An unknown id leaves the current organization unchanged; the loop has no break, so with
     * duplicate ids the last match wins.
     */
    public void setCurrentOrganization(String organizationId) {
        for (Organization organization : organizations) {
            if (organization.getOrganizationId().equals(organizationId)) {
                currentOrganization = organization;
            }
        }
    }

    public Organization getCurrentOrganization() {
        return currentOrganization;
    }

    /**
     * The home page's apps (common and shortcut, each once) and all apps of the organization.
     */
    public void setSubMenus(SubMenus subMenus) {
        allApplications = subMenus.getAll();
        // Copied, so appending shortcuts leaves the list inside SubMenus untouched.
        appApplications = new ArrayList<>(subMenus.getCommon());
        for (Application shortcut : subMenus.getShortcut()) {
            // Shortcuts already among the common apps, by menu id, are skipped: common [a, b] and
            // shortcuts [b, c] give [a, b, c].
            if (find(appApplications, shortcut.getMenuId()) == null) {
                appApplications.add(shortcut);
            }
        }
    }

    public ArrayList<Application> getCurrentAllApplications() {
        return allApplications;
    }

    public ArrayList<Application> getAppApplications() {
        return appApplications;
    }

    public Application getApplicationByMenuId(String menuId) {
        return find(allApplications, menuId);
    }

    /**
     * The organization of an app of the current organization, else null.
     */
    public String getTenantIdByMenuId(String menuId) {
        return getApplicationByMenuId(menuId) == null ? null : currentOrganization.getOrganizationId();
    }

    public void setMaintenanceList(AppMaintenanceList maintenanceList) {
        maintenanceInfos = maintenanceList.getMaintenanceInfoList();
    }

    public AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId) {
        for (AppMaintenanceList.MaintenanceInfo info : maintenanceInfos) {
            if (info.getMenuId().equals(menuId)) {
                return info;
            }
        }
        return null;
    }

    public void setAdsInfo(ArrayList<AppAdsInfo2> adsInfo) {
        this.adsInfo = adsInfo;
    }

    /**
     * Linear search that returns the first app with an equal menu id, or null.
     */
    private static Application find(ArrayList<Application> applications, String menuId) {
        for (Application application : applications) {
            if (application.getMenuId().equals(menuId)) {
                return application;
            }
        }
        return null;
    }
}
