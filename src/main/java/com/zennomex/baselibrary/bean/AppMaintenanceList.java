package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * The apps of an organization that are under maintenance.
 */
public class AppMaintenanceList {
    private ArrayList<MaintenanceInfo> maintenanceInfoList;

    public ArrayList<MaintenanceInfo> getMaintenanceInfoList() {
        return maintenanceInfoList;
    }

    /**
     * One app under maintenance and what the user is told about it.
     */
    public static class MaintenanceInfo {
        private String menuId;
        private String maintenanceDescribe;

        public String getMenuId() {
            return menuId;
        }

        public String getMaintenanceDescribe() {
            return maintenanceDescribe;
        }
    }
}
