/*
 * Hosts the app's main screen, where four tab labels swap a single content frame between the home,
 * recommend, history and settings fragments, and the chosen tab gets its checked marker. On
 * creation it also records the device model as the host account name. It starts the shared
 * background work manager, which onDestroy quits again. It also posts a statistics request whose
 * reply can toast that a newer version exists. A launch intent carrying the right extra also opens
 * a fixed web page.
 */
package com.ns.transfer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ns.transfer.bg.WtrBGWorkManager;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.fragment.BaseFragment;
import com.ns.transfer.fragment.HistoryFragment;
import com.ns.transfer.fragment.HomeFragment;
import com.ns.transfer.fragment.RecomendFragmentAD;
import com.ns.transfer.fragment.SettingFragment;
import com.ns.transfer.util.HttpUtil;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Tab labels whose view ids select the branch taken in onClick.
     */
    private TextView mHome, mRecommend, mHistory, mSetting;

    /**
     * Singleton from WtrBGWorkManager.getInstance. It is started in onCreate and quit in
     * onDestroy, so those two calls bracket the activity's life.
     */
    private WtrBGWorkManager mBGMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        // initView needs the layout set just above, because it looks up the tab views and fills
        // content_frame with the home fragment.
        initView();
        buildConfigData();
        // Kept in a field so that onDestroy calls quit on the same instance that was started here.
        mBGMgr = WtrBGWorkManager.getInstance(TransferActivity.this);
        mBGMgr.start();
        checkVersion();

        Intent intent = getIntent();
        // Opens the page only when the extra named display_ad holds the text display_ad in any
        // letter case. A missing extra gives null, which equalsIgnoreCase treats as no match.
        if (intent != null && "display_ad".equalsIgnoreCase(intent.getStringExtra("display_ad"))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ads.example/mkt/campaign/index.shtml?campaignid=100000000001&outerid=ou0000001&cid=ci0000001")));
        }

    }

    private void initView() {
        mHome = findViewById(R.id.home);
        mRecommend = findViewById(R.id.recommend);
        mHistory = findViewById(R.id.history);
        mSetting = findViewById(R.id.setting);

        mHome.setOnClickListener(this);
        mRecommend.setOnClickListener(this);
        mHistory.setOnClickListener(this);
        mSetting.setOnClickListener(this);

        switchContent(new HomeFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBGMgr.quit();
    }

    /**
     * Percent-decodes s as UTF-8, so that, for example, "a%20b+c" becomes "a b c". It returns null
     * if the charset name is rejected, so callers must handle null.
     */
    protected String decodePercent(String s) {
        String result = null;
        try {
            result = URLDecoder.decode(s, "UTF8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    private void buildConfigData() {
        DataManger.getInstance().setHostAccountName(Build.MODEL);
    }

    @Override
    public void onClick(View v) {
        // Each tab branch shows its own checked marker and hides the other three before swapping
        // content, so after any tab click exactly one marker is visible. A fresh fragment is built
        // each time, so a tab's earlier state is not carried over.
        switch (v.getId()) {
            case R.id.home:
                findViewById(R.id.home_checked).setVisibility(View.VISIBLE);
                findViewById(R.id.re_checked).setVisibility(View.GONE);
                findViewById(R.id.history_checked).setVisibility(View.GONE);
                findViewById(R.id.setting_checked).setVisibility(View.GONE);
                switchContent(new HomeFragment());
                break;
            case R.id.recommend:
                findViewById(R.id.home_checked).setVisibility(View.GONE);
                findViewById(R.id.re_checked).setVisibility(View.VISIBLE);
                findViewById(R.id.history_checked).setVisibility(View.GONE);
                findViewById(R.id.setting_checked).setVisibility(View.GONE);
                switchContent(new RecomendFragmentAD());
                break;
            case R.id.history:
                findViewById(R.id.home_checked).setVisibility(View.GONE);
                findViewById(R.id.re_checked).setVisibility(View.GONE);
                findViewById(R.id.history_checked).setVisibility(View.VISIBLE);
                findViewById(R.id.setting_checked).setVisibility(View.GONE);
                switchContent(new HistoryFragment());
                break;
            case R.id.setting:
                findViewById(R.id.home_checked).setVisibility(View.GONE);
                findViewById(R.id.re_checked).setVisibility(View.GONE);
                findViewById(R.id.history_checked).setVisibility(View.GONE);
                findViewById(R.id.setting_checked).setVisibility(View.VISIBLE);
                switchContent(new SettingFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Replaces whatever occupies content_frame with the given fragment. The transaction is not
     * added to the back stack, so Back does not step through earlier tabs. commit only schedules
     * the change and does not apply it at once.
     */
    private void switchContent(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Posts a JSON statistics entity to HttpUtil.URL_STATISTICS and acts only on a successful JSON
     * reply.
     */
    private void checkVersion() {

        try {

            String url = HttpUtil.URL_STATISTICS;

            HttpUtil.post(this, url, Utils.createStatisticsEntity(this, 4, 0), "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // A toast appears only when status is "OK" and isupdate is present and
                        // above zero. A reply of {"status":"OK","isupdate":0}, or one without
                        // isupdate, shows nothing. A missing status throws JSONException, which is
                        // logged.
                        if ("OK".equals(response.getString("status"))) {
                            if (response.has("isupdate") && response.getInt("isupdate") > 0) {
                                Utils.showToast(TransferActivity.this, getString(R.string.find_new_version));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // This outer catch covers failures while building the entity or starting the request,
            // so startup goes on without the check.
            e.printStackTrace();
        }

    }

}
