/*
 * Converts between JSON text and objects, lists and maps, and reads an asset file into a string.
 * fromJson, parseHashMap and toJson go through the shared static instance in GsonHolder. parseList
 * builds its own Gson on each call.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GsonUtils {

    /**
     * Holds the one Gson shared by getGson, fromJson, parseHashMap and toJson.
     */
    public static class GsonHolder {
        public static Gson gson = new Gson();

        public static Gson getGson() {
            return gson;
        }
    }

    public static Gson getGson() {
        return GsonHolder.getGson();
    }

    /**
     * Any exception is printed and the list built so far is returned. A bad third element yields
     * the first two, and null or non-array input yields an empty list.
     */
    public static <T> List<T> parseList (String jsonStr, Class<T> clz) {
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(jsonStr).getAsJsonArray();
            for (JsonElement element : array) {
                T bean = gson.fromJson(element, clz);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T fromJson(String jsonString, Class<T> cls) {
        return GsonUtils.getGson().fromJson(jsonString, cls);
    }

    public static HashMap<String, Object> parseHashMap(String jsonString) {
        // Values follow Gson's defaults for Object: numbers become Double, nested objects become
        // maps and arrays become lists. Empty input returns null.
        Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
        return GsonUtils.getGson().fromJson(jsonString, type);
    }

    /**
     * Lines are appended without separators, so "a\nb" reads as "ab". An IOException is printed
     * and the text read so far is returned.
     */
    public static String readAssetText(String assetsPath, Context context){

        StringBuilder result = new StringBuilder();
        BufferedReader br = null;
        try {
            AssetManager assetManager = context.getAssets();
            br = new BufferedReader(new InputStreamReader(assetManager.open(assetsPath)));
            String line = "";
            while ((line=br.readLine())!=null) {
                result.append(line);
            }
            return result.toString();
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }


    public static String toJson(Object value) {
        return GsonUtils.getGson().toJson(value);
    }
}
