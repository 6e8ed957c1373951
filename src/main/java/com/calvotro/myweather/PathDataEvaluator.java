package com.calvotro.myweather;

import android.animation.TypeEvaluator;

public class PathDataEvaluator implements TypeEvaluator<PathNode[]> {
    public PathNode[] cachedPath;

    @Override public PathNode[] evaluate(float fraction, PathNode[] pathData1, PathNode[] pathData2) {
        if (!DrawableUtil.isCompatible(pathData1,pathData2)) {
            throw new IllegalArgumentException(
                    "Can't interpolate between two incompatible pathData");
        }

        // The result array is reused on every call to avoid allocating per frame. It is rebuilt
        // from pathData1 only when it is null or no longer compatible, so callers must not keep a
        // result across calls.
        if (cachedPath == null || !DrawableUtil.isCompatible(cachedPath,pathData1)) {
            cachedPath = DrawableUtil.deepCopy(pathData1);
        }

        // Overwrites each cached node with the blend of the matching start and end nodes at the
        // given fraction.
        for (int i = 0; i < pathData1.length; i++) {
            cachedPath[i].interpolate(pathData1[i], pathData2[i],fraction);
        }
        return cachedPath;
    }
}
