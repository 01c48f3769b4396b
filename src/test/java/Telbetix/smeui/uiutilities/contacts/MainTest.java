package Telbetix.smeui.uiutilities.contacts;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The contacts tool from its command line: a CSV with an empty cell written as CSV through the mapping file.
 */
public class MainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the tool on the CSV and mapping lines with the options given, and reads the CSV it writes. */
	private List<String> export(List<String> aCsv, List<String> aMap, String... aOptions) throws Exception {
		File vIn = tmp.newFile("rubrica.csv");
		Files.write(vIn.toPath(), aCsv, StandardCharsets.ISO_8859_1);
		File vMap = tmp.newFile("map.properties");
		Files.write(vMap.toPath(), aMap, StandardCharsets.ISO_8859_1);
		String vOut = new File(tmp.getRoot(), "out").getAbsolutePath();
		List<String> vArgs = new ArrayList<>(Arrays.asList(aOptions));
		vArgs.addAll(Arrays.asList("--output-type", "CSV", "-m", vMap.getAbsolutePath(), vIn.getAbsolutePath(), vOut));

		Main.main(vArgs.toArray(new String[0]));

		return Files.readAllLines(new File(vOut + ".csv").toPath());
	}

	@Test
	public void anEmptyCellIsWrittenAsAnEmptyField() throws Exception {
		assertEquals(Arrays.asList("mail,cell", "mario@example.com,"),
				export(Arrays.asList("NOME,EMAIL,CELL", "Mario,mario@example.com,"), Arrays.asList("mail=EMAIL", "cell=CELL")));
	}

	@Test
	public void theQuoteCharOptionIsUsedToReadTheCsv() throws Exception {
		assertEquals(Arrays.asList("mail;fn", "mario@example.com;Rossi, Mario"),
				export(Arrays.asList("NOME,EMAIL", "'Rossi, Mario',mario@example.com"), Arrays.asList("mail=EMAIL", "fn=NOME"), "-q", "'", "-s", ";"));
	}
}
