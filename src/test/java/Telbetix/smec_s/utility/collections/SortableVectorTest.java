package Telbetix.smec_s.utility.collections;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.junit.Test;

/**
 * Sorting and binary search of the sortable vector.
 */
public class SortableVectorTest {

	@Test
	public void sortWithAnotherComparatorReordersAndSearchesWithIt() {
		SortableVector vVector = new SortableVector(Arrays.asList(3, 1, 2));
		vVector.sort(Comparator.naturalOrder());
		vVector.sort(Collections.reverseOrder());
		assertEquals(Arrays.asList(3, 2, 1), vVector);
		assertEquals(2, vVector.indexOf(1));
	}
}
