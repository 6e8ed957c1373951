/*
 * Draws weather animations as child ImageViews that it creates, sizes by hand and moves with
 * property animators, choosing the scene from animType and skipping it for some style types.
 * refresh() is the one builder: it tears everything down through releaseAnimations(), then, once
 * the view has a width, builds a single scene. setAnimType, setStyleType and setAnimPaused(false)
 * call refresh only while not paused, and setAnimPaused(true) releases instead. Animators are kept
 * in fields so pauseAnim/resumeAnim can hold and continue them and releaseAnimations can cancel
 * them; every listener and evaluator is constructed with this view. Rain and snow loop forever,
 * each particle moving to a new random x on every repeat.
 */
package com.calvotro.myweather.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.R;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.SetEndListener;
import com.calvotro.myweather.HalfSplitEvaluator;
import com.calvotro.myweather.HalfSplitUpdateListener;
import com.calvotro.myweather.HalfSplitEndListener;
import com.calvotro.myweather.SpinUpdateListener;
import com.calvotro.myweather.SpinEndListener;
import com.calvotro.myweather.StarBlinkEndListener;
import com.calvotro.myweather.WeatherAnimUpdateListener;
import com.calvotro.myweather.PointEvaluator;
import com.calvotro.myweather.PointUpdateListener;
import com.calvotro.myweather.PointEndListener;
import com.calvotro.myweather.WeatherAnimEvaluator;
import com.calvotro.myweather.PathUpdateListener;
import com.calvotro.myweather.PathEndListener;
import com.calvotro.myweather.AlphaEvaluator;
import com.calvotro.myweather.AlphaUpdateListener;
import com.calvotro.myweather.HalfFadeEvaluator;
import com.calvotro.myweather.ArcUpdateListener;
import com.calvotro.myweather.ProgressUpdateListener;
import com.calvotro.myweather.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Children get no placement from the layout pass; each is sized by an explicit layout() call and
 * positioned with layout bounds or translations.
 */
public class WeatherAnimView extends ViewGroup {

    public int animType;
    /**
     * Starts true, so setAnimType and setStyleType only store their value until
     * setAnimPaused(false) triggers the first refresh.
     */
    public boolean animPaused = true;
    public ImageView fogView;
    /**
     * Only recycled and cleared by releaseAnimations; refresh never assigns it.
     */
    public Bitmap bitmap;
    public Random random;
    /**
     * Set by setCenter; the fog scene treats a centerX of 0 as no center and falls back to a
     * left-shifted, vertically centered layout.
     */
    public int centerX;
    public int centerY;
    public int centerRadius;
    /**
     * Refers to the last drop animator created in setRainAnim, which is also held in
     * rainAnimators; releaseAnimations strips this one's listeners, while the array entries are
     * only cancelled.
     */
    public ObjectAnimator rainAnimator;
    public ObjectAnimator[] rainAnimators;
    public ImageView[] rainViews;
    public int[] rainLengths;
    public ImageView[] snowViews;
    public int[] snowSizes;
    public ObjectAnimator snowAnimator;
    public ObjectAnimator[] snowAnimators;
    public ImageView leftHalfView;
    public ImageView rightHalfView;
    public ValueAnimator splitAnimator;
    public ValueAnimator arcAnimator;
    public AnimatorSet pathAnimatorSet;
    public ValueAnimator pathAnimator;
    public ValueAnimator alphaAnimator;
    public ValueAnimator progressAnimator;
    public Bitmap cloudBitmap;
    public ImageView cloudView;
    public ImageView glowView;
    public ValueAnimator starBlinkAnimator;
    public ValueAnimator pointAnimator;
    public ImageView sunView;
    public ImageView sunRayView;
    public ValueAnimator spinAnimator;
    public ImageView[] starViews;
    /**
     * Random x between half and full width, chosen for each cloud run and kept here while the path
     * evaluator, built with this view, runs.
     */
    public int pathX;
    /**
     * Holds only the drawable of the most recent raindrop splash.
     */
    public AnimationDrawable splashDrawable;
    /**
     * Reloaded from AppSettings on every refresh, so a value given to setStyleType can be replaced
     * there.
     */
    public int styleType;

    /**
     * Pausing tears down every child and animator rather than freezing them. Unpausing rebuilds
     * through refresh only if the view was paused, so calling it twice with false does not restart
     * the scene. The flag is written last, and refresh itself never reads it.
     */
    public WeatherAnimView setAnimPaused(boolean animPaused) {
        if (animPaused) {
            releaseAnimations();
        }else {
            if (this.animPaused) {
                refresh();
            }
        }
        this.animPaused = animPaused;
        return this;
    }

    /**
     * Shared by all three constructors; ThemeManager is initialised here before refresh reads its
     * fallbackStyleType.
     */
    public final void init(Context context) {
        random = new Random();
        ThemeManager.init(context);
        styleType = AppSettings.getStyleType(context);
    }

    public WeatherAnimView(Context context) {
        super(context);
        init(context);
    }

    public WeatherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * An equal value returns at once, so setting the current type again never restarts a running
     * scene.
     */
    public WeatherAnimView setAnimType(int animType) {
        if (this.animType == animType) {
            return this;
        }
        this.animType = animType;
        if (!animPaused) {
            refresh();
        }
        return this;
    }

    /**
     * Same early return as setAnimType; the stored value only lasts until refresh reloads it from
     * AppSettings.
     */
    public WeatherAnimView setStyleType(int styleType) {
        if (this.styleType == styleType) {
            return this;
        }
        this.styleType = styleType;
        if (!animPaused) {
            refresh();
        }
        return this;
    }

    /**
     * Only stores the values; nothing moves until the next refresh, where the cloud glow and the
     * fog circle read them.
     */
    public void setCenter(int x, int y, int radius) {
        centerX = x;
        centerY = y;
        centerRadius = radius;
    }

    /**
     * Always releases first, so every call rebuilds the scene from an empty view with fresh random
     * values.
     */
    public void refresh() {
        releaseAnimations();
        //渲染
        if (getWidth() == 0) {
            return;
        }
        styleType = AppSettings.getStyleType(getContext());
        // Style 6 is swapped for the theme's fallback before the checks below.
        if (styleType == 6) {
            styleType = ThemeManager.fallbackStyleType;
        }
        // For these style types the view stays empty after the teardown above.
        if (styleType == 5 ||
                styleType == 4 ||
                styleType == 9
                ) {
            return;
        }
        switch (animType) {
            case 4:

                // 5 to 8 stars, since nextInt(4) yields 0 to 3.
                int sunCount = random.nextInt(4) + 5;

                // 生成一堆随机点。
                Point[] starPoints = new Point[sunCount];

                starViews = new ImageView[sunCount];

                sunView = new ImageView(getContext().getApplicationContext());

                sunView.setImageResource(R.drawable.sun_center);

                // With no layout pass, layout() alone gives each child its size; its position
                // comes from translations.
                sunView.layout(0, 0, DensityUtil.dpToPx(20), DensityUtil.dpToPx(20));

                sunRayView = new ImageView(getContext().getApplicationContext());

                sunRayView.setImageResource(R.drawable.sun_ray);

                sunRayView.layout(0, 0, DensityUtil.dpToPx(80), DensityUtil.dpToPx(8));


                // Tilts the ray by the angle of the view's diagonal: a 400 x 400 view gives
                // atan(1) = 45 degrees, applied as -45.
                sunRayView.setRotation((float) (-Math.toDegrees(Math.atan(getHeight() / (double) getWidth()))));


                addView(sunView);
                addView(sunRayView);

                for (int i = 0; i < sunCount; i++) {

                    starViews[i] = new ImageView(getContext().getApplicationContext());

                    starViews[i].setImageResource(R.drawable.sun_star);

                    addView(starViews[i]);

                    // Star positions stay 40 px clear of the right and bottom edges; width and
                    // height must exceed 40 for nextInt to accept the bound.
                    starPoints[i] = new Point(random.nextInt(getWidth() - 40), random.nextInt(getHeight() - 40));

                    // Square star of 4 or 5 dp.
                    int length = DensityUtil.dpToPx(random.nextInt(2) + 4);

                    starViews[i].layout(0, 0, length, length);
                    starViews[i].setTranslationX(starPoints[i].x);
                    starViews[i].setTranslationY(starPoints[i].y);
                }

                // One star is picked at random as the sun's starting point.
                int randStartIndex = random.nextInt(starPoints.length);

                // Centres the sun on the chosen star; getWidth already works because layout() was
                // called on both. At density 2 the sun is 40 px and a 4 dp star 8 px, so the sun
                // shifts back 16 px on each axis.
                int sunOffsetX = (sunView.getWidth() - starViews[randStartIndex].getWidth()) / 2;
                int sunOffsetY = (sunView.getHeight() - starViews[randStartIndex].getHeight()) / 2;

                Point startPoint = starPoints[randStartIndex];

                sunView.setTranslationX(startPoint.x - sunOffsetX);
                sunView.setTranslationY(startPoint.y - sunOffsetY);

                starBlinkAnimator = ValueAnimator.ofFloat(0, 1);

                starBlinkAnimator.setDuration(1000);
                starBlinkAnimator.setInterpolator(new LinearInterpolator());

                // The star positions exist only in this local array, so they are handed to the end
                // listener.
                starBlinkAnimator.addListener(new StarBlinkEndListener(this,starPoints));

                starBlinkAnimator.addUpdateListener(new WeatherAnimUpdateListener(this));

                starBlinkAnimator.start();


                // Given only one PointF as its value, so the point for each frame is computed by
                // PointEvaluator.
                pointAnimator = new ValueAnimator();

                pointAnimator.setDuration(1000);
                pointAnimator.setInterpolator(new LinearInterpolator());

                pointAnimator.setObjectValues(new PointF(0, 0));

                pointAnimator.setEvaluator(new PointEvaluator(this));

                pointAnimator.addUpdateListener(new PointUpdateListener(this));

                pointAnimator.addListener(new PointEndListener(this));

                pointAnimator.start();
                break;
            case 2:
                // Style 3 leaves this scene empty.
                if (styleType == 3) {
                    //不需要云
                    return;
                }

                cloudBitmap = null;

                // Picks one cloud drawable at random; the decoded bitmap is recycled by the next
                // releaseAnimations.
                int cloudType = random.nextInt(3);

                switch (cloudType) {
                    case 0:
                        cloudBitmap = BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), R.drawable.cloud_type1);
                        break;
                    case 1:
                        cloudBitmap = BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), R.drawable.cloud_type2);
                        break;
                    case 2:
                        cloudBitmap = BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), R.drawable.cloud_type3);
                        break;
                    case 3:
                        cloudBitmap = BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), R.drawable.cloud_type4);
                        break;
                }

                cloudView = new ImageView(getContext());

                cloudView.setImageBitmap(cloudBitmap);
                glowView = new ImageView(getContext());
                glowView.setImageResource(R.drawable.ic_cloud_shadow);
                glowView.setAlpha(0.4f);

                removeAllViews();

                addView(cloudView);
                addView(glowView);

                cloudView.layout(0,0,DensityUtil.dpToPx(23),DensityUtil.dpToPx(26));

                int offsetX = DensityUtil.dpToPx(10);
                // The glow is a centerRadius-wide square around (centerX, centerY), shifted 10 dp
                // right and down: center (200, 200), radius 100 and density 2 give bounds 170 to
                // 270 on both axes.
                glowView.layout(centerX - centerRadius / 2+offsetX, centerY - centerRadius / 2+offsetX, centerX + centerRadius / 2+offsetX, centerY + centerRadius / 2+offsetX);


                // The +1 keeps the bound positive for a 1 px width; after the shift below, a 400
                // px width gives 200 to 400.
                int controlX = random.nextInt(getWidth() / 2 + 1);


                controlX = controlX + getWidth() / 2;
                pathX = controlX;

                // Shared by the path, alpha and arc animators and by the set that plays them.
                long duration = 3000;

                pathAnimator = new ValueAnimator();

                pathAnimator.setDuration(duration);

                pathAnimator.setObjectValues(new PointF(0, 0));
                pathAnimator.setEvaluator(new WeatherAnimEvaluator(this));
                pathAnimator.addUpdateListener(new PathUpdateListener(this));

                pathAnimator.addListener(new PathEndListener(this));


                alphaAnimator = ValueAnimator.ofFloat(0, 1.0f);
                alphaAnimator.setDuration(duration);
                alphaAnimator.setEvaluator(new AlphaEvaluator(this));
                alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));


                arcAnimator = ValueAnimator.ofFloat(0, 1.0f);

                arcAnimator.setDuration(duration);
                arcAnimator.setEvaluator(new HalfFadeEvaluator(this));
                arcAnimator.addUpdateListener(new ArcUpdateListener(this));

                // Runs on its own, outside the set: 4 s forward, 4 s back, forever, so only
                // releaseAnimations stops it.
                progressAnimator = ValueAnimator.ofFloat(0, 1.0f);
                progressAnimator.setDuration(4000);
                progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
                progressAnimator.setRepeatMode(ValueAnimator.REVERSE);
                progressAnimator.setInterpolator(new LinearInterpolator());

                progressAnimator.addUpdateListener(new ProgressUpdateListener(this));

                progressAnimator.start();

                //三个动画一同播放
                pathAnimatorSet = new AnimatorSet();

                // A set's duration replaces its children's, so all three run exactly 3000 ms from
                // the same start.
                pathAnimatorSet.setDuration(duration);

                pathAnimatorSet.play(pathAnimator).with(alphaAnimator).with(arcAnimator);

                // The listener sits on the set, which ends once all three children finish.
                pathAnimatorSet.addListener(new SetEndListener(this));

                pathAnimatorSet.start();


                break;
            case 3:
                // Two half masks are laid over the view and driven apart by one animator.
                leftHalfView = new ImageView(getContext().getApplicationContext());
                rightHalfView = new ImageView(getContext().getApplicationContext());

                leftHalfView.setImageResource(R.drawable.ic_wind_mask_left);
                rightHalfView.setImageResource(R.drawable.ic_wind_mask_right);

                removeAllViews();

                addView(leftHalfView);
                addView(rightHalfView);

                // Integer halves: a 401 px width gives 0 to 200 and 200 to 401, so the halves meet
                // without a gap.
                leftHalfView.layout(0, 0, getWidth() / 2, getHeight());
                rightHalfView.layout(getWidth() / 2, 0, getWidth(), getHeight());

                splitAnimator = ValueAnimator.ofFloat(0, 1);

                splitAnimator.setDuration(3000);
                splitAnimator.setInterpolator(new LinearInterpolator());

                splitAnimator.setEvaluator(new HalfSplitEvaluator(this));

                splitAnimator.addUpdateListener(new HalfSplitUpdateListener(this));

                splitAnimator.addListener(new HalfSplitEndListener(this));

                splitAnimator.start();

                break;
            // Types 10 to 12 and 7 to 9 map to levels 0 to 2 of the snow and rain scenes.
            case 10:
                setSnowAnim(0);
                break;
            case 11:
                setSnowAnim(1);
                break;
            case 12:
                setSnowAnim(2);
                break;
            case 7:
                setRainAnim(0);
                break;
            case 8:
                setRainAnim(1);
                break;
            case 9:
                setRainAnim(2);
                break;
            case 5:
                // Twice the view width; the fog is a square of this side.
                int diameter = getWidth()*2;
                // For style 2 or 8 no fog is drawn.
                if (styleType==2||
                        styleType==8) {
                    return;
                }

                if (getWidth()==0) {
                    return;
                }

                // Inflated with no parent, so the layout file's root params are not applied; the
                // size comes from layout() below and FIT_XY stretches the image to it.
                fogView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.widget_fog, null);
                fogView.setScaleType(ImageView.ScaleType.FIT_XY);

                removeAllViews();

                addView(fogView);


                // A set center places the fog square centred on it.
                if (centerX!=0) {
                    fogView.layout(centerX-diameter/2, centerY-diameter/2, centerX+diameter/2, centerY+diameter/2);

                }else {
                    // Width 400 gives diameter 800, so x runs from -300 to 500, leaving 3/8 of the
                    // fog left of the view, and y is centred on half the height.
                    fogView.layout((int) (diameter*-0.75/2),getHeight()/2-diameter/2,(int) (diameter*1.25/2),getHeight()/2+diameter/2);
                }

                spinAnimator = ValueAnimator.ofFloat(0, 1);

                // One pass takes 300000 ms, five minutes, and repeats without end.
                spinAnimator.setDuration(5 * 60_000);
                spinAnimator.setRepeatCount(ValueAnimator.INFINITE);


                spinAnimator.setInterpolator(new LinearInterpolator());

                spinAnimator.addUpdateListener(new SpinUpdateListener(this));

                spinAnimator.addListener(new SpinEndListener(this));

                spinAnimator.start();


                break;
        }
    }

    /**
     * 0,1,2对应小/中/大雨
     * @param level
     */
    private void setRainAnim(int level) {

        // Each level adds 3 drops to a base of 3 or 4: level 0 gives 3 to 4 drops, level 2 gives 9
        // to 10.
        int rainCount = level*3 + (random.nextInt(2) + 3);

        rainLengths = new int[rainCount];

        for (int i = 0; i < rainCount; i++) {
            // Drop length is 65 to 119 dp.
            rainLengths[i] = random.nextInt(DensityUtil.dpToPx(55))+DensityUtil.dpToPx(65);
        }

        rainViews = new ImageView[rainCount];
        rainAnimators = new ObjectAnimator[rainCount];

        for (int i = 0; i < rainCount; i++) {
            rainViews[i] = new ImageView(getContext().getApplicationContext());

            // Every drop gets its own solid bitmap filled with rainColor, because lengths differ.
            Bitmap sampleItem = Bitmap.createBitmap(DensityUtil.dpToPx(2), rainLengths[i], Bitmap.Config.ARGB_8888);
            new Canvas(sampleItem).drawColor(getContext().getResources().getColor(R.color.rainColor));

            rainViews[i].setImageBitmap(sampleItem);

            addView(rainViews[i]);
        }

        for(int i  = 0 ; i< rainViews.length ; i++){

            // The +1 lets a drop start at the right edge itself.
            final int startX = random.nextInt(getWidth()+1);

            final ImageView view = rainViews[i];

            // Falls from one drop length above the top, fully hidden, to the bottom edge.
            rainAnimators[i] = ObjectAnimator.ofFloat(view, "translationY", -rainLengths[i], getHeight());

            rainAnimator = rainAnimators[i];
            // Higher levels fall faster: level 0 takes 3000 to 4999 ms, level 2 takes 1400 to 3399
            // ms.
            int duration = random.nextInt(2000)+3000 -level*800;

            // 记得重置大小
            view.layout(0, 0, DensityUtil.dpToPx(1), rainLengths[i]);
            // Starts hidden above the top, so nothing shows during the start delay.
            view.setTranslationY(-rainLengths[i]);
            view.setTranslationX(startX);

            rainAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rainAnimator.setRepeatMode(ValueAnimator.RESTART);
            rainAnimator.setDuration(duration);
            rainAnimator.setInterpolator(new LinearInterpolator());
            rainAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The drop usually has no parent here, since releaseAnimations removes all
                    // views before cancelling and cancel also ends the animator.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // Each completed fall leaves a splash at the spot where the drop landed.
                    final ImageView splash = new ImageView(getContext().getApplicationContext());
                    splashDrawable = new AnimationDrawable();
                    splash.setImageResource(R.drawable.rain_splash);
                    splash.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(62), DensityUtil.dpToPx(26)));
                    addView(splash);
                    // The splash is 62 x 26 dp, centred on the drop's x and resting on the bottom
                    // edge; a drop at x 200 at density 2 spans 138 to 262.
                    int splashLeft = (int) view.getTranslationX()-DensityUtil.dpToPx(31);
                    int splashTop = getHeight()-DensityUtil.dpToPx(26);
                    int splashRight = (int) view.getTranslationX()+DensityUtil.dpToPx(31);
                    int splashBottom = getHeight();
                    splash.layout(splashLeft,splashTop,splashRight,splashBottom);

                    // The cast requires rain_splash to be an animation-list drawable.
                    splashDrawable = (AnimationDrawable) splash.getDrawable();

                    splashDrawable.start();

                    // Sums the frame durations so the splash is removed after playing through
                    // once.
                    int duration = 0;
                    for (int i = 0; i < splashDrawable.getNumberOfFrames(); i++) {
                        duration += splashDrawable.getDuration(i);
                    }
                    // The Handler is tied to the thread running this callback, so the removal is
                    // posted back to that thread after the delay.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (splash.getParent() != null) {
                                ((ViewGroup) splash.getParent()).removeView(splash);
                            }
                        }
                    }, duration);
                    // The drop moves only after its splash is placed, so the splash stays at the
                    // old landing spot and the next fall uses the new x.
                    view.setTranslationX(random.nextInt(getWidth()));
                }
            });

            // A delay of up to 3999 ms staggers the drops so they do not fall in step.
            int startDelay = random.nextInt(4000);
            rainAnimator.setStartDelay(startDelay);
            rainAnimator.start();
        }
    }

    private void setSnowAnim(int level) {
        // Base of 4 to 6 flakes plus 3 per level: level 2 gives 10 to 12.
        int snowCount = level*3 + (random.nextInt(3) + 4);

        snowSizes = new int[snowCount];

        for (int i = 0; i < snowCount; i++) {
            // Flake radius of 3 to 4 dp; at density 2 this is 6 to 9 px.
            snowSizes[i] = random.nextInt(DensityUtil.dpToPx(2))+DensityUtil.dpToPx(3);
        }

        snowViews = new ImageView[snowCount];
        snowAnimators = new ObjectAnimator[snowCount];

        // One Paint is shared by every flake bitmap drawn below.
        Paint paint = new Paint();

        paint.setColor(getContext().getApplicationContext().getResources().getColor(R.color.snowColor));

        for (int i = 0; i < snowCount; i++) {
            snowViews[i] = new ImageView(getContext().getApplicationContext());

            // Bitmap side is twice the radius, so the circle drawn at (r, r) just fills it.
            Bitmap sampleItem = Bitmap.createBitmap(snowSizes[i]*2, snowSizes[i]*2, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(sampleItem);

            canvas.drawCircle(snowSizes[i],snowSizes[i],snowSizes[i], paint);

            snowViews[i].setImageBitmap(sampleItem);

            addView(snowViews[i]);
        }

        for(int i  = 0 ; i< snowViews.length ; i++){

            // Starting x lies in 0 to width - 1.
            final int startX = random.nextInt(getWidth());

            final ImageView view = snowViews[i];

            // Falls from one flake diameter above the top to the bottom edge.
            snowAnimators[i] = ObjectAnimator.ofFloat(view, "translationY", -snowSizes[i]*2, getHeight());

            snowAnimator = snowAnimators[i];

            // Level 0 takes 4500 to 8499 ms and level 2 takes 2500 to 6499 ms, so heavier snow
            // falls faster.
            int duration = random.nextInt(4000)+4500-level*1000;

            // 记得重置大小
            view.layout(0, 0, snowSizes[i]*2, snowSizes[i]*2);
            view.setTranslationY(-snowSizes[i]*2);
            view.setTranslationX(startX);
            // Opacity is one of 0.3, 0.4, up to 0.8.
            view.setAlpha((float) (0.3+0.1*random.nextInt(6)));

            snowAnimator.setRepeatCount(ValueAnimator.INFINITE);
            snowAnimator.setRepeatMode(ValueAnimator.RESTART);
            snowAnimator.setDuration(duration);
            snowAnimator.setInterpolator(new LinearInterpolator());
            snowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);

                    // Each repeat restarts the fall at a new random x.
                    view.setTranslationX(random.nextInt(getWidth()));
                }
            });

            // A delay of up to 3999 ms staggers the flakes.
            int startDelay = random.nextInt(4000);
            snowAnimator.setStartDelay(startDelay);
            snowAnimator.start();
        }
    }

    public int getAnimType() {
        return animType;
    }

    /**
     * Can differ from the value passed to setStyleType, since refresh reloads it and replaces
     * style 6 with the fallback.
     */
    public int getStyleType() {
        return styleType;
    }

    /**
     * Holds every running animator where it is. Unlike setAnimPaused(true) nothing is torn down,
     * and resumeAnim continues from the same frame.
     */
    public void pauseAnim() {
        for (Animator animator : getAnimators()) {
            animator.pause();
        }
    }

    /**
     * Works from the same collected list as pauseAnim; resume leaves an animator that was not
     * paused running as before.
     */
    public void resumeAnim() {
        for (Animator animator : getAnimators()) {
            animator.resume();
        }
    }

    /**
     * The animators refresh() may have started. Path, alpha and arc run inside pathAnimatorSet.
     */
    private List<Animator> getAnimators() {
        // Collections.addAll accepts the null fields; removeAll then strips them, so only the
        // current scene's animators are returned.
        List<Animator> animators = new ArrayList<>();
        Collections.addAll(animators, spinAnimator, splitAnimator, progressAnimator, pathAnimatorSet,
                starBlinkAnimator, pointAnimator);
        if (rainAnimators != null) {
            Collections.addAll(animators, rainAnimators);
        }
        if (snowAnimators != null) {
            Collections.addAll(animators, snowAnimators);
        }
        animators.removeAll(Collections.singleton(null));
        return animators;
    }

    /**
     * Does nothing, so a layout pass never moves children; their bounds come only from the
     * layout() calls in refresh and in the rain splash code.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Removes the children first, then cancels each animator and clears its field, so getAnimators
     * and the next refresh start from nothing. Bitmaps are recycled only after their ImageViews
     * are detached.
     */
    public void releaseAnimations() {

        removeAllViews();

        if (spinAnimator!=null) {
            spinAnimator.cancel();
            spinAnimator.removeAllListeners();
            spinAnimator.removeAllUpdateListeners();
            spinAnimator = null;
        }

        // The view was detached by removeAllViews above; clearing the field drops the reference.
        if (fogView!=null) {
            fogView = null;
        }
        if (bitmap!=null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (rainAnimator != null) {
            rainAnimator.cancel();
            rainAnimator.removeAllListeners();
            rainAnimator.removeAllUpdateListeners();
            rainAnimator = null;
        }

        if (rainAnimators !=null&& rainAnimators.length>0) {
            for (int i = 0; i < rainAnimators.length; i++) {
                if (rainAnimators[i] != null) {
                    rainAnimators[i].cancel();
                    rainAnimators[i] = null;
                }
            }
            rainAnimators = null;
        }

        if (splitAnimator != null){
            splitAnimator.cancel();
            splitAnimator.removeAllListeners();
            splitAnimator.removeAllUpdateListeners();
            splitAnimator = null;
        }

        if (leftHalfView != null) {
            splitAnimator = null;
        }

        if (rightHalfView != null) {
            splitAnimator = null;
        }

        // Listeners are removed before cancel here, so no end callback runs for this animator.
        if (progressAnimator!=null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }

        if (pathAnimatorSet!=null) {
            pathAnimatorSet.removeAllListeners();
            pathAnimatorSet.cancel();
            pathAnimatorSet = null;
        }

        if (pathAnimator!=null) {
            pathAnimator.removeAllListeners();
            pathAnimator.removeAllUpdateListeners();
            pathAnimator.cancel();
            pathAnimator = null;
        }

        if (alphaAnimator!=null) {
            alphaAnimator.removeAllListeners();
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.cancel();
            alphaAnimator = null;
        }

        if (arcAnimator!=null) {
            arcAnimator.removeAllListeners();
            arcAnimator.removeAllUpdateListeners();
            arcAnimator.cancel();
            arcAnimator = null;
        }

        if (cloudBitmap!=null) {
            cloudBitmap.recycle();
            cloudBitmap = null;
        }

        if (cloudView!=null) {
            cloudView = null;
        }

        // Stops the sun scene's animators before their views' fields are cleared below.
        if (starBlinkAnimator!=null) {
            starBlinkAnimator.removeAllUpdateListeners();
            starBlinkAnimator.removeAllListeners();
            starBlinkAnimator.cancel();
            starBlinkAnimator = null;
        }

        if (pointAnimator!=null) {
            pointAnimator.removeAllUpdateListeners();
            pointAnimator.removeAllListeners();
            pointAnimator.cancel();
            pointAnimator = null;
        }
        if (sunRayView!=null) {
            sunRayView = null;
        }
        if (sunView!=null) {
            sunView = null;
        }
        // The star views were detached above; only the array references are cleared.
        if (starViews!=null) {
            for (int i = 0; i < starViews.length; i++) {
                starViews[i]=null;
            }
            starViews=null;
        }

        // 停止动画并移除图层
        if (snowAnimator != null) {
            snowAnimator.removeAllListeners();
            snowAnimator.removeAllUpdateListeners();
            snowAnimator.cancel();
            snowAnimator = null;
        }

        // The flake animators are cancelled with their listeners still attached, so each end
        // callback runs and finds its flake already detached.
        if (snowAnimators !=null&& snowAnimators.length>0) {
            for (int i = 0; i < snowAnimators.length; i++) {
                snowAnimators[i].cancel();
                snowAnimators[i] = null;
            }
            snowAnimators = null;
        }
    }
}
