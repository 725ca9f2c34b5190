/*
 * Serializable record of one downloadable package, mapped to a database table through LiteOrm
 * annotations, with a name, download link, checksum, size and version fields.
 */
package com.ns.transfer.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;

import java.io.Serializable;

public class ApkInfo implements Serializable {
    /**
     * The name doubles as primary key; BY_MYSELF means the code sets it before saving, so each
     * stored record needs its own name.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("apk_name")
    public String name;

    @Column("package_name")
    public String packageName;
    public String apkurl;
    public String md5;
    public String summary;
    public String imgurl;
    public int size;
    public int downloadcount;
    public String versionname;
    public int versioncode;
}
