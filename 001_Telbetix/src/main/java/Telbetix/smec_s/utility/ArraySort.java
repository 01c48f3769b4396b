package Telbetix.smec_s.utility;

/**
 * Ordinamento di un array sul posto con un confronto per posizioni: la sottoclasse scrive
 * compareElementsAt(i, j) leggendo iArrayToSort (negativo se l'elemento i va prima di j).
 * L'ordinamento è stabile.
 */
public abstract class ArraySort
{
	protected Object[] iArrayToSort;

	public abstract int compareElementsAt(int aBeginLoc, int aEndLoc);

	/** Ordina l'array passato (per inserimento: elementi uguali restano nell'ordine dato). */
	public void sort(Object[] aArray)
	{
		iArrayToSort = aArray;
		for (int i = 1; i < aArray.length; i++)
		{
			for (int j = i; j > 0 && compareElementsAt(j - 1, j) > 0; j--)
			{
				Object vTmp = aArray[j - 1];
				aArray[j - 1] = aArray[j];
				aArray[j] = vTmp;
			}
		}
	}
}
