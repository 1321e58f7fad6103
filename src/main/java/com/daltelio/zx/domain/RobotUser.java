/*
 * Wraps a chat user for the EaseUser base, lowercasing the name first.
 */
package com.daltelio.zx.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());

    }

}
