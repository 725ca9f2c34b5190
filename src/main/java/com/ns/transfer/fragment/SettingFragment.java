/*
 * Settings screen with entries for login, storage location, update check, statement and about.
 * onActivityCreated probes the mounted volumes once and stores the result in mType, which both the
 * location label and the storage popup read. The popup is built on its first show and then cached,
 * so it reflects mType as it was at that moment. Its save button writes the location picked
 * through mChoice back to the label. The update check posts a statistics request and, when the
 * JSON reply flags an update with a url, passes that url to the app downloader.
 */
package com.ns.transfer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.litesuits.android.log.Log;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ns.transfer.activity.AboutActivity;
import com.ns.transfer.activity.UserCenterActivity;
import com.ns.transfer.data.ApkInfo;
import com.ns.transfer.util.HttpUtil;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Outcome of the volume probe: no usable volume, internal only, external only, or both; only
     * TYPE_BOTH lets the popup switch between the two.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_INTERNAL = 1;
    private static final int TYPE_EXTERNAL = 2;
    private static final int TYPE_BOTH = 3;

    private View mRootView;

    private PopupWindow mStorageDialog;

    private TextView mLocation;
    private int mType = TYPE_NONE;

    /**
     * Pick made in the popup when both volumes exist: 0 for internal, 1 for external, and -1 for
     * no pick yet, in which case saving leaves the label unchanged.
     */
    private int mChoice = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting,null);
        mRootView = view.findViewById(R.id.root);
        mLocation = view.findViewById(R.id.location);
        // Only clicks are wired here; the location label is filled later, in onActivityCreated.
        view.findViewById(R.id.login).setOnClickListener(this);
        view.findViewById(R.id.storage).setOnClickListener(this);
        view.findViewById(R.id.update).setOnClickListener(this);
        view.findViewById(R.id.statement).setOnClickListener(this);
        view.findViewById(R.id.about).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click, but only the login, statement and about branches start
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.login:
            intent.setClass(getActivity(), UserCenterActivity.class);
            startActivity(intent);
            break;
        case R.id.storage:
            showStorageDialog();
            break;
        case R.id.update:
            checkVersion();
            break;
        case R.id.statement:
            // AboutActivity receives type 0 for the statement and type 1 for the about page.
            intent.putExtra("type",0);
            intent.setClass(getActivity(), AboutActivity.class);
            startActivity(intent);
            break;
        case R.id.about:
            intent.putExtra("type",1);
            intent.setClass(getActivity(), AboutActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            boolean hasExternal = false;
            boolean hasInternal = false;

            // If primary storage is not mounted, mType becomes TYPE_NONE without reading the
            // volume list.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // Path of primary external storage; a volume path equal to it, ignoring case,
                // counts as internal below.
                String internalPath = Environment.getExternalStorageDirectory().getPath();

                // getVolumePaths and getVolumeState are hidden APIs, so they are called by reflection
                final String getVolumePathsMethod = "getVolumePaths";
                StorageManager storageManager = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                Method getVolumePathMethod;

                getVolumePathMethod = storageManager.getClass().getMethod(getVolumePathsMethod);
                String[] paths = (String[]) getVolumePathMethod.invoke(storageManager);
                if (paths != null && paths.length > 0) {
                    for (int i = 0; i < paths.length; i++) {
                        // The removable test runs before the internal match. For example,
                        // "/storage/sdcard1" goes on to a state check, while "/storage/emulated/0"
                        // can only count as internal. A primary path containing "sdcard0"
                        // therefore lands in this branch, not the internal one.
                        if ((paths[i].toLowerCase().contains("ext")) || (paths[i].toLowerCase().contains("sdcard0")) ||
                                (paths[i].toLowerCase().contains("sdcard1")) || (paths[i].toLowerCase().contains("sdcard2"))) {

                            final String getVolumeState = "getVolumeState";
                            String volumeState = (String) storageManager.getClass().getMethod(getVolumeState, String.class).invoke(storageManager, paths[i]);
                            // Only a volume reported as mounted sets hasExternal, so an unmounted
                            // card path changes nothing.
                            if (Environment.MEDIA_MOUNTED.equals(volumeState)) {
                                hasExternal = true;
                            }

                        } else if (internalPath.equalsIgnoreCase(paths[i])) {
                            hasInternal = true;
                        }
                    }
                    // Maps the two flags to a type; for example, external without internal gives
                    // TYPE_EXTERNAL, and neither gives TYPE_NONE.
                    if (hasExternal && hasInternal) {
                        mType = TYPE_BOTH;
                    } else if (hasExternal && !hasInternal) {
                        mType = TYPE_EXTERNAL;
                    } else if (!hasExternal && hasInternal) {
                        mType = TYPE_INTERNAL;
                    } else {
                        mType = TYPE_NONE;
                    }
                } else {
                    mType = TYPE_NONE;
                }
            } else {
                mType = TYPE_NONE;
            }

            switch (mType) {
            case TYPE_NONE:
                mLocation.setText("");
                break;
            case TYPE_INTERNAL:
                mLocation.setText(getActivity().getString(R.string.internal_storage) + "/GETME/");
                break;
            case TYPE_EXTERNAL:
                mLocation.setText(getActivity().getString(R.string.external_storage) + "/GETME/");
                break;
            // With both volumes present, the label starts at internal storage until the user picks
            // otherwise in the popup.
            case TYPE_BOTH:
                mLocation.setText(getActivity().getString(R.string.internal_storage) + "/GETME/");
                break;
            default:
                break;
            }
        }catch (Exception e) {
            // Any reflection or lookup failure ends here. mType keeps its last value, TYPE_NONE on
            // first run, and the label is not updated.
            e.printStackTrace();
        }
    }

    private void showStorageDialog() {
        // With no usable volume there is nothing to choose, so a toast is shown instead of the
        // popup.
        if (mType == TYPE_NONE) {
            Utils.showToast(getActivity(), getActivity().getString(R.string.no_sdcard));
            return;
        }
        // The popup is created only once; later calls reuse it with the rows and listeners set up
        // at that time.
        if (mStorageDialog == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.storage_dialog,null);
            initStorageInfo(contentView);
            // Full-screen and focusable, so the popup takes touches and key events while it is
            // open.
            mStorageDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        }

        if (!mStorageDialog.isShowing()) {
               // Guards against showing a popup that is already on screen.
               mStorageDialog.showAtLocation(mRootView, Gravity.CENTER,0,0);
        }
    }

    private void initStorageInfo(View layout) {
        final ImageView phoneChoice = layout.findViewById(R.id.phone_choice);
        final ImageView sdcardChoice = layout.findViewById(R.id.sdcard_choice);
        View phone = layout.findViewById(R.id.phone_memory);
        View sdcard = layout.findViewById(R.id.sdcard);
        ImageView line1 = layout.findViewById(R.id.line1);
        ImageView line2 = layout.findViewById(R.id.line2);
        TextView info = layout.findViewById(R.id.info);
        Button save = layout.findViewById(R.id.btn_ok);
        // With one volume, the other row and its divider are hidden and the remaining row is
        // pre-checked. With both volumes, the info text is hidden and the two rows set mChoice.
        switch (mType) {
        case TYPE_EXTERNAL:
            phone.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            info.setVisibility(View.VISIBLE);
            sdcardChoice.setImageResource(R.mipmap.radio_checked);
            sdcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            break;
        case TYPE_INTERNAL:
            sdcard.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            info.setVisibility(View.VISIBLE);
            phoneChoice.setImageResource(R.mipmap.radio_checked);
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            break;
        case TYPE_BOTH:
            info.setVisibility(View.GONE);
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two rows keep the radio icons exclusive, so exactly one shows as checked
                    // after any tap.
                    mChoice = 0;
                    phoneChoice.setImageResource(R.mipmap.radio_checked);
                    sdcardChoice.setImageResource(R.mipmap.radio_default);
                }
            });
            sdcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChoice = 1;
                    phoneChoice.setImageResource(R.mipmap.radio_default);
                    sdcardChoice.setImageResource(R.mipmap.radio_checked);
                }
            });
            break;
        default:
            break;
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first. The label changes only when mChoice was set, which
                // happens only through the TYPE_BOTH rows, so a single-volume save keeps the label
                // from onActivityCreated.
                mStorageDialog.dismiss();

                if (mChoice == 0) {
                    mLocation.setText(getActivity().getString(R.string.internal_storage) + "/GETME/");
                } else if (mChoice == 1) {
                    mLocation.setText(getActivity().getString(R.string.external_storage) + "/GETME/");
                }
            }
        });
    }

    private void checkVersion() {
        // The progress dialog stays up until hideDialog runs in one of the two response callbacks.
        showDialog(getActivity().getString(R.string.check_update));

        try {
            // Posts a JSON statistics entity built with arguments 4 and 0; the reply to this
            // request carries the update decision.
            HttpUtil.post(getActivity(), HttpUtil.URL_STATISTICS,
                    Utils.createStatisticsEntity(getActivity(), 4, 0),
                    "application/json",
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            Log.d("test",response.toString());
                            try {
                                // A missing "status" throws JSONException, which is caught so that
                                // hideDialog below still runs. A status other than "OK" is shown
                                // to the user as raw text.
                                String result = response.getString("status");
                                if ("OK".equals(result)) {
                                    // An update is offered only when isupdate is positive and a
                                    // url is present; a positive isupdate without a url gives no
                                    // feedback.
                                    if (response.has("isupdate") && response.getInt("isupdate") > 0) {
                                        if (response.has("url")) {
                                            String url = response.getString("url");
                                            downloadNewVersion(url);
                                        }
                                    } else {
                                        Utils.showToast(getActivity(),getActivity().getString(R.string.latest_version));
                                    }
                                } else {
                                    Utils.showToast(getActivity(), result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            hideDialog();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Covers network errors and replies that cannot be parsed as a JSON
                            // object.
                            Utils.showToast(getActivity(), getActivity().getString(R.string.update_failed));
                            hideDialog();
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadNewVersion(String url) {
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.apkurl = url;
        // The downloaded package always gets this fixed name; true is passed through to
        // Utils.downloadApp.
        apkInfo.name = "GetMe_New_version";

        Utils.downloadApp(getActivity(), apkInfo, true);
    }
}
