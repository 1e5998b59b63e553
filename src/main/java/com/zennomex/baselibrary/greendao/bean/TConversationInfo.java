/*
 * A mutable record of one stored conversation. conversationType, ownerId, groupId and memberList
 * have setters but no getters, while the other fields have both, so those four can be written here
 * but not read back through this class.
 */
package com.zennomex.baselibrary.greendao.bean;

/**
 * A stored IM conversation: type 1 with a user, type 2 with a group.
 */
public class TConversationInfo {
    /**
     * Nothing in this class holds the value to 1 or 2.
     */
    private int conversationType;
    private String targetId;
    /**
     * ownerId keeps the conversations of different signed-in users apart.
     */
    private String ownerId;
    private String groupId;
    private String imageUrl;
    private String name;
    private String unitPath;
    /**
     * top and topTime are separate fields, and setting top does not update topTime.
     */
    private boolean top;
    private long topTime;
    /**
     * A stored flag only; this class applies no behavior from it.
     */
    private boolean noDisturb;
    private String tenantId;
    /**
     * count is a plain stored number with no link to memberList.
     */
    private int count;
    /**
     * memberList is a single String, not a list, and its format is whatever the caller writes.
     */
    private String memberList;

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitPath() {
        return unitPath;
    }

    public void setUnitPath(String unitPath) {
        this.unitPath = unitPath;
    }

    public boolean getTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public boolean getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMemberList(String memberList) {
        this.memberList = memberList;
    }
}
