// Stand-in for Umeng share's ShareAction: a board of the listed platforms; the chosen share is reported to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike Umeng's share board, this plain dialog sends nothing: picking a platform calls
     * onStart, then onResult, or onError when no media was set.
     */
    public void open() {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) names[i] = platforms[i].toString();
        new AlertDialog.Builder(activity).setTitle(media != null ? media.getTitle() : null)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA platform = platforms[which];
                        if (listener == null) return;
                        listener.onStart(platform);
                        if (media == null) listener.onError(platform, new IllegalStateException("nothing to share"));
                        else listener.onResult(platform);
                    }
                }).show();
    }
}
