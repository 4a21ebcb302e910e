/*
 * Dagger module that provides the current user from User.get() and that user's id, the latter
 * qualified by the USER_ID name.
 */
package com.dradatro.android.user.dagger;

import com.dradatro.android.user.User;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class UserModule {
    public static final String USER_ID = "userId";

    @Provides
    public User provideUser() {
        return User.get();
    }

    @Provides
    @Named(USER_ID)
    public long provideUserId() {
        return User.get().id.get();
    }
}
