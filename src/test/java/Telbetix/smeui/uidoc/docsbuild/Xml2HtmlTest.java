package Telbetix.smeui.uidoc.docsbuild;

import static org.junit.Assert.assertEquals;

import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * Document composer: untagged text wrapped in EMP runs, and the preview of the composed tags.
 */
public class Xml2HtmlTest {

	@Test
	public void nestedTagGetsNoEmptyRunMarkers() {
		Xml2Html.iContent = "<TIT L=\"1\">a<PAR L=\"1\">b</PAR>c</TIT>";
		assertEquals("<TIT L=\"1\">a<PAR L=\"1\">b</PAR>c</TIT>", Xml2Html.getComposedText());
	}

	@Test
	public void ampersandIsEscapedOnceOverTwoCalls() {
		Xml2Html.iContent = "<PAR L=\"1\">a & b</PAR>";
		Xml2Html.getComposedText();
		assertEquals("<PAR L=\"1\">a &amp; b</PAR>", Xml2Html.getComposedText());
	}

	@Test
	public void emptyTagIsPreviewedAsAnEmptyRow() throws Exception {
		assertEquals("<html><head><title>Doc Preview</title></head><body><p></p></body></html>",
				Xml2Html.buildHtml(DocumentHelper.parseText("<BASE><EMP/></BASE>")));
	}
}
