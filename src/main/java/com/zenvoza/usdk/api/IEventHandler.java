/*
 * Receives SDK events as an integer code plus a Bundle of data.
 */
package com.zenvoza.usdk.api;

import android.os.Bundle;

public interface IEventHandler {

    void handleEvent(int eventCode, Bundle data);
}
