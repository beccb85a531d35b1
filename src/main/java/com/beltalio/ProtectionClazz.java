package com.beltalio;

import android.content.Context;
import android.content.Intent;

import com.beltalio.util.AppHelper;

public class ProtectionClazz {
  public void startActivity(Class<?> clazz) {
    // started from the application, so in a task of its own
    Context context = AppHelper.Helper.getContext();
    context.startActivity(new Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
