/*
 * Compound view that inflates layout_chose into itself and exposes chainable setters for its
 * image, its text and its root background.
 */
package com.ixvador.videodirect.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvador.videodirect.R;

public class ChoseView extends LinearLayout {
    private  LinearLayout layout;
    private TextView tvChose;
    private ImageView ivChose;


    public ChoseView(Context context) {
        // Both shorter constructors end in the three-argument one, so the layout is inflated once,
        // whichever constructor is used.
        this(context,null);
    }

    public ChoseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChoseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as the root, the layout is attached as a child and View.inflate returns this,
        // so view and this search the same tree.
        View view = View.inflate(context, R.layout.layout_chose,this);
            layout = (LinearLayout)findViewById(R.id.root);
        ivChose = (ImageView)view.findViewById(R.id.iv);
        tvChose = (TextView) view.findViewById(R.id.tv_content);
    }

    public ChoseView setImageView(int image) {
        ivChose.setImageResource(image);
        return this;
    }

    public ChoseView setTextView(String chose) {
       tvChose.setText(chose);
        return this;
    }
    public ChoseView setBackGround (int backGround){
        layout.setBackgroundResource(backGround);
        return this;
    }

}
