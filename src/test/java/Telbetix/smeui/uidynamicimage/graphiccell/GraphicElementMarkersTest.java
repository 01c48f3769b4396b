package Telbetix.smeui.uidynamicimage.graphiccell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Colour markers of a graphic cell: an RGB code or a colour name, each with its width. */
public class GraphicElementMarkersTest
{
	private static GraphicElementMarkers parse(String... aMarkers)
	{
		return new GraphicElementMarkers(new ArrayList<String>(Arrays.asList(aMarkers)));
	}

	@Test
	public void rgbCodeAndWidth()
	{
		GraphicElementMarkers vMarkers = parse("HEIGHT;12,5", "R255G128B000;40");
		assertEquals(new Color(255, 128, 0), vMarkers.getColor());
		assertEquals(40d, vMarkers.getWidthPct(), 0);
		assertEquals(12.5d, vMarkers.getHeightPct(), 0);
	}

	@Test
	public void colourNameAndNone()
	{
		GraphicElementMarkers vMarkers = parse("*DPdark_gray;30");
		assertEquals(Color.DARK_GRAY, vMarkers.getColor());
		assertEquals(30d, vMarkers.getWidthPct(), 0);
		// a 12-character text that is not a colour code is not a colour marker
		assertNull(parse("R999G000B000").getColor());
	}
}
