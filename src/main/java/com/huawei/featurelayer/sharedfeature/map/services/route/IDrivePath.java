/*
 * Contract that HwDrivePath delegates to: accept a raw path object, then report its steps and
 * duration.
 */
package com.huawei.featurelayer.sharedfeature.map.services.route;

import java.util.List;

public interface IDrivePath {
    void setDrivePath(Object inner);

    List<HwDriveStep> getSteps();

    long getDuration();
}
