/*
 * Binds a list of RvCenterContainerBean items to a layout resource chosen by the caller. convert
 * fills nothing, so each row shows the layout exactly as inflated.
 */
package com.zalmeto.yun.xiaoyunearn.app.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmeto.yun.xiaoyunearn.app.main.bean.RvCenterContainerBean;

import java.util.List;

public class RvCenterContainerAdapter extends BaseQuickAdapter<RvCenterContainerBean,BaseViewHolder> {
    public RvCenterContainerAdapter(int layoutResId, List<RvCenterContainerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RvCenterContainerBean item) {

    }
}
