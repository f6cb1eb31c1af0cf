package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

/**
 * The registration glue that Glide's annotation processor writes for the app's one AppGlideModule
 * (com.ixvelia.core.util.GlideModule); written out here because no annotation processor runs in
 * this build. Glide looks this class up by name when it starts.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final com.ixvelia.core.util.GlideModule appGlideModule;

  /**
   * The context is unused; one module instance serves all calls below.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new com.ixvelia.core.util.GlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Whether Glide also reads modules from the manifest is left to the app module.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // Empty: no library module is excluded.
    return Collections.emptySet();
  }
}
