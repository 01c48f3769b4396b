/*
 * Keeps check results in insertion order and exposes them by position or through an iterator.
 */
package Telbetix.smeui.uiparg30;

import java.util.Iterator;
import java.util.LinkedList;

public class ResultCheckScriptList {

    private LinkedList<ResultCheckScript> iList = null;

    public ResultCheckScriptList() {
        iList = new LinkedList<ResultCheckScript>();
    }

    public void addResult(ResultCheckScript aResult) {
        iList.add(aResult);
    }

    public void addResult(int aRowNumber, String aMessage, int aStatus, String aMsgErrorCode, ResultCheckScript.ErrorType errorType,String aCheckedRow) {
        iList.add(new ResultCheckScript(aRowNumber, aMessage, aStatus, aMsgErrorCode, errorType, aCheckedRow));
    }

    public int getNumberResult() {
        return iList.size();
    }

    /**
     * Any position outside 0 to size minus one, negatives included, returns null instead of
     * throwing. Lookup walks the linked list, so cost grows with the position.
     */
    public ResultCheckScript getResultAt(int aPos) {
        if (aPos >= 0 && aPos < iList.size())
            return iList.get(aPos);

        return null;
    }

    public Iterator<ResultCheckScript> getIterator() {
        return iList.iterator();
    }

}
