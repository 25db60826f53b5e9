/*
 * Maps an index from 0 to 5 onto a shared table of six fixed AWT colors; an index outside that
 * range fails the assertion when assertions are on.
 */
package rentevel.util;

import java.awt.Color;

public class ColorMapper {
    protected static Color[] colors =
            {Color.blue, Color.red, Color.green, Color.magenta,
             Color.orange, Color.yellow};
    public ColorMapper() {
    }

    public static Color mapColor(int i) {
        assert i <= 5 && i >= 0;
        return colors[i];
    }
}
