package com.zalmeto.yun.xiaoyunearn.app.filetransfer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ns.transfer.activity.ChooseFileActivity;
import com.ns.transfer.activity.FileReceivingActivity;
import com.ns.transfer.bg.WtrBGWorkManager;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.bean.InfoCenterBean;
import com.zalmeto.yun.xiaoyunearn.app.infoCenter.ui.InfoCenterActivity;
import com.zalmeto.yun.xiaoyunearn.base.BaseFragment;
import com.zalmeto.yun.xiaoyunearn.event.UpdateInfoNumEvent;
import com.zalmeto.yun.xiaoyunearn.litepal.LitePalDb;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

public class FileTransferFragment extends BaseFragment {

    /**
     * Holds the fragment most recently made by newInstance, until it is destroyed.
     */
    private static FileTransferFragment sInstance;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_info_num)
    TextView tvInfoNum;


    private WtrBGWorkManager mBGMgr;
    private ImageView mZoomyWifi, mHead;
    private TextView mNickname;

    /**
     * onActivityResult indexes this array with the returned id, so id must stay within 0 to 6.
     */
    private static final int[] HEAD_ICON_ID = new int[]{
            R.mipmap.tx,
            R.mipmap.head_03,
            R.mipmap.head_05,
            R.mipmap.head_07,
            R.mipmap.head_12,
            R.mipmap.head_13,
            R.mipmap.head_14,
    };

    public static FileTransferFragment newInstance() {
        FileTransferFragment fragment = new FileTransferFragment();
        sInstance = fragment;
        return fragment;
    }

    @Override
    public void initData() {
        tvTitle.setText("传输");
        // EventBus throws if the same subscriber registers twice, so repeated initData calls check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBGMgr = WtrBGWorkManager.getInstance(getActivity());
        mBGMgr.start();
        showZoomyWifiIfNeed();
        // The receiver registered here is removed in onDestroy.
        registerReceiver();
        //申请位置信息权限
        getPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        //查询wifi状态权限
        getPermission(Manifest.permission.ACCESS_WIFI_STATE);
        //修改wifi状态权限
        getPermission(Manifest.permission.CHANGE_WIFI_STATE);
        //获取精确位置权限
        getPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void initInfoNum() {
        LitePalDb.setZkysDataDb();
        LitePal.findAllAsync(InfoCenterBean.class).listen(new FindMultiCallback<InfoCenterBean>() {
            @Override
            public void onFinish(List<InfoCenterBean> list) {
                int count = 0;
                // On an empty table, three rows with count 0 are saved, so count stays 0 and the
                // badge is hidden on the first run.
                if (list != null && list.size() > 0) {
                    for (InfoCenterBean infoCenterBean : list) {
                        count += infoCenterBean.getCount();
                    }
                } else {
                    InfoCenterBean waitReviewBean = new InfoCenterBean(InfoCenterBean.ADVERT_APP_Wait_Review, true, 0);
                    InfoCenterBean hasReviewBean = new InfoCenterBean(InfoCenterBean.ADVERT_APP_Has_Review, true, 0);
                    InfoCenterBean rechargeBean = new InfoCenterBean(InfoCenterBean.ADVERT_APP_Recharge, true, 0);
                    waitReviewBean.save();
                    hasReviewBean.save();
                    rechargeBean.save();
                }
                if (count > 0) {
                    tvInfoNum.setVisibility(View.VISIBLE);
                    // Counts above 100 show "..." instead of a number: 100 shows "100", 101 shows
                    // "...".
                    if (count > 100) {
                        tvInfoNum.setText("...");
                    } else {
                        tvInfoNum.setText("" + count);
                    }
                } else {
                    tvInfoNum.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.btn_info_center, R.id.btn_send, R.id.btn_receive, R.id.ll_file_history})
    public void onInfoCenterClick(View view) {
        switch (view.getId()) {
            case R.id.btn_info_center:
                getActivity().startActivity(new Intent(getActivity(), InfoCenterActivity.class));
                break;
            case R.id.btn_send:
                // On Android 8.0 (API 26) and above, sending stops here with a toast, before any
                // permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ToastUtil.showShort("很遗憾，该系统暂不支持该功能,请使用android 8.0以下的手机 ");
                    return;
                }
                // When the write-settings permission is missing, the settings screen opens
                // instead; the user must come back and tap send again.
                if (isHasPermissions()) {
                    startActivity(new Intent(getActivity(), ChooseFileActivity.class));
                }
                break;
            case R.id.btn_receive:
                startActivity(new Intent(getActivity(), FileReceivingActivity.class));
                break;
            case R.id.ll_file_history:
                startActivity(new Intent(getActivity(), FileHistoryActivity.class));
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The badge is recounted each time the fragment becomes visible and on every
        // UpdateInfoNumEvent.
        initInfoNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfoNumEvent(UpdateInfoNumEvent event) {
        initInfoNum();
    }

    /**
     * Returns true below Android 6.0 (API 23) or when the app may write system settings. Otherwise
     * it shows a toast, opens the write-settings screen when one resolves, and returns false.
     */
    private boolean isHasPermissions() {
        boolean hasPermission = true;
        // android 6.0 以上动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                Toast.makeText(getActivity(), "打开热点需要启用“修改系统设置”权限，请手动开启", Toast.LENGTH_SHORT).show();
                final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                // resolveActivity guards against devices with no screen for this intent, where
                // startActivity would throw ActivityNotFoundException.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /**
     * Same checks, side effects and result as isHasPermissions.
     */
    private boolean isHasApnPermissions() {
        boolean hasPermission = true;
        // android 6.0 以上动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                Toast.makeText(getActivity(), "打开热点需要启用“修改系统设置”权限，请手动开启", Toast.LENGTH_SHORT).show();
                final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                hasPermission = false;
            }
        }
        return hasPermission;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the extras are read only after RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 carries the nickname in "name" and the head icon index in "id", which
            // defaults to 0.
            case 1:
                String name = data.getStringExtra("name");
                int id = data.getIntExtra("id", 0);
                mNickname.setText(name);
                mHead.setImageResource(HEAD_ICON_ID[id]);
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the network-state action triggers a refresh; the Wi-Fi state action also
            // reaches this receiver and is ignored.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                showZoomyWifiIfNeed();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only while the fragment is still attached, since getActivity() is null
        // otherwise.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        EventBus.getDefault().unregister(this);
        sInstance = null;
    }


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void showZoomyWifiIfNeed() {
    }

    /**
     * Every request from getPermission uses this code, so onRequestPermissionsResult treats all
     * four permissions alike.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;

    /**
     * The rationale check only changes the log line; both branches request the permission the same
     * way.
     */
    private void getPermission(String permission) {
        if (ContextCompat.checkSelfPermission(getActivity(),
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                LogUtil.d("之前没有申请到权限");
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            LogUtil.d("之前已经申请到了权限");
        }
    }

    /**
     * Each request from getPermission holds one permission, so grantResults[0] is its only result;
     * an empty array means the request was cancelled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //当申请权限返回 的时候，调用该方法
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                LogUtil.d("用户允许文件权限");

            } else {
                LogUtil.d("用户不允许文件权限");
                ToastUtil.showShort("没有写入文件权限");
                // Denying any requested permission, or cancelling the request, ends the whole app
                // process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        }
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_file_transfer;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void showError(String erroMsg) {

    }
}
