/*
 * Keeps a scroll flag that starts as true and changes only through setScroll; the three
 * constructors pass their arguments unchanged to the matching ScrollView constructor.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private boolean scroll = true; //是否允许滑动 (默认可以)

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置 是否禁止滑动
     * @param scroll true: 允许滑动,  false:禁止滑动
     */
    public void setScroll(boolean scroll){
        this.scroll = scroll;
    }

}
