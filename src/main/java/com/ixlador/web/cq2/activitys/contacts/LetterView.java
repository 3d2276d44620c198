/*
 * A vertical index bar that draws a list of letters centred in its height, 40 pixels per row, and
 * reports which letter the finger is over. Callers supply the letters through refresh and a
 * LetterViewListener through setListener; touch down and move compute the row under the finger,
 * store it as the selected index, redraw so that row uses the select paint, and call the listener.
 * The width is just wide enough for an "M" plus horizontal padding, and the row height set in
 * onDraw is reused by onTouchEvent to map touches back to rows.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixlador.web.cq2.R;

public class LetterView extends View{
    /**
     * Text size in pixels from the styleable; stays 0 when the attribute is not set.
     */
    private int letterSize;
    private int letterColor=Color.RED;
    private int selectColor=Color.GREEN;
    /**
     * mPaint draws unselected letters and also fixes the width; mSelectPaint draws the selected
     * one.
     */
    private Paint mPaint,mSelectPaint;
    private LetterViewListener listener;
    //侧边栏的字母
    private String[] mLetterList = new String[0];
    //选中的位置
    private int number=-1;
    //每个字母的高度
    private int itemHeght;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the LetterView styleable: 0 letter colour, 1 size, 2
        // selected colour, so reordering the styleable changes which value lands where.
        TypedArray arrayStyle=context.obtainStyledAttributes(attrs, R.styleable.LetterView);
        letterSize = (int) arrayStyle.getDimension(1, letterSize);
        letterColor = arrayStyle.getColor(0, letterColor);
        selectColor = arrayStyle.getColor(2, selectColor);
        arrayStyle.recycle();

        mPaint=new Paint();
        mPaint.setColor(letterColor);
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setTextSize(letterSize);

        mSelectPaint=new Paint();
        mSelectPaint.setColor(selectColor);
        mSelectPaint.setAntiAlias(true);//抗锯齿
        mSelectPaint.setTextSize(letterSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width fits one "M" plus left and right padding, whatever width the parent offers.
        int width = (int) (mPaint.measureText("M")+getPaddingLeft()+getPaddingRight());
        // Height is taken from the spec's size as given, whatever its mode.
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //侧边栏宽度
        int centers= (int) (mPaint.measureText("M")+getPaddingLeft()+getPaddingRight());
        //每个字母的高度
        itemHeght = 40;
        //计算垂直方向起点
        int top=(getHeight()-getPaddingTop()-getPaddingBottom()-itemHeght*mLetterList.length)/2;
        //依次画字母
        for (int i = 0; i < mLetterList.length; i++) {
            //计算字母中心点x,y轴
            int x= (int) (centers/2-(mPaint.measureText(mLetterList[i])/2));
            // Row centre from the top offset; e.g. a 1200-pixel view with no padding and 26
            // letters gives top (1200-1040)/2 = 80, so row 2 is centred at 80+80+20 = 180, while a
            // list taller than the view gives a negative top and overflows both edges.
            int y=top+i*itemHeght+itemHeght/2;
            //计算基线
            Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
            //基线距离中心点的高度
            int baseline = y + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
            //绘制
            if (number==i){
                // Only the row equal to number uses the select colour; it stays highlighted after
                // the finger lifts, since ACTION_UP leaves number unchanged.
                canvas.drawText(mLetterList[i],x,baseline,mSelectPaint);
            }else {
                canvas.drawText(mLetterList[i],x,baseline,mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 获取当前处于什么位置
                //计算垂直方向起点
                int top=(getHeight()-getPaddingTop()-getPaddingBottom()-itemHeght*mLetterList.length)/2;
                // Floors to the row containing the touch, e.g. top 200, y 260: 60/40 = 1.5, which gives
                // index 1.
                int index = (int) Math.floor((event.getY() - top)/itemHeght);
                // Clamps touches above the first row or below the last to the ends; with an empty
                // list the second clamp turns 0 into -1, so number becomes -1 and nothing is
                // highlighted.
                if(index<0){
                    index = 0;
                }
                if(index>mLetterList.length-1) {
                    index = mLetterList.length-1;
                }
                number = index;
                invalidate();
                // 回调选中的字母
                if(listener!=null && mLetterList.length>0){
                    // Fires on every down and move event, including repeated moves within the same
                    // row.
                    listener.getStr(mLetterList[index],index);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Returning true for every event keeps the move events of the gesture coming to this view.
        return true;
    }

    public void setListener(LetterViewListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新字母表
     */
    public void refresh(String[] list) {
        // The array is kept as passed rather than copied; the selected index is not reset.
        this.mLetterList = list;
        this.invalidate();
    }

    /**
     * 监听Touch事件回调
     */
    public interface LetterViewListener {
        /**
         * Receives the touched letter and its index in the current list.
         */
        void getStr(String letter,int position);
    }
}
