package Telbetix.smeui.uistatistics;

/**
 * Fattori primi di un intero, in ordine crescente e con ripetizione (12 -> 2, 2, 3).
 */
public class FactorGenerator {

	private int iNumber;
	private int iDivisor = 2;

	public FactorGenerator(int aNumber) {
		iNumber = Math.abs(aNumber);
	}

	public boolean hasMoreFactors() {
		return iNumber > 1;
	}

	/** prossimo fattore primo; 1 quando non ce ne sono altri */
	public int nextFactor() {
		if (iNumber <= 1) {
			return 1;
		}
		while ((long) iDivisor * iDivisor <= iNumber) {
			if (iNumber % iDivisor == 0) {
				iNumber /= iDivisor;
				return iDivisor;
			}
			iDivisor++;
		}
		int vFactor = iNumber;
		iNumber = 1;
		return vFactor;
	}
}
