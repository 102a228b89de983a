package com.galsavia.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galsavia.obvarex.w2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "w2_jc";
  public static final int VERSION_CODE = 8040;
  public static final String VERSION_NAME = "2-2.0.0";
  public static final String AWS_BUCKET_NAME = "photoapp-mumbai";
  public static final String OBVAREX_API = "https://goapi.photoapp.example/v1";
  public static final String OBVAREX_IMAGES_API = "https://images.photoapp.example/";
  public static final String SYNC_GATEWAY_URL = "wss://sync.photoapp.example/photoapp";
}
