/*
 * Builds image rows inside this layout from a HonoredModel. setData clears the children, then for
 * each grid it inflates either a two-image row (type 3) or a single banner image (type 2). All
 * images load asynchronously through the shared Universal Image Loader instance, fading in and
 * caching on disk. A click handler that opens the entry's url with ACTION_VIEW is attached only
 * after that image finishes loading. Each image's height is set after layout as a fixed fraction
 * of its measured width. releaseImage drops the children, and resetImage rebuilds them from the
 * stored model.
 */
package com.calvotro.myweather.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.R;
import com.calvotro.myweather.models.HonoredModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HonoredView extends LinearLayout {
    /**
     * Both are set once in init and reused for every image this view loads.
     */
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * Kept so resetImage can rebuild the rows after releaseImage.
     */
    HonoredModel data;
    List<HonoredModel.GridsEntity> grids;

    /**
     * Every image view created for a row is appended here. Only bottomImages is reset, and that
     * happens in clear.
     */
    List<ImageView> leftImages,rightImages;
    List<ImageView> bottomImages;

    Context context;

    public HonoredView(Context context) {
        super(context);
        init();
    }

    public HonoredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HonoredView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the lists, the loader and the options exist before setData
     * can run.
     */
    private void init() {
        leftImages = new ArrayList<>();
        rightImages = new ArrayList<>();
        bottomImages = new ArrayList<>();

        context = getContext();
        imageLoader = ImageLoader.getInstance();
        // The fade-in lasts 500 ms, and cacheOnDisk keeps downloaded images on disk for later
        // loads.
        displayOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(500))
                .cacheOnDisk(true)
                .build();
    }

    public void setData(HonoredModel data) {
        this.data = data;

        // Clearing first means repeated calls replace the rows instead of appending duplicates.
        removeAllViews();

		// A null model, or a model with null grids, leaves the view empty.
		if (data != null) {

			grids = data.getGrids();

			if (grids != null) {

				for (HonoredModel.GridsEntity grid : grids) {

					// Requires at least two goodies, otherwise get(1) throws
					// IndexOutOfBoundsException.
					if (grid.getType() == 3) {
						String leftImage = grid.getGoodies().get(0).getPic_2x();
						String leftUrl =grid.getGoodies().get(0).getUrl();

						String rightImage = grid.getGoodies().get(1).getPic_2x();
						String rightUrl =grid.getGoodies().get(1).getUrl();

						addLeftRightRow(displayOptions, imageLoader, this, leftImage,leftUrl, rightImage,rightUrl);
					}
					if (grid.getType() == 2) {
						String imageBottom;
						String urlBottom;

						// Without shuffling, the first goodies entry is always used.
						int pos= 0;
						if(grid.isIs_suffle()){
							int max=grid.getGoodies().size();
							int min=0;
							Random random = new Random();
							// nextInt(max) returns a value from 0 to max-1, taking it modulo max+1
							// leaves it unchanged, and adding 0 changes nothing. For max=4, pos
							// ends up between 0 and 3. Empty goodies make nextInt(0) throw
							// IllegalArgumentException.
							pos= random.nextInt(max)%(max-min+1) + min;
						}

						imageBottom = grid.getGoodies().get(pos).getPic_2x();
						urlBottom = grid.getGoodies().get(pos).getUrl();

						addBottomBanner(displayOptions, imageLoader, this, imageBottom, urlBottom);
					}
				}
			}
		}
	}

    /**
     * Inflating with the parent but attachToRoot false gives the row this layout's LayoutParams
     * without adding it. It is added last, after its images start loading.
     */
    private void addLeftRightRow(DisplayImageOptions options, ImageLoader imageLoader,
                                 ViewGroup view,String leftImage,final String leftUrl,
                                 String rightImage,final String rightUrl) {

        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View leftRightView= inflater.inflate(R.layout.include_honored_leftright, view,false);

        final ImageView ImgLeft=(ImageView)leftRightView.findViewById(R.id.image_left);
        final ImageView ImgRight=(ImageView)leftRightView.findViewById(R.id.image_right);

        // Posting defers the work until after layout, when getWidth returns the measured width. A
        // 540 px wide image gets a height of 270 px. The cast assumes the image's parent in
        // include_honored_leftright is a FrameLayout.
        ImgLeft.post(new Runnable() {
            @Override
            public void run() {
                if (ImgLeft!= null) {
                    FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) ImgLeft.getLayoutParams();
                    int width = ImgLeft.getWidth();
                    laParams.height = (int) ( width * 0.50 );
                    ImgLeft.setLayoutParams(laParams);
                }
            }
        });

        ImgRight.post(new Runnable() {
            @Override
            public void run() {
                if (ImgRight!= null) {
                    FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) ImgRight.getLayoutParams();
                    int width =ImgRight.getWidth();
                    laParams.height = (int) ( width * 0.50 );
                    ImgRight.setLayoutParams(laParams);
                }
            }
        });

        leftImages.add(ImgLeft);
        rightImages.add(ImgRight);

        // load images
        loadLeftRightImages(options, imageLoader,leftImage,leftUrl,rightImage,rightUrl,ImgLeft,ImgRight);

        view.addView(leftRightView);
    }

    /**
     * A click handler is attached only in onLoadingComplete, so after a failed or cancelled load
     * the image stays visible but does nothing when tapped.
     */
    private void loadLeftRightImages(DisplayImageOptions options, ImageLoader imageLoader,final String leftImage
            ,final String leftUrl,final String rightImage,final String rightUrl
            ,final ImageView imgLeft,final ImageView imgRight){

        loadImage(leftImage, imgLeft, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String iamgeUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imgLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The goodie's url is parsed as-is and handed to whatever activity handles
                        // ACTION_VIEW for it.
                        Uri uri = Uri.parse(leftUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        loadImage(rightImage, imgRight, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String iamgeUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imgRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(rightUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }


    /**
     * The inflated layout's root is itself the ImageView. Because it is inflated against this
     * LinearLayout, its params are LinearLayout.LayoutParams, which the posted cast depends on.
     */
    private void addBottomBanner(DisplayImageOptions options, ImageLoader imageLoader, ViewGroup view,String image,final String url) {

        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        final ImageView ImgBottom = (ImageView) inflater.inflate(R.layout.include_honored_bottom, view, false);

        ImgBottom.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) ImgBottom.getLayoutParams();
                int width = ImgBottom.getWidth();
                // A banner 1000 px wide gets a height of 320 px.
                laParams.height = (int) ( width * 0.32 );
                ImgBottom.setLayoutParams(laParams);
            }
        });

        bottomImages.add(ImgBottom);

		// load the bottom image
		loadBottomImage(options, imageLoader,image,url,ImgBottom);

        view.addView(ImgBottom);

    }

	/**
	 * Unlike the left and right images, a failed banner load hides the banner. A successful load
	 * makes it visible again and makes it clickable.
	 */
	private void loadBottomImage(DisplayImageOptions options, ImageLoader imageLoader,String imageUri,final String url,final ImageView imgBottom){

		loadImage(imageUri, imgBottom, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String iamgeUri, View view, FailReason failReason) {
				imgBottom.setVisibility(GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				imgBottom.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
						// Logged only after startActivity returns without throwing, with the
						// banner's url as the last argument.
						Analytics.logEvent("Honored","Sections", "Ad",url);
					}
				});
				imgBottom.setVisibility(VISIBLE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

    /**
     * Shows the image at uri in imageView and reports the load to listener. HonoredCardView loads
     * through the app's ImageLoader instead.
     */
    protected void loadImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        // The shared displayOptions are used every time, so the options parameter passed to the
        // add and load methods has no effect here.
        imageLoader.displayImage(uri, imageView, displayOptions, listener);
    }

    /**
     * Nulls each stored bottom image, then replaces the list. The views themselves stay attached
     * as children, and the left and right lists are untouched.
     */
    public void clear() {
        if (bottomImages != null) {
            for (int i = 0; i < bottomImages.size(); i++) {
                ImageView bottomimage = bottomImages.get(i);
                bottomimage = null;
                bottomImages.set(i, bottomimage);
            }
            bottomImages = new ArrayList<>();
        }
    }

    /**
     * Removes the children but keeps data, so resetImage can rebuild them.
     */
    public void releaseImage() {
        removeAllViews();
    }

    public void resetImage() {
        // Rebuilds every row. A shuffled type 2 grid may pick a different banner on each call.
        setData(data);
    }
}
