/*
 * List adapter for the widget settings screen: each row's kind comes from the types array, and
 * getView fills a recycled row and wires its click handling for that kind. Rows read and write one
 * WidgetStyle and one token list tied to the WidgetInfo, and they restyle the preview views under
 * rootView and backdropView as options change. City rows start EditCityActivity for a result,
 * while color, transparency and temperature style are picked in dialogs. rootView and backdropView
 * must be set before rows that use them are drawn, because getView reads them without checks.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.models.WidgetSingleTempData;
import com.calvotro.myweather.models.WidgetStyle;
import com.calvotro.myweather.ui.activity.EditCityActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WidgetSettingAdapter extends BaseAdapter {

  public static class ViewHolder {
    public TextView titleView;
    public TextView valueView;
    public LinearLayout container;
  }

  public interface SettingListener {
  }

  public WeatherRepository cityRepository;

  public Context context;

  public LayoutInflater inflater;

  /**
   * When set, getView casts it to WidgetSettingCallback, so only that type may be assigned; row
   * kinds 1 and 5 use it to rebind the preview with the current tokens.
   */
  public SettingListener listener;

  public ThemeManager styleHelper;

  /**
   * Row kinds, one per list position; null gives an empty list, and values outside 1 to 6 leave
   * the inflated row as it is.
   */
  public int[] types;

  /**
   * City tokens chosen for the widget; whenever a row creates a new list here it also passes it to
   * widgetInfo.setTokens.
   */
  public List<String> tokens;

  public WidgetInfo widgetInfo;
  public String[] colorNames;
  public String[] tempStyleNames;
  /**
   * Name shown by row kind 1, found by matching selectedToken against the stored locations, else
   * the first location.
   */
  public String selectedCity;
  /**
   * Starts as the first token of the widget, if any, and is the key for the temperature data row
   * kind 6 loads.
   */
  public String selectedToken;
  public ViewGroup rootView;
  public View backdropView;
  public WidgetStyle style;

  public WidgetSettingAdapter(Context context, WidgetInfo widgetInfo) {
    this.context = context;
    this.cityRepository = new WeatherRepository(context);
    this.inflater = LayoutInflater.from(context);
    this.styleHelper = ThemeManager.getInstance(context);
    widgetInfo.getWidgetId();
    this.style = widgetInfo.getWidgetStyle();
    this.tokens = widgetInfo.getTokens();
    this.widgetInfo = widgetInfo;
    // A widget with no style gets a default one, attached to widgetInfo so edits made here land on
    // the object widgetInfo holds.
    if (this.style == null) {
      this.style = new WidgetStyle();
      this.widgetInfo.setWidgetStyle(this.style);
    }
    if (this.tokens != null && this.tokens.size() > 0)
      this.selectedToken = this.tokens.get(0);
    // getView indexes these arrays directly with the stored color and mini temperature style, so
    // those stored values must stay within the arrays' bounds.
    this.colorNames = this.context.getResources().getStringArray(2130903057);
    this.tempStyleNames = this.context.getResources().getStringArray(2130903058);
  }

  public void setRootView(View view) {
    this.rootView = ((ViewGroup) view);
  }

  public int getCount() {
    if (this.types != null)
      return this.types.length;
    return 0;
  }

  /**
   * Rows carry no item objects; getView works from types alone.
   */
  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    return 0L;
  }

  /**
   * Builds or reuses the row for a position, then sets title, value and click behavior by
   * types[position]; kinds 1 to 6 each replace the row's click listener, so a recycled row does
   * not keep the previous kind's handler.
   */
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (this.types == null)
      return new View(this.context);
    final ViewHolder holder;
    final SwitchCompat toggle;
    if (convertView == null) {
      holder = new ViewHolder();
      View view = this.inflater.inflate(2131492996, null);
      ImageView iconView = (ImageView) view.findViewById(R.id.icon);
      holder.titleView = ((TextView) view.findViewById(R.id.title));
      holder.valueView = ((TextView) view.findViewById(2131296637));
      holder.container = ((LinearLayout) view.findViewById(2131296767));
      this.styleHelper.applyTextStyle(holder.titleView, 50);
      this.styleHelper.applyTextStyle(holder.valueView, 51);
      // The holder is stored as the tag so a recycled convertView gets its views back without new
      // lookups.
      view.setTag(holder);
      convertView = view;
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    switch (this.types[position]) {
      case 1:
        holder.titleView.setText(this.context.getString(2131755434));
        // Kind 1 picks one city: it builds parallel name and token arrays from the stored
        // locations and takes the name whose token equals selectedToken.
        List<LocationInfo> lst_city = cityRepository.getLocationList();
        String[] cityNames = new String[lst_city.size()];
        String[] tokens = new String[lst_city.size()];
        if (lst_city.size() > 0) {
          for (int i = 0; i < lst_city.size(); i++) {
            cityNames[i] = lst_city.get(i).getName();
            tokens[i] = lst_city.get(i).getToken();
            if (this.selectedToken != null && this.selectedToken.equals(tokens[i])) {
              this.selectedCity = cityNames[i];
            }
          }
        }
        // With no name chosen and at least one location, the first location becomes the choice and
        // the token list becomes just its token, e.g. locations A/t1 and B/t2 with nothing
        // selected give selectedCity A and tokens [t1].
        if (this.selectedCity == null && cityNames.length > 0) {
          this.selectedCity = cityNames[0];
          this.selectedToken = tokens[0];
          this.tokens = new ArrayList();
          this.tokens.add(this.selectedToken);
          this.widgetInfo.setTokens(this.tokens);
        }
        // The preview is rebound only when at least one token exists.
        if (this.listener != null) {
          List<String> widgetTokens = this.tokens;
          WidgetSettingCallback callback = (WidgetSettingCallback) listener;

          if ((widgetTokens != null) && (widgetTokens.size() != 0)) {
            callback.activity.bindWidgetContent(callback.activity.widgetView,  widgetTokens);
          }
        }
        holder.valueView.setText(this.selectedCity);
        convertView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            Intent intent = new Intent(WidgetSettingAdapter.this.context, EditCityActivity.class);
            // This row sends Arg_Mode 1 and kind 5 sends 2; the current tokens go along as
            // Arg_Tokens only when any exist.
            intent.putExtra("Arg_Mode", 1);
            if (WidgetSettingAdapter.this.tokens != null && WidgetSettingAdapter.this.tokens.size() > 0) {
              intent.putExtra("Arg_Tokens", WidgetSettingAdapter.this.tokens.toArray(new String[WidgetSettingAdapter.this.tokens.size()]));
            }
            ((BaseActivity) WidgetSettingAdapter.this.context).startActivityForResult(intent, 0);
          }
        });
        break;
      case 2:
        holder.titleView.setText(this.context.getString(2131755436));

        // A fresh switch is inflated on each draw and the container is cleared first, so a
        // recycled row holds only one switch.
        toggle = (SwitchCompat) this.inflater.inflate(2131492974, null);
        holder.container.removeAllViews();
        holder.container.addView(toggle);
        toggle.setChecked(style.getHideSetting());
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton button, boolean checked) {
            WidgetSettingAdapter.this.style.setHideSetting(checked);
            int type = WidgetSettingAdapter.this.widgetInfo.getWidgetType();
            // The view toggled depends on widget type: 6 uses widget_top_hide_btn, 3 or any type
            // above 6 uses logo, all others widget_inner_control; e.g. type 7 hides logo when
            // checked.
            WidgetSettingAdapter.this.rootView.findViewById(type == 6 ? R.id.widget_top_hide_btn
                : type == 3 || type > 6 ? R.id.logo : R.id.widget_inner_control).setVisibility(checked ? View.GONE : View.VISIBLE);
          }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            // Tapping anywhere on the row flips the switch, which fires the checked-change
            // listener above.
            toggle.setChecked(!toggle.isChecked());
          }
        });
        break;
      case 3:
        holder.titleView.setText(this.context.getString(2131755439));
        holder.valueView.setText(this.colorNames[this.style.getWidgetColor()]);
        // Color 0 selects one backdrop, icon pair and black text; any other color selects the
        // other backdrop and icons with white text.
        final int color = this.style.getWidgetColor();
        this.backdropView.setBackgroundResource(color == 0 ? 2131231220 : 2131231219);
        // Stored alpha is a percentage and 2.55 scales it toward the 0 to 255 Drawable range,
        // truncated by the int cast, e.g. 50 gives 127.
        backdropView.getBackground().setAlpha((int)(style.getBackdroundAlpha() * 2.55D));
        final ImageView firstIcon = (ImageView) rootView.findViewById(2131296456);
        final ImageView secondIcon = (ImageView) rootView.findViewById(2131296455);

        // The icons are updated only when firstIcon is found in the preview.
        if (null != firstIcon) {
          firstIcon.setImageResource((color == 0?2131231224:2131231223));
          secondIcon.setImageResource((color == 0?2131231226:2131231225));
        }

        setTextColorRecursive(rootView, (style.getWidgetColor() == 0)? Color.BLACK : Color.WHITE);

        convertView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(WidgetSettingAdapter.this.context.getString(2131755439));
            // The dialog preselects the stored color; a choice stores it and reapplies the same
            // backdrop, alpha, text color and icons as drawing the row does.
            builder.setSingleChoiceItems(WidgetSettingAdapter.this.colorNames, WidgetSettingAdapter.this.style.getWidgetColor(), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WidgetSettingAdapter.this.style.setWidgetColor(which);
                WidgetSettingAdapter.this.backdropView.setBackgroundResource(which == 0 ? 2131231220 : 2131231219);
                backdropView.getBackground().setAlpha((int)(style.getBackdroundAlpha() * 2.55D));
                setTextColorRecursive(rootView, (which == 0)? Color.BLACK : Color.WHITE);

                if (null != firstIcon) {
                  firstIcon.setImageResource((which == 0?2131231224:2131231223));
                  secondIcon.setImageResource((which == 0?2131231226:2131231225));
                }


                holder.valueView.setText(colorNames[which]);
              }
            });
            builder.setNegativeButton(WidgetSettingAdapter.this.context.getString(2131755086), null);
            builder.show();
          }
        });

        break;
      case 4:
        holder.titleView.setText(context.getString(2131755433));
        // Kind 4 shows the stored alpha as a percentage, e.g. 60 shows 60%.
        holder.valueView.setText(style.getBackdroundAlpha() + "%");

        convertView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(2131755433));
            // The positive button needs no listener: the slider already stores each change while
            // it moves, and the button just closes the dialog.
            builder.setPositiveButton(context.getString(2131755121), null);
            AlertDialog dialog = builder.create();
            View view = inflater.inflate(2131492973, null);
            SeekBar alphaSlider = (SeekBar)view.findViewById(2131296603);
            alphaSlider.setProgress(style.getBackdroundAlpha());
            alphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
              public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each slider step writes into style, the row label and the backdrop at once.
                style.setBackdroundAlpha(progress);
                holder.valueView.setText(progress + "%");
                backdropView.getBackground().setAlpha((int)(progress * 2.55D));
              }
              public void onStartTrackingTouch(SeekBar seekBar) {}

              public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            dialog.setView(view);
            dialog.show();
          }
        });
        break;
      case 5:
        holder.titleView.setText(this.context.getString(2131755435));
        holder.valueView.setText("");
        // Kind 5 picks several cities and rebuilds the name and token arrays from the stored
        // locations each time the row is drawn.
        lst_city = this.cityRepository.getLocationList();
        cityNames = new String[lst_city.size()];
        tokens = new String[lst_city.size()];
        boolean[] checkedItems = new boolean[lst_city.size()];
        int i;
        if (lst_city.size() > 0) {
          for (i = 0; i < lst_city.size(); i++) {
            cityNames[i] = lst_city.get(i).getName();
            tokens[i] = lst_city.get(i).getToken();
          }
          if (this.tokens != null && this.tokens.size() > 0) {
            for (i = 0; i < tokens.length; i++) {
              Iterator<String> iterator = this.tokens.iterator();
              while (iterator.hasNext()) {
                if (iterator.next().equals(lst_city.get(i).getToken())) {
                  checkedItems[i] = true;
                  continue;
                }
              }
            }
          }

        }
        // Only when there is no token list at all do the first six location tokens become the
        // selection, e.g. eight locations give their first six tokens; an empty but non-null list
        // is left alone.
        if (this.tokens == null && tokens.length > 0) {
          this.tokens = new ArrayList();
          for (i = 0; i < tokens.length; i++) {
            if (i < 6) {
              this.tokens.add(tokens[i]);
              checkedItems[i] = true;
              continue;
            }
          }
          this.widgetInfo.setTokens(this.tokens);
        }
        if (this.listener != null) {
          List<String> widgetTokens = this.tokens;
          WidgetSettingCallback callback = (WidgetSettingCallback) listener;

          if ((widgetTokens != null) && (widgetTokens.size() != 0)) {
            callback.activity.bindWidgetContent(callback.activity.widgetView,  widgetTokens);
          }

        }
        convertView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            Intent intent = new Intent(WidgetSettingAdapter.this.context, EditCityActivity.class);
            intent.putExtra("Arg_Mode", 2);
            if (WidgetSettingAdapter.this.tokens != null && WidgetSettingAdapter.this.tokens.size() > 0) {
              intent.putExtra("Arg_Tokens", WidgetSettingAdapter.this.tokens.toArray(new String[WidgetSettingAdapter.this.tokens.size()]));
            }
            ((BaseActivity) WidgetSettingAdapter.this.context).startActivityForResult(intent, 0);
          }
        });
        break;
      case 6:
        holder.titleView.setText(this.context.getString(2131755437));

        // tempStyleNames is indexed by the stored mini temperature style.
        holder.valueView.setText(this.tempStyleNames[this.style.getMiniTempStyle()]);
        // The data is fetched once per draw for selectedToken and captured by the dialog handler;
        // both branches that use it check it for null.
        final WidgetSingleTempData data = cityRepository.getWidgetSingleTempData(selectedToken);
        convertView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WidgetSettingAdapter.this.context);
            builder.setTitle(WidgetSettingAdapter.this.context.getString(2131755437));
            builder.setSingleChoiceItems(WidgetSettingAdapter.this.tempStyleNames, WidgetSettingAdapter.this.style.getMiniTempStyle(), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichItem) {
                dialog.dismiss();
                WidgetSettingAdapter.this.style.setMiniTempStyle(whichItem);
                // Only styles 0 and 1 rewrite the preview text; any other choice updates just the
                // stored style and the row label.
                switch (whichItem) {
                  case 1:
                    if (data != null) {
                      boolean unitC = AppSettings.isCelsius(context);
                      // Style 1 shows a low-high range from the first entries of the arrays, in
                      // the unit AppSettings reports, e.g. low 12 and high 20 in Celsius give
                      // 12°-20°.
                      int tempHighC = data.getTempHighC()[0];
                      int tempLowC = data.getTempLowC()[0];
                      int tempHighF = data.getTempHighF()[0];
                      int tempLowF = data.getTempLowF()[0];
                      String contentText = unitC ? tempLowC + "°-" + tempHighC + "°" : tempLowF + "°-" + tempHighF + "°";
                      TextView textView = (TextView) rootView.findViewById(2131296696);
                      textView.setText(contentText);
                      break;
                    }
                    break;

                  case 0:
                    if (data != null) {
                      TextView textView = (TextView) rootView.findViewById(2131296696);
                      // Style 0 shows getTempString() unchanged.
                      textView.setText(data.getTempString());
                    }
                    break;
                }
                holder.valueView.setText(tempStyleNames[whichItem]);
              }
            });
            builder.setNegativeButton(WidgetSettingAdapter.this.context.getString(2131755086), null);
            builder.show();
          }
        });

        break;
    }
    return convertView;
  }

  /**
   * Depth-first walk that recurses into nested groups and sets the color on every TextView it
   * reaches, buttons and other TextView subclasses included; other views are left alone.
   */
  public void setTextColorRecursive(ViewGroup viewGroup, int color) {
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View childView = viewGroup.getChildAt(i);
      if (childView instanceof ViewGroup) {
        setTextColorRecursive((ViewGroup) childView, color);
      } else if (childView instanceof TextView) {
        ((TextView) childView).setTextColor(color);
      }
    }
  }
}
