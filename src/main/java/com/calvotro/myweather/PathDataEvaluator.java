/*
 * Animator evaluator that morphs one path-data node array into another of matching shape. A single
 * cached array is reused across frames, so the array returned is overwritten by the next evaluate
 * call.
 */
package com.calvotro.myweather;

import android.animation.TypeEvaluator;

import androidx.core.graphics.PathParser;
import androidx.core.graphics.PathParser.PathDataNode;

public class PathDataEvaluator implements TypeEvaluator<PathDataNode[]> {
    public PathDataNode[] cachedPath;

    @Override public PathDataNode[] evaluate(float fraction, PathDataNode[] pathData1, PathDataNode[] pathData2) {
        if (!PathParser.canMorph(pathData1,pathData2)) {
            throw new IllegalArgumentException(
                    "Can't interpolate between two incompatible pathData");
        }

        // A new copy is made only when there is no cache yet or the cache no longer matches the
        // start path.
        if (cachedPath == null || !PathParser.canMorph(cachedPath,pathData1)) {
            cachedPath = PathParser.deepCopyNodes(pathData1);
        }

        for (int i = 0; i < pathData1.length; i++) {
            cachedPath[i].interpolatePathDataNode(pathData1[i], pathData2[i],fraction);
        }
        return cachedPath;
    }
}
