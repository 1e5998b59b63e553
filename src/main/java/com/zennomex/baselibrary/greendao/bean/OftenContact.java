/*
 * A mutable record of one frequent contact, with id, owner, user, employee and tenant fields, each
 * with a getter and setter.
 */
package com.zennomex.baselibrary.greendao.bean;

/**
 * A contact the signed-in owner marked as frequent: by user id, or by employee id in a tenant.
 */
public class OftenContact {
    /**
     * A boxed Long, so the id can be null before the record has one.
     */
    private Long id;
    private String ownerId;
    private String userId;
    /**
     * employeeId is meant to be read together with tenantId. The class does not check which of the
     * identifying fields are filled.
     */
    private String employeeId;
    private String tenantId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
