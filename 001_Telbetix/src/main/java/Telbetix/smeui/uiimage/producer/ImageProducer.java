package Telbetix.smeui.uiimage.producer;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;

import java.awt.Image;

/**
 * Permette di scrivere classi che restituiscono un'immagine (java.awt.Image) a
 * seconda del tipo di dato richiesto
 * 
 */
public interface ImageProducer
{
	String	ATTRIBUTE_CLS	= "CLS";

	public void setOggetto(OggettoTelbeTix oggetto);

	public Image getImage();
}
