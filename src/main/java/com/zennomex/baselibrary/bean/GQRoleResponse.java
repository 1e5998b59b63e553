package com.zennomex.baselibrary.bean;

/**
 * The GQ interface platform's answer to the role-list invoke: a JSON text payload (GQRoleListBean).
 */
public class GQRoleResponse {
    private String payload;

    public String getPayload() {
        return payload;
    }
}
