/*
 * Carries the five string fields of a reported role. They are set only by the constructor and have
 * no accessors, so the object is passed and stored whole, as DoHandle.setData keeps it.
 */
package com.mellerel.common.bean;

// 游戏上报的角色信息
public class GameInfor {
    private String role_id;
    private String role_name;
    private String role_level;
    private String server_id;
    private String server_name;

    public GameInfor(String role_id, String role_name, String role_level, String server_id, String server_name) {
        this.role_id = role_id;
        this.role_name = role_name;
        this.role_level = role_level;
        this.server_id = server_id;
        this.server_name = server_name;
    }
}
