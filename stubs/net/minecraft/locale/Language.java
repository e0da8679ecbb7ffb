// Stand-in for Minecraft's Language: en_us strings read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Language {
    private static Language instance;

    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /**
     * Only en_us is loaded, once, from every namespace, and the G key name is fixed here, unlike
     * the client's Language, which follows the chosen language.
     */
    private Language() {
        strings.put("key.keyboard.g", "G");
        for (String ns : host.Resources.namespaces("assets")) {
            try {
                Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStreamReader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                        json.entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The translation, or the key itself when none is loaded, as in Minecraft. */
    public String get(String key) {
        return strings.getOrDefault(key, key);
    }
}
