/*
 * Shows the home screen: a nickname and avatar read from Configs, buttons that open the
 * user-centre, share, send and receive screens, and an extra view that appears only while
 * Utils.isZoomyWifi reports true. onCreateView looks up the views and wires the clicks.
 * onActivityCreated fills the views and registers a wifi broadcast receiver that re-runs the
 * visibility check, and onDestroy unregisters that receiver. On API 23 and up, the send button
 * first checks the write-system-settings permission. Returning from the user-centre screen with
 * RESULT_OK updates the name and avatar from the result extras.
 */
package com.ns.transfer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ns.transfer.activity.ChooseFileActivity;
import com.ns.transfer.activity.FileReceivingActivity;
import com.ns.transfer.activity.ShareActivity;
import com.ns.transfer.activity.UserCenterActivity;
import com.ns.transfer.util.Configs;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

public class HomeFragment extends BaseFragment implements View.OnClickListener{
    private TextView mNickname;
    private ImageView mHead;

    /**
     * Avatar drawables indexed by the head id that Configs stores and the user-centre screen
     * returns. The id must be 0 to 6 for these seven entries; for example, id 2 selects head_05.
     */
    private static final int[] HEAD_ICON_ID = {R.mipmap.tx,
            R.mipmap.head_03,
            R.mipmap.head_05,
            R.mipmap.head_07,
            R.mipmap.head_12,
            R.mipmap.head_13,
            R.mipmap.head_14};

    private ImageView mZoomyWifi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, null);

        mNickname = rootView.findViewById(R.id.nick_name);
        mHead = rootView.findViewById(R.id.icon);

        mZoomyWifi = rootView.findViewById(R.id.zoomywifi);

        // The avatar and nick_name views fall into the same case in onClick, so tapping either
        // opens the user-centre screen.
        rootView.findViewById(R.id.icon).setOnClickListener(this);
        rootView.findViewById(R.id.share).setOnClickListener(this);
        rootView.findViewById(R.id.send).setOnClickListener(this);
        rootView.findViewById(R.id.receive).setOnClickListener(this);
        rootView.findViewById(R.id.nick_name).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mNickname.setText(Configs.getNickname(getActivity()));
        // The stored head id is used directly as an index, so it must lie within HEAD_ICON_ID.
        mHead.setImageResource(HEAD_ICON_ID[Configs.getHeadId(getActivity())]);

        // Sets the initial visibility here; after this, only STATE_CHANGE broadcasts update it.
        showZoomyWifiIfNeed();

        // Registered against the activity and paired with the unregister call in onDestroy;
        // mReceiver is a field initialiser, so it already exists by now.
        registerReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon:
            case R.id.nick_name:
                // Request code 1 is the one onActivityResult matches to refresh the name and
                // avatar.
                startActivityForResult(new Intent(getActivity(), UserCenterActivity.class), 1);
                break;

            case R.id.share:
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;

            case R.id.send:
                // When the permission is missing, the settings screen opens instead of the
                // chooser, so the user has to press send again after granting it.
                if (isHasPermissions()) {
                    startActivity(new Intent(getActivity(), ChooseFileActivity.class));
                }
                break;

            case R.id.receive:
                startActivity(new Intent(getActivity(), FileReceivingActivity.class));
                break;
        }
    }

    /**
     * Returns true below API 23 without checking anything. On 23 and up it asks
     * Settings.System.canWrite; if that is false, it shows a toast, opens
     * ACTION_MANAGE_WRITE_SETTINGS for this package when some activity resolves that intent, and
     * returns false.
     */
    private boolean isHasPermissions() {
        boolean isHasPermissions = true;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 23) {
            if (!Settings.System.canWrite(getActivity())) {
                Toast.makeText(getActivity(), "打开热点需要启用“修改系统设置”权限，请手动开启", Toast.LENGTH_SHORT).show();
                isHasPermissions = false;
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Intent intentm = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intentm.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    if (intentm.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intentm);
                    }
                }
            }
        }
        return isHasPermissions;
    }
    
    /**
     * Runs the same canWrite check and the same prompt as isHasPermissions, and returns its own
     * flag.
     */
    private boolean isHasApnPermissions() {
        boolean isHasApnPermissions = true;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 23) {
            if (!Settings.System.canWrite(getActivity())) {
                Toast.makeText(getActivity(), "打开热点需要启用“修改系统设置”权限，请手动开启", Toast.LENGTH_SHORT).show();
                isHasApnPermissions = false;
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Intent intentm = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intentm.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    if (intentm.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intentm);
                    }
                }
            }
        }
        return isHasApnPermissions;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or any other non-OK result returns early and leaves the current name and
        // avatar as they are.
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            String name = data.getStringExtra("name");
            // If the "id" extra is absent it defaults to 0, which shows the first avatar, tx.
            int id = data.getIntExtra("id", 0);

            mNickname.setText(name);
            mHead.setImageResource(HEAD_ICON_ID[id]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() is null once the fragment has detached, and in that case the unregister
        // call is skipped.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Both wifi actions are registered, but onReceive acts only on STATE_CHANGE;
        // WIFI_STATE_CHANGED arrives and is ignored.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Re-checks the extra view's visibility on each wifi STATE_CHANGE broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                showZoomyWifiIfNeed();
            }
        }
    };

    private void showZoomyWifiIfNeed() {
        boolean isZm = Utils.isZoomyWifi(getActivity());

        // The click listener is set again on every visible pass; it opens a fixed URL through
        // ACTION_VIEW.
        if (isZm) {
            mZoomyWifi.setVisibility(View.VISIBLE);
            mZoomyWifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("http://192.168.100.1:8000/test/udisk/web/index.php");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the view takes no layout space.
            mZoomyWifi.setVisibility(View.GONE);
        }
    }
}
