/*
 * Inflates the page-chooser layout and asks the subclass once for its page fragments. It shows
 * them in a ViewPager run by the child fragment manager, and adds one text tab per fragment to the
 * tab strip in list order, so tab i always matches page i. Subclasses only supply the list. Every
 * entry must implement IPageTab, or the cast in the tab loop throws ClassCastException while the
 * dialog builds its view.
 */
package com.aliyun.svideo.recorder.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.svideo.record.R;

import java.util.List;

/**
 * Dialog paging the fragments of createPagerFragmentList(), each an IPageTab with a tab of its own;
 * tapping a tab shows its page.
 */
public abstract class BasePageChooser extends DialogFragment {

    public abstract List<Fragment> createPagerFragmentList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alivc_recorder_dialog_page_chooser, container, false);
        final ViewPager pager = view.findViewById(R.id.alivc_page_chooser_pager);
        LinearLayout tabs = view.findViewById(R.id.alivc_page_chooser_tabs);
        // Fetched once per view build; the adapter and the tab loop both read this list, so its
        // order and size decide both the pages and the tabs.
        final List<Fragment> fragments = createPagerFragmentList();
        // The child fragment manager ties the pages to this dialog rather than to the hosting
        // activity.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        for (int i = 0; i < fragments.size(); i++) {
            IPageTab page = (IPageTab) fragments.get(i);
            TextView tab = new TextView(getContext());
            // Padding is in raw pixels, 32 on the sides and 24 above and below, so it is not
            // scaled for screen density.
            tab.setPadding(32, 24, 32, 24);
            tab.setText(page.getTabTitle());
            // An icon of 0 leaves the tab with its title alone.
            tab.setCompoundDrawablesWithIntrinsicBounds(page.getTabIcon(), 0, 0, 0);
            // Copied into a final local because the anonymous listener captures it; each tab keeps
            // its own index.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab);
        }
        return view;
    }
}
