package com.lanvodor.common.log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordLists {
  private static List<String> wordCache = new ArrayList<>();
  public static List<Character> separators = Arrays.asList('-');
  public static List<String> primaryWords = Arrays.asList("follow", "fail", "grain", "google", "gesture",
      "i","immature", "icon", "image", "id", "instance", "index",
      "bell", "bing", "back", "backport", "backbone", "backend", "digest",
      "dodge", "data", "do", "dom", "action", "align", "average", "call", "cookie", "cup", "cap","coop","case",
      "join", "java", "jelly", "jem");
  public static List<String> secondaryWords = Arrays.asList("fetch", "for", "gross", "gson", "get",
      "batch", "app","access","auth","all","active","open","hot","token","user","session","key","value","have","has");
  public static List<String> commonWords = Arrays.asList("icon","image","id","instance",
      "index","backend", "digest",
      "data", "app", "access", "auth", "action","align", "call", "cookie",
      "token", "login","user","session"
  ,"code","endpoint","key","value","match");
  public static List<String> extraWords = Arrays.asList("havok");

  public static List<String> getWords() {
    if (wordCache.size() == 0) {
      wordCache.addAll(primaryWords);
      wordCache.addAll(secondaryWords);
      wordCache.addAll(commonWords);
      wordCache.addAll(extraWords);
    }
    return wordCache;
  }
}
