/*
 * Listener that receives a VodInfoCallback result or a failure message, along with start and
 * finish notices.
 */
package com.cylatra.octadev.view.interfaces;

import com.cylatra.octadev.model.callback.VodInfoCallback;

public interface VodInterface {
    void vodInfo(VodInfoCallback vodInfoCallback);

    void atStart();

    void onFinish();

    void onFailed(String message);
}
