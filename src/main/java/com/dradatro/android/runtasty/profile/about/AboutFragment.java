package com.dradatro.android.runtasty.profile.about;

import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.data.constants.RuntastyConstants;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.view.WebViewFragment;

import app.core.AboutBindingBase;

/**
 * The about screen: app version, help link and the company's website.
 */
public class AboutFragment extends Fragment {

    private AboutBindingBase binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false);
        try {
            binding.versionText.setText(getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            binding.versionText.setText("");
        }
        binding.helpUrlText.setOnClickListener(HelpUrlClickListener.lambdaFactory$(this));
        binding.visitText.setOnClickListener(VisitLinkClickListener.lambdaFactory$(this));
        return binding.getRoot();
    }

    void _lambda$onCreateView$0(View view) {
        openWebView(binding.helpUrlText.getText().toString(), getString(R.string.runtasty_profile_browser_link_support_feedback));
    }

    void _lambda$onCreateView$1(View view) {
        openWebView(binding.visitText.getText().toString(), getString(R.string.runtasty_app_dradatro_link));
    }

    private void openWebView(String title, String url) {
        Bundle arguments = new Bundle();
        arguments.putString(RuntastyConstants.TOOLBAR_TITLE, title);
        arguments.putString(RuntastyConstants.URL, url);
        Fragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(arguments);
        getActivity().getSupportFragmentManager().beginTransaction().hide(this)
                .add(R.id.content, webViewFragment).addToBackStack(null).commit();
    }
}
