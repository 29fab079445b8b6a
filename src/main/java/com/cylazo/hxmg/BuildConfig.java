package com.cylazo.hxmg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
