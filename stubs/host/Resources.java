// Part of the stand-in host: reads the mod's data and assets from the classpath, as Minecraft reads its packs.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class Resources {
    private Resources() {}

    /** Every resource path on the classpath that starts with the prefix ("assets/..." or "data/..."). */
    public static List<String> paths(String prefix) {
        TreeSet<String> found = new TreeSet<>();
        String top = prefix.substring(0, prefix.indexOf('/'));
        try {
            for (Enumeration<URL> roots = Resources.class.getClassLoader().getResources(top); roots.hasMoreElements(); ) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    String jar = url.getPath().substring("file:".length(), url.getPath().indexOf("!/"));
                    try (JarFile file = new JarFile(URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                        for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
                            String name = e.nextElement().getName();
                            if (name.startsWith(prefix) && !name.endsWith("/")) found.add(name);
                        }
                    }
                } else {
                    File dir = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8));
                    walk(dir.getParentFile(), dir, prefix, found);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new ArrayList<>(found);
    }

    private static void walk(File root, File dir, String prefix, TreeSet<String> found) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
            if (f.isDirectory()) {
                if (prefix.startsWith(rel + "/") || rel.startsWith(prefix)) walk(root, f, prefix, found);
            } else if (rel.startsWith(prefix)) {
                found.add(rel);
            }
        }
    }

    /** The namespaces under assets/ or data/. */
    public static List<String> namespaces(String root) {
        TreeSet<String> names = new TreeSet<>();
        for (String p : paths(root + "/")) names.add(p.substring(root.length() + 1, p.indexOf('/', root.length() + 1)));
        return new ArrayList<>(names);
    }

    public static boolean exists(String path) {
        return Resources.class.getClassLoader().getResource(path) != null;
    }

    public static JsonElement json(String path) {
        // Only the first match on the classpath is read, where Minecraft takes the file from the
        // highest-priority pack that has it.
        InputStream in = Resources.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("Missing resource: " + path);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An asset or data id: "ns:path" to "assets/ns/path". */
    public static String asset(ResourceLocation id) {
        return "assets/" + id.m_135827_() + "/" + id.m_135815_();
    }
}
