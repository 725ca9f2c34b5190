/*
 * Shows a pull-to-refresh list of ApkInfo items for one type, fetched page by page from
 * HttpUtil.URL_RECOMMEND. The type is kept in the fragment arguments, and onActivityCreated reads
 * it back, builds the adapter over mApks, shows the loading state and requests the first page.
 * Each successful non-empty page is appended and advances mPageIndex, so every pull asks for the
 * next page of 20. Both the success and failure paths switch to the content view and end the
 * refresh.
 */
package com.ns.transfer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ns.transfer.adapter.RecommendAdapter;
import com.ns.transfer.data.ApkInfo;
import com.ns.transfer.pulltorefresh.library.PullToRefreshBase;
import com.ns.transfer.pulltorefresh.library.PullToRefreshListView;
import com.ns.transfer.util.HttpUtil;
import com.ns.transfer.util.Utils;
import com.zalmeto.yun.xiaoyunearn.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendContentFragment extends BaseFragment {

    private ListView mListView;
    private List<ApkInfo> mApks;
    private RecommendAdapter mAdapter;
    private int mType;
    private int mPageIndex;

    /**
     * The type is also written to the arguments so that onActivityCreated can read it back after
     * the fragment is re-created.
     */
    public RecommendContentFragment(int type) {
        mType = type;
        mApks = new ArrayList<>();
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /** Used when the page is restored; its type comes back from the arguments. */
    public RecommendContentFragment() {
        mApks = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_re_content, null);
        // mContent, mLoading and mPullToRefreshListView are inherited fields, assigned here before
        // the loading and refresh calls use them.
        mContent = rootView.findViewById(R.id.content);
        mLoading = rootView.findViewById(R.id.loading);
        mPullToRefreshListView = rootView.findViewById(R.id.listview);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull requests the next page and appends to it; nothing resets mApks or
                // mPageIndex.
                getApkiList();
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        // The empty view shows while mApks has no items.
        mListView.setEmptyView(rootView.findViewById(R.id.empty_view));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mType = getArguments().getInt("type");
        mAdapter = new RecommendAdapter(getActivity(), mApks, mType);
        mListView.setAdapter(mAdapter);

        showLoading();
        getApkiList();
    }

    private void getApkiList() {
        RequestParams params = new RequestParams();
        params.put("imei", Utils.getImei(getActivity()));
        params.put("android", "a");
        params.put("type", String.valueOf(mType));
        // mPageIndex starts at 0; after two non-empty pages, the third request sends pageindex 2.
        params.put("pageindex", mPageIndex);
        params.put("pageitem", 20);

        HttpUtil.get(HttpUtil.URL_RECOMMEND,
                params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Any status other than "ok" leaves the list and the page index
                            // unchanged.
                            if ("ok".equals(response.getString("status"))) {
                                JSONArray array = response.getJSONObject("result").getJSONArray("apps");
                                if (array != null) {
                                    // Gson maps the "apps" array into ApkInfo objects through a
                                    // TypeToken for List<ApkInfo>.
                                    List<ApkInfo> apkInfoList = new Gson().fromJson(array.toString(), new TypeToken<List<ApkInfo>>() {
                                    }.getType());

                                    // An empty or null page does not advance mPageIndex, so the
                                    // next pull asks for the same page again.
                                    if (apkInfoList != null && !apkInfoList.isEmpty()) {
                                        mPageIndex++;
                                        mApks.addAll(apkInfoList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key throws JSONException, which is printed and then falls
                            // through to the same cleanup as success.
                            e.printStackTrace();
                        }

                        // Runs on every success path, so the loading state and the pull spinner
                        // always end.
                        showContent();
                        onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // A failed request leaves mApks and mPageIndex untouched and only ends the
                        // loading and refresh states.
                        showContent();
                        onRefreshComplete();
                    }
                });
    }
}
