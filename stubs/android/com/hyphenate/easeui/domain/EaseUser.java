/*
 * Stand-in for the chat UI kit's contact: a chat user name with its avatar and nick.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String avatar;
    private String nick;

    public EaseUser(String username) {
        this.username = username;
    }

    public EaseUser(String username, String avatar, String nick) {
        this(username);
        this.avatar = avatar;
        this.nick = nick;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    @Override
    public String toString() {
        return username + ":" + nick;
    }
}
