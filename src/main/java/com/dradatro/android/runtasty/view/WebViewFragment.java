package com.dradatro.android.runtasty.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.data.constants.RuntastyConstants;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.dradatro.android.runtasty.view.uielements.RuntastyWebViewClient;

import app.core.WebViewBindingBase;

/**
 * Shows the page under the "Url" argument in the app, titled with the "ToolbarTitle" argument
 * until the page reports its own title.
 */
public class WebViewFragment extends Fragment {

    WebViewBindingBase view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = DataBindingUtil.inflate(inflater, R.layout.fragment_webview, container, false);
        ((NavigationActivity) getActivity()).updateToolbarTitle(getArguments().getString(RuntastyConstants.TOOLBAR_TITLE), false);
        view.webView.setWebViewClient(new RuntastyWebViewClient());
        view.webView.setWebChromeClient(new WebViewFragmentChromeClient(this));
        view.backButton.setOnClickListener(v -> view.webView.goBack());
        view.forwardButton.setOnClickListener(v -> view.webView.goForward());
        view.webView.loadUrl(getArguments().getString(RuntastyConstants.URL));
        return view.getRoot();
    }
}
