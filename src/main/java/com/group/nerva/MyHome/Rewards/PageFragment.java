/*
 * One page of a clinic's detail pager. It shows, in a WebView, an HTML string taken from the host
 * activity's intent: the description for index 0 and the conditions for any other index. In Arabic
 * the HTML is prefixed with a doctype and an rtl html tag, so it lays out right to left.
 */
package com.group.nerva.MyHome.Rewards;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;

public class PageFragment extends Fragment {
    private static final String ARG_MENU_ID = "menu_id";
    private static final String ARG_INDEX = "index";

    // index 0: the clinic's description, 1: its conditions (extras of RewardDetailsActivity)
    public static PageFragment newInstance(int rewardId, int index) {
        PageFragment pageFragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MENU_ID, rewardId);
        bundle.putInt(ARG_INDEX, index);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_fragment, container, false);
        // The content comes from the intent with no network call, so the progress bar is hidden at
        // once.
        rootView.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
        String info = getActivity().getIntent().getExtras().getString(
                getArguments().getInt(ARG_INDEX) == 0 ? "detailDescription" : "detailCondition");
        // For example, "<p>text</p>" becomes the doctype line, then <html dir="rtl" lang="ar">,
        // then "<p>text</p>", each on its own line.
        if (LangHelper.getLangShortName(getContext()).equals("ar"))
            info = "<!DOCTYPE html>\n" + "<html dir=\"rtl\" lang=\"ar\">\n" + info;
        ((WebView) rootView.findViewById(R.id.webView)).loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
        return rootView;
    }
}
