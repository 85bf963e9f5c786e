package Miku.King.Util;

/**
 * Formatting codes in texts from the configuration.
 */
public class Color {

    /**
     * "@" before a Minecraft code character (0-9, a-f, k-o, r) becomes "§"; for example, "@mr1"
     * becomes "§mr1". Any other "@" stays.
     */
    public static String parseColors(String text) {
        return text.replaceAll("@([0-9a-fk-or])", "\u00a7$1");
    }
}
