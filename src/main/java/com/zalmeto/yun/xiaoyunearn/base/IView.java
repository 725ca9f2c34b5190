package com.zalmeto.yun.xiaoyunearn.base;

/**
 * Marker for the view side of every contract.
 */
public interface IView {
}
