/*
 * A LitePal model in which each instance maps to a stored row. Rows are read back through the
 * no-argument constructor and changed through the setters.
 */
package com.zalmeto.yun.xiaoyunearn.app.infoCenter.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One message-center category stored with LitePal: its type, whether it has been read and how many
 * messages are unread.
 */
public class InfoCenterBean extends LitePalSupport {
    /**
     * The allowed values of infoType.
     */
    public static final int ADVERT_APP_Wait_Review = 100;
    public static final int ADVERT_APP_Has_Review = 101;
    public static final int ADVERT_APP_Recharge = 110;
    public static final int ADVERT_APP_withdraw = 111;

    private int infoType;
    private boolean hasRead;
    private int count;

    public InfoCenterBean() {
    }

    /**
     * For example, new InfoCenterBean(ADVERT_APP_Recharge, false, 3) is an unread category holding
     * three messages.
     */
    public InfoCenterBean(int infoType, boolean hasRead, int count) {
        this.infoType = infoType;
        this.hasRead = hasRead;
        this.count = count;
    }

    public int getInfoType() {
        return infoType;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getCount() {
        return count;
    }

    /**
     * Like setHasRead, this changes only the object; the row changes when LitePal saves it.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
