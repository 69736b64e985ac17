// Stand-in for NeoForge 21.1's mod loading (net.neoforged.fml.ModLoader): only what this mod and the stand-in host use.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Finds each mod by its META-INF/neoforge.mods.toml, reads the class files beside it for the
 * {@link Mod} annotation without initialising them, builds it with its mod bus and fires the
 * registry and client setup events. Happens once per JVM.
 */
public final class ModLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Set<String> NAMESPACES = new LinkedHashSet<>(List.of("minecraft"));
    private static EntityRenderersEvent.RegisterRenderers renderers;
    private static RegisterMenuScreensEvent screens;

    private ModLoader() {
    }

    public static synchronized void load() {
        if (renderers != null) return;
        // The game's own blocks and items register first, as its bootstrap does.
        Objects.requireNonNull(Items.STONE);
        // One bus is shared by every mod found, where NeoForge gives each mod its own mod event
        // bus.
        IEventBus modBus = BusBuilder.builder().build();
        try {
            var tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                try (InputStream in = toml.openStream()) {
                    Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) NAMESPACES.add(m.group(1));
                }
                for (String name : modClasses(toml)) {
                    // Only a public constructor taking just an IEventBus is accepted; NeoForge can
                    // also pass a ModContainer or Dist when the constructor declares them.
                    Class.forName(name).getConstructor(IEventBus.class).newInstance(modBus);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Mod construction failed", e);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            modBus.post(new RegisterEvent(registry));
        }
        renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        screens = modBus.post(new RegisterMenuScreensEvent());
    }

    /** Every namespace with resources: minecraft and each mod id. */
    public static synchronized Set<String> namespaces() {
        return NAMESPACES;
    }

    public static EntityRenderersEvent.RegisterRenderers renderers() {
        return renderers;
    }

    public static RegisterMenuScreensEvent screens() {
        return screens;
    }

    private static List<String> modClasses(URL toml) throws IOException, URISyntaxException {
        List<String> found = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            URL jar = ((JarURLConnection) toml.openConnection()).getJarFileURL();
            try (FileSystem fs = FileSystems.newFileSystem(Paths.get(jar.toURI()), Map.of())) {
                scan(fs.getPath("/"), found);
            }
        } else {
            scan(Paths.get(toml.toURI()).getParent().getParent(), found);
        }
        return found;
    }

    private static void scan(Path root, List<String> found) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String[] name = new String[1];
                new ClassReader(Files.readAllBytes(p)).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(int version, int access, String cls, String sig, String sup, String[] itfs) {
                        name[0] = cls.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        // Any class carrying @Mod is built, whatever its value; NeoForge pairs
                        // each annotation's value with a modId declared in the toml.
                        if (descriptor.equals(MOD)) found.add(name[0]);
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            }
        }
    }
}
