package com.aliyun.svideo.recorder.view.dialog;

/**
 * A page of BasePageChooser, shown in its tab by title and icon (0 for none).
 */
public interface IPageTab {
    /**
     * Sets what getTabTitle returns. The chooser reads it only while building its tabs.
     */
    void setTabTitle(String title);

    String getTabTitle();

    int getTabIcon();
}
