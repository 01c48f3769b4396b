/*
 * Shows confirmation dialogs before a function runs, based on flags in its graphic setup string,
 * and keeps the process-wide store of cached XML results for functions. doConf is the entry point:
 * it runs the slow-function dialog (doSlowF) and then, if not cancelled, the cache dialog
 * (doCache). Each dialog returns the same input structure, possibly with its Cache or SlowF values
 * rewritten, or null when the user cancels. The static cache methods share one map keyed by the
 * lower-cased function key, so the dialogs and other callers see the same entries.
 */
package Telbetix.smeui.uisetup;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.uimessage.LoocupMessage;
import Telbetix.smeui.uicommand.uimessage.LoocupMessageOption;
import Telbetix.smeui.uicommand.uimessage.UIMessageShower;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;

import java.util.Hashtable;

import org.dom4j.Element;

public class UIGraphicSetupManager {

	/**
	 * Static, so every instance shares it; keys are always lower-cased before use, which makes
	 * lookups case-insensitive on the function key.
	 */
	private static Hashtable<String, String> CACHE_REP = new Hashtable<String, String>();

	MainGuiFrame iMainGuiFrame = null;

	GuiEventListener iGuiEventListener = null;

	String iShow = "Yes";

	String iEdit = "Yes";

	boolean iAskConfirm = false;

	/**
	 * The frame is stored twice because it serves as both the main window and the event listener.
	 */
	public UIGraphicSetupManager(MainGuiFrame aFrame) {
		this.iMainGuiFrame = aFrame;
		this.iGuiEventListener = aFrame;
	}

	/**
	 * A null input or an empty setup string is returned unchanged with no dialog; otherwise a null
	 * from doSlowF means cancelled and skips the cache dialog.
	 */
	public UIFunInputStructure doConf(UIFunInputStructure aFunInputStr) {
		UIFunInputStructure vResult = aFunInputStr;

		if (aFunInputStr != null && StringUtility.isNotEmptyString(aFunInputStr.getSetupGrafico())) {

			String vConf = aFunInputStr.getSetupGrafico();

			if (!StringUtility.isEmptyString(vConf)) {
				vResult = this.doSlowF(aFunInputStr);
				if (vResult != null) {
					vResult = this.doCache(vResult);
				}
			}
		}
		return vResult;
	}

	/**
	 * @param aFunInpStr
	 */
	public UIFunInputStructure doSlowF(UIFunInputStructure aFunInpStr) {

		// Returns the input untouched unless the setup holds SlowF=Yes (any case); null means the
		// user cancelled.
		UIFunInputStructure vResult = aFunInpStr;
		String vConf = aFunInpStr.getSetupGrafico();
		Hashtable<String, String> vSGVarsList = UIFunInputStructure.buildParamVarsList(vConf);
		if (vSGVarsList != null && vSGVarsList.size() > 0) {
			String vSlowF = vSGVarsList.get("SlowF");
			if (vSlowF != null && vSlowF.equalsIgnoreCase("Yes")) {
				String vYes = "Esegui";
				String vNo = "Annulla";
				String vCacheIn = "Esegui e memorizza risultato";
				String vCacheOut = "Usa risultato memorizzato";
				String YES_EXEC = "*ENTER";
				String NO_EXEC = "*F12";
				String CACHE_EXEC = "*F07";
				String CACHE_REUSE = "*F08";
				String F03_EXEC = "*EXIT";
				String vMessage = null;
				// An explicit Msg value wins; otherwise the localized default from the message
				// manager is used.
				if (!StringUtility.isEmpty(vSGVarsList.get("Msg"))) {
					vMessage = vSGVarsList.get("Msg");
				} else {
					vMessage = LangManager.getMessage("MSG.0223");
				}

				LoocupMessageOption vOptionOk = new LoocupMessageOption(YES_EXEC, vYes, YES_EXEC);
				LoocupMessageOption vOptionExit = new LoocupMessageOption(NO_EXEC, vNo, NO_EXEC);
				LoocupMessageOption vOptionCacheIn = new LoocupMessageOption(CACHE_EXEC, vCacheIn, "*CACHEIN");
				LoocupMessageOption vOptionCacheOut = new LoocupMessageOption(CACHE_REUSE, vCacheOut, "*CACHEOUT");

				LoocupMessageOption[] vOptions = null;

				String vCache;
				// A missing or empty Cache value counts as "No", which hides both cache buttons.
				if (!StringUtility.isEmptyString(vSGVarsList.get("Cache"))) {
					vCache = vSGVarsList.get("Cache");
				} else {
					vCache = "No";
				}

				// Cache buttons are offered only when the function has no open fields and Cache is
				// anything other than "No"; the reuse button appears only if a result is already
				// stored.
				if (!aFunInpStr.hasOpenFields() && !vCache.equalsIgnoreCase("No")) {
					// F07 per mettere ho aggiornare la cache, F08 e per
					// utilizzare la cache
					if (!this.isInCache(aFunInpStr)) {
						vOptions = new LoocupMessageOption[] { vOptionCacheIn, vOptionExit, vOptionOk };
					} else {
						vOptions = new LoocupMessageOption[] { vOptionCacheIn, vOptionCacheOut, vOptionExit, vOptionOk };
					}
				} else {
					if (aFunInpStr.hasOpenFields()) {
						// With open fields the SlowF flag is switched to No in the input, while
						// the dialog still offers only cancel and run.
						aFunInpStr.setSGValue("SlowF", "No");
					}
					vOptions = new LoocupMessageOption[] { vOptionExit, vOptionOk };
				}

				// Options are passed in display order, for example cache-in, cancel, run when
				// nothing is cached yet.
				LoocupMessage vMessageObj = new LoocupMessage(this, vMessage, "", 65, "QUEST", vOptions);

				Element vMessaggioEl = vMessageObj.getMessageAsXml();
				UIMessageShower vShower = new UIMessageShower(null);
				// The answer is the third value of the chosen option: *ENTER, *F12, *CACHEIN or
				// *CACHEOUT, or *EXIT when the dialog is closed.
				String vAnswer = vShower.displaySingleMessage(vMessaggioEl);
				// Returning null is the only way to stop the function, because the flow cannot be
				// blocked from here.
				if (NO_EXEC.equalsIgnoreCase(vAnswer) || F03_EXEC.equalsIgnoreCase(vAnswer)) {
					vResult = null; // non ho possibiltà di bloccare il flusso
									// della
									// funzione interrompo
				} else if ("*CACHEIN".equalsIgnoreCase(vAnswer)) {
					// Svuo' la cache di questa funziona e dopo eseguo la
					// funzione e memorizzo il risultato (Setto CACHE a VALIDA)
					if (this.isInCache(aFunInpStr)) {
						// Drops the stale entry so the next run stores a fresh result under the
						// same key.
						this.removeFromCache(aFunInpStr);
					}
					// Marks the cache as valid so a later step stores the new result.
					aFunInpStr.setSGValue("Cache", "Yes");
				} else if ("*CACHEOUT".equalsIgnoreCase(vAnswer)) {
					// riutilizza dalla cache, setto CACHE a valida perche'
					// viene
					// riutilizzata
					aFunInpStr.setSGValue("Cache", "Yes");
				} else if (YES_EXEC.equalsIgnoreCase(vAnswer)) {
					// IL SETUP E' AGGIUNTO AL INPUT E RITORNATO PERCHE' VADA
					// AVANTI
				}
			}
		}
		return vResult;
	}

	/**
	 * @param aFunInpStr
	 */
	public UIFunInputStructure doCache(UIFunInputStructure aFunInpStr) {

		// Prompts only when SlowF is missing or "No" and Cache is "Yes"; whether it prompts after
		// doSlowF depends on what the setup string holds after doSlowF's setSGValue calls.
		UIFunInputStructure vResult = aFunInpStr;
		String vConf = aFunInpStr.getSetupGrafico();
		Hashtable<String, String> vSGVarsList = UIFunInputStructure.buildParamVarsList(vConf);
		if (vSGVarsList != null && vSGVarsList.size() > 0) {
			String vSlowF = (!StringUtility.isEmptyString(vSGVarsList.get("SlowF"))) ? vSGVarsList.get("SlowF") : "No";
			String vCache = (!StringUtility.isEmptyString(vSGVarsList.get("Cache"))) ? vSGVarsList.get("Cache") : "No";
			if (vSlowF.equalsIgnoreCase("No") && vCache.equalsIgnoreCase("Yes")) {
				String vYes = "Esegui senza cache";
				String vNo = "Annulla";
				String vCacheIn = "Esegui e memorizza risultato";
				String vCacheOut = "Usa risultato memorizzato";
				String YES_EXEC = "*ENTER";
				String NO_EXEC = "*F12";
				String CACHE_EXEC = "*F07";
				String CACHE_REUSE = "*F08";
				String F03_EXEC = "*EXIT";

				String vMessage = "Gestione cache della funzione.";

				LoocupMessageOption vOptionOk = new LoocupMessageOption(YES_EXEC, vYes, YES_EXEC);
				LoocupMessageOption vOptionExit = new LoocupMessageOption(NO_EXEC, vNo, NO_EXEC);
				LoocupMessageOption vOptionCacheIn = new LoocupMessageOption(CACHE_EXEC, vCacheIn, "*CACHEIN");
				LoocupMessageOption vOptionCacheOut = new LoocupMessageOption(CACHE_REUSE, vCacheOut, "*CACHEOUT");

				LoocupMessageOption[] vOptions = null;

				// F07 per mettere ho aggiornare la cache, F08 e per utilizzare
				// la cache
				if (!this.isInCache(aFunInpStr)) {
					// Unlike doSlowF, open fields are not checked here; the cache-in button is
					// always shown, and reuse is added only when an entry exists.
					vOptions = new LoocupMessageOption[] { vOptionCacheIn, vOptionExit, vOptionOk };
				} else {
					vOptions = new LoocupMessageOption[] { vOptionCacheIn, vOptionCacheOut, vOptionExit, vOptionOk };
				}

				LoocupMessage vMessageObj = new LoocupMessage(this, vMessage, "", 65, "QUEST", vOptions);

				Element vMessaggioEl = vMessageObj.getMessageAsXml();
				UIMessageShower vShower = new UIMessageShower(null);
				String vAnswer = vShower.displaySingleMessage(vMessaggioEl);
				// Same answer handling as doSlowF: cancel or close yields null, cache-in clears
				// any stored entry, and run leaves the input as it is.
				if (NO_EXEC.equalsIgnoreCase(vAnswer) || F03_EXEC.equalsIgnoreCase(vAnswer)) {
					vResult = null; // non ho possibiltà di bloccare il flusso
									// della
									// funzione interrompo
				} else if ("*CACHEIN".equalsIgnoreCase(vAnswer)) {
					// Svuo' la cache di questa funziona e dopo eseguo la
					// funzione e memorizzo il risultato (Setto CACHE a VALIDA)
					if (this.isInCache(aFunInpStr)) {
						this.removeFromCache(aFunInpStr);
					}
					aFunInpStr.setSGValue("Cache", "Yes");
				} else if ("*CACHEOUT".equalsIgnoreCase(vAnswer)) {
					// riutilizza dalla cache, setto CACHE a valida perche'
					// viene
					// riutilizzata
					aFunInpStr.setSGValue("Cache", "Yes");
				} else if (YES_EXEC.equalsIgnoreCase(vAnswer)) {
					// IL SETUP E' AGGIUNTO AL INPUT E RITORNATO PERCHE' VADA
					// AVANTI
				}
			}
		}
		return vResult;
	}

	public static int getTimer(UIFunInputStructure aFunInpStr) {
		int vResult = -1;

		// A missing Timer gives "", which fails to parse, so the result is -1; a value of 30
		// yields 30.
		String vDelay = aFunInpStr.getSGValue("Timer", "");

		try {
			vResult = Integer.parseInt(vDelay);
		} catch (NumberFormatException exc) {
			vResult = -1;
		}

		return vResult;

	}

	public static int getTimer(String aSGField) {
		int vResult = -1;

		// Reads Timer from a raw setup string rather than an input structure; an absent key is
		// turned into "-1" before parsing.
		Hashtable<String, String> vSgValues = UIFunInputStructure.buildParamVarsList(aSGField);

		String vDelay = vSgValues.get("Timer");

		if (vDelay == null) {
			vDelay = "-1";
		}

		try {
			vResult = Integer.parseInt(vDelay);
		} catch (NumberFormatException exc) {
			vResult = -1;
		}

		return vResult;

	}

	/**
	 * @param aFunInpStr
	 * @param aXML
	 */
	public static void addToCache(UIFunInputStructure aFunInpStr, String aXML) {
		// A second call with the same key replaces the earlier XML.
		String vKey = aFunInpStr.getKeyFromFunInputStructure().toLowerCase();
		CACHE_REP.put(vKey, aXML);
	}

	/**
	 * @param aFunInpStr
	 * @return TRUE se presente
	 */
	public static boolean isInCache(UIFunInputStructure aFunInpStr) {
		// True only for an exact match on the lower-cased key.
		String vKey = aFunInpStr.getKeyFromFunInputStructure().toLowerCase();
		return CACHE_REP.containsKey(vKey);
	}

	/**
	 * @param aFunInpStr
	 * @return il risultato xml
	 */
	public static String getFromCache(UIFunInputStructure aFunInpStr) {
		// Returns "" rather than null when nothing is stored, so callers cannot tell a missing
		// entry from an empty stored result.
		String vResult = "";
		String vKey = aFunInpStr.getKeyFromFunInputStructure().toLowerCase();
		if (CACHE_REP.containsKey(vKey)) {
			vResult = CACHE_REP.get(vKey);
		}
		return vResult;
	}

	/**
	 * @param aFunInpStr
	 */
	public static void removeFromCache(UIFunInputStructure aFunInpStr) {
		String vResult = "";
		// Removing a key that is absent does nothing.
		String vKey = aFunInpStr.getKeyFromFunInputStructure().toLowerCase();
		if (CACHE_REP.containsKey(vKey)) {
			vResult = CACHE_REP.remove(vKey);
		}
	}
}
