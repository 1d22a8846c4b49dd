// Stand-in for the map feature's route search (outside code not served by any registry): driving
// routes of com.huawei.featurelayer.sharedfeature.map. Every route is the straight line between
// the two points, one path of one step, its duration that of driving it at 40 km/h; the answer
// arrives later on the main thread, code 1000.
package com.huawei.featurelayer.sharedfeature.map.standin;

import android.content.Context;

import com.huawei.featurelayer.sharedfeature.map.services.HwLatLonPoint;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwDrivePath;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwDriveRouteResult;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwDriveStep;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwOnRouteSearchListener;
import com.huawei.featurelayer.sharedfeature.map.services.route.HwTMC;
import com.huawei.featurelayer.sharedfeature.map.services.route.IDrivePath;
import com.huawei.featurelayer.sharedfeature.map.services.route.IDriveRouteResult;
import com.huawei.featurelayer.sharedfeature.map.services.route.IDriveStep;
import com.huawei.featurelayer.sharedfeature.map.services.route.IRouteSearch;
import com.huawei.featurelayer.sharedfeature.map.services.route.ITMC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInRoute {
    /** Driving speed of the straight route, meters per second (40 km/h). */
    static final double SPEED = 40000.0 / 3600.0;

    private StandInRoute() {
    }

    /** One step: its points, from start to end. */
    static final class StepData {
        final double[][] points;
        final String road;
        final String action;
        final String instruction;

        StepData(double[][] points, String road, String action, String instruction) {
            this.points = points;
            this.road = road;
            this.action = action;
            this.instruction = instruction;
        }
    }

    /** One path: its steps and duration in seconds. */
    static final class PathData {
        final List<StepData> steps;
        final long duration;

        PathData(List<StepData> steps, long duration) {
            this.steps = steps;
            this.duration = duration;
        }
    }

    /** A route result: start, target and paths. */
    static final class RouteData {
        final double[] start;
        final double[] target;
        final List<PathData> paths;

        RouteData(double[] start, double[] target, List<PathData> paths) {
            this.start = start;
            this.target = target;
            this.paths = paths;
        }
    }

    static List<HwLatLonPoint> toPoints(double[][] points) {
        List<HwLatLonPoint> result = new ArrayList<>();
        for (double[] point : points) {
            result.add(new HwLatLonPoint(point[0], point[1]));
        }
        return result;
    }

    /** Driving route search. */
    public static class RouteSearchImpl implements IRouteSearch {
        private HwOnRouteSearchListener listener;

        @Override
        public void init(Context context) {
        }

        @Override
        public void setRouteSearchListener(HwOnRouteSearchListener routeListener) {
            listener = routeListener;
        }

        @Override
        public void calculateDriveRouteAsyn(HwLatLonPoint fromPoint, HwLatLonPoint toPoint, int mode,
                List<HwLatLonPoint> throughPoints, List<List<HwLatLonPoint>> avoidPolygons, String avoidRoad) {
            final HwOnRouteSearchListener routeListener = listener;
            final double[] start = fromPoint == null ? null
                    : new double[] {fromPoint.getLatitude(), fromPoint.getLongitude()};
            final double[] target = toPoint == null ? null
                    : new double[] {toPoint.getLatitude(), toPoint.getLongitude()};
            MapFeature.post(new Runnable() {
                @Override
                public void run() {
                    if (routeListener == null) {
                        return;
                    }
                    if (start == null || target == null) {
                        routeListener.onDriveRouteSearched(null, MapFeature.CODE_INVALID_PARAMETER);
                        return;
                    }
                    double distance = MapFeature.distance(start[0], start[1], target[0], target[1]);
                    StepData step = new StepData(new double[][] {start, target}, "", "",
                            "Drive " + Math.round(distance) + " m to the destination");
                    PathData path = new PathData(Collections.singletonList(step),
                            Math.round(distance / SPEED));
                    HwDriveRouteResult result = new HwDriveRouteResult();
                    result.setDriveRouteResult(new RouteData(start, target, Collections.singletonList(path)));
                    routeListener.onDriveRouteSearched(result, MapFeature.CODE_SUCCESS);
                }
            });
        }
    }

    /** A route result. */
    public static class DriveRouteResultImpl implements IDriveRouteResult {
        private RouteData data;

        @Override
        public void setDriveRouteResult(Object inner) {
            if (inner instanceof RouteData) {
                data = (RouteData) inner;
            }
        }

        @Override
        public List<HwDrivePath> getPaths() {
            if (data == null) {
                return null;
            }
            List<HwDrivePath> paths = new ArrayList<>();
            for (PathData pathData : data.paths) {
                HwDrivePath path = new HwDrivePath();
                path.setDrivePath(pathData);
                paths.add(path);
            }
            return paths;
        }

        @Override
        public HwLatLonPoint getStartPos() {
            return data == null ? null : new HwLatLonPoint(data.start[0], data.start[1]);
        }

        @Override
        public HwLatLonPoint getTargetPos() {
            return data == null ? null : new HwLatLonPoint(data.target[0], data.target[1]);
        }
    }

    /** A path of a route. */
    public static class DrivePathImpl implements IDrivePath {
        private PathData data;

        @Override
        public void setDrivePath(Object inner) {
            if (inner instanceof PathData) {
                data = (PathData) inner;
            }
        }

        @Override
        public List<HwDriveStep> getSteps() {
            if (data == null) {
                return null;
            }
            List<HwDriveStep> steps = new ArrayList<>();
            for (StepData stepData : data.steps) {
                HwDriveStep step = new HwDriveStep();
                step.setDriveStep(stepData);
                steps.add(step);
            }
            return steps;
        }

        @Override
        public long getDuration() {
            return data == null ? 0 : data.duration;
        }
    }

    /** A step of a path. */
    public static class DriveStepImpl implements IDriveStep {
        private StepData data;

        @Override
        public void setDriveStep(Object obj) {
            if (obj instanceof StepData) {
                data = (StepData) obj;
            }
        }

        @Override
        public Object getDriveStep() {
            return data;
        }

        @Override
        public String getRoad() {
            return data == null ? null : data.road;
        }

        @Override
        public String getAction() {
            return data == null ? null : data.action;
        }

        @Override
        public List<HwLatLonPoint> getPolyline() {
            return data == null ? null : toPoints(data.points);
        }

        @Override
        public List<HwTMC> getTMCs() {
            if (data == null) {
                return null;
            }
            HwTMC tmc = new HwTMC();
            tmc.setTMC(data);
            List<HwTMC> tmcs = new ArrayList<>();
            tmcs.add(tmc);
            return tmcs;
        }

        @Override
        public String getInstruction() {
            return data == null ? null : data.instruction;
        }
    }

    /** The traffic of a step; the stand-in knows none, so its status is "unknown". */
    public static class TMCImpl implements ITMC {
        private StepData data;

        @Override
        public String getStatus() {
            return data == null ? null : "unknown";
        }

        @Override
        public void setTMC(Object tmc) {
            if (tmc instanceof StepData) {
                data = (StepData) tmc;
            }
        }

        @Override
        public List<HwLatLonPoint> getPolyline() {
            return data == null ? null : toPoints(data.points);
        }
    }
}
