/*
 * Callback carrying the download dialog's answer: true means proceed, false means decline.
 */
package com.huawei.featurelayer.featureframework.view;

interface ChooseCallback {
    void onChoose(boolean choice);
}
