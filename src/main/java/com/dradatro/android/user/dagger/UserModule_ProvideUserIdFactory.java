/*
 * Dagger factory wrapping UserModule.provideUserId: create binds a module, and each get call asks
 * that module again and passes the boxed id through Preconditions.checkNotNull before returning
 * it.
 */
package com.dradatro.android.user.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideUserIdFactory implements Factory<Long> {
  private final UserModule module;

  public UserModule_ProvideUserIdFactory(UserModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Long get() {
    return Preconditions.checkNotNull(
        module.provideUserId(), // generating so can't tell for sure if returns null
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Long> create(UserModule module) {
    return new UserModule_ProvideUserIdFactory(module);
  }
}
