/*
 * Logged-in user record whose fields are all strings. Every field can be set one by one, but only
 * the head image, real name and user id can be read back.
 */
package com.ixvador.videodirect.bean;

/**
 * 登录用户，字段名同服务端 JSON。
 */
public class UserInfo {
    /**
     * The underscore field names are kept so that each field lines up with the matching JSON key.
     */
    private String create_time;
    private String email;
    private String head_img;
    private String true_name;
    private String dep_id;
    private String dep_name;
    private String logid;
    private String sex;
    private String mobile;
    private String role_code;
    private String update_time;
    /**
     * user_id is held as text like every other field, so ids are compared and passed as strings.
     */
    private String user_id;

    /**
     * With a setter on every field, an instance can be filled field by field and not only by
     * parsing JSON.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRole_code(String role_code) {
        this.role_code = role_code;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
