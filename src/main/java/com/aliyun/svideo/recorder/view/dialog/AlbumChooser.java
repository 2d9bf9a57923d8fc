/*
 * Shows a full-screen, frameless paged dialog whose single page offers two album actions, and
 * reports which one was tapped through OnAlbumChooserListener. The host sets the listener on
 * AlbumChooser. createPagerFragmentList then passes that same reference to the AlbumChooseFragment
 * it builds, whose two buttons call onClick with 0 for the edit button and 1 for the crop button.
 * The listener must be set before the page list is created, because the fragment keeps its own
 * reference.
 */
package com.aliyun.svideo.recorder.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.aliyun.svideo.record.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumChooser extends BasePageChooser {

    /**
     * Null until setOnAlbumChooserListener runs; if it is still null when the page is built, the
     * fragment's button taps do nothing.
     */
    private OnAlbumChooserListener mOnAlbumChooserListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_FRAME, R.style.QUDemoFullStyle);
    }

    /**
     * Builds a one-element page list. It reads the tab title from string resources, so the dialog
     * must already be attached to a context when this runs.
     */
    @Override
    public List<Fragment> createPagerFragmentList() {
        List<Fragment> res = new ArrayList<>();
        AlbumChooseFragment fragment = new AlbumChooseFragment();
        fragment.setOnAlbumChooserListener(mOnAlbumChooserListener);
        fragment.setTabTitle(getResources().getString(R.string.alivc_recorder_control_album_chooser));
        res.add(fragment);
        return res;
    }

    /**
     * Only reaches fragments created afterwards; a fragment already built by
     * createPagerFragmentList keeps the listener it was given.
     */
    public void setOnAlbumChooserListener(OnAlbumChooserListener listener) {
        this.mOnAlbumChooserListener = listener;
    }

    public static class AlbumChooseFragment extends Fragment implements IPageTab {

        private OnAlbumChooserListener mOnAlbumChooserListener = null;
        private String mTabTitle;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.alivc_recorder_view_album, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The edit button sends index 0; the null check lets the page work when no listener
            // was supplied.
            view.findViewById(R.id.btn_record_album_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAlbumChooserListener != null) {
                        mOnAlbumChooserListener.onClick(0);
                    }
                }
            });
            // The crop button sends index 1.
            view.findViewById(R.id.btn_record_album_crop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAlbumChooserListener != null) {
                        mOnAlbumChooserListener.onClick(1);
                    }
                }
            });
        }

        @Override
        public void setTabTitle(String title) {
            this.mTabTitle = title;
        }

        @Override
        public String getTabTitle() {
            return mTabTitle;
        }

        public void setOnAlbumChooserListener(OnAlbumChooserListener listener) {
            this.mOnAlbumChooserListener = listener;
        }

        @Override
        public int getTabIcon() {
            return 0;
        }
    }

    /**
     * Callers tell the two album actions apart only by the index: 0 for edit, 1 for crop.
     */
    public interface OnAlbumChooserListener {
        /**
         * 事件回调
         */
        void onClick(int index);
    }
}
