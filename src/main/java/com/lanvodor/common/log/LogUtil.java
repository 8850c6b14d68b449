package com.lanvodor.common.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class LogUtil {
  public static final String PREFS_KEY = "logutil_log";
  public static String TAG = "slot";
  public static String notifTag = TAG + "-notif";
  public static String webTag = TAG + "-web";
  public static String httpTag = TAG + "-http";
  public static String cloakTag = TAG + "-cloak";
  private static LogCallback callback;
  private static Context context;
  private static boolean enabled = true;

  public static void showToastResource(Context context, int stringRes) {
    if (context == null) {
      throw new NullPointerException("Context == null. Try to use LogUtil.setContext()");
    } else {
      String strText = context.getResources().getString(stringRes);
      Toast.makeText(context, strText, Toast.LENGTH_SHORT).show();
    }
  }

  public static void showToast(Context context, String msg) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

  public static void appendToLogPrefs(Context appContext, String msg) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    String previousText = prefs.getString(PREFS_KEY, "");
    previousText = previousText + msg + "\n";
    prefs.edit().putString(PREFS_KEY, previousText).apply();
  }

  public static void setCallback(LogCallback callback) {
    LogUtil.callback = callback;
  }

  @SafeVarargs
  public static <T> void logJoined(Character separator, T... params) {
    logJoinedWithTag(TAG, separator, params);
  }

  @SafeVarargs
  public static <T> void logJoinedWithTag(String tag, Character separator, T... params) {
    String result = "";
    for (int i = 0; i < params.length; i++) {
      result += params[i].toString() + separator;
    }
    logDebug(tag, result);
  }

  @SafeVarargs
  public static <T> void logIfWithTitle(String tag, boolean condition, String title, T... params) {
    if (condition) {
      String result = title + " : ";
      for (int i = 0; i < params.length; i++) {
        result += params[i].toString() + " ";
      }
      logDebug(tag, result);
    }
  }

  public static void logError(Throwable e, String message) {
    if (!enabled) {
      if (callback != null) {
        callback.log(message);
        callback.onError(e);
      }
    }
    e.printStackTrace();
    logRaw(e.getMessage());
  }

  public static void logDebug(String tag, String message) {
    if (enabled) {
      Log.d(tag, message);
    }
  }

  public static void showOrLog(String message, String message2) {
    if (!enabled) {
      toastMessage(message);
    } else {
      toastMessage(message2);
    }
  }

  public static void logList(List<Object> list) {
    logListWithTitle(null, list);
  }

  public static void logListWithTitle(@Nullable String title, List<Object> list) {
    StringBuilder builder = new StringBuilder();
    if (title != null) {
      builder.append(title);
    }
    builder.append("\n");
    for (int i = 0; i < list.size(); i++) {
      builder.append(list.get(i));
      builder.append("\n");
    }
    logRaw(builder.toString());
  }

  @SafeVarargs
  public static <T> void logIf(boolean condition, String title, T... params) {
    logIfWithTitle(TAG, condition, title, params);
  }

  public static void setEnabled(boolean enabled) {
    LogUtil.enabled = enabled;
  }

  public static String getLogText(Context appContext) {
    return PreferenceManager.getDefaultSharedPreferences(appContext)
        .getString(PREFS_KEY, "");
  }

  @SafeVarargs
  public static <T> void logValues(String tag, String msg, T... params) {
    String result = msg + " : ";
    for (int i = 0; i < params.length; i++) {
      result = params[i] == null ? result + "Null " : result + params[i].toString() + " ";
    }
    logDebug(tag, result);
  }

  public static void logRaw(String message) {
    if (enabled) {
      Log.d(TAG, "==== " + message);
    }
  }

  public static void toastMessage(String message) {
    LogUtil.showToast(context, message);
  }

  public static void appendLog(String message) {
    appendToLogPrefs(context, message);
  }

  public static void setTag(String tag) {
    LogUtil.TAG = tag;
  }

  @SafeVarargs
  public static <T> void logValuesDefaultTag(String msg, T... params) {
    logValues(LogUtil.TAG, msg, params);
  }

  public static void logException(Throwable e) {
    if (!enabled) {
      if (callback != null) {
        callback.onError(e);
      }
    }
    e.printStackTrace();
    logRaw(e.getMessage());
  }

  public static void showToastResourceOrLog(int stringRes) {
    LogUtil.showToastResource(context, stringRes);
  }

  public static void showMessageOrToast(int stringRes, String message) {
    if (!enabled) {
      showToastResourceOrLog(stringRes);
    } else {
      toastMessage(message);
    }
  }

  public static void setContext(Context context) {
    LogUtil.context = context;
  }

  public interface LogCallback {
    void log(String message);

    void onError(Throwable e);
  }
}
