/*
 * Carries the adapter position of a row whose receive button was tapped.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.event;

public class ItemHasClickEvent {
    public int index;

    public ItemHasClickEvent(int index) {
        this.index = index;
    }
}
