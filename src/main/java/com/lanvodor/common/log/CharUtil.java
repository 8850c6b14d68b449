package com.lanvodor.common.log;

public class CharUtil {

  public static String joinChars(Character... chars) {
    StringBuilder sb = new StringBuilder(chars.length);
    for (Character current : chars) {
      sb.append(current);
    }
    return sb.toString();
  }
}
