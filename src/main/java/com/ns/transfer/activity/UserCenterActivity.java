/*
 * Lets the user pick one of six avatars and edit a nickname, then saves both through Configs and
 * hands them back to the caller as the activity result. init first loads the stored nickname and
 * avatar index. Each avatar tap then updates the index and the preview together, and save checks
 * the nickname before anything is written.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ns.transfer.util.Configs;
import com.ns.transfer.util.Utils;
import com.ns.transfer.view.CircleImageView;
import com.zalmeto.yun.xiaoyunearn.R;

public class UserCenterActivity extends Activity implements View.OnClickListener {

    /**
     * Avatar drawables indexed by stored head id. Index 0 is the default image and indices 1 to 6
     * match the head_1 to head_6 buttons, so any stored id is used as an index in 0..6.
     */
    private static final int[] HEAD_ICON_ID = {
            R.mipmap.tx, R.mipmap.head_03, R.mipmap.head_05, R.mipmap.head_07, R.mipmap.head_12, R.mipmap.head_13, R.mipmap.head_14,
    };

    private CircleImageView mHead;
    private EditText mNickname;
    /**
     * Index into HEAD_ICON_ID that is saved and returned. It starts from the stored value, not
     * from 0.
     */
    private int mHeadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch sets the index and the preview to the same entry. For example, head_3
            // sets 3 and shows head_07, which is HEAD_ICON_ID[3].
            case R.id.head_1:
                mHeadId = 1;
                mHead.setImageResource(R.mipmap.head_03);
                break;
            case R.id.head_2:
                mHeadId = 2;
                mHead.setImageResource(R.mipmap.head_05);
                break;
            case R.id.head_3:
                mHeadId = 3;
                mHead.setImageResource(R.mipmap.head_07);
                break;
            case R.id.head_4:
                mHeadId = 4;
                mHead.setImageResource(R.mipmap.head_12);
                break;
            case R.id.head_5:
                mHeadId = 5;
                mHead.setImageResource(R.mipmap.head_13);
                break;
            case R.id.head_6:
                mHeadId = 6;
                mHead.setImageResource(R.mipmap.head_14);
                break;
            case R.id.save:
                String name = mNickname.getText().toString().trim();
                // Trimming comes first, so a nickname made only of spaces counts as empty. Names
                // containing an underscore are rejected before anything is saved.
                if (TextUtils.isEmpty(name)) {
                    Utils.showToast(this, getString(R.string.message_nickname_empty));
                } else if (name.contains("_")) {
                    Utils.showToast(this, getString(R.string.message_nickname_invalid));
                } else {
                    // Both values are saved before the result is set. The result carries the same
                    // name under "name" and the same index under "id", and finish then closes the
                    // screen.
                    Configs.saveNickname(this, name);
                    Configs.saveHeadId(this, mHeadId);
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("id", mHeadId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        mNickname = findViewById(R.id.nickname);
        mHead = findViewById(R.id.avatar);
        findViewById(R.id.head_1).setOnClickListener(this);
        findViewById(R.id.head_2).setOnClickListener(this);
        findViewById(R.id.head_3).setOnClickListener(this);
        findViewById(R.id.head_4).setOnClickListener(this);
        findViewById(R.id.head_5).setOnClickListener(this);
        findViewById(R.id.head_6).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        mNickname.setText(Configs.getNickname(this));
        mHeadId = Configs.getHeadId(this);
        // Shows the stored avatar. This relies on Configs holding a head id within 0..6.
        mHead.setImageResource(HEAD_ICON_ID[mHeadId]);
    }
}
