package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * Whether this device is forbidden for the signed-in user.
 */
public class UserDeviceStatus extends Response {
    private boolean forbidden;

    public boolean isForbidden() {
        return forbidden;
    }
}
