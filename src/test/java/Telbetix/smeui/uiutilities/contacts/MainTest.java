package Telbetix.smeui.uiutilities.contacts;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The contacts tool from its command line: a CSV with an empty cell written as CSV through the mapping file.
 */
public class MainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anEmptyCellIsWrittenAsAnEmptyField() throws Exception {
		File vIn = tmp.newFile("rubrica.csv");
		Files.write(vIn.toPath(), Arrays.asList("NOME,EMAIL,CELL", "Mario,mario@example.com,"), StandardCharsets.ISO_8859_1);
		File vMap = tmp.newFile("map.properties");
		Files.write(vMap.toPath(), Arrays.asList("mail=EMAIL", "cell=CELL"), StandardCharsets.ISO_8859_1);
		String vOut = new File(tmp.getRoot(), "out").getAbsolutePath();

		Main.main(new String[] { "--output-type", "CSV", "-m", vMap.getAbsolutePath(), vIn.getAbsolutePath(), vOut });

		assertEquals(Arrays.asList("mail,cell", "mario@example.com,"), Files.readAllLines(new File(vOut + ".csv").toPath()));
	}
}
