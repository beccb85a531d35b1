package com.beltalio;

import android.content.Context;
import android.content.Intent;

public class ProtectionClazz {
  public void startActivity(Class<?> clazz) {

    ((Context)null).startActivity(new Intent(null, clazz));
  }
  /**
   * Always returns 2.
   */
  public int aInt() {
    return 2;
  }

  /**
   * Ignores i and always returns false.
   */
  public boolean aBoolean(int i) {
    return false;
  }

}
