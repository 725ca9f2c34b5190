package com.ns.transfer.data;

import java.io.Serializable;

/**
 * One reported action in a statistics upload; result starts as "ok".
 */
public class Operation implements Serializable {
    public int actionid;
    public int actiontype;
    public String result = "ok";
    public long exectime;
}
