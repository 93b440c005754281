/*
 * Plain holder for a list of UpAnswerBean values, with a getter and setter and no other logic.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import com.ixvador.videodirect.ui.lineTask.bean.UpAnswerBean;

import java.util.List;

public class UpInfo {
    private List<UpAnswerBean> upAnswerBeen;

    public List<UpAnswerBean> getUpAnswerBeen() {
        return upAnswerBeen;
    }

    public void setUpAnswerBeen(List<UpAnswerBean> upAnswerBeen) {
        this.upAnswerBeen = upAnswerBeen;
    }
}
