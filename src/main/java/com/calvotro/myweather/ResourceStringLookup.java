/*
 * Looks up string resources by name within the package that owns a known Google Play services
 * common string, and returns null for unknown names.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.content.res.Resources;

public class ResourceStringLookup {
  public final Resources resources;
  public final String resourcePackageName;

  public ResourceStringLookup(Context context) {
    Analytics.checkNotNull((Object) context);
    this.resources = context.getResources();
    this.resourcePackageName =
        this.resources.getResourcePackageName(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue);
  }

  public String getStringByName(String name) {
    String str = "string";
    int stringId = this.resources.getIdentifier(name, str, this.resourcePackageName);
    // getIdentifier returns 0 when nothing matches, so a missing name yields null instead of a
    // resource exception.
    return stringId == 0 ? null : this.resources.getString(stringId);
  }
}
