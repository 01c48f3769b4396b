/*
 * A JLabel that shows an object's code, with the object's image as its icon when both type and
 * code are given. The first constructor keeps an Oggetto for getTipo and getParametro. The second
 * only shows a value's text, and those getters then return null.
 */
package Telbetix.smec_s.ganttSchedulatore;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.StringUtility;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class OggettoTelbetixLabel extends JLabel
{
	private Oggetto iObjTelbeTix = null;
	private JLabel iLabel = null;
	
	public OggettoTelbetixLabel(String aTipo, String aParametro, String aCodice)
	{
		if(aTipo != null && !StringUtility.isEmptyString(aTipo))
		{
			iObjTelbeTix = new Oggetto(aTipo, aParametro, aCodice, "");
			if(aCodice != null && !StringUtility.isEmptyString(aCodice))
				setIcon(new ImageIcon(iObjTelbeTix.getImmagine()));
		}
		// The text is set even when the type is empty. getCodice returns the label text, so it
		// follows any later setText.
		setText(aCodice);
		iLabel = this;
	}    
	public OggettoTelbetixLabel(Object aCodice)
	{
		if(aCodice == null)
			setText("");
		else
			setText(aCodice.toString());
		iLabel = this;
	} 
	
	public String getTipo()
	{
		if(iObjTelbeTix == null) return null;
		return iObjTelbeTix.getTipo();			
	}    
	
	public String getParametro()
	{
		if(iObjTelbeTix == null) return null;
		return iObjTelbeTix.getParametro();		
	}    
	
	public String getCodice()
	{
		return getText();
	}    
	
	public Oggetto getOggetto()
	{
		return iObjTelbeTix;
	}
	public JLabel getLabel()
	{
		return iLabel;
	}
}
