/*
 * One static Gson is shared across the SDK; the private constructor leaves getInstance as the only
 * access.
 */
package com.belmerex.api.tools;

import com.google.gson.Gson;

/**
 * One shared Gson for the SDK's model (de)serialisation.
 */
public class GsonTools {

    private static final Gson gson = new Gson();

    private GsonTools() {
    }

    public static Gson getInstance() {
        return gson;
    }
}
