/* Stand-in for PromptDialog (me.leefeng:promptlibrary, not served by Maven Central): a prompt laid over the
 * activity's content. showLoading(text) stays until dismiss() and swallows touches meanwhile; showWarn(text)
 * goes away by itself after a moment. */
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PromptDialog {

    private static final long WARN_DURATION_MS = 1500;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private FrameLayout layer;
    private TextView textView;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String msg) {
        show(msg, true);
    }

    public void showWarn(String msg) {
        show(msg, false);
        handler.postDelayed(dismissRunnable, WARN_DURATION_MS);
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    private void show(String msg, boolean blockTouches) {
        handler.removeCallbacks(dismissRunnable);
        if (layer == null) {
            float density = activity.getResources().getDisplayMetrics().density;
            layer = new FrameLayout(activity);
            textView = new TextView(activity);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (16 * density);
            textView.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(8 * density);
            textView.setBackground(background);
            layer.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        textView.setText(msg);
        layer.setClickable(blockTouches);
        if (layer.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            layer.bringToFront();
        }
    }
}
