/*
 * Shows one of three recommendation lists in a child container, switched by three clickable
 * panels. onCreateView binds the panels and their icons and makes this fragment the panels' click
 * listener. onActivityCreated loads the top-share list first. Each panel click marks its own icon
 * as checked, resets the other two icons to default, and swaps in a new RecommendContentFragment
 * built with the matching tag. All switching goes through the child fragment manager, so the list
 * lives inside this fragment's own layout.
 */
package com.ns.transfer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.zalmeto.yun.xiaoyunearn.R;

public class RecommendFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tags passed to RecommendContentFragment to choose which list it shows; this class compares
     * them with nothing else.
     */
    public static final int TAG_TOP_SHARE = 0;
    public static final int TAG_APP = 1;
    public static final int TAG_GAME = 2;

    private ImageView mTopShare;
    private ImageView mApp;
    private ImageView mGame;

    /**
     * The panels receive the clicks, while the icon fields above are only repainted.
     */
    private View mTopSharePanel;
    private View mAppPanel;
    private View mGamePanel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend,null);
        mTopShare = view.findViewById(R.id.top_share);
        mApp = view.findViewById(R.id.app);
        mGame = view.findViewById(R.id.game);
        mTopSharePanel = view.findViewById(R.id.top_share_panel);
        mAppPanel = view.findViewById(R.id.app_panel);
        mGamePanel = view.findViewById(R.id.game_panel);

        mTopSharePanel.setOnClickListener(this);
        mAppPanel.setOnClickListener(this);
        mGamePanel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so content_frame already exists for the replace. The icons
        // are not set here, so the layout's own images decide what looks selected at start.
        switchContent(new RecommendContentFragment(TAG_TOP_SHARE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_share_panel:
                mTopShare.setImageResource(R.mipmap.topshare_checked);
                mApp.setImageResource(R.mipmap.re_app_default);
                mGame.setImageResource(R.mipmap.game_default);

                // A new instance is built on every click, even when the current panel is tapped
                // again, so the old list is replaced rather than reused.
                switchContent(new RecommendContentFragment(TAG_TOP_SHARE));
                break;
            case R.id.app_panel:
                mTopShare.setImageResource(R.mipmap.topshare_default);
                mApp.setImageResource(R.mipmap.re_app_checked);
                mGame.setImageResource(R.mipmap.game_default);

                switchContent(new RecommendContentFragment(TAG_APP));
                break;
            case R.id.game_panel:
                mTopShare.setImageResource(R.mipmap.topshare_default);
                mApp.setImageResource(R.mipmap.re_app_default);
                mGame.setImageResource(R.mipmap.game_checked);

                switchContent(new RecommendContentFragment(TAG_GAME));
                break;
            default:
                break;
        }
    }

    /**
     * replace removes whatever is in content_frame before adding the new fragment, so only one
     * list is shown; commit is asynchronous, so the swap happens on a later main-thread pass.
     */
    private void switchContent(BaseFragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment);
        ft.commit();
    }
}
