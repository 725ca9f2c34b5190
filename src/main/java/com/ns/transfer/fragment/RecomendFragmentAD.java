/*
 * Shows a single advert image, and tapping it replaces whatever is in R.id.content_frame with a
 * new RecommendFragment. The context field is filled in onActivityCreated, and onAttach only calls
 * super.
 */
package com.ns.transfer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmeto.yun.xiaoyunearn.R;

public class RecomendFragmentAD extends BaseFragment implements View.OnClickListener{
    private Context context;
    private ImageView mImageView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_ad,null);
        mImageView = view.findViewById(R.id.recommend_imageview_ad);
        mImageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The replace transaction is not added to the back stack, so the back key does not bring
        // this image back.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new RecommendFragment()).commit();
    }
}
