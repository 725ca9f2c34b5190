package com.zalmeto.yun.xiaoyunearn.app.filetransfer.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ns.transfer.adapter.HistoryAdapter;
import com.ns.transfer.data.FileData;
import com.ns.transfer.util.DatabaseUtil;
import com.zalmeto.yun.xiaoyunearn.R;
import com.zalmeto.yun.xiaoyunearn.app.filetransfer.adapter.FileHistoryAdapter;
import com.zalmeto.yun.xiaoyunearn.app.mytask.bean.TmpValue;
import com.zalmeto.yun.xiaoyunearn.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class FileHistoryActivity extends BaseActivity {

    /**
     * Tag values differ from button order: send is 2 and received is 1, while selectIndex counts
     * all, send, received as 0, 1, 2.
     */
    private static final int TAG_ALL = 0;

    private static final int TAG_SEND = 2;

    private static final int TAG_RECEIVED = 1;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_all)
    Button btnAll;

    @BindView(R.id.btn_has_send)
    Button btnHasSend;

    @BindView(R.id.btn_has_receive)
    Button btnHasReceive;

    @BindView(R.id.content_frame)
    ListView mListView;

    private List<FileData> mSendFiles;

    private List<FileData> mReceivedFiles;

    private List<FileData> mAllFiles;

    private int mTag;

    private PromptDialog promptDialog;

    private FileHistoryAdapter fileHistoryAdapter;

    private List<FileData> mCurFiles = new ArrayList<>();

    private HistoryAdapter mAdapter;

    public int currPage = 1;

    public int pageSize = 20;

    public boolean isLastPage = false;


    private int selectIndex = 0;

    private TmpValue[] TaskBeanTmpValue = new TmpValue[3];

    /**
     * Order matters: the history is loaded and trimmed by initListData before switchContent gives
     * it to the adapter. mTag is still 0 (TAG_ALL) here, so the first view shows the full list.
     */
    @Override
    public void initData() {
        tvTitle.setText("历史传输");
        //配置每个类型的额外参数
        TaskBeanTmpValue[0] = new TmpValue();
        TaskBeanTmpValue[1] = new TmpValue();
        TaskBeanTmpValue[2] = new TmpValue();
        mAllFiles = DatabaseUtil.getInstance().getHistory();
        promptDialog = new PromptDialog(this);
        //初始化全部列表
        initListData();
        initRecyView();
        defaultSelect();
        switchContent();
    }

    @OnClick({R.id.btn_all, R.id.btn_has_send, R.id.btn_has_receive})
    public void onBtnClick(Button button) {
        // Reset all three buttons first so only the tapped one ends up underlined, bold and blue.
        clearStates();
        Drawable drawable = getResources().getDrawable(R.mipmap.selcect_under_line);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's own bounds, which is why they are set
        // just above.
        button.setCompoundDrawables(null, null, null, drawable);
        button.getPaint().setFakeBoldText(true);
        button.setTextColor(Color.parseColor("#3D86FF"));
        switch (button.getId()) {
            case R.id.btn_all:
                selectIndex = 0;
                mTag = TAG_ALL;
                switchContent();
                break;
            case R.id.btn_has_send:
                selectIndex = 1;
                mTag = TAG_SEND;
                switchContent();
                break;
            case R.id.btn_has_receive:
                selectIndex = 2;
                mTag = TAG_RECEIVED;
                switchContent();
                break;
            default:
                break;
        }
    }

    private void switchContent() {
        // The adapter is created once and kept; later switches only swap its data list.
        if (mAdapter == null) {
            mAdapter = new HistoryAdapter(this, mAllFiles);
            mListView.setAdapter(mAdapter);
        }
        // A tag outside the three constants leaves the current list showing.
        switch (mTag) {
            case TAG_ALL:
                mAdapter.setData(mAllFiles);
                break;
            case TAG_RECEIVED:
                mAdapter.setData(mReceivedFiles);
                break;
            case TAG_SEND:
                mAdapter.setData(mSendFiles);
                break;
        }
    }

    /**
     * 初始化全部列表，
     * 发送和接收的记录各只保留最新的10条，其余的从全部列表中移除
     */
    private void initListData() {
        // Example: with 15 sent and 3 received records, the first 10 sent after reversal stay and
        // the other 5 go into delete, so mAllFiles shrinks from 18 to 13.
        List<FileData> delete = new ArrayList<>();
        // Reversal changes mAllFiles in place, so the records kept per direction are the ones that
        // were last in the stored list.
        Collections.reverse(mAllFiles);
        mReceivedFiles = new ArrayList<>();
        mSendFiles = new ArrayList<>();
        for (int i = 0; i < mAllFiles.size(); i++) {
            FileData data = mAllFiles.get(i);
            // flag 0 counts as sent; every other flag value counts as received.
            if (data.flag == 0) {
                if (mSendFiles.size() < 10) {
                    mSendFiles.add(data);
                } else {
                    delete.add(data);
                }
            } else {
                if (mReceivedFiles.size() < 10) {
                    mReceivedFiles.add(data);
                } else {
                    delete.add(data);
                }
            }
        }
        if (!delete.isEmpty()) {
            // removeAll drops every element equal to one in delete, so the All tab shows only the
            // kept records.
            mAllFiles.removeAll(delete);
        }
    }

    private void defaultSelect() {
        clearStates();
        selectIndex = 0;
        Drawable drawable = getResources().getDrawable(R.mipmap.selcect_under_line);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnAll.setCompoundDrawables(null, null, null, drawable);
        btnAll.getPaint().setFakeBoldText(true);
    }

    private void clearStates() {
        btnAll.getPaint().setFakeBoldText(false);
        btnHasSend.getPaint().setFakeBoldText(false);
        btnHasReceive.getPaint().setFakeBoldText(false);

        btnAll.setTextColor(Color.parseColor("#333333"));
        btnHasSend.setTextColor(Color.parseColor("#333333"));
        btnHasReceive.setTextColor(Color.parseColor("#333333"));

        btnAll.setCompoundDrawables(null, null, null, null);
        btnHasSend.setCompoundDrawables(null, null, null, null);
        btnHasReceive.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_file_history;
    }

    @Override
    public void initPresenter() {

    }

    private void initRecyView() {
    }


    @OnClick(R.id.ib_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }
}
