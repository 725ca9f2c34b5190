/*
 * Passes each of its three constructors' arguments unchanged to the matching RecyclerView
 * constructor; MainFragment_ViewBinding looks it up as the type of the fragment's rvTask field.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    private ScrollView scrollView;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
