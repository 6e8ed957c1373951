/*
 * Task run for a ModuleLoader that resets the loader's item list, creates its measurement service
 * and initializes that service with the context, parameters and listener. A service that cannot be
 * created ends the task quietly. Any exception is handed to the loader's handleError.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.ArrayList;

public final class MeasurementInitTask extends ModuleLoader.ModuleLoadSource {
    public final Context context;
    public final ModuleLoader owner;
    public final String appId;
    public final String origin;
    public final Bundle params;

    public MeasurementInitTask(ModuleLoader paramModuleLoader, String paramString1, String paramString2, Context paramContext, Bundle paramBundle) {
        paramModuleLoader.super(true);
        this.owner = paramModuleLoader;
        this.appId = paramString1;
        this.origin = paramString2;
        this.context = paramContext;
        this.params = paramBundle;
    }

    @Override
    public final void initialize() {
        try {
            this.owner.items = new ArrayList();
            String str1 = null;
            String str2 = null;
            String str4 = null;
            // appId, origin and the loader tag are passed on only when areParamsValid accepts the
            // pair; otherwise all three stay null.
            if (ModuleLoader.areParamsValid(this.appId, this.origin)) {
                str2 = this.origin;
                str4 = this.appId;
                str1 = this.owner.tag;
            }
            ModuleLoader.prepareContext(this.context);
            boolean bool;
            // bool is false only when preferDynamite is off and no valid appId was given.
            if (!ModuleLoader.preferDynamite && str4 == null) {
                bool = false;
            } else {
                bool = true;
            }
            this.owner.service = this.owner.createService(this.context, bool);
            // With no service, initialization stops without reporting an error.
            if (this.owner.service == null) {
                String str = this.owner.tag;
                return;
            }
            int i = DynamiteModule.a(this.context, "com.google.android.gms.measurement.dynamite");
            int j = DynamiteModule.a(this.context, "com.google.android.gms.measurement.dynamite", false);
            int version;
            boolean bool1;
            // With bool set, the larger of i and j is used and bool1 is true only when j is below
            // i; for example, i 3 and j 5 give version 5 and bool1 false. Otherwise i is used when
            // positive, else j, and bool1 records whether i was positive.
            if (bool) {
                version = Math.max(i, j);
                bool1 = j < i;
            } else {
                version = i > 0 ? i : j;
                bool1 = i > 0;
            }
            InitializationParams initializationParams = new InitializationParams(22048L, version, bool1, str1, str4, str2, this.params);
            MeasurementService2 measurementService2 = this.owner.service;
            ObjectWrapper<Context> objectWrapper = new ObjectWrapper<>(this.context);
            // The context is passed wrapped in an ObjectWrapper, and the listener is the one
            // inherited from ModuleLoadSource.
            measurementService2.initialize(objectWrapper, initializationParams, this.listener);
            return;
        } catch (Exception exception) {
            this.owner.handleError(exception, true, false);
            return;
        }
    }
}
