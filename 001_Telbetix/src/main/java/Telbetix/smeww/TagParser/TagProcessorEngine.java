/*
 * Expands function tags in page content: each span from a start tag to its end tag is handed to
 * FunctionExecution and replaced by the returned text. Nested tags are kept on a stack, each inner
 * result appended to the enclosing tag's text before that one runs, and text outside tags is
 * copied through. The whole pass holds the session's lock.
 */
package Telbetix.smeww.TagParser;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.config.MultipleCfgFile;

import java.util.Stack;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class TagProcessorEngine {
	String iIniTagString = null;
	String iEndTagString = null;
	int iIniTagLength = -1;
	int iEndTagLength = -1;
	FunctionExecution iFuncExec = null;
	HttpServletRequest iRequest = null;

	public TagProcessorEngine(HttpServletRequest aRequest) {
		iIniTagString = MultipleCfgFile.getIniTagString();
		iEndTagString = MultipleCfgFile.getEndTagString();
		iIniTagLength = iIniTagString.length();
		iEndTagLength = iEndTagString.length();
		iRequest = aRequest;
	}

	public String processFile(String aFileContent) {
		String vReturnValue="";
			// Locking the session serialises processing within one session; synchronized on null
			// throws, so an existing session is required.
			synchronized(iRequest.getSession(false)){

		// Content with no end tag is returned unchanged without scanning.
		if (aFileContent.indexOf(iEndTagString)==-1)
			return aFileContent;
		StringBuffer vCharArray = new StringBuffer(aFileContent);
		boolean vTrovataFunzione = false;
		String vResFunzione = null;
		int loop = 0;
		int vLen = vCharArray.length();
		int vIniPointer = 0;
		int vEndPointer = 0;
		
		Vector vPart = new Vector();
		Stack vStack = new Stack();
		for (loop = 0; loop < vLen; loop++) {
			if (isInizioFunzione(vCharArray, loop)) {
				vEndPointer = loop;
				// Only the configured start tag is skipped, so the "WTX" or "#" after it becomes
				// the first characters of the function text.
				loop += iIniTagLength - 1;
				// Only the outermost start tag flushes the literal text before it.
				if (!vTrovataFunzione) {
					vPart.addElement(
						vCharArray.substring(vIniPointer, vEndPointer));
					vIniPointer = vEndPointer;
					vTrovataFunzione = true;
				}
				vStack.push(new String());
			} else if (vTrovataFunzione && isFineFunzione(vCharArray, loop)) {
				vResFunzione = eseguiFunzione((String) vStack.pop());
				// An empty stack means the outermost tag closed: its result becomes a part, a null
				// result adds nothing, and literal text resumes after the end tag.
				if (vStack.isEmpty()) {
					vIniPointer = loop + iEndTagLength;
					vEndPointer = loop + iEndTagLength;
					if (vResFunzione!=null)
						vPart.addElement(vResFunzione);
					vTrovataFunzione = false;
					vStack = new Stack();
				} else {
					// An inner result is appended to its parent's text, then the end tag is
					// skipped.
					String vTempStr = (String) vStack.pop();
					if (vResFunzione!=null)
						vTempStr = vTempStr + vResFunzione;
					vStack.push(vTempStr);
					loop += iEndTagLength - 1;
				}
			} else if (vTrovataFunzione) {
				String vTempStr = (String) vStack.pop();
				vTempStr = vTempStr + vCharArray.charAt(loop);
				vStack.push(vTempStr);
			} else {
				vEndPointer++;
			}
		}
		// If a tag never closes, the start pointer still sits at its start tag, so that tag and
		// everything after it is emitted as written.
		vPart.addElement(vCharArray.substring(vIniPointer, loop));
		StringBuffer vBuffer = new StringBuffer();

		for (int j = 0; j < vPart.size(); j++) {
			vBuffer.append((String) vPart.elementAt(j));
		}
		vReturnValue = vBuffer.toString();

	

	}
		
		
		
		return vReturnValue;
	}

	protected String eseguiFunzione(String aFunString) {
		if (iFuncExec == null)
			iFuncExec = new FunctionExecution(iRequest);
		try {
			return iFuncExec.execFunction(aFunString);
		} catch (FuncExecException exc) {
			return "[ERRORE nel tag \""
				+ aFunString
				+ "\": "
				+ exc.toString()
				+ "]";
		} catch (VarExecException exc) {
			return "[ERRORE nel tag \""
				+ aFunString
				+ "\": "
				+ exc.toString()
				+ "]";
		}
	}
	
	protected boolean isInizioFunzione(StringBuffer aStringBuffer, int aPos) {
		// A start tag counts only when followed by "WTX" or "#"; otherwise it stays literal text.
		return StringUtility.isContainingStringAtPosition(aStringBuffer, iIniTagString+"WTX",
			aPos, false) || StringUtility.isContainingStringAtPosition(aStringBuffer, iIniTagString+"#",
				aPos, false);
	}

	protected boolean isFineFunzione(StringBuffer aStringBuffer, int aPos) {
		return StringUtility.isContainingStringAtPosition(aStringBuffer,
			iEndTagString,
			aPos,
			false);
	}
	}
