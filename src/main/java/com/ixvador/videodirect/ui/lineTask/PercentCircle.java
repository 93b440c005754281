/*
 * Draws a percentage ring: a grey circle, a colored arc starting at the top and sweeping
 * clockwise, and the percentage as centered text. setSweepAngle turns a 0–100 value into degrees
 * and then either redraws at once or starts a background thread that grows the arc step by step.
 * percent holds the degrees the arc currently sweeps; readPercent holds the number shown as text.
 * Detaching the view sets isStop, which ends the animation loop.
 */
package com.ixvador.videodirect.ui.lineTask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class PercentCircle extends View {
    //width和height的设定值
    private static final int mWidthDefault = 100;
    private static final int mHeightDefault = 100;
    // 画圈的画笔
    private Paint paint;
    // 画弧形的画笔
    private Paint arcPaint;
    //画笔
    private Paint textPaint;
    // 进度
    private int percent = 0;
    /**
     * Value drawn as text. It is stored unchanged, while percent holds degrees.
     */
    private int readPercent;
    // 圆弧位置
    private RectF rectF = new RectF();
    // 当画圆圈时，true表示结束，false表示继续
    private boolean isStop = false;


    public PercentCircle(Context context) {
        this(context, null);
    }

    public PercentCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    //初始化方法
    int normalColor ;
    private void init(){
        //初始化方法首先初始化画笔和颜色
        // 获取控件主色
        paint = new Paint();
        // Opaque light grey, used by all three paints until setSweepAngle recolors the arc and
        // text.
        normalColor = Color.argb(255, 221, 221, 221);
        paint.setColor(normalColor);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);


        arcPaint = new Paint();
        arcPaint.setColor(normalColor);
        arcPaint.setStrokeWidth(4);
        arcPaint.setAntiAlias(false);
        arcPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(normalColor);
        textPaint.setTextSize(30);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(false);
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only AT_MOST is replaced by the 100 px default; EXACTLY and UNSPECIFIED keep the size
        // they were given.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = mWidthDefault;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = mHeightDefault;
        }
        // 重设view的大小
        setMeasuredDimension(widthSize, heightSize);
    }

    /**      设置真实的百分比值，当百分比值为0~100  0为无，100为占一整个圈
     */
    public void setSweepAngle(int percents, int arcRed, int arcGreen, int arcBlue, boolean isAnim,int textSize) {

        // The same color is used for the arc and the text; the grey base circle keeps normalColor.
        final int arcColor = Color.argb(255,arcRed,arcGreen,arcBlue);
        arcPaint.setColor(arcColor);
        textPaint.setColor(arcColor);
        readPercent = percents;

        // A textSize of 0 keeps the current size, which starts at 30.
        if (textSize != 0){
            textPaint.setTextSize(textSize);
        }


        //考虑的小数形式如何转换成度数传入： 0.97 -> 349.2
        //获取百分比值，乘上360度
        DecimalFormat df = new DecimalFormat("0.00");
        // Rounds to two decimals and then scales to degrees, cutting off the fraction: 97 → "0.97"
        // → 349.2 → 349, and 100 → 360.
        String num = df.format(percents / 100f);
        percent = (int) (Float.valueOf(num) * 360);
        //当isAnim为true,使用动画；为false，直接显示
        if (!isAnim) {
            postInvalidate();
        } else {
            anim(percent);
        }
    }

    /**
     * 模拟动画
     *
     * @param percents 度数
     */
    private void anim(final int percents) {
        // An earlier animation or a detach left isStop set; this animation runs until its own end.
        isStop = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int startPoi = 1;
                // Each step adds one degree and then waits about 10 ms, so 349 degrees takes about
                // 3.5 s. The loop ends when the target is reached or when a detach sets isStop.
                while (!isStop) {
                    //如果进度已经大于当前的进度值，停止动画
                    if (startPoi >= percents) {
                        isStop = true;
                        startPoi = 1;
                    } else {
                        isStop = false;
                        startPoi++;
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //当前的进度值
                        percent = startPoi;
                    }

                    //刷新ondraw函数，重新绘制
                    postInvalidate();
                }
            }
        });

        thread.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int widthMeasure = getMeasuredWidth();
        int heightMeasure = getMeasuredHeight();
        int halfWidth = widthMeasure / 2;
        int halfHeight = heightMeasure / 2;

        //画灰色底框
        // 在画布上画一个圈
        canvas.drawCircle(halfWidth, halfHeight, Math.max(widthMeasure, heightMeasure) / 2 - 5, paint);
        rectF.left = 4;
        rectF.top = 4;
        rectF.right = widthMeasure - 7;
        rectF.bottom = heightMeasure - 7;
        //画当前圆弧
        canvas.drawArc(rectF, -90, percent, false, arcPaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // top is negative and bottom positive, so subtracting their average from centerY centers
        // the text vertically on the arc rectangle.
        int baseLineY = (int) (rectF.centerY() - top/2 - bottom/2);//基线中间点的y轴计算公式
        //画百分比
        canvas.drawText(readPercent + "%", rectF.centerX(), baseLineY, textPaint);

    }

    @Override
    public void onDetachedFromWindow() {
        // Stops any running animation loop so it does not keep posting redraws after the view
        // leaves the window.
        isStop = true;
        super.onDetachedFromWindow();
    }
}
