/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.ixvador.videodirect.ui.lineTask.bean;

public class CenterBean {
}
