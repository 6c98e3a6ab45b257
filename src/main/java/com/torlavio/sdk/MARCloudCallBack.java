/*
 * Receives each cloud archive request's answer as a single UGameArchive.
 */
package com.torlavio.sdk;

import com.torlavio.sdk.verify.UGameArchive;

/**
 * Answer of a cloud archive request: status 200 on success, 400 on failure.
 */
public interface MARCloudCallBack {
    void onCloudResult(UGameArchive archive);
}
