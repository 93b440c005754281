/*
 * Bottom menu item that inflates public_bottom_item into itself, then applies its icon, text,
 * colors, text size and icon visibility from the MenuItemView XML attributes. All three
 * constructors go through initView. The public setters change the background, the text color or
 * the icon afterwards.
 */
package com.ixvador.videodirect.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvador.videodirect.R;
import com.ixvador.videodirect.utils.ViewUtils;

public class MenuItemView extends RelativeLayout {
    LinearLayout menuItem;

    ImageView menuItemIcon;

    TextView menuItemText;

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MenuItemView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    /**
     * 初使化视图和自定义属性
     *
     * @param context
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Inflated with this as the parent, so the item layout becomes a child of this
        // RelativeLayout.
        View v = View.inflate(context, R.layout.public_bottom_item, this);
        menuItemIcon = (ImageView) v.findViewById(R.id.img_indexMain);
        menuItemText = (TextView) v.findViewById(R.id.tv_indexMain);
        menuItem = (LinearLayout) v.findViewById(R.id.ll_indexbuttom);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MenuItemView, defStyle, 0);
        // 获取自定义属性（按MenuItemView styleable中的下标）
        String text = typedArray.getString(R.styleable.MenuItemView_menuText);
        // Zero means not set for the icon, the colors and the size, and leaves the layout's own
        // values in place; a color of exactly 0x0 (fully transparent) therefore cannot be applied
        // from XML.
        int iconRes = typedArray.getResourceId(R.styleable.MenuItemView_menuIcon, 0);
        int bgColor = typedArray
                .getColor(R.styleable.MenuItemView_menuBgColor, 0x0);
        int textColor = typedArray.getColor(
                R.styleable.MenuItemView_menuTextColor, 0x0);
        float textSize = typedArray.getDimension(
                R.styleable.MenuItemView_menuTextSize, 0);
        boolean isShowphoto = typedArray.getBoolean(
                R.styleable.MenuItemView_menuShowPhoto, true);
        typedArray.getBoolean(R.styleable.MenuItemView_menuShowDot, true);
        // Recycled only after every attribute has been read, since the array must not be used once
        // recycled.
        typedArray.recycle();
        menuItemText.setText(text);
        if (iconRes != 0x0) {
            menuItemIcon.setImageResource(iconRes);
        }
        if (bgColor != 0x0) {
            menuItem.setBackgroundColor(bgColor);
        }
        if (textColor != 0x0) {
            menuItemText.setTextColor(textColor);
        }
        if (textSize != 0) {
            // getDimension returns pixels, while setTextSize(float) treats its value as sp, so the
            // size is converted first.
            menuItemText.setTextSize(ViewUtils.px2sp(context, textSize));
        }
        if (isShowphoto) {
            menuItemIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
            menuItemIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置菜单项背景颜色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        // Colors the inner LinearLayout rather than this RelativeLayout, the same target the
        // menuBgColor attribute uses.
        menuItem.setBackgroundColor(bgColor);
    }

    /**
     * 设置文本颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        menuItemText.setTextColor(textColor);
    }

    /**
     * 设置图标
     *
     * @param iconRes
     */
    public void setIcon(int iconRes) {
        menuItemIcon.setImageResource(iconRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
