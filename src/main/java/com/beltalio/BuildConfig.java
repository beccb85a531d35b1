package com.beltalio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zhiwang.planet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.3.3";
  public static final String ChannelId = "official";
  public static final int READING_STOP_DELAY = 12000;
  public static final String Ji7_APP_BASE_URL = "http://m.sample.example/";
  public static final String BASE_URL = "http://xq.sample.example/";
  public static final String Ji7_BASE_URL = "http://www.sample.example/";
  public static final int THREAD_POOL_SIZE = 4;
  public static final String SHARE_FILE_NAME = "sharepref_file";
}
