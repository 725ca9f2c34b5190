/*
 * Recharge screen that loads up to six top-up packages from the presenter and shows them two ways:
 * as a swipeable banner and as a row of six amount buttons. Tapping recharge starts a WeChat
 * payment for the package on the current banner page. initData registers for EventBus, sets up the
 * WeChat API, highlights the first button and requests the packages; getRechargeProductsSuccess
 * copies the list and calls setBanner, which fills the buttons and the banner. Button clicks and
 * banner page changes both go through onBtnClick, so the highlighted button and the banner page
 * stay in step. getWechatPayOrderSuccess turns the server order into a PayReq, and a RechargeEvent
 * later reports the outcome, posting a MoneyChangeEvent on success.
 */
package com.zalmeto.yun.xiaoyunearn.app.myBalance.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.RechargeProductsBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.bean.WechatPayOrderInfoBean;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.contract.RechargeContract;
import com.zalmeto.yun.xiaoyunearn.app.myBalance.presenter.RechargePresenter;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;
import com.zalmeto.yun.xiaoyunearn.event.MoneyChangeEvent;
import com.zalmeto.yun.xiaoyunearn.event.RechargeEvent;
import com.zalmeto.yun.xiaoyunearn.util.log.LogUtil;
import com.zalmeto.yun.xiaoyunearn.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the WeChat SDK callback handler; onReq and onResp are
 * reached through handleIntent in initData.
 */
public class RechargeActivity extends BaseActivity<RechargePresenter> implements RechargeContract.View, IWXAPIEventHandler {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_select_200)
    Button btnSelect200;
    @BindView(R.id.btn_select_500)
    Button btnSelect500;
    @BindView(R.id.btn_select_1000)
    Button btnSelect1000;
    @BindView(R.id.btn_select_5000)
    Button btnSelect5000;
    @BindView(R.id.btn_select_10000)
    Button btnSelect10000;
    @BindView(R.id.btn_select_20000)
    Button btnSelect20000;
    @BindView(R.id.xbanner)
    XBanner xBanner;

    /**
     * Bound to this activity by initData.
     */
    private IWXAPI api;
    /**
     * Index 0–5 of the highlighted button, set by onBtnClick and defaultSelect and used to move
     * the banner; the recharge button reads the banner's current item instead.
     */
    private int selectIndex = 0;
    /**
     * Maps positions 0–5 to the amount buttons. setBanner fills it, so it is empty until packages
     * arrive.
     */
    private Map<Integer, Button> buttonMap = new HashMap<>();
    private PromptDialog promptDialog;
    /**
     * Packages actually shown, at most six, in server order; index i here is banner page i and
     * button i.
     */
    private ArrayList<RechargeProductsBean> rechargeProductsBeans = new ArrayList<>();

    @Override
    public void initData() {

        //注册EventBus
        EventBus.getDefault().register(this);

        tvTitle.setText("充值");

        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");


        // Lets the SDK pass any result carried by the starting intent to onReq or onResp.
        api.handleIntent(getIntent(), this);

        // Highlights the first button before any data arrives, matching the banner's starting page
        // 0.
        defaultSelect();

        promptDialog = new PromptDialog(this);

        // The loading dialog stays up until one of the presenter callbacks dismisses it.
        promptDialog.showLoading("正在加载...");
        mPresenter.getRechargeProducts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it shows a toast and finishes the activity. On success, the
     * raw amount of the package on the current banner page is posted unchanged; for example,
     * amount "20000" posts a MoneyChangeEvent of 20000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rechargeEvent(RechargeEvent event) {
        if (event.isSuccess()) {
            ToastUtil.showShort("充值成功！");
            int amount = Integer.parseInt(rechargeProductsBeans.get(xBanner.getBannerCurrentItem()).getAmount());
            EventBus.getDefault().post(new MoneyChangeEvent(amount));
            finish();
        } else {
            ToastUtil.showShort("充值失败！");
        }
    }

    /**
     * 加载轮播数据
     *
     * @param productsBeans 套餐列表
     */
    private void setBanner(ArrayList<RechargeProductsBean> productsBeans) {

        // Fixed order: package i of the list is shown on button i.
        buttonMap.put(0, btnSelect200);
        buttonMap.put(1, btnSelect500);
        buttonMap.put(2, btnSelect1000);

        buttonMap.put(3, btnSelect5000);
        buttonMap.put(4, btnSelect10000);
        buttonMap.put(5, btnSelect20000);

        //设置按钮显示
        for (int i = 0; i < 6; i++) {

            // Buttons with no package are hidden; for example, 4 packages hide buttons 4 and 5.
            if (i >= productsBeans.size()) {
                buttonMap.get(i).setVisibility(View.GONE);
                continue;
            }

            // The raw amount is divided by 100 for display, so "20000" becomes 200.00 and the
            // button reads 200.00元. A non-numeric amount throws NumberFormatException.
            float money = (float) (Float.parseFloat(productsBeans.get(i).getAmount()) * 1.0 / 100);
            String moneyText = String.format("%.02f元", money);
            buttonMap.get(i).setText(moneyText);
        }

        xBanner.setData(R.layout.vip_type_item, productsBeans, null);
        xBanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {

                ImageView ivVipBg = view.findViewById(R.id.iv_vip_bg);
                TextView tv = view.findViewById(R.id.tv_vip_money);
                float money = (float) (Float.parseFloat(productsBeans.get(position).getAmount()) * 1.0 / 100);
                String moneyText = String.format("%.02f", money);
                tv.setText(moneyText);

                // Writes the same value onto button i each time page i is bound.
                buttonMap.get(position).setText(moneyText + "元");

                tv = view.findViewById(R.id.tv_vip_money_detail);
                tv.setText(productsBeans.get(position).getDescription());

                // Picks the background by the displayed value: below 500 copper, 500 up to 9999.99
                // silver, 10000 and above gold. For example, amount "50000" gives 500.00, which is
                // silver.
                if (money < 500) {
                    ivVipBg.setBackgroundResource(R.mipmap.vip_copper);
                } else if (money < 10000) {
                    ivVipBg.setBackgroundResource(R.mipmap.vip_silver);
                } else {
                    ivVipBg.setBackgroundResource(R.mipmap.vip_gold);
                }

            }
        });

        xBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A swipe to a page highlights the matching button through the same path as a
                // click.
                Button btn = buttonMap.get(position);
                onBtnClick(btn);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        xBanner.setPageTransformer(Transformer.Default);

    }

    @Override
    public void initPresenter() {
        mPresenter = new RechargePresenter();
    }

    @Override
    public void getRechargeProductsSuccess(ArrayList<RechargeProductsBean> productsBeans) {

        // Dismissed first, so every exit path, including finish, leaves no dialog behind.
        promptDialog.dismiss();

        // With nothing to buy, the screen closes instead of showing empty buttons.
        if (productsBeans == null || productsBeans.size() == 0) {
            ToastUtil.showShort("目前没有充值套餐,请等候出新套餐!");
            finish();
            return;
        }

        //最多只展示6个套餐
        int loop = 0;
        for (RechargeProductsBean item : productsBeans) {
            // Only six buttons exist. With 8 packages, loop reaches 6 after six adds and the loop
            // breaks, keeping the first 6.
            if (loop > 5) {
                break;
            }
            rechargeProductsBeans.add(item);
            loop++;
        }

        setBanner(rechargeProductsBeans);
    }

    @Override
    public void getRechargeProductsError(String errMsg) {
        promptDialog.dismiss();
        ToastUtil.showShort(errMsg);
        // Without packages the screen cannot be used, so it closes.
        finish();
    }

    @Override
    public void getWechatPayOrderSuccess(WechatPayOrderInfoBean wechatPayOrderInfoBean) {

        promptDialog.dismiss();

        // Copies the server's signed order fields into a PayReq; sendReq hands it to the WeChat
        // client.
        if (wechatPayOrderInfoBean != null) {

            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.prepayId = wechatPayOrderInfoBean.getPrepayId();
            req.partnerId = wechatPayOrderInfoBean.getPartnerId();
            req.packageValue = wechatPayOrderInfoBean.getPackageValue();
            req.nonceStr = wechatPayOrderInfoBean.getNonceStr();
            req.timeStamp = wechatPayOrderInfoBean.getTimeStamp();
            req.sign = wechatPayOrderInfoBean.getSign();

            api.sendReq(req);
        } else {
            ToastUtil.showShort("支付失败!");
        }

    }

    @Override
    public void getWechatPayOrderError(String errMsg) {
        promptDialog.dismiss();
        ToastUtil.showShort(errMsg);
    }

    /**
     * Resets all six buttons, then gives this one the selected look: bold, dark, 15sp, with a
     * bottom drawable. It then maps the button id to an index 0–5 and moves the banner there. An
     * unknown id leaves selectIndex unchanged.
     */
    @OnClick({R.id.btn_select_200, R.id.btn_select_500, R.id.btn_select_1000, R.id.btn_select_5000, R.id.btn_select_10000, R.id.btn_select_20000})
    public void onBtnClick(Button button) {

        clearStates();

        //改变按钮的UI
        Drawable drawable = getResources().getDrawable(R.mipmap.task_selcet_bg);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // natural size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, null, null, drawable);
        button.getPaint().setFakeBoldText(true);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        switch (button.getId()) {

            case R.id.btn_select_200: {
                selectIndex = 0;
                break;
            }

            case R.id.btn_select_500: {
                selectIndex = 1;
                break;
            }

            case R.id.btn_select_1000: {
                selectIndex = 2;
                break;
            }

            case R.id.btn_select_5000: {
                selectIndex = 3;
                break;
            }

            case R.id.btn_select_10000: {
                selectIndex = 4;
                break;
            }

            case R.id.btn_select_20000: {
                selectIndex = 5;
                break;
            }

            default:
                break;

        }

        //改变轮播的位置
        xBanner.setBannerCurrentItem(selectIndex);

    }

    /**
     * Handles the back and recharge buttons; the amount buttons go to onBtnClick instead.
     */
    @OnClick({R.id.ib_back, R.id.btn_recharge})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ib_back: {
                finish();
                break;
            }

            case R.id.btn_recharge: {

                // Ignores taps before packages arrive. Otherwise it orders, by id, the package on
                // the current banner page, not the one at selectIndex.
                if (rechargeProductsBeans.size() != 0) {
                    promptDialog.showLoading("正在加载...");
                    mPresenter.getWechatPayOrder(rechargeProductsBeans.get(xBanner.getBannerCurrentItem()).getId());
                } else {
                    ToastUtil.showShort("没有可选充值套餐");
                }

                break;
            }

        }

    }

    /**
     * 默认选中第一个套餐
     */
    private void defaultSelect() {

        // Same styling as onBtnClick for the first button, without moving the banner, since
        // setBanner has not run yet.
        clearStates();

        selectIndex = 0;

        //改变按钮的UI
        Drawable drawable = getResources().getDrawable(R.mipmap.task_selcet_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnSelect200.setCompoundDrawables(null, null, null, drawable);
        btnSelect200.getPaint().setFakeBoldText(true);
        btnSelect200.setTextColor(Color.parseColor("#333333"));
        btnSelect200.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

    }

    /**
     * Returns all six buttons to the unselected look: normal weight, grey, no bottom drawable,
     * 12sp. It must run before a button is marked selected.
     */
    private void clearStates() {

        btnSelect200.getPaint().setFakeBoldText(false);
        btnSelect500.getPaint().setFakeBoldText(false);
        btnSelect1000.getPaint().setFakeBoldText(false);

        btnSelect5000.getPaint().setFakeBoldText(false);
        btnSelect10000.getPaint().setFakeBoldText(false);
        btnSelect20000.getPaint().setFakeBoldText(false);

        btnSelect200.setTextColor(Color.parseColor("#999999"));
        btnSelect500.setTextColor(Color.parseColor("#999999"));
        btnSelect1000.setTextColor(Color.parseColor("#999999"));

        btnSelect5000.setTextColor(Color.parseColor("#999999"));
        btnSelect10000.setTextColor(Color.parseColor("#999999"));
        btnSelect20000.setTextColor(Color.parseColor("#999999"));

        btnSelect200.setCompoundDrawables(null, null, null, null);
        btnSelect500.setCompoundDrawables(null, null, null, null);
        btnSelect1000.setCompoundDrawables(null, null, null, null);
        btnSelect5000.setCompoundDrawables(null, null, null, null);
        btnSelect10000.setCompoundDrawables(null, null, null, null);
        btnSelect20000.setCompoundDrawables(null, null, null, null);

        btnSelect200.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        btnSelect500.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        btnSelect1000.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        btnSelect5000.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        btnSelect10000.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        btnSelect20000.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

    }

    @Override
    public void onBackPressedSupport() {
        // Finishes after the base handling so back always closes this screen.
        super.onBackPressedSupport();

        //销毁此Activity
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from the SDK are only logged.
        LogUtil.d("onReq:" + new Gson().toJson(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {

        LogUtil.d("onResp:" + new Gson().toJson(baseResp));

        // Only payment responses open a dialog, with errCode inserted into the
        // pay_result_callback_msg string; other response types are only logged.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(baseResp.errCode)));
            builder.show();
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_recharge;
    }
}
