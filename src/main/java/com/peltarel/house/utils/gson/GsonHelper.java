/*
 * Builds a new Gson on each call, with custom deserializers for primitive int and String values.
 */
package com.peltarel.house.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.peltarel.house.utils.gson.Deserializer.IntegerJsonDeserializer;
import com.peltarel.house.utils.gson.Deserializer.StringJsonDeserializer;

public class GsonHelper {

    public static Gson createGson() {

        GsonBuilder gsonBuilder = new GsonBuilder();

        // Registered for int.class only, so boxed Integer fields keep Gson's default handling.
        gsonBuilder.registerTypeAdapter(int.class, new IntegerJsonDeserializer());
        gsonBuilder.registerTypeAdapter(String.class, new StringJsonDeserializer());

        return gsonBuilder.create();
    }


}
