// Part of the stand-in host: loads the mod as Forge does (mods.toml, @Mod, subscribers, registries, setup events).
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
    public static final IEventBus MOD_BUS = new IEventBus();
    public static final List<String> MOD_IDS = new ArrayList<>();
    public static final List<Object> MOD_INSTANCES = new ArrayList<>();
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    public static EntityRenderersEvent.RegisterRenderers renderers;

    private Loader() {}

    public static void load() throws IOException, ReflectiveOperationException {
        Enumeration<URL> tomls = Loader.class.getClassLoader().getResources("META-INF/mods.toml");
        List<String> classes = new ArrayList<>();
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            try (InputStream in = toml.openStream()) {
                // Only the [[mods]] tables name mods; the dependency tables name what they need.
                String section = "";
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    if (line.trim().startsWith("[")) section = line.trim();
                    // Unlike Forge, which parses mods.toml as TOML, this finds a mod id only on a
                    // line that begins with modId = "…" under a header written exactly [[mods]],
                    // so other valid spellings are missed.
                    Matcher m = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(line);
                    if (section.equals("[[mods]]") && m.find()) MOD_IDS.add(m.group(1));
                }
            }
            classes.addAll(classesBeside(toml));
        }
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(MOD_BUS));
        for (String modId : MOD_IDS) {
            for (String name : classes) {
                Class<?> c = Class.forName(name, false, Loader.class.getClassLoader());
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) MOD_INSTANCES.add(c.getDeclaredConstructor().newInstance());
            }
        }
        for (String name : classes) {
            Class<?> c = Class.forName(name, false, Loader.class.getClassLoader());
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !List.of(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
        }
        // Forge posts a RegisterEvent for every registry; here only these five registries get one,
        // so anything a mod registers for another registry is never called.
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.Keys.ITEMS));
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.Keys.ENTITY_TYPES));
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.Keys.PARTICLE_TYPES));
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        MOD_BUS.post(new RegisterEvent(Registries.f_279569_));
        MOD_BUS.post(new EntityAttributeCreationEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        MOD_BUS.post(setup);
        setup.runQueued();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            renderers = new EntityRenderersEvent.RegisterRenderers();
            MOD_BUS.post(renderers);
            MOD_BUS.post(new RegisterParticleProvidersEvent());
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
            MOD_BUS.post(keys);
            KEY_MAPPINGS.addAll(keys.mappings);
        }
    }

    /** The class names in the folder or jar that holds this mods.toml. */
    private static List<String> classesBeside(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        String path = toml.getPath();
        if (toml.getProtocol().equals("jar")) {
            String jar = path.substring("file:".length(), path.indexOf("!/"));
            try (JarFile file = new JarFile(java.net.URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.endsWith(".class")) names.add(n.replace('/', '.').substring(0, n.length() - 6));
                }
            }
        } else {
            File root = new File(java.net.URLDecoder.decode(path, StandardCharsets.UTF_8)).getParentFile().getParentFile();
            collect(root, root, names);
        }
        names.removeIf(n -> n.contains("module-info") || n.contains("package-info"));
        return names;
    }

    private static void collect(File root, File dir, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(root, f, names);
            } else if (f.getName().endsWith(".class")) {
                String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '.');
                names.add(rel.substring(0, rel.length() - 6));
            }
        }
    }
}
