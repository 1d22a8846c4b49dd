/*
 * Runs on the service's background looper and routes each message to the service: the start code
 * makes handleSyncMsg take the queue head, and the completion code passes the finished
 * HwSyncRequest from msg.obj to handleRequestCompleted; other codes are ignored.
 */
package com.example.android.notepad.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CloudSyncService$ServiceHandler extends Handler {
    final CloudSyncService service;

    public CloudSyncService$ServiceHandler(CloudSyncService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // start the next queued sync request
            case 39313:
                service.handleSyncMsg();
                break;
            // a sync request has completed
            case 39314:
                HwSyncRequest req = (HwSyncRequest) msg.obj;
                service.handleRequestCompleted(req);
                break;
            default:
                break;
        }
    }
}
