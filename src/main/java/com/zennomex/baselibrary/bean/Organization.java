package com.zennomex.baselibrary.bean;

/**
 * An organization (tenant) the user belongs to.
 */
public class Organization {
    private String organizationId;
    private String corpName;
    private int masterFlag;

    public String getOrganizationId() {
        return organizationId;
    }

    public String getCorpName() {
        return corpName;
    }

    /** 1 for the organization the user works in by default. */
    public int getMasterFlag() {
        return masterFlag;
    }
}
