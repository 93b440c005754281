package com.ixvador.videodirect.ui.my.bean;

import com.ixvador.videodirect.bean.PublicEntity;

/**
 * 未读消息数：{"code":0,"msg":"…","data":未读条数}
 */
public class RedNotEntity extends PublicEntity<Integer> {
}
