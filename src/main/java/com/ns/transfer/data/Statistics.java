package com.ns.transfer.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable bundle of device identity, OS, brand and app version fields, with the actions
 * performed listed as Operation entries in result.
 */
public class Statistics implements Serializable {
    public int type;
    public String UID;
    public String MAC;
    public String IMEI;
    public String IMSI;
    public String Operator;
    public String ModelName;
    public String BrandName;
    public String OSVersion;
    public String androidID;
    public String versionname;
    public String versioncode;
    public String WIFIMAC;
    public ArrayList<Operation> result;
}
