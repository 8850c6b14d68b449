/*
 * Small file helpers: joining strings, reading lines one at a time from a data file, and printing
 * a sample text with regex matches swapped at random.
 */
package com.lanvodor.common.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileTools {
    private static File dataFile;
    private static File apiFile;
    private static BufferedReader reader;

    private static String readNextLine() {
        String result = "ERROR";
        try {
            if (reader == null) {
                // The reader is opened once and kept, so each call returns the line after the one
                // returned before.
                reader = new BufferedReader(new FileReader(dataFile));
            }
            String line = reader.readLine();
            // At end of file, or if reading fails, the caller gets "ERROR" instead of null.
            result = line != null ? line : result;
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String join(List<String> list, String joiner) {
        // An empty list gives an empty string; otherwise ["a","b","c"] with "|" gives "a|b|c".
        if (list.isEmpty()) return "";

        Iterator<String> iterator = list.iterator();

        StringBuffer buffer = new StringBuffer(iterator.next());
        while (iterator.hasNext()) {
            buffer.append(joiner).append(iterator.next());
        }

        return buffer.toString();
    }

    public static void printRandomized(String[] args) {
        try {
            apiFile = new File("RetrofitServiceApi.java");
            dataFile = new File("data.txt");

            FileInputStream fis = new FileInputStream(apiFile);
            byte[] data = new byte[(int) apiFile.length()];
            fis.read(data);
            fis.close();

            List<String> list = Arrays.asList(
                    "ax", "bx", "dx", "c", "acc");
            // Builds the alternation "ax|bx|dx|c|acc"; in the sample text "acc" still matches
            // whole, because "ax" fails at its 'a' and the longer choice is tried before the
            // search moves past it.
            String regex = join(list, "|");
            //compile the regex with the created pattern
            Pattern p = Pattern.compile(regex);
            //hold the text that you want to match against
            Matcher m = p.matcher("ax 5 5 dx 3 acc c ax bx");
            StringBuffer buffer = new StringBuffer();
            Random random = new Random();

            while (m.find()) {
                // Each match is replaced by a random entry from the same list, while
                // appendReplacement copies the text between matches unchanged.
                m.appendReplacement(buffer, list.get(random.nextInt(list.size())));
            }
            // Copies the text after the last match, which would be lost otherwise.
            m.appendTail(buffer);
            System.out.println(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
