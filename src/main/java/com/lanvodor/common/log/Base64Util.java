package com.lanvodor.common.log;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64Util {
    public static String encodeBase64(String input) {
        byte[] data = input.getBytes();
        return Base64.encodeToString(data, 0, data.length, Base64.DEFAULT);
    }

    public static String decodeBase64(String input) {
        byte[] data = Base64.decode(input, Base64.DEFAULT);
        return new String(data);
    }

    public static String encodeBase64Twice(String input) {
        return encodeBase64(encodeBase64(input));
    }

    public static String decodeBase64Twice(String input) {
        return decodeBase64(decodeBase64(input));
    }

    public static Bitmap decodeBitmap(String base64String) {
        // Decode image from Base64String
        byte[] imageAsBytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }
}
