/*
 * Stand-in for the chat SDK's group manager: groups come from the app's own web API, so there is
 * nothing to load from the chat service.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
