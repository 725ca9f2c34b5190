/*
 * Turns the device's Wi-Fi hotspot on and off through hidden framework methods reached by
 * reflection. enableWifiAp switches station Wi-Fi off and starts the hotspot by the path for the
 * running Android version: setWifiApEnabled before O, setWifiAp's service call from O on. It then
 * polls isWifiApEnabled and reports WIFIAP_ENABLE_SUCC or WIFIAP_ENABLE_FAILED to the listener,
 * which must be set first. startWifiAp(Context, ...) is a separate path through the connectivity
 * service's startTethering, and closeWifiAp is static so WifiAdmin can shut the hotspot before
 * joining a network.
 */
package com.ns.transfer.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.ns.transfer.config.WifiStatus;
import com.ns.transfer.config.WtrLocalConfig;
import com.ns.transfer.inteface.WifiListener;
import com.ns.transfer.util.Logger;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class WifiApAdmin {
    public static final String TAG = "wifi-ap-admin";

    /**
     * Obtained once in the constructor and used by every instance path.
     */
    private WifiManager mWifiManager = null;

    private Context mContext = null;

    /**
     * Used only by enableWifiAp's checker, which calls it without a null check.
     */
    private WifiListener mWifiStatusListener = null;

    public WifiApAdmin(Context context) {
        this.mContext = context;
        this.mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * close wifi ap
     *
     * @param context
     */
    public static void closeWifiAp(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        closeWifiAp(wifiManager);
    }

    /**
     * Does nothing when the hotspot is off or its state cannot be read. The current AP
     * configuration is read and passed back with false, and exceptions are logged and swallowed,
     * so callers get no failure signal.
     */
    private static void closeWifiAp(WifiManager wifiManager) {
        if (isWifiApEnabled(wifiManager)) {
            try {
                Method getConfigMethod = wifiManager.getClass().getMethod(
                        "getWifiApConfiguration");
                getConfigMethod.setAccessible(true);

                WifiConfiguration config = (WifiConfiguration) getConfigMethod
                        .invoke(wifiManager);

                Method setEnabledMethod = wifiManager.getClass().getMethod(
                        "setWifiApEnabled", WifiConfiguration.class,
                        boolean.class);
                setEnabledMethod.invoke(wifiManager, config, false);
            } catch (NoSuchMethodException e) {
                Logger.printStackTrace(e);
            } catch (IllegalArgumentException e) {
                Logger.printStackTrace(e);
            } catch (IllegalAccessException e) {
                Logger.printStackTrace(e);
            } catch (InvocationTargetException e) {
                Logger.printStackTrace(e);
            }
        }
    }

    /**
     * start wifi ap via tethering
     *
     * @param context
     * @param enable
     * @param SSID
     * @param sharedKey
     * @return
     */
    public boolean startWifiAp(Context context, boolean enable, String SSID, String sharedKey) {
        // Station Wi-Fi is switched off first when it is enabling or enabled. The result is false
        // when a reflective call fails.
        ConnectivityManager mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Both ENABLING and ENABLED are checked, so a radio that is still starting is also turned
        // off.
        if (null != mWifiManager) {
            int wifiState = mWifiManager.getWifiState();
            boolean isWifiOnOrEnabling = (wifiState == WifiManager.WIFI_STATE_ENABLING)
                    || (wifiState == WifiManager.WIFI_STATE_ENABLED);
            if (isWifiOnOrEnabling) {
                mWifiManager.setWifiEnabled(false);
            }
        }

        // With no connectivity service nothing is attempted and the method still returns true.
        if (null != mCM) {
            try {
                // startTethering is invoked on this field's value, an IConnectivityManager
                // implementation, rather than on ConnectivityManager itself.
                final Field mServiceField = ConnectivityManager.class.getDeclaredField("mService");
                mServiceField.setAccessible(true);
                WifiConfiguration config = new WifiConfiguration();
                // SSID and key are stored as given, without the quotes WifiAdmin adds for station
                // profiles.
                config.SSID = SSID;
                config.preSharedKey = sharedKey;
                StringBuffer buffer = new StringBuffer();
                Class connectivityManagerClz = Class.forName("android.net.IConnectivityManager");
                // Created with a null handler and never read, so the tethering outcome is not
                // inspected; true only means the calls did not throw.
                final ResultReceiver receiver = new ResultReceiver(null);
                Method setWifiAPEnabledMethod = null;
                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    Method setWifiAPConfigMethod = wifiManager.getClass().getMethod("setWifiApConfiguration", new Class[]{WifiConfiguration.class});
                    setWifiAPConfigMethod.invoke(wifiManager, config);
                    setWifiAPEnabledMethod = connectivityManagerClz.getDeclaredMethod("startTethering", new Class[]{int.class, ResultReceiver.class, boolean.class});
                    setWifiAPEnabledMethod.invoke(mServiceField.get(mCM), 0, receiver, true);
                } catch (NoSuchMethodException e) {
                    // NoSuchMethodException from either setWifiApConfiguration or the
                    // three-argument startTethering lands here, and the four-argument form is
                    // tried with the package name. The AP configuration has been applied only if
                    // setWifiApConfiguration was found and invoked first.
                    setWifiAPEnabledMethod = connectivityManagerClz.getDeclaredMethod("startTethering", new Class[]{int.class, ResultReceiver.class, boolean.class, String.class});
                    setWifiAPEnabledMethod.invoke(mServiceField.get(mCM), 0, receiver, false, context.getPackageName());
                } catch (InvocationTargetException e) {
                    buffer.append("11" + e.getMessage());
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e) {
                // Any failure in the fallback, including a missing field, class or method, ends
                // here with false.
                LogUtil.e("WifiApManager.startTethering :" + e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * @param wifiManager
     * @return
     */
    private static boolean isWifiApEnabled(WifiManager wifiManager) {
        // Any reflection or invocation failure reads as "not enabled".
        try {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            // A null result fails unboxing and is caught below, giving false.
            return (Boolean) method.invoke(wifiManager);
        } catch (NoSuchMethodException e) {
            Logger.printStackTrace(e);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * start wifi ap
     *
     * @param SSID
     */
    public void enableWifiAp(String SSID) {
        enableWifiAp(SSID, null);
    }

    /**
     * start wifi ap
     *
     * @param SSID
     * @param preSharedKey
     */
    public void enableWifiAp(String SSID, String preSharedKey) {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }

        // The start result is not returned; the checker below is the only success signal.
        startWifiAp(SSID, preSharedKey);
        new WifiTimerCheck() {
            @Override
            public void doTimerCheckWork() {
                // Only a confirmed enabled hotspot stops the checker early; otherwise checks
                // continue until doTimeOutWork reports failure.
                if (isWifiApEnabled(mWifiManager)) {

                    mWifiStatusListener.notifyWifiStatusChange(WifiStatus.WIFIAP_ENABLE_SUCC);

                    exit();
                }
            }

            @Override
            public void doTimeOutWork() {
                mWifiStatusListener.notifyWifiStatusChange(WifiStatus.WIFIAP_ENABLE_FAILED);

                exit();
            }
        }.start(WtrLocalConfig.WIFI_CHECK_MAX_TIMES, WtrLocalConfig.WIFI_CHECK_SLEEP_TIME);
    }

    /**
     * 开启热点的方式2
     *
     * @param SSID
     * @param preSharedKey
     * @return
     */
    public boolean setWifiAp(String SSID, String preSharedKey) {
        // Before O the result of setWifiApEnabled is returned; from O on, true means the
        // reflective service call ran without throwing.
        try {
            WifiConfiguration mWifiConfiguration = new WifiConfiguration();
            mWifiConfiguration.SSID = SSID;
            mWifiConfiguration.preSharedKey = preSharedKey;
            //开启wifiAp配置
            mWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Field mService = mWifiManager.getClass().getDeclaredField("mService");
                mService.setAccessible(true);
                // wifiService is the value of WifiManager's mService field; the
                // dppBootstrapGenerate call below is made on it.
                Object wifiService = mService.get(mWifiManager);

                Class iWifiManager = null;
                try {
                    // Loading by the runtime class name of the service object gives its concrete
                    // class, whose public methods getMethods then lists.
                    iWifiManager = Class.forName(wifiService.getClass().getName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }


                // This loop only logs the parameter types of dppBootstrapGenerate and changes
                // nothing.
                Method[] methods = iWifiManager.getMethods();

                for (Method method : methods) {
                    LogUtil.d("method:" + method.getName());
                    if ("dppBootstrapGenerate".equalsIgnoreCase(method.getName())) {
                        Type[] paramTypes = method.getGenericParameterTypes();
                        for (Type type : paramTypes) {
                            LogUtil.d("#" + type + "  getTypeName" + type.getTypeName());
                            if (type instanceof ParameterizedType) {
                                Type[] generic = ((ParameterizedType) type).getActualTypeArguments();
                                for (Type typeArgument : generic) {
                                    LogUtil.d("泛型类型：" + typeArgument);
                                }
                            }
                        }
                        break;
                    }
                }

                try {
                    // Fields are looked up by name on WifiDppConfig; a missing one throws
                    // NoSuchFieldException, which returns false.
                    Class dppConfigClass = Class.forName("android.net.wifi.WifiDppConfig");
                    Field[] fields = dppConfigClass.getFields();
                    try {
                        Object dppConfig = dppConfigClass.newInstance();
                        Field ssid = dppConfigClass.getField("ssid");
                        ssid.set(dppConfig, SSID);
                        Field key = dppConfigClass.getField("key");
                        key.set(dppConfig, preSharedKey);
                        Field isAp = dppConfigClass.getField("isAp");
                        isAp.set(dppConfig, 0);

                        // Looked up with WifiDppConfig as its only parameter type; any other
                        // signature gives NoSuchMethodException and false.
                        Method dppBootstrapGenerate = iWifiManager.getMethod("dppBootstrapGenerate", dppConfigClass);

                        dppBootstrapGenerate.invoke(wifiService, dppConfig);
                    } catch (InstantiationException e) {
                        // A WifiDppConfig that cannot be instantiated is only printed, and the
                        // method still returns true.
                        e.printStackTrace();
                    }

                    for (Field item : fields) {
                        LogUtil.d("变量名字：" + item);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            } else {
                // Before O the hidden setWifiApEnabled receives the WPA-PSK configuration built
                // above.
                Method m = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                return (Boolean) m.invoke(mWifiManager, mWifiConfiguration, true);
            }
        } catch (NoSuchMethodException e) {
            e.getMessage();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 8.0手机直接发热点
     */
    private void start80WifiAp(String name, String pwd, Handler handler) {
        // The boolean from setWifiAp is discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setWifiAp(name, pwd);
        }
    }

    /**
     * start wifi ap
     *
     * @param SSID
     * @param preSharedKey
     */
    private void startWifiAp(String SSID, String preSharedKey) {

        //8.0适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on nothing below runs; setWifiAp handles the start.
            start80WifiAp(SSID, preSharedKey, new Handler());
            return;
        }

        Method method = null;
        try {
            method = mWifiManager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, boolean.class);

            WifiConfiguration netConfig = new WifiConfiguration();
            netConfig.SSID = SSID;

            // TextUtils.isEmpty treats null and "" alike, so both start an open hotspot, unlike
            // WifiAdmin.createWifiInfo, where only null means open.
            if (TextUtils.isEmpty(preSharedKey)) {
                //开启无密码wifiAp
                netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                //开启wifiAp配置
                netConfig.preSharedKey = preSharedKey;
                netConfig.SSID = SSID;
                netConfig.preSharedKey = preSharedKey;
                netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            }

            // The boolean result is ignored and exceptions are only logged, so a failure shows up
            // only as the enableWifiAp checker timing out.
            method.invoke(mWifiManager, netConfig, true);
        } catch (IllegalArgumentException e) {
            Logger.printStackTrace(e);
        } catch (IllegalAccessException e) {
            Logger.printStackTrace(e);
        } catch (InvocationTargetException e) {
            Logger.printStackTrace(e);
        } catch (SecurityException e) {
            Logger.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            Logger.printStackTrace(e);
        }
    }

    public void setWifiStatusListener(WifiListener wifiStatusListener) {
        this.mWifiStatusListener = wifiStatusListener;
    }

    class ONStartTetheringCallback extends ConnectivityManager.OnStartTetheringCallback {

    }

}
