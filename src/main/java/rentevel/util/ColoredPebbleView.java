package rentevel.util;

import java.awt.Color;
import java.util.Iterator;
import java.util.Set;

/**
 * Pebble view for the game with colours: "pebbles" is the set of colours of the free pebbles.
 * The pebble of colour c sits in slot c and is drawn in ColorMapper.mapColor(c), the colour of
 * the edges it covers.
 */
public class ColoredPebbleView extends PebbleView {
    public ColoredPebbleView(Object cell) {
        super(cell);
    }
    protected Color[] getPebbleColors(int maxPebbles) {
        Color[] colors = new Color[maxPebbles];
        Iterator pebbles = ((Set)getAllAttributes().get("pebbles")).iterator();
        while (pebbles.hasNext()) {
            int color = ((Integer)pebbles.next()).intValue();
            colors[color] = ColorMapper.mapColor(color);
        }
        return colors;
    }
}
