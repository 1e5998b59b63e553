package com.zennomex.baselibrary.bean;

/**
 * An organization (tenant) the user belongs to.
 */
public class Organization {
    private String organizationId;
    private String corpName;

    public String getOrganizationId() {
        return organizationId;
    }

    public String getCorpName() {
        return corpName;
    }
}
