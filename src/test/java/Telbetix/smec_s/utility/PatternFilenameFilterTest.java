package Telbetix.smec_s.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File selection by wildcard patterns, as the log cleaner and the directory listeners use it. */
public class PatternFilenameFilterTest
{
	@Rule
	public TemporaryFolder iDir = new TemporaryFolder();

	@Test
	public void includeAndExcludePatterns()
	{
		PatternFilenameFilter vFilter = new PatternFilenameFilter("*.log;ALL_??.txt", "*_OLD*", true, true);
		File vDir = iDir.getRoot();
		assertTrue(vFilter.accept(vDir, "QUE_123.LOG"));
		assertTrue(vFilter.accept(vDir, "all_01.txt"));
		assertFalse(vFilter.accept(vDir, "ALL_001.txt"));
		assertFalse(vFilter.accept(vDir, "QUE_OLD_1.log"));
		assertFalse(new PatternFilenameFilter("*.log", false).accept(vDir, "QUE.LOG"));
	}

	@Test
	public void recursiveListingWithPatternFilter() throws Exception
	{
		iDir.newFile("a.txt");
		iDir.newFile("b.log");
		iDir.newFolder("sub");
		iDir.newFile("sub/c.txt");
		File[] vFiles = FileUtility.recursiveFileList(iDir.getRoot(), FileUtility.getPatternFileFilter("*.txt"), false);
		TreeSet<String> vNames = new TreeSet<String>();
		for (File vFile : vFiles)
			vNames.add(vFile.getName());
		assertEquals(new TreeSet<String>(Arrays.asList("a.txt", "c.txt")), vNames);
	}
}
