package Telbetix.smeui.uischeduler.datamodel;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.StringUtility;

import javax.swing.Icon;

/**
 * Colonna del Gantt, come la Colonna della griglia (Cod, Txt, Tip, Lun, IO, Ogg, Dpy, Fill).
 * Ogg da' tipo (primi due caratteri) e parametro dell'oggetto; Fill il ruolo della colonna nel
 * Gantt (per esempio D01 data inizio, K01 chiave di raggruppamento).
 */
public class UIGanttColumn {

	private String iCod = null;
	private String iTxt = null;
	private String iTip = null;
	private int iLun = 0;
	private String iIO = null;
	private String iOgg = null;
	private String iDpy = null;
	private String iFill = null;

	public UIGanttColumn(String aCod, String aTxt, String aTip, int aLun, String aIO, String aOgg, String aDpy, String aFill) {
		iCod = aCod != null ? aCod : "";
		iTxt = aTxt != null ? aTxt : "";
		iTip = aTip != null ? aTip : "";
		iLun = aLun;
		iIO = aIO != null ? aIO : "";
		iOgg = aOgg != null ? aOgg : "";
		iDpy = aDpy != null ? aDpy : "";
		iFill = aFill != null ? aFill : "";
	}

	public String getCod() {
		return iCod;
	}

	public String getTxt() {
		return iTxt;
	}

	public String getTip() {
		return iTip;
	}

	public int getLun() {
		return iLun;
	}

	public String getIO() {
		return iIO;
	}

	public String getOgg() {
		return iOgg;
	}

	public String getDpy() {
		return iDpy;
	}

	public String getFill() {
		return iFill;
	}

	/** colonna nascosta: IO = H */
	public boolean isHidden() {
		return "H".equalsIgnoreCase(iIO);
	}

	/** vero se Fill contiene il codice di ruolo (Fill "C01K01" ha i ruoli C01 e K01) */
	public boolean hasFill(String aRole) {
		return iFill.toUpperCase().indexOf(aRole.toUpperCase()) >= 0;
	}

	public String getTipoObj() {
		return iOgg.length() >= 2 ? iOgg.substring(0, 2) : "";
	}

	public String getParametroObj() {
		return iOgg.length() > 2 ? StringUtility.rightTrim(iOgg.substring(2)) : "";
	}

	/** icona del tipo di oggetto della colonna (null se la colonna non ha oggetto) */
	public Icon getIcon() {
		if (getTipoObj().length() == 0) {
			return null;
		}
		return new Oggetto(getTipoObj(), getParametroObj(), "", "").getImmagineAsIcon();
	}
}
