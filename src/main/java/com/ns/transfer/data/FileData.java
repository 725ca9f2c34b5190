/*
 * Serializable description of one file in a transfer, stored with LiteOrm under an
 * auto-incremented _id primary key.
 */
package com.ns.transfer.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;

import java.io.Serializable;

/**
 * File description.
 */
public class FileData implements Serializable {

    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    @Column("_id")
    public int id;

    /**
     * DataManger.saveSelectFiles overwrites this with the key the file is saved under.
     */
    public String type;

    public String name;

    public String sender;

    public String receiver;

    public String path;

    public long size;

    public int status;

    public long currentSize;

    public long duration;

    public long time;

    public int position;

    public int icon;

    /**
     * Set from File.isDirectory when the explorer lists a folder; directory rows show a child
     * count.
     */
    public boolean isDirectory;

    public int flag;

    /**
     * Checkbox state bound by FileChooserAdapter and set for all rows by its selectAll.
     */
    public boolean isSelected;

    public FileData() {
    }
}
