// Stand-in for Minecraft 1.21.1's net.minecraft.locale.Language: only what this mod and the stand-in host use.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.neoforged.fml.ModLoader;

/** English text from every assets/&lt;namespace&gt;/lang/en_us.json on the class path. */
public final class Language {
    private static Language instance;
    private final Map<String, String> text = new HashMap<>();

    private Language() {
        // Always English, whatever language is selected; Minecraft's client also loads the chosen
        // language.
        for (String namespace : ModLoader.namespaces()) {
            try {
                var urls = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    read(urls.nextElement());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void read(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            json.entrySet().forEach(e -> text.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** An unknown key shows as the key. */
    public String format(String key, Object... args) {
        String pattern = text.getOrDefault(key, key);
        try {
            // String.format fills the pattern here; Minecraft's translatable text parses its %s
            // placeholders itself.
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
