package app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.style.Color2;
import app.model.style.ColorScheme;

@RunWith(RobolectricTestRunner.class)
public class SceneParserTest {

    @Test
    public void parsesRgbAndArgbColoursAndKeepsTheColourOnABadValue() {
        Color2 color = new Color2();
        SceneParser.parseColorInto("#336699", color);
        assertEquals(0x33, color.getRed());
        assertEquals(0x66, color.getGreen());
        assertEquals(0x99, color.getBlue());

        ColorScheme scheme = new ColorScheme();
        SceneParser.parseColorInto("#80112233", scheme);
        assertEquals(0x80, scheme.getAlpha());
        assertEquals(0x33, scheme.getBlue());

        SceneParser.parseColorInto("336699", color);
        SceneParser.parseColorInto(null, color);
        assertEquals(0x33, color.getRed());
    }
}
