// Stand-in for Twitter Kit (com.twitter.sdk.android.core), a service this machine lacks; it never signs in: the API client.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    public AccountService getAccountService() {
        return new AccountService();
    }
}
