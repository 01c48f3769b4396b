package Telbetix.smeww.TagParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The tag syntax read by FunzioneGenerica.leggiParametriPassati: "CODE NAME="VALUE" ...".
 */
public class TagSyntaxParserTest {

	static Hashtable parse(String aTag) throws ParseException {
		TagSyntaxParser.ReInit(new StringReader(aTag));
		return TagSyntaxParser.parse();
	}

	static String value(Hashtable aParams, String aKey) {
		return ((Parametro) aParams.get(aKey)).getValore();
	}

	@Test
	public void readsParametersByUpperCaseNameAndDropsTheTagCode() throws Exception {
		new TagSyntaxParser(new StringReader(""));
		Hashtable vParams = parse("WTX_DSPOAV wtx_tipo=\"CN\" WTX_CODICE=\"#WTX_CODICE#\"");
		assertEquals(2, vParams.size());
		assertEquals("CN", value(vParams, "WTX_TIPO"));
		assertEquals("#WTX_CODICE#", value(vParams, "WTX_CODICE"));
		assertFalse(vParams.containsKey("WTX_DSPOAV"));
	}

	@Test
	public void valuesMayHoldSpacesSymbolsOrBeEmptyAndParametersMayTouch() throws Exception {
		Hashtable vParams = parse("WTX_DSPOBJLNK WTX_PARAMETRO=\"a b=c&d/e\"WTX_PAGFMT=\"\" WTX_X='q' WTX_Y=bare");
		assertEquals("a b=c&d/e", value(vParams, "WTX_PARAMETRO"));
		assertEquals("", value(vParams, "WTX_PAGFMT"));
		assertEquals("q", value(vParams, "WTX_X"));
		assertEquals("bare", value(vParams, "WTX_Y"));
	}

	@Test
	public void syntaxErrorsAreParseExceptionsAndUnclosedValuesTokenErrors() throws Exception {
		try {
			parse("WTX_IF WTX_FATTORE1 \"1\"");
			fail("missing '=' accepted");
		} catch (ParseException exc) {
			// FunzioneGenerica turns it into FuncExecException(3)
		}
		try {
			parse("WTX_IF WTX_FATTORE1=");
			fail("missing value accepted");
		} catch (ParseException exc) {
		}
		try {
			parse("WTX_IF WTX_FATTORE1=\"1");
			fail("unclosed value accepted");
		} catch (TokenMgrError err) {
		}
	}
}
