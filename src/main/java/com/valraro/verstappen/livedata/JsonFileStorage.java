/*
 * Saves objects as JSON files in the app's private files directory with Gson and loads them back.
 * Both public methods are synchronized on the class, so only one load or save runs at a time. I/O
 * failures are logged, not thrown.
 */
package com.valraro.verstappen.livedata;

import android.content.Context;
import android.util.Log;

import com.google.gson.stream.JsonReader;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.lang.reflect.Type;

public final class JsonFileStorage {

    private final static String TAG = "l";

    private JsonFileStorage() {
    }

    /**
     * Deserializes with clazz when it is given, otherwise with type. If neither is given, it
     * returns className unchanged. className is also the fallback when Gson throws, so a malformed
     * file yields that default.
     */
    @SuppressWarnings("unchecked")
    private static <T> T parseJson(T className, InputStreamReader contentReader, Class<?> clazz, Type type){
        try{
            JsonReader reader = new JsonReader(contentReader);
            Gson gson = new Gson();
            T loadedStore = className;

            if(clazz != null) {
                loadedStore = (T) gson.fromJson(reader, clazz);
            } else if(type != null) {
                loadedStore = gson.fromJson(reader, type);
            }

            return loadedStore;
        }catch ( Exception e){
            Log.e(TAG, "Error loading datastore: " + e);
            return className;
        }
    }

    /**
     * Returns null when the file is missing, unreadable or malformed, because null is the default
     * passed to parseJson; callers must check for null. The unchecked cast means the assigned type
     * must match clazz.
     */
    public synchronized static <T> T load(final Context context, final Class<?> clazz, final String fileName){
        T loadedStore = null;
        try {
            FileInputStream fileStream = new FileInputStream(new File(context.getFilesDir(), fileName));
            InputStreamReader contentReader = new InputStreamReader(fileStream, "utf-8");
            loadedStore = parseJson(loadedStore, contentReader, clazz, null);
            contentReader.close();

        } catch (FileNotFoundException e) {
            Log.w(TAG, "Could not find datastore file: " + fileName);
        } catch (IOException e) {
            Log.e(TAG, "Error loading datastore: " + e);
        }
        return loadedStore;
    }

    /**
     * FileWriter replaces any existing file of that name. The finally block closes the writer even
     * when the write fails.
     */
    public synchronized static void save(final Context context, final Object store, final String fileName) {
        Writer writer = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            Gson gson = new Gson();
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(gson.toJson(store));
            writer.flush();

        } catch(IOException e){
            Log.e(TAG, "Could not save datastore: " + e);
        } finally {
            try {
                if(writer != null) {
                    writer.close();
                }
            } catch(IOException e){
                Log.d(TAG, "Could not close datastore: " + e);
            }
        }
    }
}
