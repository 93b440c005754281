/*
 * Its only member is a phone field with a setter but no getter, so the number cannot be read back
 * through this class.
 */
package com.ixvador.videodirect.ui.set;

/**
 * Posted on EventBus when the bound phone has been changed; ChangePhone and ChangePhoneFinish close on it.
 */
public class PwBean {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
