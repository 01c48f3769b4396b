package Telbetix.smec_s.net;

import static org.junit.Assert.assertEquals;

import Telbetix.smec_s.businnesObj.numeri.NumeriBO;

import org.junit.Test;

/**
 * The fixed-width records of a program call: D2 read into the response layout, and the header and
 * D1 laid out at their widths.
 */
public class NetBaseObjectTest {

	private static String pad(String aText, int aLength) {
		StringBuilder vBuf = new StringBuilder(aText);
		while (vBuf.length() < aLength) vBuf.append(' ');
		return vBuf.toString();
	}

	@Test
	public void responseD2IsReadByTheLayoutWithImpliedDecimalsAndSign() throws Exception {
		NumeriBO vBO = new NumeriBO();
		vBO.setResponseD2(pad("N01", 5) + pad("Numero uno", 30) + pad("", 2) + "A" + "B" + pad("", 10) + pad("F", 54) + " "
				+ "00000000000012500000" + "-");
		assertEquals("N01", vBO.getCodice());
		assertEquals("Numero uno", vBO.getDescrizione());
		assertEquals("A", vBO.getRiclassifica1());
		assertEquals(-12.5, vBO.getValore().doubleValue(), 0.0);
	}

	@Test
	public void shortD2LeavesTheMissingFieldsEmpty() throws Exception {
		NumeriBO vBO = new NumeriBO();
		vBO.setResponseD2("N02");
		assertEquals("N02", vBO.getCodice());
		assertEquals("", vBO.getDescrizione());
		assertEquals(0.0, vBO.getValore().doubleValue(), 0.0);
	}

	@Test
	public void headerCarriesEachFieldAtItsWidth() {
		NumeriBO vBO = new NumeriBO();
		vBO.setTipoMessaggio("JA");
		vBO.setMessaggio("NUMERI");
		vBO.setFunzione("VAL");
		vBO.setMetodo("POS");
		vBO.setCodice1("12345678901234567890");
		String vHeader = vBO.getHeader();
		assertEquals("JANUMERI" + pad("VAL", 10) + pad("POS", 10), vHeader.substring(0, 28));
		// Codice1 (15 characters after Tipo1 2 and Parametro1 10) is cut to its width.
		assertEquals("123456789012345", vHeader.substring(40, 55));
		assertEquals("", vBO.getInputD1());
	}

	@Test
	public void numbersGoOutZeroPaddedWithTheirDecimals() throws Exception {
		NetDataField vField = new NetDataField("Quantita", 3, 11, 3);
		vField.setValue(Double.valueOf(12.5));
		assertEquals("00000012500", vField.toSizedString());
		NetDataField vDate = new NetDataField("Data", 6, 8, 0);
		vDate.setValue(new NetDateStamp(2024, 0, 31));
		assertEquals("20240131", vDate.toSizedString());
	}

	@Test
	public void amountsRoundHalfUpToTheirDecimals() throws Exception {
		NetDataField vField = new NetDataField("Importo", 3, 11, 2);
		vField.setValue(Double.valueOf(2.675));
		assertEquals("00000000268", vField.toSizedString());
	}
}
