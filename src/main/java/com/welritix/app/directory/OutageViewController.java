/*
 * Shows an outage map page in a web view, with JavaScript and a wide-viewport overview layout
 * enabled, and keeps every link navigation inside that same view. Its back button does not pop a
 * back stack; it reads the host TabBarViewController's recentTabPosition and moves that activity's
 * pager to it. This means the fragment only works under that activity. A helper also swaps child
 * fragments into one of its containers, first removing any existing entry for the same class.
 */
package com.welritix.app.directory;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.maps.GoogleMap;

public class OutageViewController extends Fragment {
    private long zindex;

    GoogleMap currentGoogleMap;

    public OutageViewController () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing view when there is one, so coming back to this fragment does not
        // inflate a second layout.
        if (getView() == null) {
            return inflater.inflate(R.layout.outageviewcontroller, container, false);
        } else {
            return getView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        WebView webView = view.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport zooms the page out so it fits the screen
        // width when first loaded.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            // Loading each requested URL here and returning true keeps link taps and redirects in
            // this web view instead of handing them to an outside browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });
        webView.loadUrl("https://outages.utility.example/outages/maps");

        final AppCompatButton backButton = view.findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the user to the tab recorded as recentTabPosition; the cast throws
                // ClassCastException if the host activity is any other class.
                int tab = ((TabBarViewController) getActivity()).recentTabPosition;
                ((TabBarViewController) getActivity()).mPager.setCurrentItem(tab);
            }
        });

    }

    protected void changeFragment(Fragment targetFragment) {
        // Because the tag is the class name, two instances of the same fragment class share one
        // tag and so replace each other's entry.
        String tag = targetFragment.getClass().getName();

        FragmentManager fragmentManager = getChildFragmentManager();

        // Pops the newest entry with this tag and the entries above it, so one copy is pushed. If
        // the tag is not on the stack, nothing is popped and a new entry is pushed.
        fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The pop above runs immediately while this commit is queued, so the stack is already
        // trimmed when the replace is applied.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_Activity_iup_7D_SkI, targetFragment).addToBackStack(tag);
        transaction.commit();
    }

    protected AssetManager getAssets() {
        return getActivity().getAssets();
    }
}
