/*
 * Stand-in for the Tencent TBS SDK's com.tencent.smtt.sdk.TbsVideo: the served jar reaches out to
 * the network to fetch its video renderer, so here the system's video viewer plays the URL instead.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TbsVideo {

    /** The system's video viewer is the player here, so it can always be used. */
    public static boolean canUseTbsPlayer(Context context) {
        return true;
    }

    /** Hands the video URL to the system's video viewer. */
    public static void openVideo(Context context, String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
