/*
 * Builds and fills a vertical weather card that shows today's conditions and, in double mode, a
 * second page for tomorrow, with an image divider between the two pages. configure or
 * setIsDoubleCard call buildViews, which inflates the pages, finds their child views, attaches
 * view factories to the switchers and registers a LayoutListener. setData and setDataForce then
 * write a CardData into those views. In alternating mode a repeating ValueAnimator flips
 * showingDay and calls updateCard, which swaps the today page between its day and night text and
 * icon. The last*Code and last*Style fields record which icon was loaded, so icons are fetched
 * again only when the code or theme style changes.
 */
package com.calvotro.myweather.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.CardClickListener;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.LayoutListener;
import com.calvotro.myweather.R;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.models.WeatherInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.ui.views.MainWeatherCard.CardData.DayInfo;

public class MainWeatherCard extends LinearLayout {

	/**
	 * Created only when the overview format or display side is 0. Its float values are never read;
	 * only its repeat callback is used, to flip between day and night.
	 */
	public ValueAnimator animator;
	public String nightIconUrl;
	public String dayIconUrl;
	public String tomorrowIconUrl;
	public WeatherInfo.FutureEntity entity;
	public ThemeManager styleManager;
	public DisplayImageOptions imageOptions;

	/**
	 * Fraction of the measured height that onMeasure gives to the today page and the today icon;
	 * the tomorrow page gets the rest. For example, a height of 1000 px gives 510 px to today and
	 * about 490 px to tomorrow.
	 */
	public double ratio = .51;

	/**
	 * A value of -1 means no icon is loaded yet, so the first setData always sees a change and
	 * loads the icon. resetCodes restores -1 for the two codes but leaves the style fields as they
	 * are.
	 */
	public int lastNightCode = -1;
	public int lastDayCode = -1;
	public int lastNightStyle = -1;
	public int lastDayStyle = -1;

	/**
	 * Chooses whether setData and updateCard render the day side or the night side of the today
	 * page. The animator flips it, overview formats 1 and 2 pin it, and setDisplaySide sets it.
	 */
	public boolean showingDay = true;
	public boolean doubleCard = false;
	public boolean compact = false;
	public boolean animationsPaused = false;

	/**
	 * These sizes are static, so every card shares the values written by the latest buildViews.
	 * The factories read them each time they create a view, not when the factories are defined.
	 */
	public static int smallTextSize;
	public static int mainTextSize;
	public static int secondaryTextSize;
	public static int largeTextSize;
	public static int tempTextSize;

	public LinearLayout todayInfoLayout;
	public LinearLayout todayTempLayout;
	public LinearLayout tomorrowInfoLayout;
	public LinearLayout tomorrowTempLayout;

	public ViewFactory tempTextFactory;
	public ViewFactory descTextFactory;
	public ViewFactory windTextFactory;
	public ViewFactory iconFactory;

	public CardData cardData;

	public View todayView;
	public ImageSwitcher todayIconSwitcher;
	public TextSwitcher todaySubtitleSwitcher;
	public TextSwitcher todayTempSwitcher;
	public TextSwitcher todayDescSwitcher;
	public TextView todayUpperText;
	public TextView todayLowerText;
	public BadgeView todayBadge;
	public BadgeView todayLabelBadge;
	public WeatherAnimView todayAnimView;
	public ImageView dividerImage;

	public View tomorrowView;
	public ImageSwitcher tomorrowIconSwitcher;
	public TextSwitcher tomorrowTitleSwitcher;
	public TextSwitcher tomorrowTempSwitcher;
	public TextSwitcher tomorrowDescSwitcher;
	public TextView tomorrowUpperText;
	public TextView tomorrowLowerText;
	public BadgeView tomorrowPrecipBadge;
	public BadgeView tomorrowLabelBadge;
	public WeatherAnimView tomorrowAnimView;

	/**
	 * Builds no children. setData skips the today page while todayIconSwitcher is null, so
	 * configure or setIsDoubleCard must run before any data appears.
	 */
	public MainWeatherCard(Context context) {
		super(context);
	}

	/**
	 * Fills the tomorrow page. It is called only from setData, and only in double mode once
	 * tomorrowView exists.
	 */
	private void setTomorrowCardData(DayInfo tomorrow) {

		// set text

		tomorrowTitleSwitcher.setText(tomorrow.title);
		tomorrowTempSwitcher.setText(tomorrow.temperature);

		// setFactory immediately adds two children, and a ViewSwitcher holds at most two. The old
		// children must therefore be removed before the description views are recreated from
		// descTextFactory.
		tomorrowDescSwitcher.removeAllViews();
		tomorrowDescSwitcher.setFactory(descTextFactory);

		tomorrowDescSwitcher.setText(tomorrow.tomorrowSummary);

		ImageLoader loader = ImageLoader.getInstance();

		// set icon
		tomorrowIconUrl = tomorrow.nightLabel;

		loader.displayImage(tomorrowIconUrl, (ImageView) tomorrowIconSwitcher.getChildAt(0), imageOptions);

		if (tomorrow.hasBadge) {
			tomorrowPrecipBadge.setVisibility(View.VISIBLE);
			tomorrowPrecipBadge.setText(tomorrow.badgeText);
			styleManager.applyStyle(tomorrowPrecipBadge, tomorrow.badgeStyle);
		} else {
			tomorrowPrecipBadge.setVisibility(View.GONE);
		}

		tomorrowLabelBadge.setText(getContext().getString(R.string.tomorrow));
		tomorrowLabelBadge.setVisibility(View.VISIBLE);

		// A null high or low temperature hides its text view instead of showing empty text.
		if (tomorrow.highTemp != null) {
			tomorrowUpperText.setVisibility(View.VISIBLE);
			tomorrowUpperText.setText(tomorrow.highTemp);
		} else
			tomorrowUpperText.setVisibility(View.GONE);

		if (tomorrow.lowTemp != null) {
			tomorrowLowerText.setVisibility(View.VISIBLE);
			tomorrowLowerText.setText(tomorrow.lowTemp);
		} else
			tomorrowLowerText.setVisibility(View.GONE);

		// The tomorrow animation is always chosen as daytime (false), whatever CardData.isNight
		// says.
		tomorrowAnimView.setAnimType(Analytics.getAnimType(tomorrow.dayIconCode, false));
	}

	/**
	 * Both flags must be stored before buildViews, because it reads them to choose the layout and
	 * text sizes. Each call adds another LayoutListener.
	 */
	public void configure(boolean doubleCard, boolean compact) {
		this.doubleCard = doubleCard;
		this.compact = compact;

		buildViews();

		ViewTreeObserver viewTreeObserver = getViewTreeObserver();

		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(this));
		}
	}

	/**
	 * Inflates one page, or two pages plus a divider, looks up the child views, applies the phone
	 * or tablet layout, and attaches view factories. It must run before setData or applyStyles,
	 * which use the fields it sets.
	 */
	public final void buildViews() {


		mainTextSize = getContext().getResources()
				.getDimensionPixelSize(R.dimen.card_text_size_main);
		secondaryTextSize = getContext().getResources()
				.getDimensionPixelSize(R.dimen.card_text_size_secondary);
		// This value is applied with the scaled-pixel setTextSize overload (13 or 14 sp), while
		// the other sizes are pixel dimensions applied with COMPLEX_UNIT_PX.
		smallTextSize = compact ? 13 : 14;
		largeTextSize = getContext().getResources()
				.getDimensionPixelSize(R.dimen.card_text_size_large);

		if (Analytics.isTablet(getContext())) {
			tempTextSize = getContext().getResources()
					.getDimensionPixelSize(R.dimen.card_temp_text_size_anim);
		} else {
			tempTextSize = getContext().getResources()
					.getDimensionPixelSize(R.dimen.card_temp_text_size);
		}

		setOrientation(LinearLayout.VERTICAL);

		if (styleManager == null)
			styleManager = ThemeManager.getInstance(getContext());

		// The display options are built once and reused, with both memory and disk caching on, so
		// icons that are loaded again come from cache.
		if (imageOptions == null) {
			DisplayImageOptions.Builder cob = new DisplayImageOptions.Builder();
			cob.cacheInMemory(true);
			cob.cacheOnDisk(true);
			imageOptions = cob.build();
		}

		LayoutInflater inflater = LayoutInflater.from(getContext());

		Context context = getContext();
		if (!AppSettings.loaded)
			AppSettings.load(context);

		int anim = AppSettings.overviewFormat;

		// mode 0 alternates day and night, 1 shows day only, 2 shows night only
		if (animator == null && anim == 0) {

			// setup animator
			animator = ValueAnimator.ofFloat(0, 10);
			// With a 5 s duration, a 5 s start delay and infinite restarts, onAnimationRepeat
			// fires at about 10 s, 15 s, 20 s and so on after start. Each firing is one flip.
			animator.setDuration(5000);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.setInterpolator(new LinearInterpolator());

			animator.addListener(new AnimatorListenerAdapter() {
				// Both branches make the same updateCard call; only the new value of showingDay
				// decides which side is drawn.
				public void onAnimationRepeat(Animator animation) {
					super.onAnimationRepeat(animation);

					// Returning before the flip leaves showingDay unchanged until data has been
					// set.
					if (cardData == null)
						return;
					
					ImageLoader loader = ImageLoader.getInstance();

					if (showingDay) {
						showingDay = false;
						
						updateCard(cardData.today, loader, cardData.isNight);
					} else {
						showingDay = true;
						
						updateCard(cardData.today, loader, cardData.isNight);
					}
				}
			});

			animator.setStartDelay(5000);
			animator.start();
		}

		// end() stops the animator but keeps the reference. A later buildViews with format 0
		// therefore sees a non-null animator and does not build or start another one.
		if (anim == 2) {
			showingDay = false;

			if (animator != null)
				animator.end();
		}

		else if (anim == 1) {

			showingDay = true;

			if (animator != null)
				animator.end();

		}

		// Both pages are inflated from the same layout, so they share view ids.
		if (doubleCard) {
			// get today/tomorrow card views from layout inflater
			todayView = inflater.inflate(R.layout.main_weather_card, null);
			tomorrowView = inflater.inflate(R.layout.main_weather_card, null);

			dividerImage = new ImageView(getContext());
			dividerImage.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			addView(todayView, 0);
			addView(dividerImage, 1);
			addView(tomorrowView, 2);

			// The lookups search tomorrowView's own tree, which keeps the tomorrow fields separate
			// from today's despite the shared ids.
			tomorrowIconSwitcher = (ImageSwitcher) tomorrowView
					.findViewById(R.id.weather_icon);

			tomorrowTitleSwitcher = (TextSwitcher) tomorrowView.findViewById(R.id.summary_switcher);

			tomorrowTempSwitcher = (TextSwitcher) tomorrowView
					.findViewById(R.id.temperature_switcher);

			tomorrowDescSwitcher = (TextSwitcher) tomorrowView
					.findViewById(R.id.daily_summary_switcher);

			tomorrowUpperText = (TextView) tomorrowView.findViewById(R.id.weather_text_top);

			tomorrowLowerText = (TextView) tomorrowView.findViewById(R.id.weather_text_bottom);

			tomorrowPrecipBadge = (BadgeView) tomorrowView.findViewById(R.id.precip_badge);

			tomorrowLabelBadge = (BadgeView) tomorrowView.findViewById(R.id.weather_title);

			tomorrowAnimView = (WeatherAnimView) tomorrowView.findViewById(R.id.weather_anim);

			tomorrowInfoLayout = (LinearLayout) tomorrowView.findViewById(R.id.card_info_layout);
			tomorrowTempLayout = (LinearLayout) tomorrowView.findViewById(R.id.weather_text_layout);

			if (compact) {
				tomorrowPrecipBadge.setTextSize(12f);
			}

			// On phones the info block stacks vertically, and the high and low temperatures sit in
			// a full-width, right-aligned row.
			if (!Analytics.isTablet(getContext())) {
				tomorrowInfoLayout.setOrientation(LinearLayout.VERTICAL);
				tomorrowDescSwitcher.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				tomorrowTempLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tomorrowTempLayout.setOrientation(LinearLayout.HORIZONTAL);
				tomorrowTempLayout.setGravity(Gravity.END);
			}

			styleManager.applyStyle(tomorrowUpperText, 3);
			styleManager.applyStyle(tomorrowLowerText, 3);

		} else {
			// The single layout has no divider and no tomorrow page, so every tomorrow field is
			// left as it was.
			todayView = inflater.inflate(R.layout.main_weather_card_single, null);
			addView(todayView);
		}

		todayIconSwitcher = (ImageSwitcher) todayView.findViewById(R.id.weather_icon);
		todaySubtitleSwitcher = (TextSwitcher) todayView.findViewById(R.id.summary_switcher);
		todayTempSwitcher = (TextSwitcher) todayView.findViewById(R.id.temperature_switcher);
		todayDescSwitcher = (TextSwitcher) todayView.findViewById(R.id.daily_summary_switcher);
		todayUpperText = (TextView) todayView.findViewById(R.id.weather_text_top);
		todayLowerText = (TextView) todayView.findViewById(R.id.weather_text_bottom);
		todayBadge = (BadgeView) todayView.findViewById(R.id.precip_badge);
		todayLabelBadge = (BadgeView) todayView.findViewById(R.id.weather_title);
		todayAnimView = (WeatherAnimView) todayView.findViewById(R.id.weather_anim);
		
		if (compact)
			todayBadge.setTextSize(12f);

		// In the single layout card_info_layout is a RelativeLayout, so todayInfoLayout is not
		// assigned there, and the null check below allows for that.
		if (doubleCard)
			todayInfoLayout = (LinearLayout) todayView.findViewById(R.id.card_info_layout);
		else {
			RelativeLayout singleInfoLayout = (RelativeLayout) todayView.findViewById(R.id.card_info_layout);
		}

		todayTempLayout = (LinearLayout) todayView.findViewById(R.id.weather_text_layout);

		RelativeLayout.LayoutParams rlp = null;

		if (!Analytics.isTablet(getContext())) {
			if (todayInfoLayout != null) {
				todayInfoLayout.setOrientation(LinearLayout.VERTICAL);
			}

			if (doubleCard)
				todayTempLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			else {
				// In the single layout the temperature row is placed below the description
				// switcher. This relies on the switcher having an id from the XML.
				rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.BELOW, todayDescSwitcher.getId());

				todayTempLayout.setLayoutParams(rlp);
			}

			todayTempLayout.setOrientation(LinearLayout.HORIZONTAL);
			todayTempLayout.setGravity(Gravity.END);
		
			// Changing the existing layout params in place takes effect on the next layout pass.
			todayDescSwitcher.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
		}

		// Each switcher child fills its frame. For the today icon, child 0 holds the day icon and
		// child 1 the night icon.
		iconFactory = new ViewFactory() {
			@Override
			public View makeView() {
				ImageView iv = new ImageView(getContext());
				iv.setLayoutParams(new FrameLayout.LayoutParams(
								   ViewGroup.LayoutParams.MATCH_PARENT,
								   ViewGroup.LayoutParams.MATCH_PARENT));
				return iv;
			}
		};

		todayIconSwitcher.setFactory(iconFactory);

		// Double mode styles its text with codes 1 (temperature), 2 (description) and 4 (title or
		// subtitle). Single mode uses 47, 48 and 4. applyStyles uses the same codes, so the two
		// sets must be changed together.
		if (doubleCard) {
			tempTextFactory = new ViewFactory() {
				@Override
				public View makeView() {
					TextView tv = new TextView(getContext());
					// The compact reduction is subtracted after the styler has run, so it shrinks
					// whatever size the styler left.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
					if (styleManager.styler != null)
						styleManager.styler.styleTextView(tv, 1);

					if (compact)
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - DensityUtil.dpToPxF(6));

					return tv;
				}
			};

			descTextFactory = new ViewFactory() {
				@Override
				public View makeView() {

					TextView tv = null;

					// On phones the description comes from card_description_small with a 4 dp
					// right padding. On tablets it is a plain TextView at the secondary size.
					if (!Analytics.isTablet(getContext())) {
						tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.card_description_small, null);
						tv.setPadding(0, 0, DensityUtil.dpToPx(4), 0);
						tv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					} else {
						tv = new TextView(getContext());
						tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTextSize);
					}

					if (styleManager.styler != null)
						styleManager.styler.styleTextView(tv, 2);

					if (compact)
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - DensityUtil.dpToPxF(8));

					return tv;
				}
			};

			windTextFactory = new ViewFactory() {
				@Override
				public View makeView() {
					TextView tv = new TextView(getContext());
					// Uses the scaled-pixel overload, so smallTextSize counts as 13 or 14 sp.
					tv.setTextSize(smallTextSize);
					if (styleManager.styler != null)
						styleManager.styler.styleTextView(tv, 4);
					return tv;
				}
			};

			tomorrowTempSwitcher.setFactory(tempTextFactory);

			tomorrowDescSwitcher.setFactory(descTextFactory);
			tomorrowTitleSwitcher.setFactory(windTextFactory);
			tomorrowIconSwitcher.setFactory(iconFactory);

		} else {
			tempTextFactory = new ViewFactory() {
				@Override
				public View makeView() {
					TextView tv = new TextView(getContext());
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					if (styleManager.styler != null)
						styleManager.styler.styleTextView(tv, 47);

					if (compact)
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - DensityUtil.dpToPxF(3));

					return tv;
				}
			};

			descTextFactory = new ViewFactory() {
				@Override
				public View makeView() {

					TextView tv = null;

					// Both branches create a plain TextView; the tablet difference shows only in
					// tempTextSize, which was chosen earlier.
					if (!Analytics.isTablet(getContext())) {

						tv = new TextView(getContext());

					} else {
						tv = new TextView(getContext());
					}

					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextSize);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

					if (styleManager.styler != null)
						styleManager.styler.styleTextView(tv, 48);

					if (compact)
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - DensityUtil.dpToPxF(4));

					return tv;
				}
			};

			windTextFactory = new ViewFactory() {
				@Override
				public View makeView() {
					TextView tv = new TextView(getContext());
					tv.setTextSize(smallTextSize);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					if (styleManager.styler != null)
						styleManager.styler.styleTextView(tv, 4);

					return tv;

				}
			};

		}

		styleManager.applyStyle(todayUpperText, 3);
		styleManager.applyStyle(todayLowerText, 3);

		// In compact mode the header dimension is reduced by 1 dp for the upper text and 2 dp for
		// the lower text, overriding the size from style 3.
		if (compact) {		
			todayUpperText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.header_text_size) - DensityUtil.dpToPxF(1));
			todayLowerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.header_text_size) - DensityUtil.dpToPxF(2));
		}

		// setFactory calls makeView at once, so the factories must be assigned before this point.
		todayTempSwitcher.setFactory(tempTextFactory);
		todayDescSwitcher.setFactory(descTextFactory);
		todaySubtitleSwitcher.setFactory(windTextFactory);

		// The styler runs last, so its settings override the sizes and styles set above.
		if (styleManager.styler != null)
			styleManager.styler.styleMainWeatherCard(this);

	}

	public boolean isDoubleCard() {
		return doubleCard;
	}

	/**
	 * True once the double card's pages are built: today at 0, the divider at 1, tomorrow at 2. The
	 * single card has only child 0.
	 */
	public boolean isInflated() {
		return todayView != null && tomorrowView != null;
	}

	/**
	 * Restyles both children of each switcher, which relies on setFactory having created two
	 * TextViews in each. It also reapplies badge styles only when data is present and the badge is
	 * shown.
	 */
	public void applyStyles() {

		// Fetches the ThemeManager again so that a theme changed since buildViews is picked up.
		styleManager = ThemeManager.getInstance(getContext());

		if (doubleCard) {

			styleManager.applyStyle(tomorrowUpperText, 3);

			styleManager.applyStyle(tomorrowLowerText, 3);

			styleManager.applyStyle((TextView)tomorrowTempSwitcher.getChildAt(0), 1);

			styleManager.applyStyle((TextView)tomorrowTempSwitcher.getChildAt(1), 1);

			styleManager.applyStyle((TextView)tomorrowDescSwitcher.getChildAt(0), 2);

			styleManager.applyStyle((TextView)tomorrowDescSwitcher.getChildAt(1), 2);

			styleManager.applyStyle((TextView)tomorrowTitleSwitcher.getChildAt(0), 4);

			styleManager.applyStyle((TextView)tomorrowTitleSwitcher.getChildAt(1), 4);

			styleManager.applyStyle((TextView)todayTempSwitcher.getChildAt(0), 1);

			styleManager.applyStyle((TextView)todayTempSwitcher.getChildAt(1), 1);

			styleManager.applyStyle((TextView)todayDescSwitcher.getChildAt(0), 2);

			styleManager.applyStyle((TextView)todayDescSwitcher.getChildAt(1), 2);

			styleManager.applyStyle((TextView)todaySubtitleSwitcher.getChildAt(0), 4);

			styleManager.applyStyle((TextView)todaySubtitleSwitcher.getChildAt(1), 4);

			if (cardData != null) {
				DayInfo tomorrow = cardData.tomorrow;

				if (tomorrow.hasBadge) {
					styleManager.applyStyle(tomorrowPrecipBadge, tomorrow.badgeStyle);
				}

			}

		} else {

			styleManager.applyStyle((TextView)todayTempSwitcher.getChildAt(0), 47);

			styleManager.applyStyle((TextView)todayTempSwitcher.getChildAt(1), 47);

			styleManager.applyStyle((TextView)todayDescSwitcher.getChildAt(0), 48);	

			styleManager.applyStyle((TextView)todayDescSwitcher.getChildAt(1), 48);

			styleManager.applyStyle((TextView)todaySubtitleSwitcher.getChildAt(0), 4);

			styleManager.applyStyle((TextView)todaySubtitleSwitcher.getChildAt(1), 4);
		}

		styleManager.applyStyle(todayUpperText, 3);

		styleManager.applyStyle(todayLowerText, 3);

		if (styleManager.styler != null)
			styleManager.styler.styleMainWeatherCard(this);

		if (cardData != null) {
			DayInfo today = cardData.today;

			if (today.hasBadge) {
				styleManager.applyStyle(todayBadge, today.badgeStyle);
			}

		}
	}

	/**
	 * Sets the flag even when no animation views exist, so a later resumeAnimations still resumes
	 * them once they do.
	 */
	public void pauseAnimations() {
		if (todayAnimView != null)
			todayAnimView.pauseAnim();
		if (tomorrowAnimView != null)
			tomorrowAnimView.pauseAnim();

		animationsPaused = true;
	}

	/**
	 * Does nothing unless pauseAnimations ran first; setAnimPaused does not touch this flag.
	 */
	public void resumeAnimations() {
		if (animationsPaused) {
			if (todayAnimView != null)
				todayAnimView.resumeAnim();
			if (tomorrowAnimView != null)
				tomorrowAnimView.resumeAnim();

			animationsPaused = false;
		}
	}

	public void resetCodes() {
		lastNightCode = -1;
		lastDayCode = -1;
	}

	public WeatherInfo.FutureEntity getEntity() {
		return entity;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * The child heights are written into their layout params before super.onMeasure, so the
	 * children are measured with the new heights. The spec size is used whatever the spec mode is.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);

		if (todayIconSwitcher != null) {
			todayIconSwitcher.getLayoutParams().height = (int) (height * ratio);
		}

		if (doubleCard && todayView != null) {
			todayView.getLayoutParams().height = (int) (height * ratio);
		}

		if (doubleCard && tomorrowView != null) {
			tomorrowView.getLayoutParams().height = (int) (height * (1.0 - ratio));
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public MainWeatherCard setAnimPaused(boolean paused) {

		if (todayAnimView != null)
			todayAnimView.setAnimPaused(paused);

		if (tomorrowAnimView != null)
			tomorrowAnimView.setAnimPaused(paused);

		return this;
	}

	/**
	 * A null argument is ignored and the previous data is kept. The data is stored before any view
	 * check, so the animator and applyStyles can use it even when the today views are not yet
	 * built.
	 */
	public void setData(CardData data) {

		if (data == null)
			return;

		this.cardData = data;

		DayInfo today = data.today;
		boolean isNight = data.isNight;

		// Child 0 exists only after iconFactory has been attached, so this check skips the today
		// page until buildViews has run.
		if (todayIconSwitcher != null && todayIconSwitcher.getChildAt(0) != null) {

			ImageLoader loader = ImageLoader.getInstance();

			// The URLs are saved in fields because updateCard reloads icons from them without
			// receiving a DayInfo URL.
			nightIconUrl = today.getNightLabel();
			dayIconUrl = today.iconUrl;

			// showing night card
			if (!showingDay) {

				// set and cache icon if need be
				if (lastNightCode != today.nightIconCode
						|| lastNightStyle != ThemeManager.styleType) {

					lastNightCode = today.nightIconCode;

					loader.displayImage(nightIconUrl, (ImageView) todayIconSwitcher.getChildAt(1), imageOptions);
					// setDisplayedChild runs only inside this changed-icon block; when nothing
					// changed, the displayed child is left as it was.
					todayIconSwitcher.setDisplayedChild(1);
					todayAnimView.setAnimType(Analytics.getAnimType(today.nightIconCode, isNight));
					todayAnimView.setStyleType(ThemeManager.styleType);

					lastNightStyle = ThemeManager.styleType;
				}

				// set text
				todayTempSwitcher.setText(today.daySummary);

				todayDescSwitcher.removeAllViews();
				todayDescSwitcher.setFactory(descTextFactory);
				todayDescSwitcher.setText(today.tomorrowSummary);

				if (doubleCard) {

					todayLabelBadge.setText(getContext().getString(R.string.tonight));
					todayLabelBadge.setVisibility(View.VISIBLE);
					todaySubtitleSwitcher.setText(today.nightSummary);
				} else {
					// The single card has no label badge, so the label text and summary are joined
					// into one line separated by " · ".
					todaySubtitleSwitcher.setText(getContext().getString(R.string.tonight) + " · " + today.nightSummary);
				}

			}

			// showing day card
			else {
				// set and cache icon if need be
				if (lastDayCode != today.dayIconCode
						|| lastDayStyle != ThemeManager.styleType) {

					lastDayCode = today.dayIconCode;

					loader.displayImage(dayIconUrl, (ImageView) todayIconSwitcher.getChildAt(0), imageOptions);
					todayIconSwitcher.setDisplayedChild(0);
					todayAnimView.setAnimType(Analytics.getAnimType(today.dayIconCode, isNight));
					todayAnimView.setStyleType(ThemeManager.styleType);

					lastDayStyle = ThemeManager.styleType;
				}

				// set text
				todayTempSwitcher.setText(today.temperature);

				todayDescSwitcher.removeAllViews();
				todayDescSwitcher.setFactory(descTextFactory);
				todayDescSwitcher.setText(today.summary);

				if (doubleCard) {

					todayLabelBadge.setText(getContext().getString(R.string.today));
					todayLabelBadge.setVisibility(View.VISIBLE);
					todaySubtitleSwitcher.setText(today.getDayLabel());
				} else {
					todaySubtitleSwitcher.setText(getContext().getString(R.string.today) + " · " + today.getNightTemp());
				}

			}

			// The badge and the high and low temperatures are set after either branch. Unlike
			// updateCard, the night side here keeps high and low visible when they are non-null.
			if (today.hasBadge) {
				todayBadge.setVisibility(View.VISIBLE);
				todayBadge.setText(today.badgeText);
				styleManager.applyStyle(todayBadge, today.badgeStyle);
			} else
				todayBadge.setVisibility(View.GONE);

			if (today.highTemp != null) {
				todayUpperText.setVisibility(View.VISIBLE);
				todayUpperText.setText(today.highTemp);
			} else
				todayUpperText.setVisibility(View.GONE);

			if (today.lowTemp != null) {
				todayLowerText.setVisibility(View.VISIBLE);
				todayLowerText.setText(today.lowTemp);
			} else
				todayLowerText.setVisibility(View.GONE);

			// A new click listener replaces the old one on each call, but only when nightSummary
			// is non-null. Otherwise any earlier listener stays in place.
			if (today.nightSummary != null)
				todayView.setOnClickListener(new CardClickListener(this, today, loader, isNight));
		}

		if (doubleCard && tomorrowView != null)
			setTomorrowCardData(data.tomorrow);

		// The tomorrow animation style comes from AppSettings, while the today animation uses
		// ThemeManager.styleType.
		if (tomorrowAnimView != null)
			tomorrowAnimView.setStyleType(AppSettings.getStyleType(getContext()));
	}

	/**
	 * Clearing the codes makes setData reload both icons even when the codes are unchanged; the
	 * style fields are not cleared.
	 */
	public void setDataForce(CardData cardData) {
		resetCodes();
		setData(cardData);
	}

	public void setEntity(WeatherInfo.FutureEntity entity) {
		this.entity = entity;
	}

	/**
	 * Rebuilds the card in the other mode: it removes every child, inflates again, recreates the
	 * description and icon switcher children, clears the codes so setData loads icons into the new
	 * ImageViews, and redraws from the stored cardData.
	 */
	public void setIsDoubleCard(boolean doubleCard) {

		this.doubleCard = doubleCard;

		removeAllViews();

		buildViews();

		todayDescSwitcher.removeAllViews();
		todayDescSwitcher.setFactory(descTextFactory);

		todayIconSwitcher.removeAllViews();
		todayIconSwitcher.setFactory(iconFactory);

		resetCodes();

		setData(cardData);

		ViewTreeObserver viewTreeObserver = getViewTreeObserver();

		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(this));
		}
	}

	/**
	 * Side 0 starts alternation only if no animator exists yet. Sides 1 and 2 stop any animator
	 * and redraw at once, which needs cardData to be set because it is read here without a check.
	 */
	public void setDisplaySide(final int side) {
		final ImageLoader loader = ImageLoader.getInstance();

		if (animator == null && side == 0) {

			// setup animator
			animator = ValueAnimator.ofFloat(0, 10);
			animator.setDuration(5000);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.setInterpolator(new LinearInterpolator());

			animator.addListener(new AnimatorListenerAdapter() {
				public void onAnimationRepeat(Animator animation) {
					super.onAnimationRepeat(animation);

					if (cardData == null)
						return;

					// Flipping with a negation gives the same alternation as the two-branch
					// listener in buildViews.
					showingDay = !showingDay;

					// Skips the redraw until data is set, like the alternation set up in
					// buildViews.
					updateCard(cardData.today, loader, cardData.isNight);
				}
			});

			animator.setStartDelay(5000);
			animator.start();
		}

		if (side == 2) {
			if (animator != null)
				animator.end();

			showingDay = false;

			updateCard(cardData.today, loader, cardData.isNight);
		} else if (side == 1) {
			if (animator != null)
				animator.end();

			showingDay = true;

			updateCard(cardData.today, loader, cardData.isNight);
		}
	}

	public MainWeatherCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainWeatherCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void setAnim(ViewGroup anim) {
	}

	/**
	 * Redraws only the today page for the current showingDay, using the icon URLs stored by
	 * setData, so setData must run first. It reloads an icon when the ImageView has no drawable or
	 * when the style or code differs, but it does not update the last* fields itself.
	 */
	public void updateCard(DayInfo today, ImageLoader loader, boolean isNight) {

		// showing day card
		if (showingDay) {

			todayDescSwitcher.invalidate();
			todayDescSwitcher.setText(today.summary);
			todayTempSwitcher.setText(today.temperature);

			if (doubleCard) {
				todayLabelBadge.setText(getContext().getString(R.string.today));
				todayLabelBadge.setVisibility(View.VISIBLE);
				todaySubtitleSwitcher.setText(today.dayLabel);
			} else {
				todaySubtitleSwitcher.setText(getContext().getString(R.string.today) + " · " + today.nightTemp);
			}

			if (today.highTemp != null) {
				todayUpperText.setVisibility(View.VISIBLE);
				todayUpperText.setText(today.highTemp);
			} else
				todayUpperText.setVisibility(View.GONE);

			if (today.lowTemp != null) {
				todayLowerText.setVisibility(View.VISIBLE);
				todayLowerText.setText(today.lowTemp);
			} else
				todayLowerText.setVisibility(View.GONE);


			// A missing drawable also triggers a reload, which covers ImageViews recreated by
			// setIsDoubleCard before any image has loaded.
			if (((ImageView)todayIconSwitcher.getChildAt(0)).getDrawable() == null
					|| lastDayStyle != ThemeManager.styleType
					|| lastDayCode != today.dayIconCode) {
				loader.displayImage(dayIconUrl, (ImageView) todayIconSwitcher.getChildAt(0), imageOptions);
			}

			todayIconSwitcher.setDisplayedChild(0);
			todayAnimView.setAnimType(Analytics.getAnimType(today.dayIconCode, isNight));
			// showing night card
		} else {

			todayTempSwitcher.setText(today.daySummary);
			todayDescSwitcher.invalidate();
			todayDescSwitcher.setText(today.tomorrowSummary);

			if (doubleCard) {
				todayLabelBadge.setText(getContext().getString(R.string.tonight));
				todayLabelBadge.setVisibility(View.VISIBLE);
				todaySubtitleSwitcher.setText(today.nightSummary);
			} else {
				todaySubtitleSwitcher.setText(getContext().getString(R.string.tonight) + " · " + today.nightSummary);
			}

			if (((ImageView)todayIconSwitcher.getChildAt(1)).getDrawable() == null
					|| lastNightStyle != ThemeManager.styleType
					|| lastNightCode != today.nightIconCode) {
				loader.displayImage(nightIconUrl, (ImageView) todayIconSwitcher.getChildAt(1), imageOptions);
			}

			todayIconSwitcher.setDisplayedChild(1);
			// The night side always hides the high and low texts; the day side shows them again
			// when they are non-null.
			todayUpperText.setVisibility(View.GONE);
			todayLowerText.setVisibility(View.GONE);
			todayAnimView.setAnimType(Analytics.getAnimType(today.nightIconCode, isNight));
		}
	}

	/**
	 * Cancels the animator and clears its reference so that a later buildViews or setDisplaySide
	 * can create a new one. It then pauses both animations and drops the pages, so isInflated
	 * returns false.
	 */
	public void release() {

		if (animator != null) {
			animator.cancel();
			animator = null;
		}

		if (todayAnimView != null)
			todayAnimView.pauseAnim();
		if (tomorrowAnimView != null)
			tomorrowAnimView.pauseAnim();

		todayView = null;
		tomorrowView = null;

		this.removeAllViews();

	}


	/**
	 * Plain data holder passed to setData. isNight is forwarded to Analytics.getAnimType when the
	 * today animation is chosen.
	 */
	public static class CardData {

		public DayInfo today;
		public DayInfo tomorrow;
		public boolean isNight;

		/**
		 * Strings are shown exactly as given. A null highTemp or lowTemp hides its text view.
		 * iconUrl is the day icon URL, and nightLabel serves as the night icon URL for today and
		 * as the icon URL for tomorrow.
		 */
		public static class DayInfo {
			public String title;
			public String summary;
			public String temperature;
			public String nightTemp;
			public int nightIconCode;
			public int dayIconCode;
			public boolean hasBadge;
			public int badgeStyle;
			public String badgeText;
			public String highTemp;
			public String lowTemp;
			public String iconUrl;

			public String daySummary;
			public String tomorrowSummary;
			public String nightSummary;

			public String dayLabel;
			public String nightLabel;

			public String getDayLabel() {
				return dayLabel;
			}

			public String getNightLabel() {
				return nightLabel;
			}

			public String getNightTemp() {
				return nightTemp;
			}
		}
	}

}
