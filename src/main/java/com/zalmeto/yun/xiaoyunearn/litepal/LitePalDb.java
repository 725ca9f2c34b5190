package com.zalmeto.yun.xiaoyunearn.litepal;

import com.zalmeto.yun.xiaoyunearn.app.infoCenter.bean.InfoCenterBean;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * The app's LitePal database for the message center rows (InfoCenterBean).
 */
public class LitePalDb {
    private static final String DB_NAME = "zkys_data";
    private static final int DB_VERSION = 1;

    /**
     * Called once LitePal is initialised: makes the app's database the one in use.
     */
    public static void addDb() {
        setZkysDataDb();
    }

    /**
     * Switches LitePal to the app's database; called before every InfoCenterBean query.
     */
    public static void setZkysDataDb() {
        LitePalDB litePalDB = new LitePalDB(DB_NAME, DB_VERSION);
        litePalDB.addClassName(InfoCenterBean.class.getName());
        LitePal.use(litePalDB);
    }
}
