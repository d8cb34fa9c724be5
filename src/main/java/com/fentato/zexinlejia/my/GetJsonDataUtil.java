/*
 * Reads a text file from the app's assets into one string.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {


    /**
     * Lines are joined with their line breaks dropped. An IOException is only logged and returns
     * whatever was read, which is an empty string if the file could not be opened.
     */
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }



}
