/*
 * Draws a pull-to-refresh header from three bitmaps (body, shadow and wheel) plus a frame from a
 * level-list loading drawable. draw derives each layer's scale and position from progress and
 * pullDistance, and most motion changes character once progress passes 0.3. start sets running and
 * starts a repeating animation on the target view, and onAnimationUpdate invalidates both to
 * repaint. All layout values are fixed in the constructor from the screen width.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class PullRefreshDrawable extends Drawable implements Animatable {

    public static final Interpolator linearInterpolator = new LinearInterpolator();
    // 控制头部动画
    public Bitmap bodyBitmap;
    // 控制阴影动画
    public Bitmap shadowBitmap;
    // 控制车轮动画
    public Bitmap wheelBitmap;
    // 控制收斑动画
    public LevelListDrawable levelDrawable;

    // view
    public View target;
    // 上下文
    public Context context;
    // 动画器，用于让车轮转动
    public Animation animation;
    // 动画是否运行中
    public boolean running = false;
    // 每次动画图片的偏移
    public int level;
    // 车轮图片的宽
    public int size = DensityUtil.dip2px(50.0f);
    // 默认的 Matrix
    public Matrix matrix;
    // 绘制时的 Y 轴偏移
    public int offset;
    // 屏幕宽度
    public int screenWidth;

    /* 一些参数配置，决定动画中各个元素的位置即效果 */
    public float progress = 0.0f;
    public int bodyHeight;   // 头部图片高度
    public float bodyTop;    // 头部图片初始化位置
    public float bodyShift;  // 头部图片偏移位置
    public int wheelSize;    // 阴影高度
    public float shadowTop;        // 阴影初始位置
    public float shadowBottom;     // 阴影结束位置
    public float shadowShift;      // 阴影偏移
    public float wheelOffsetX; // 车轮X轴偏移
    public float wheelOffsetY; // 车轮Y轴偏移
    public int pullDistance;    // 下拉的距离

    public PullRefreshDrawable(Context context, View target) {
        this.context = context;

        this.target = target;

        matrix = new Matrix();

        // 获得宽高
        if (this.context != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            // Writes the process-wide ScreenUtil fields, so every reader of ScreenUtil sees these
            // metrics. For example, 1080 px at density 3 gives screenWidthDp 360.
            ScreenUtil.screenWidth = metrics.widthPixels;
            ScreenUtil.screenHeight = metrics.heightPixels;
            ScreenUtil.density = metrics.density;
            ScreenUtil.screenWidthDp = (int) (ScreenUtil.screenWidth / metrics.density);
        }

        // 默认偏移位置
        offset = ScreenUtil.dpToPxInt(80.0f);

        // 得到屏幕宽度
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        // 初始化参数
        bodyHeight = (int) (screenWidth * 0.65f);
        // Negative, so the body starts partly above the origin. With screenWidth 1080, bodyHeight
        // is 702 and bodyTop is about -196.6.
        bodyTop = -bodyHeight * 0.28f;
        bodyShift = ScreenUtil.dpToPx(15.0f);
        wheelSize = (int) (screenWidth * 0.12f);
        shadowTop = offset - wheelSize * 1.2f + offset * 0.42f ;
        shadowBottom = offset - wheelSize * 1.5f + offset * 0.42f ;
        shadowShift = ScreenUtil.dpToPx(10.0f);
        wheelOffsetX = screenWidth * 0.1f;// 车轮x轴移动位置
        wheelOffsetY = offset * 0.4f;// 车轮Y轴的偏移位置

        // 下拉的位置
        pullDistance = 0;

        // Runs after screenWidth is set, because the shadow bitmap is scaled from it.
        loadBitmaps();

        // 设置循环动画
        animation = new RefreshAnimation(this);
        // Repeats forever, restarting each 2000 ms linear cycle, until stop clears it from the
        // target.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(linearInterpolator);
        animation.setDuration(2000);
    }

    /**
     * 设置百分比,这个会在下拉执行相应动画代码，让其动起来。
     */
    public void setProgress(float percent) {
        this.progress = percent;
    }

    /**
     * 加载图片
     */
    public final void loadBitmaps() {
        bodyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_header);
        shadowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shade);
        // Scaled to 0.75 by 0.12 of the screen width, e.g. 810 by 129 on a screen 1080 wide. The
        // horizontal centering in draw relies on this 0.75 width.
        shadowBitmap = Bitmap.createScaledBitmap(shadowBitmap, (int)(screenWidth * 0.75), (int)(screenWidth * 0.12f),
                true);

        wheelBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wheel);
        wheelBitmap = Bitmap.createScaledBitmap(wheelBitmap, size, (int)(size * 0.85),
                true);

        levelDrawable = (LevelListDrawable) context.getResources().getDrawable(R.drawable.loading);
    }

    @Override
    public void draw(Canvas canvas) {
        // The saved state is restored at the end, so the translate below does not leak into later
        // drawing on this canvas.
        int count = canvas.save();
        // 让绘制的图片在 Y 轴下移 offset
        canvas.translate(0, offset - pullDistance);

        /* 绘制头部 */
        // 重置矩阵
        matrix.reset();
        // Only the pull beyond offset moves the body down; smaller pulls give 0.
        int pull = Math.max(0, pullDistance - offset);
        // 最大为1
        float p = Math.min(1.0f, Math.abs(progress));
        // 放大最大倍数
        float scale = 1.05f;

        // 进度超过 0.3 后逐渐缩小
        if (p - 0.3f > 0) {
            // Scale eases from 1.05 at p = 0.3 to about 1.0 at p = 1; for example, p = 0.65 gives
            // 1.025.
            scale = scale - (p - 0.3f) / (1 - 0.3f) * 0.049999952f;
        }
        pull += 50;

        // Both ratios fit the bitmap to screenWidth by bodyHeight, then apply the computed scale.
        matrix.postScale((float) screenWidth / bodyBitmap.getWidth() * scale, (float) bodyHeight / bodyBitmap.getHeight() * scale);
        // Shifting left by half the extra width keeps the scaled body centered: width 1080 at
        // scale 1.05 shifts by -27. The vertical term likewise takes off half the extra height and
        // adds up to bodyShift as p rises.
        matrix.postTranslate(-(screenWidth * scale - screenWidth)/2, pull + bodyTop - (float) bodyHeight * (scale - 1) / 2 + p * bodyShift);
        canvas.drawBitmap(bodyBitmap, matrix, null);

        /* 绘制阴影 */
        matrix.reset();
        float shadowTop = this.shadowTop;
        float shadowShift = this.shadowShift;
        pull = Math.max(0, pullDistance - offset);
        p = Math.min(1.0f, Math.abs(progress));
        scale = 1.2f;
        if (p - 0.3f > 0) {
            // Past p = 0.3 the shadow grows from 1.2 toward 1.5, moves down by up to 0.3 *
            // wheelSize, and its shift shrinks to 0. Below 0.3 the shift grows from 0, so it peaks
            // at p = 0.3.
            scale = scale + (p - 0.3f) / (1 - 0.3f) * 0.29999995f;
            shadowTop = shadowTop - (shadowBottom - shadowTop) * ((p - 0.3f) / (1 - 0.3f));
            shadowShift = shadowShift * (1 - ((p - 0.3f) / (1 - 0.3f)));
        } else {
            shadowShift = p / 0.3f * this.shadowShift;
        }
        matrix.postScale(scale, scale);
        // Centers the shadow, which is 0.75 of the screen wide: width 1080 at scale 1.2 gives an x
        // shift of +54.
        matrix.postTranslate(
                (float)(-(0.75 * screenWidth * scale - screenWidth) / 2.0), pull + shadowTop  - (float) wheelSize * (scale - 1) / 2 + shadowShift);
        canvas.drawBitmap(shadowBitmap, matrix, null);

        /* 绘制车轮 */
        matrix.reset();
        // 计算偏移量
        p = progress > 1.0f ? (9.0f + progress)/ 10.0f : progress;
        float centerOffset = size / 2.0f;
        // Progress values above 1 were compressed when p was set; progress 2 gives p = 1.1, so the
        // wheel keeps moving slightly past a full pull.
        float offsetX = p * wheelOffsetX;
        float offsetY = wheelOffsetY + (1 - p) * (offset / 4);
        if (p - 0.3f > 0) {
            float s = 1 - (p - 0.3f) / (1 - 0.3f) * 0.25f;
            // With pre-concatenation the scale applies to the bitmap first and the translate after
            // it. s falls from 1 to 0.75 as p goes from 0.3 to 1, the x term adds half the lost
            // width to keep the wheel centered, and y grows to (2 - s) * offsetY.
            matrix.preTranslate(offsetX + (centerOffset - centerOffset * s), (2 - s) * offsetY);
            matrix.preScale(s, s);
        } else {
            matrix.postTranslate(offsetX, offsetY);
        }
        canvas.drawBitmap(wheelBitmap, matrix, null);

        // The loading frame reuses the wheel's matrix, so it follows the wheel's position and
        // scale. It is offset by 0.6 * size and by size * 3 / 4 in integer arithmetic (a size of
        // 150 gives 112).
        if (running) {
            levelDrawable.setLevel(level);
            BitmapDrawable current = (BitmapDrawable) levelDrawable.getCurrent();
            matrix.preTranslate((float)(size * 0.6), size * 3/ 4);
            canvas.drawBitmap(current.getBitmap(), matrix, null);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The requested bottom is ignored; the height is always bodyHeight.
        super.setBounds(left, top, right, top + bodyHeight);
    }

    @Override
    public void start() {
        // Resets first so every start begins a fresh cycle; running makes draw add the loading
        // frame.
        animation.reset();
        running = true;
        target.startAnimation(animation);
    }

    @Override
    public void stop() {
        target.clearAnimation();
        running = false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * Frees the bitmap memory. draw must not run afterwards, since it dereferences these fields.
     */
    public void recycleBitmaps() {
        if(bodyBitmap != null) {
            bodyBitmap.recycle();
        }

        if(shadowBitmap != null) {
            shadowBitmap.recycle();
        }

        if(wheelBitmap != null) {
            wheelBitmap.recycle();
        }

        bodyBitmap = null;
        shadowBitmap = null;
        wheelBitmap = null;
        levelDrawable = null;
    }

    // ********************** 动画回调，用于重绘头 *********************
    public void onAnimationUpdate(float interpolatedTime) {
        // Invalidates both the host view and this drawable so the next frame is drawn.
        target.invalidate();
        invalidateSelf();
    }
}
