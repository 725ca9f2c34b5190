/*
 * Displays a title and a block of text, chosen by the launching intent's int extra "type".
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalmeto.yun.xiaoyunearn.R;

public class AboutActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        int chooseTag = getIntent().getIntExtra("type", 0);
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        // A missing extra defaults to 0 and shows the statement. Any other value, e.g. 1 or -1,
        // shows the about text.
        if(chooseTag == 0) {
            title.setText(getString(R.string.title_statement));
            content.setText(getString(R.string.statement_content));
        } else {
            title.setText(getString(R.string.title_about_speedy));
            content.setText(getString(R.string.about_speedy_content));
        }
    }
}
