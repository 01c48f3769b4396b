package Telbetix.smeui.uiutilities;

import java.io.File;
import java.util.Hashtable;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

/**
 * Cache in memoria delle risposte XML. Si usa solo quando e' abilitata e l'utente ha il suo
 * Setup_Main.xml in CACHE_WORK_PATH/utente/, da cui UICachePolicy legge durata e livello per
 * funzionamento.
 */
public class UICacheEngine
{
  /** Cartella di lavoro della cache (una sottocartella per utente). */
  public static String CACHE_WORK_PATH = System.getProperty("java.io.tmpdir") + File.separator + "LOOCUP_CACHE" + File.separator;

  private static boolean iEnabled = true;
  private static final Hashtable<String, CacheEntry> iCache = new Hashtable<String, CacheEntry>();

  private UICacheEngine()
  {
  }

  public static void setEnabled(boolean aEnabled)
  {
    iEnabled = aEnabled;
    if (!aEnabled)
      iCache.clear();
  }

  /**
   * Vero se la risposta della richiesta (messaggio, programma, funzione) si puo' tenere in cache.
   */
  public static boolean isCachingEnabled(String[] aRequestData)
  {
    if (!iEnabled || aRequestData == null || aRequestData.length < 3 || aRequestData[2] == null || aRequestData[2].length() < 3)
      return false;
    return new File(CACHE_WORK_PATH + MainGuiFrame.getUser() + "/" + "Setup_Main" + ".xml").isFile();
  }

  private static String buildKey(String[] aKey)
  {
    StringBuilder vBuf = new StringBuilder(MainGuiFrame.getUser()).append('|');
    if (aKey != null)
      for (String vPart : aKey)
        vBuf.append(vPart == null ? "" : vPart).append('|');
    return vBuf.toString();
  }

  /** La risposta in cache, o null se manca o e' scaduta. */
  public static String getElement(String[] aKey, String[] aRequestData)
  {
    String vKey = buildKey(aKey);
    CacheEntry vEntry = iCache.get(vKey);
    if (vEntry == null)
      return null;
    if (vEntry.iExpire < System.currentTimeMillis())
    {
      iCache.remove(vKey);
      return null;
    }
    return vEntry.iXml;
  }

  /** Durata e livello dalla politica di cache dell'utente. */
  public static void addElement(String[] aKey, String aXml, String[] aRequestData)
  {
    UICachePolicy vPolicy = new UICachePolicy(aRequestData);
    addElement(aKey, vPolicy.setTime(), vPolicy.setLevel(), aXml, aRequestData);
  }

  /**
   * @param aTime durata in millisecondi (negativa: quella della politica dell'utente)
   * @param aLevel livello di cache
   */
  public static void addElement(String[] aKey, long aTime, int aLevel, String aXml, String[] aRequestData)
  {
    if (aXml == null)
      return;
    long vTime = aTime;
    if (vTime < 0)
      vTime = new UICachePolicy(aRequestData).setTime();
    iCache.put(buildKey(aKey), new CacheEntry(aXml, System.currentTimeMillis() + vTime, aLevel));
  }

  private static class CacheEntry
  {
    final String iXml;
    final long iExpire;
    final int iLevel;

    CacheEntry(String aXml, long aExpire, int aLevel)
    {
      iXml = aXml;
      iExpire = aExpire;
      iLevel = aLevel;
    }
  }
}
