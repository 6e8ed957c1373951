/*
 * Turns the options and context fields into a ClientSettings.Builder that holds an account, a
 * scope set, the context's class name and its package name. Options and context must be set first,
 * and buildClientSettings never reads clientId, api or clientKey.
 */
package com.calvotro.myweather;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public class ClientSettingsHelper<O extends GoogleApi.ApiOptions> {
    public O options;
    public Context context;
    public int clientId;
    public GoogleApi<O> api;
    public ApiKey<O> clientKey;

    public ClientSettings.Builder buildClientSettings() {
        ClientSettings.Builder settings = new ClientSettings.Builder();
        Account account = null;
        GoogleSignInAccount result = null;
        // A sign-in account takes precedence. When SignInAccountOptions yields none, the
        // AccountOptions branch is still tried, and an account whose e is null leaves account
        // null.
        if (options instanceof GoogleApi.ApiOptions.SignInAccountOptions && (result = ((GoogleApi.ApiOptions.SignInAccountOptions) options).getSignInAccount()) != null) {
            if (result.e != null) {
                account = new Account(result.e, "com.google");
            }
        } else if (options instanceof GoogleApi.ApiOptions.AccountOptions) {
            account = ((GoogleApi.ApiOptions.AccountOptions) options).getAccount();
        }
        settings.account = account;
        // Scopes come only from the sign-in account's d(), so an account taken from AccountOptions
        // adds none.
        Set<Scope> scopes = (options instanceof GoogleApi.ApiOptions.SignInAccountOptions && (result = ((GoogleApi.ApiOptions.SignInAccountOptions) options).getSignInAccount()) != null) ? result.d() : Collections.<Scope>emptySet();
        if (settings.scopes == null) {
            settings.scopes = new ArraySet<>();
        }
        settings.scopes.addAll(scopes);
        settings.clientClassName = context.getClass().getName();
        settings.packageName = context.getPackageName();
        return settings;
    }
}
