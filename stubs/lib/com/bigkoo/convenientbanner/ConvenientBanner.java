/* Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served by Maven Central): only the view
 * type that a layout can name and a binding can cast to; no page API is used. */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConvenientBanner<T> extends LinearLayout {

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
