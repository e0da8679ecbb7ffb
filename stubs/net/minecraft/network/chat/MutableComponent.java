// Stand-in for Minecraft's MutableComponent: a translatable or literal text with a style.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String key;
    private final Object[] args;
    private final boolean literal;
    private ChatFormatting style;

    MutableComponent(String key, Object[] args, boolean literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        // Only the last format is kept, unlike Minecraft, which adds each format to the style so
        // that bold and a color combine.
        this.style = format;
        return this;
    }

    public ChatFormatting style() { return style; }

    @Override
    public String getString() {
        if (literal) return key;
        String pattern = Language.getInstance().get(key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override public String toString() { return getString(); }
}
