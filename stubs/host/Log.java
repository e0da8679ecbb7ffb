// Part of the stand-in host: what the local player sees and hears during one console command.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Log {
    public static final List<String> chat = new ArrayList<>();
    public static final List<String> actionBar = new ArrayList<>();
    public static final List<String> packets = new ArrayList<>();
    public static final List<String> notes = new ArrayList<>();
    public static final Map<String, Integer> sounds = new TreeMap<>();
    public static final Map<String, Integer> particles = new TreeMap<>();

    private Log() {}

    public static void sound(Object sound) { sounds.merge(String.valueOf(sound), 1, Integer::sum); }
    public static void particle(Object type, int count) { particles.merge(String.valueOf(type), count, Integer::sum); }

    public static void clear() {
        chat.clear();
        actionBar.clear();
        packets.clear();
        notes.clear();
        sounds.clear();
        particles.clear();
    }

    /** Prints and clears everything gathered. */
    public static void flush(StringBuilder out) {
        chat.forEach(c -> out.append("[chat] ").append(c).append('\n'));
        actionBar.forEach(c -> out.append("[action bar] ").append(c).append('\n'));
        packets.forEach(p -> out.append("[packet] ").append(p).append('\n'));
        notes.forEach(n -> out.append(n).append('\n'));
        if (!sounds.isEmpty()) out.append("[sounds] ").append(sounds).append('\n');
        if (!particles.isEmpty()) out.append("[particles] ").append(particles).append('\n');
        clear();
    }
}
