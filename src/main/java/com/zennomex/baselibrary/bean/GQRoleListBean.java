/*
 * Field names follow the snake_case JSON keys exactly, and no SerializedName is set, so the fields
 * are matched by name. Renaming a field or getter to camelCase would break that match. Values come
 * only from parsing, since there are no setters. Keys missing from the JSON leave their field
 * null, for example role_list when no roles are sent. This means result should be checked before
 * the user fields are read.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * The GQ sign-in result: "S" with the user, default role and role list, or a message.
 */
public class GQRoleListBean {
    private String result;
    private String message;
    private String role_id;
    private String role_code;
    private String role_name;
    private String company_id;
    private String user_id;
    private String access_token;
    private ArrayList<GQRole> role_list;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_code() {
        return role_code;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public ArrayList<GQRole> getRole_list() {
        return role_list;
    }

    /**
     * One role the user may sign in as.
     */
    public static class GQRole {
        private String code;
        private String role_code;
        private String code_name;

        public String getCode() {
            return code;
        }

        public String getRole_code() {
            return role_code;
        }

        public String getCode_name() {
            return code_name;
        }
    }
}
