/*
 * Wraps three BitmapFactory decode calls with overloads that also take a window class name and a
 * view id. When the configuration does not enable collection item 18, each method simply
 * delegates. Otherwise it times the decode in milliseconds and records an "image" event for that
 * window and view through InteractionManager.
 */
package com.ixnodor.agent.app.mobile.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.mobile.interaction.InteractionManager;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.InputStream;

public class BitmapProcessor extends BitmapFactory {
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, String windowClassName, String viewId) {
        // The config check runs on every call, so switching collection off takes effect on the
        // next decode. The delegate path does no timing or event work.
        if (!ConfigModel.getInstance().isCollect(18)) {
            return BitmapFactory.decodeByteArray(data, offset, length);
        }
        long start_time = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap out = BitmapFactory.decodeByteArray(data, offset, length);
        // The duration covers only the decode itself. A null result is still recorded and
        // returned. If the decode throws, no event is recorded and the exception reaches the
        // caller.
        long duration = IxnodorTimer.getIxnodorTimeMilli() - start_time;
        InteractionManager.insertCommonEvent(start_time, duration, windowClassName, viewId, "image");
        return out;
    }


    public static Bitmap decodeResource(Resources res, int id, String windowClassName, String viewId) {
        if (!ConfigModel.getInstance().isCollect(18)) {
            return BitmapFactory.decodeResource(res, id);
        }
        long start_time = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap out = BitmapFactory.decodeResource(res, id);
        long duration = IxnodorTimer.getIxnodorTimeMilli() - start_time;
        InteractionManager.insertCommonEvent(start_time, duration, windowClassName, viewId, "image");
        return out;
    }


    public static Bitmap decodeStream(InputStream is, String windowClassName, String viewId) {
        if (!ConfigModel.getInstance().isCollect(18)) {
            return BitmapFactory.decodeStream(is);
        }
        long start_time = IxnodorTimer.getIxnodorTimeMilli();
        Bitmap out = BitmapFactory.decodeStream(is);
        long duration = IxnodorTimer.getIxnodorTimeMilli() - start_time;
        InteractionManager.insertCommonEvent(start_time, duration, windowClassName, viewId, "image");
        return out;
    }
}
