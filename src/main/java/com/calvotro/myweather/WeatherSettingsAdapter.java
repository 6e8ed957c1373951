/*
 * Backs a settings list in which each row's behaviour comes from an integer code in the itemTypes
 * array given at construction. getView fills a reused row (title, value text and a container for
 * an optional switch) and sets its click handling anew on every bind. The choice rows open a
 * single-choice dialog. Each dialog's nested listener saves the pick to the adapter's index field,
 * to a static AppSettings field and to default SharedPreferences, updates that row's value text,
 * then triggers follow-up repository calls or EventBus posts. Switch rows inflate a SwitchCompat
 * into the container, and the remaining rows start activities or run one action.
 */
package com.calvotro.myweather;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;


import com.calvotro.clover_common.ViewHelper;
import com.calvotro.myweather.models.AdState;
import com.calvotro.myweather.models.EventBusMessageRefreshWeather;
import com.calvotro.myweather.models.EventBusMessageSetDoubleCard;
import com.calvotro.myweather.models.EventBusMessageSetOverviewFormat;
import com.calvotro.myweather.models.EventBusMessageStyleChange;
import com.calvotro.myweather.ui.activity.EditCityActivity;
import com.calvotro.myweather.ui.activity.FeedBackActivity;
import com.calvotro.myweather.ui.activity.SettingActivity;
import com.calvotro.myweather.ui.activity.SettingModuleActivity;
import com.calvotro.myweather.ui.activity.SettingPushActivity;
import com.calvotro.myweather.ui.activity.SettingWidgetsActivity;
import com.calvotro.myweather.ui.activity.WelcomeActivity;

import java.util.List;
import de.greenrobot.event.EventBus;
import androidx.core.content.ContextCompat;

public class WeatherSettingsAdapter extends BaseAdapter {
	/**
	 * Child views of one inflated row, kept as the row's tag so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		public TextView titleView;
		public TextView valueView;
		public LinearLayout container;
	}

	public Context context;

	public WeatherRepository cityStore;

	public LayoutInflater inflater;
	/**
	 * Row codes in display order: position i shows the row for itemTypes[i], and a null array
	 * gives an empty list.
	 */
	public int[] itemTypes;
	public ThemeManager themeManager;

	/**
	 * Labels loaded from string-array resources in the constructor; each array is indexed directly
	 * by the matching index field below, so stored settings must stay within its length.
	 */
	public String[] tempUnitNames;
	public String[] windSpeedNames;
	public String[] styleNames;
	public String[] languageNames;
	public String[] overviewNames;

	/**
	 * Current selection per choice row. It is refreshed from AppSettings each time the row is
	 * bound, overwritten when the user picks, and used as the pre-checked item when the dialog
	 * opens.
	 */
	public int tempUnitIndex;
	public int windSpeedIndex;
	public int styleIndex;
	public int languageIndex;
	public int overviewIndex;

	/**
	 * Opens the temperature-unit dialog; it keeps the holder so the choice callback can update the
	 * text of the same row that was tapped.
	 */
	public static class TempUnitDialogListener implements View.OnClickListener {
		public final WeatherSettingsAdapter adapter;

		public final ViewHolder holder;

		public TempUnitDialogListener(WeatherSettingsAdapter adapter, ViewHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setTitle(adapter.context.getString(2131755256));
			builder.setSingleChoiceItems(adapter.tempUnitNames, adapter.tempUnitIndex, new TempUnitChoiceListener(this));
			// The negative button has no listener, so cancelling only closes the dialog and leaves
			// every setting untouched.
			builder.setNegativeButton(adapter.context.getString(2131755086), null);
			builder.show();
		}

		public static class TempUnitChoiceListener implements DialogInterface.OnClickListener {
			public final TempUnitDialogListener listener;

			public TempUnitChoiceListener(TempUnitDialogListener listener) {
				this.listener = listener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.adapter.tempUnitIndex = which;
				// Only index 0 counts as Celsius; for example picking 1 stores
				// preference_celsius=false and shows tempUnitNames[1].
				boolean celsius = which == 0;
				AppSettings.celsius = celsius;
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(listener.adapter.context);
				pref.edit().putBoolean("preference_celsius", celsius).apply();

				listener.holder.valueView.setText(listener.adapter.tempUnitNames[listener.adapter.tempUnitIndex]);

				// Unlike the wind-speed choice, a unit change also reaches the world list, the
				// push alarm schedule and all widgets, not only the detail load.
				listener.adapter.cityStore.loadDetail("");
				listener.adapter.cityStore.refreshWorldList();
				AppUtils.schedulePushAlarms(listener.adapter.context);
				listener.adapter.cityStore.updateAllWidgets();
			}
		}
	}

	public static class WindDialogListener implements View.OnClickListener {
		public final WeatherSettingsAdapter adapter;

		public final ViewHolder holder;

		public WindDialogListener(WeatherSettingsAdapter adapter, ViewHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setTitle(adapter.context.getString(2131755281));
			builder.setSingleChoiceItems(adapter.windSpeedNames, adapter.windSpeedIndex, new WindChoiceListener(this));
			builder.setNegativeButton(adapter.context.getString(2131755086), null);
			builder.show();
		}

		public static class WindChoiceListener implements DialogInterface.OnClickListener {
			public final WindDialogListener listener;

			public WindChoiceListener(WindDialogListener listener) {
				this.listener = listener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.adapter.windSpeedIndex = which;
				// The raw index is kept both in memory and under preference_wind_speed; there is
				// no same-choice check, so picking the current entry again still saves and
				// reloads.
				AppSettings.windSpeed = which;
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(listener.adapter.context);
				pref.edit().putInt("preference_wind_speed", which).apply();

				listener.holder.valueView.setText(listener.adapter.windSpeedNames[listener.adapter.windSpeedIndex]);

				listener.adapter.cityStore.loadDetail("");
			}
		}
	}

	public static class StyleDialogListener implements View.OnClickListener {
		public final WeatherSettingsAdapter adapter;

		public final ViewHolder holder;

		public StyleDialogListener(WeatherSettingsAdapter adapter, ViewHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setTitle(adapter.context.getString(2131755277));
			builder.setSingleChoiceItems(adapter.styleNames, adapter.styleIndex, new StyleChoiceListener(this));
			builder.setNegativeButton(adapter.context.getString(2131755086), null);
			builder.show();
		}

		public static class StyleChoiceListener implements DialogInterface.OnClickListener {
			public final StyleDialogListener listener;

			public StyleChoiceListener(StyleDialogListener listener) {
				this.listener = listener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Picking the current style again returns right after dismissing, so no preference
				// write, event or list refresh happens.
				if (listener.adapter.styleIndex == which) {
					return;
				}

				listener.adapter.styleIndex = which;
				AppSettings.styleType = which;
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(listener.adapter.context);
				pref.edit().putInt("preference_style_type", which).apply();

				listener.holder.valueView.setText(listener.adapter.styleNames[listener.adapter.styleIndex]);

				// The event is posted only after the preference is saved, carrying the new index;
				// the world list is refreshed after that.
				EventBus.getDefault().post(new EventBusMessageStyleChange(listener.adapter.styleIndex));
				listener.adapter.cityStore.refreshWorldList();
			}
		}
	}

	public static class OverviewDialogListener implements View.OnClickListener {
		public final WeatherSettingsAdapter adapter;

		public final ViewHolder holder;

		public OverviewDialogListener(WeatherSettingsAdapter adapter, ViewHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setTitle(adapter.context.getString(2131755263));
			builder.setSingleChoiceItems(adapter.overviewNames, adapter.overviewIndex, new OverviewChoiceListener(this));
			builder.setNegativeButton(adapter.context.getString(2131755086), null);
			builder.show();
		}

		public static class OverviewChoiceListener implements DialogInterface.OnClickListener {
			public final OverviewDialogListener listener;

			public OverviewChoiceListener(OverviewDialogListener listener) {
				this.listener = listener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// No same-choice check here: every pick is saved and the format event is posted
				// again.
				listener.adapter.overviewIndex = which;
				listener.holder.valueView.setText(listener.adapter.overviewNames[which]);

				AppSettings.overviewFormat = which;
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(listener.adapter.context);
				pref.edit().putInt("preference_push_overview_formate", which).apply();

				EventBus.getDefault().post(new EventBusMessageSetOverviewFormat(which));
			}
		}
	}

	public static class LanguageDialogListener implements View.OnClickListener {
		public final WeatherSettingsAdapter adapter;

		public final ViewHolder holder;

		public LanguageDialogListener(WeatherSettingsAdapter adapter, ViewHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setTitle(adapter.context.getString(2131755259));

			builder.setSingleChoiceItems(adapter.languageNames, adapter.languageIndex, new LanguageChoiceListener(this));
			builder.setNegativeButton(adapter.context.getString(2131755086), null);
			builder.show();
		}

		public static class LanguageChoiceListener implements DialogInterface.OnClickListener {
			public final LanguageDialogListener listener;

			public LanguageChoiceListener(LanguageDialogListener listener) {
				this.listener = listener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Picking the current language again just closes the dialog; only a real change
				// clears state and ends the screen.
				if(listener.adapter.languageIndex == which){
					return ;
				}
				listener.adapter.languageIndex = which;
				AppSettings.languageType = which;
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(listener.adapter.context);
				pref.edit().putInt("preference_language_type", which).apply();

				listener.holder.valueView.setText(listener.adapter.languageNames[listener.adapter.languageIndex]);

				// Clears the separate PREFERENCE_NAME_LAST_MODIFIED preferences file, then reports
				// RESULT_OK and finishes the host. The casts require the adapter's context to be a
				// BaseActivity, otherwise a ClassCastException is thrown.
				listener.adapter.context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_LAST_MODIFIED", Context.MODE_PRIVATE).edit().clear().apply();
				((BaseActivity)listener.adapter.context).setResult(Activity.RESULT_OK);
				((BaseActivity)listener.adapter.context).finish();
			}
		}
	}

	/**
	 * Creates its own WeatherRepository and looks up the theme manager and all label arrays once.
	 * Later code casts the context to Activity, BaseActivity or SettingActivity, so it must be the
	 * hosting screen and not an application context.
	 */
	public WeatherSettingsAdapter(Context context, int[] itemTypes) {
		this.context = context;

		inflater = LayoutInflater.from(context);
		PreferenceManager.getDefaultSharedPreferences(context);
		cityStore = new WeatherRepository(context);
		themeManager = ThemeManager.getInstance(context);

		this.itemTypes = itemTypes;

		tempUnitNames = context.getResources().getStringArray(2130903043);
		windSpeedNames = context.getResources().getStringArray(2130903053);
		styleNames = context.getResources().getStringArray(2130903055);
		languageNames = context.getResources().getStringArray(2130903048);
		overviewNames = context.getResources().getStringArray(2130903050);
	}

	@Override
	public int getCount() {
		// A null itemTypes array yields zero rows.
		return itemTypes == null ? 0 : itemTypes.length;
	}

	/**
	 * Rows have no backing data objects, so the item is always null and the id is always 0.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses convertView only when it carries a ViewHolder tag; a view without one is discarded
	 * and a fresh row is inflated. Listeners are reassigned on every bind because a recycled row
	 * may have shown another setting before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (itemTypes == null) {
			return new View(context);
		}

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(2131492996, null);
			ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.valueView = (TextView) convertView.findViewById(R.id.value);
			holder.container = (LinearLayout) convertView.findViewById(R.id.widget_frame);

			// Theme styles are applied only when a row is inflated, not when it is reused.
			themeManager.applyStyle(holder.titleView, 50);
			themeManager.applyStyle(holder.valueView, 51);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			if(holder == null){
				holder = new ViewHolder();

				convertView = inflater.inflate(2131492996, null);
				ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);

				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.valueView = (TextView) convertView.findViewById(R.id.value);
				holder.container = (LinearLayout) convertView.findViewById(R.id.widget_frame);

				themeManager.applyStyle(holder.titleView, 50);
				themeManager.applyStyle(holder.valueView, 51);
				convertView.setTag(holder);
			}
		}

		int itemType = itemTypes[position];
		// Removes any switch a previous bind added to this row, so a recycled row never shows a
		// stale SwitchCompat.
		holder.container.removeAllViews();
		switch (itemType) {

		case 15: { // edit cities
			holder.titleView.setText(context.getString(2131755253));
			holder.valueView.setText("");

			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Analytics.logEvent(getClass().getName(), "Sections", "EditCity", null);
						Intent intent = new Intent(context, EditCityActivity.class);
						context.startActivity(intent);
					}
				});
		}
		break;

		case 7: { // widgets
			holder.titleView.setText(context.getString(2131755279));
			holder.valueView.setText("");
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SettingWidgetsActivity.class);
						context.startActivity(intent);
					}
				});
		}
		break;

		case 8: { // notifications
			holder.titleView.setText(context.getString(2131755264));
			holder.valueView.setText("");
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SettingPushActivity.class);
						context.startActivity(intent);
					}
				});
		}
		break;

		case 9: { // divider
			// The divider uses its own layout and returns at once, so it never gets a ViewHolder
			// tag; if it is passed back later as convertView, the null-tag branch inflates a
			// normal row in its place.
			convertView = inflater.inflate(2131492968, null);
			convertView.setClickable(false);
			return convertView;
		}

		case 10: { // push city
			holder.titleView.setText(context.getString(2131755265));
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// The saved token is read into AppSettings again on every bind. When none is saved,
			// the first repository token becomes the default and is saved; with no cities the
			// token stays null.
			AppSettings.pushCityToken = pref.getString("preference_push_city_token", null);
			String token = AppSettings.pushCityToken;
			if(token == null){
				List<String> tokens = cityStore.getTokens();
				if(tokens.size() > 0){
					token = tokens.get(0);
					AppSettings.setPushCityToken(context, token);
				}
			}
			// Wrapped in an array so the token can be sent as the Arg_Tokens string-array extra.
			final String[] tokens =new String[]{token};
			holder.valueView.setText(cityStore.getDisplayNameByToken(token));
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Started for result with request code 11 in mode 1, so the context must
						// be an Activity.
						Intent intent = new Intent(context, EditCityActivity.class);
						intent.putExtra("Arg_Mode", 1);
						intent.putExtra("Arg_Tokens", tokens);
						((Activity)context).startActivityForResult(intent, 11);
					}
				});
		}
		break;

		case 11: { // style
			holder.titleView.setText(context.getString(2131755277));
			// The stored style index is used straight into styleNames; a value outside its length
			// throws ArrayIndexOutOfBoundsException.
			styleIndex = AppSettings.getStyleType(context);
			holder.valueView.setText(styleNames[styleIndex]);
			convertView.setOnClickListener(new StyleDialogListener(this, holder));
		}
		break;

		case 14: { // language
			holder.titleView.setText(context.getString(2131755258));
			languageIndex = AppSettings.getLanguageType(context);
			holder.valueView.setText(languageNames[languageIndex]);
			convertView.setOnClickListener(new LanguageDialogListener(this, holder));
		}
		break;

		case 12: { // version
			holder.titleView.setText(context.getString(2131755278));
			holder.valueView.setText("0.3.11");
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WeatherRequestManager.getInstance(context).checkVersion(true);
					}
				});
		}

		break;

		case 2: { // temperature unit
			holder.titleView.setText(context.getString(2131755256));
			// Celsius maps to index 0 and anything else to 1, the reverse of how the choice
			// listener turns an index into preference_celsius.
			tempUnitIndex = (!AppSettings.isCelsius(context)) ? 1 : 0;

			holder.valueView.setText(tempUnitNames[tempUnitIndex]);
			convertView.setOnClickListener(new TempUnitDialogListener(this, holder));
		}
		break;

		case 13: { // clear cache
			holder.titleView.setText(context.getString(2131755252));
			holder.valueView.setText(null);
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears every entry in AppSettings' preferences and all ad states, then
						// confirms with a toast; the row itself shows no value text.
						AppSettings.getPreferences(context).edit().clear().apply();
						AdState.deleteAllAdStates(context);

						Toast.makeText(context, context.getString(2131755100), Toast.LENGTH_SHORT).show();
					}
				});

		}
		break;

		case 18 : { // modules
			holder.titleView.setText(context.getString(2131755261));
			holder.valueView.setText("");
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SettingModuleActivity.class);
						context.startActivity(intent);
					}
				});
		}
		break;

		case 4: { // location
			holder.titleView.setText(context.getString(2131755260));
			holder.valueView.setText("");

			// A new switch is inflated on every bind into the just-emptied container, so listeners
			// from earlier binds are not carried over.
			final SwitchCompat switchView = (SwitchCompat) inflater.inflate(2131492974, null);
			holder.container.addView(switchView);
			switchView.setChecked(AppSettings.isLocationEnabled(context));
			switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// On API 23 and later, turning the switch on needs both fine and coarse
						// location. Without them, permissions are requested with code 2, the
						// switch is handed to SettingActivity, and the switch is reset to off.
						// That reset runs this listener again with false, which stores location as
						// disabled and posts a refresh. Turning it off, or turning it on below API
						// 23, saves the flag at once and posts a weather refresh.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isChecked){

							int firstPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
							int secondPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION");

							if(firstPermission == PackageManager.PERMISSION_GRANTED && secondPermission == PackageManager.PERMISSION_GRANTED) {
								AppSettings.setLocationEnabled(context, isChecked);
								EventBus.getDefault().post(new EventBusMessageRefreshWeather(true));
							} else {
								if (context != null) {
									((Activity)context).requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 2);
									((SettingActivity)context).setSwitchView(switchView);
								}

								switchView.setChecked(false);
							}
						}else{
							AppSettings.setLocationEnabled(context, isChecked);
							EventBus.getDefault().post(new EventBusMessageRefreshWeather(true));
						}
					}
				});
			// A tap anywhere on the row flips the switch, and that flip goes through the
			// checked-change listener above.
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switchView.setChecked(!switchView.isChecked());
					}
				});
		}
		break;

		case 1: { // double card
			holder.titleView.setText(context.getString(2131755257));
			final SwitchCompat switchView = (SwitchCompat) inflater.inflate(2131492974, null);
			holder.container.addView(switchView);
			holder.valueView.setText("");

			switchView.setChecked(AppSettings.isDoubleCard(context));
			switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Inverts the stored flag instead of reading isChecked, then sets the
						// switch to the new value and posts it. For example, a stored false
						// becomes true, the switch shows on and the event carries true.
						boolean showDoubleCard = AppSettings.isDoubleCard(context);
						AppSettings.setDoubleCard(context, !showDoubleCard);
						switchView.setChecked(!showDoubleCard);
						EventBus.getDefault().post(new EventBusMessageSetDoubleCard(!showDoubleCard));
					}
				});
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switchView.setChecked(!switchView.isChecked());
					}
				});
		}
		break;

		case 5: { // 24-hour clock
			holder.titleView.setText(context.getString(2131755255));
			final SwitchCompat switchView = (SwitchCompat) inflater.inflate(2131492974, null);
			holder.container.addView(switchView);
			holder.valueView.setText("");
			switchView.setChecked(AppSettings.isUse24Hour(context));
			switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Saves the flag in memory and under preference_24_hour, then calls
						// loadDetail as the wind-speed choice does.
						AppSettings.use24Hour = isChecked;
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
						pref.edit().putBoolean("preference_24_hour", isChecked).apply();

						cityStore.loadDetail("");
					}
				});
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switchView.setChecked(!switchView.isChecked());
					}
				});
		}
		break;

		case 3: { // wind speed unit
			holder.titleView.setText(context.getString(2131755281));
			// settings are loaded on first access
			if (!AppSettings.loaded) {
				AppSettings.load(context);
			}
			// Read from the static field after the load above; used directly as an index into
			// windSpeedNames.
			windSpeedIndex = AppSettings.windSpeed;

			holder.valueView.setText(windSpeedNames[windSpeedIndex]);
			convertView.setOnClickListener(new WindDialogListener(this, holder));
		}

		break;

		case 6: { // feedback
			holder.titleView.setText(context.getString(2131755254));
			holder.valueView.setText("");
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context, FeedBackActivity.class);
						context.startActivity(intent);
					}
				});
		}
		break;

		case 16 : { // welcome pages
			holder.titleView.setText(context.getString(2131755276));
			holder.valueView.setText("");
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, WelcomeActivity.class);
						context.startActivity(intent);
					}
				});
		}
		break;

		case 17: { // push overview format
			holder.titleView.setText(context.getString(2131755263));

			// Loads AppSettings on first use, as the wind-speed row does, so overviewFormat holds
			// the saved value before it indexes overviewNames.
			if (!AppSettings.loaded) {
				AppSettings.load(context);
			}
			overviewIndex = AppSettings.overviewFormat;
			holder.valueView.setText(overviewNames[overviewIndex]);
			convertView.setOnClickListener(new OverviewDialogListener(this, holder));
		}
		break;

		case 19: // feedback for the meteo source
			holder.titleView.setText(2131755138);
			holder.valueView.setText("");
			// This row and the next differ only in title and in which feedback source
			// WeatherRequestManager passes to FeedBackActivity.start.
			ViewHelper.setOnClickListenerWithoutDuplicate(convertView, v -> {
					WeatherRequestManager requestManager = WeatherRequestManager.getInstance(context);
					FeedBackActivity.start(context, requestManager.getMeteoFeedbackSource());
				});
			break;

		case 20: // feedback for the weatherbit source
			holder.titleView.setText(2131755137);
			holder.valueView.setText("");
			ViewHelper.setOnClickListenerWithoutDuplicate(convertView, v -> {
					WeatherRequestManager requestManager = WeatherRequestManager.getInstance(context);
					FeedBackActivity.start(context, requestManager.getWeatherbitFeedbackSource());
				});
			break;
		// Unknown codes leave the row's texts and click listener as they were, which on a recycled
		// row means those of its previous setting.
		default:
			break;
		}

		return convertView;
	}
 }
