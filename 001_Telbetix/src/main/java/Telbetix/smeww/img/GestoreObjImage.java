/*
 * Turns an object's type, parameter, code and optional index into a relative image URL by probing
 * the file system under a root path for candidate files and returning the first one that exists,
 * extension included. The getImageURL overloads read the image settings array from
 * MultipleCfgFile.getAllImageInfo (root, language folder, image path, default image, directory
 * structure) and pass it to getImgURL. getImgURL picks a fallback order from the object type (TA
 * with *CNTT, OG, or anything else) and from FLAT versus TREE layout, moving from specific names
 * to the default image and from the language folder to the base folder. Each probe goes through
 * one of the two getImage helpers, which try a preferred extension first and then the four known
 * ones. The preferred extension is static state set by setImageFormat, so it applies to every
 * later lookup.
 */
package Telbetix.smeww.img;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.ArrayUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.File;
import java.util.Vector;

/**
 * All members are static, and iImageFormat and iDefaultImageFormat are shared mutable state, so a
 * setImageFormat call changes the probing of every later lookup in the same class loader.
 */
public class GestoreObjImage
{
  //	Formati immagine Utilizzati
  public static final int GIF = 0;
  /**
   * Each constant is an index into iArrayImageFormat and must match the position of its extension
   * there, e.g. JPG = 1 selects ".jpg".
   */
  public static final int JPG = 1;
  public static final int BMP = 2;
  public static final int PDF = 3;

  /**
   * Estensione delle immagini
   * Le estensione devono essere messe nell'array con indice corrispondente al parametro che la rappresenta.
   */
  public static String[] iArrayImageFormat = {".gif", ".jpg", ".bmp", ".pdf"};

  /**
   * Numero di estensioni controllate
   */
  public static final int IMAGE_FORMAT_COUNT = 4;

  /**
   * Default: GIF
   */
  public static final int DEFAULT_IMAGE_FORMAT = GIF;

  /**
   * Formato impostato dal programma
   */
  public static String iImageFormat = null;

  /**
   * Formato impostato dall'esterno del programma (sempre completo di estensione es: ".gif")
   */
  private static String iDefaultImageFormat = null;

  /**
   * Restituisce gli URL delle immagini della collezione.
   * @param aWebKey WebKey
   * @param aTipo Tipo Oggetto
   * @param aParametro Codice Tipo
   * @param aCodice Codice Oggetto
   * @param aCodiceCollezione Codice della collezione Immagini
   * @param aLangCode Codice Lingua
   * @return String[]
   */
  public static String[] getImageCollectionURLs(String aWebKey, String aTipo, String aParametro, String aCodice, String aCodiceCollezione,
      String aLangCode)
  {
    // Only indices 0, 1, 2 and 4 of the settings array are read here; the default image at index 3
    // is not used for collections.
    String[] vImageInfo = MultipleCfgFile.getAllImageInfo(aWebKey, aLangCode);

    String vRootPath = vImageInfo[0];
    String vLangDir = vImageInfo[1];
    String vImagePath = vImageInfo[2];
    // The comparison ignores case, and any value other than TREE gives a flat name with type,
    // parameter and code joined with no separator.
    String vDirectoryStructType = vImageInfo[4];

    //specifica separatore directory
    String vDirSep = "";
    if (vDirectoryStructType.equalsIgnoreCase("TREE"))
    {
      vDirSep = "/";
    }

    // Every key part goes through the same controllaStringaPerImmagini step that getImgURL
    // applies, so collection names are built from the same transformed values as single images.
    aTipo = WebUpUtility.controllaStringaPerImmagini(aTipo);
    aParametro = WebUpUtility.controllaStringaPerImmagini(aParametro);
    aCodice = WebUpUtility.controllaStringaPerImmagini(aCodice);
    aCodiceCollezione = WebUpUtility.controllaStringaPerImmagini(aCodiceCollezione);

    int vCounter = 1;
    String vExt = null;
    Vector vCollectionURLs = new Vector();

    // Probes suffixes _<collection>1, _<collection>2 and so on, stopping at the first number with
    // no file in any extension; e.g. files ..._F1.jpg and ..._F2.gif with no _F3 give two URLs,
    // while a gap at 2 hides any _F3.
    while (true)
    {
      vExt = "_" + aCodiceCollezione + vCounter;
      // iImageFormat may be null when setImageFormat was never called, in which case getImage goes
      // straight to the four-extension scan.
      String vUrlImage = getImage(vRootPath, vLangDir, vImagePath + aTipo + vDirSep + aParametro + vDirSep + aCodice + vExt, iImageFormat);

      if (vUrlImage == null)
      {
        // If the first numbered file is missing, the result is an empty array, not null.
        return ArrayUtility.object2stringArray(vCollectionURLs.toArray());
      }
      vCollectionURLs.addElement(vUrlImage);

      vCounter++;
    }

  }

  /**
   * Restituisce l'URL dell'immagine.
   * @param aWebKey WebKey
   * @param aTipo Tipo Oggetto
   * @param aParametro Codice Tipo
   * @param aCodice Codice Oggetto
   * @param aIndex Indice dell'immagine
   * @param aLangCode Codice Lingua
   * @return String
   */
  public static String getImageURL(String aWebKey, String aTipo, String aParametro, String aCodice, String aIndex, String aLangCode)
  {
    // The settings are read again on every call, so changes to the configuration take effect
    // without any state held here.
    String[] vImageInfo = MultipleCfgFile.getAllImageInfo(aWebKey, aLangCode);

    return getImageURL(aTipo, aParametro, aCodice, aIndex, vImageInfo);
  }

  /**
   * Restituisce l'URL dell'immagine.
   * @param aObj OBJ
   * @param aImageInfo INFO
   * @return String
   */
  public static String getImageURL(Oggetto aObj, String[] aImageInfo)
  {
    // A null index means no "_index" suffix is added to any candidate name.
    return getImageURL(aObj.getTipo(), aObj.getParametro(), aObj.getCodice(), null, aImageInfo);
  }

  public static String getImageURL(String aTipo, String aParametro, String aCodice, String aIndex, String[] aImageInfo)
  {
    // aImageInfo must have at least five elements; this overload always enables the fallback chain
    // by passing true.
    return getImgURL(aTipo, aParametro, aCodice, aIndex, aImageInfo[0], aImageInfo[1], aImageInfo[2], aImageInfo[3], aImageInfo[4], true);
  }

  /**
   * Dato un tipo, codice e indice restituisce l'URL di tale immagine, risalendo alle immagini di default se non presente.
   * @param aTipo String
   * @param aParametro String
   * @param aCodice String
   * @param aIndex INDICE
   * @param aRootPath DOCBASE
   * @param aLangFolder String
   * @param aImagePath PATH
   * @param aDefaultImage String
   * @param aImageDirectoryStruct String
   * @param aConRisalita boolean
   * @return String
   */
  public static String getImgURL(String aTipo, String aParametro, String aCodice, String aIndex, String aRootPath,
      String aLangFolder, String aImagePath, String aDefaultImage, String aImageDirectoryStruct, boolean aConRisalita)
  {
    // The layout is treated as flat unless aImageDirectoryStruct is TREE.
    boolean vIsFlatStructure = true;
    String vDefaultImageFormat = "";
    String vUrlImage = null;
    String vExt = "";

    // An index such as "5" becomes "_5" and is appended to the specific names and to most default
    // names; only the final default probes and returned paths leave it out.
    if (StringUtility.isNotEmpty(aIndex))
    {
      vExt = "_" + aIndex;
    }

    //Determino il formato di default
    if (aDefaultImage.lastIndexOf(".") > 0)
    {
      //Estraggo l'estensione dell'immagine
      vDefaultImageFormat = aDefaultImage.substring(aDefaultImage.lastIndexOf("."));

      //Controllo se l'estensione è valida
      int i = 0;
      // Case-insensitive linear search over the four known extensions; i stops at the matching
      // index, or at IMAGE_FORMAT_COUNT when nothing matches. E.g. "indimg.png" ends at 4 and
      // falls back to iDefaultImageFormat (set only by the String setImageFormat) or to "", while
      // "indimg.JPG" keeps ".JPG". A dot at position 0 fails the check above, so
      // vDefaultImageFormat stays "".
      for (i = 0; i < IMAGE_FORMAT_COUNT && !vDefaultImageFormat.equalsIgnoreCase(iArrayImageFormat[i]); i++)
      {
      }
      if (i == IMAGE_FORMAT_COUNT)
      {
        //nel caso d'immagine con estensione diversa.
        if (iDefaultImageFormat == null)
        {
          vDefaultImageFormat = "";
        }
        else
        {
          vDefaultImageFormat = iDefaultImageFormat;
        }
      }
    }

    // Removes a trailing four-character extension whether or not it was recognised: "indimg.gif"
    // becomes "indimg", but "indimg.jpeg" is kept whole. aDefaultImage must have at least four
    // characters, or charAt throws StringIndexOutOfBoundsException.
    if (aDefaultImage.charAt(aDefaultImage.length() - 4) == '.')
    {
      aDefaultImage = aDefaultImage.substring(0, aDefaultImage.length() - 4);
    }

    //test per verificra il parametro è vuoto
    boolean vIsParamEmpty = false;
    //controllo su la directory di linggua esiste
    boolean vLangFolderIsNotEmpty = StringUtility.isNotEmpty(aLangFolder);

    //specifica separatore directory
    String vDirSep = "";
    // vIsParamEmpty is only computed for TREE; in flat layout it stays false, so the branches
    // below never drop the parameter there.
    if (aImageDirectoryStruct.equalsIgnoreCase("TREE"))
    {
      vDirSep = "/";
      vIsFlatStructure = false;
      vIsParamEmpty = StringUtility.isEmpty(aParametro);
    }

    // For TA with *CNTT the parameter is not used in any path; candidates are built from the code
    // alone directly under the image path.
    if (aTipo.equals("TA") && aParametro.equals("*CNTT"))
    {
      // The probes run only when the code or the language folder is non-empty; otherwise the
      // default name is returned below without touching the file system.
      if (!StringUtility.isEmptyString(aCodice) || !StringUtility.isEmptyString(aLangFolder))
      {
        aCodice = WebUpUtility.controllaStringaPerImmagini(aCodice);
//  1)imgn\tant_ita\pippo_5.gif
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aCodice + vExt, iImageFormat);
//  Se non si vuole la risalita Ritorno !
        if (!aConRisalita)
        {
          // Without the fallback chain, the result of the first probe is returned as is, possibly
          // null.
          return vUrlImage;
        }

        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

//  2)imgn\tant_&\pippo_5.gif
        vUrlImage = getImage(aRootPath, aImagePath + aCodice + vExt, iImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

//  3)indimg_5.gif
        vUrlImage = getImage(aRootPath, aImagePath + aDefaultImage + vExt, vDefaultImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }
//  4)indimg_5.[EXT]
        if (vDefaultImageFormat != null && !StringUtility.isEmptyString(vDefaultImageFormat))
        {
          // This path is returned without checking the disk and without the index suffix, e.g.
          // imagePath + "indimg.gif" even when aIndex is "5", so this branch never returns null.
          return aImagePath + aDefaultImage + vDefaultImageFormat;

        }
        else
        {
          return aImagePath + aDefaultImage + iArrayImageFormat[DEFAULT_IMAGE_FORMAT];
        }
      }

//  0)indimg.gif
      if (StringUtility.isNotEmpty(vDefaultImageFormat))
      {
        // Reached when both code and language folder are empty: the default name is returned
        // unprobed, with the configured default extension or ".gif".
        return aImagePath + aDefaultImage + vDefaultImageFormat;
      }
      else
      {
        return aImagePath + aDefaultImage + iArrayImageFormat[DEFAULT_IMAGE_FORMAT];
      }

    }
    else if (aTipo.equals("OG"))
    {
      // The OG branch never includes aTipo in the path, only the parameter and the code.
      aParametro = WebUpUtility.controllaStringaPerImmagini(aParametro);
      aCodice = WebUpUtility.controllaStringaPerImmagini(aCodice);

      // In flat layout vDirSep is "", so parameter and code are joined directly (e.g. "ART" +
      // "123" gives "ART123"); the flat and tree-with-parameter branches differ only by that
      // separator.
      if (vIsFlatStructure)
      {
//  struttura imgn della flat structure
//   1) imgn\tant_ita\1.gif
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aParametro + vDirSep + aCodice + vExt, iImageFormat);
      }
      else if (vIsParamEmpty)
      {
//  struttura imgn della tree structure
//   1) imgn\tant_ita\1.gif
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aCodice + vExt, iImageFormat);
      }
      else
      {
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aParametro + vDirSep + aCodice + vExt, iImageFormat);
      }

//  Se non si vuole la risalita Ritorno !
      if (!aConRisalita)
      {
        return vUrlImage;
      }
      if (StringUtility.isNotEmpty(vUrlImage))
      {
        return vUrlImage;
      }

      // Step 2 repeats the lookup without the language folder and is skipped when the folder is
      // empty, because it would repeat step 1 exactly.
      if (vLangFolderIsNotEmpty)
      {
//  2) imgn\tant_&\1.gif
        if (vIsFlatStructure)
        {
          vUrlImage = getImage(aRootPath, aImagePath + aParametro + vDirSep + aCodice + vExt, iImageFormat);
        }
        else if (vIsParamEmpty)
        {
          vUrlImage = getImage(aRootPath, aImagePath + aCodice + vExt, iImageFormat);
        }
        else
        {
          vUrlImage = getImage(aRootPath, aImagePath + aParametro + vDirSep + aCodice + vExt, iImageFormat);
        }
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }
      }

      // The TREE chain goes down from parameter-level default images to the root default image;
      // the flat layout is handled by the else branch further down.
      if (!vIsFlatStructure)
      {
//  3) imgn\tant_ita\indimg.gif
        if (vIsParamEmpty)
        {
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage + vExt, iImageFormat);
        }
        else
        {
          // The default image is looked for inside the parameter folder first, e.g. imagePath +
          // "ART/" + "indimg" + "_5".
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aParametro + vDirSep + aDefaultImage + vExt, iImageFormat);
        }
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        if (vLangFolderIsNotEmpty)
        {
//  4) imgn\tant_&\indimg.gif
          if (vIsParamEmpty)
          {
            vUrlImage = getImage(aRootPath, aImagePath + aDefaultImage + vExt, iImageFormat);
          }
          else
          {
            vUrlImage = getImage(aRootPath, aImagePath + aParametro + vDirSep + aDefaultImage + vExt, iImageFormat);
          }
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
        }

//  5) imgn\tant_ita\indimg.gif
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage + vExt, iImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        if (vLangFolderIsNotEmpty)
        {
//  6) imgn\tant_&\indimg.gif
          vUrlImage = getImage(aRootPath, aImagePath + aDefaultImage + vExt, iImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
        }

//  7) imgn\tant_ita\indimg.EXT
        if (vDefaultImageFormat != null && !StringUtility.isEmptyString(vDefaultImageFormat))
        {
          // The last probe uses the default name with no index suffix; if it also fails, an
          // unchecked path is returned, so this chain never ends in null.
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage, vDefaultImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;

          }
          else
          {
            return aImagePath + aDefaultImage + vDefaultImageFormat;
          }
        }
        else
        {
//  7) imgn\tant_ita\indimg.[EXT]
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage, iArrayImageFormat[DEFAULT_IMAGE_FORMAT]);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
          else
          {
            return aImagePath + aDefaultImage + iArrayImageFormat[DEFAULT_IMAGE_FORMAT];
          }
        }
      }
      else  //struttura della FLAT
      {
        // The flat chain goes from parameter+code in the base folder, to parameter alone in the
        // language then base folder, to the indexed default image in the language then base
        // folder, and finally to the unindexed default.
        vUrlImage = getImage(aRootPath, aImagePath + aParametro + aCodice + vExt, iImageFormat);
        if (!aConRisalita)
        {
          return vUrlImage;
        }
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aParametro + vExt, iImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        vUrlImage = getImage(aRootPath, aImagePath + aParametro + vExt, iImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        // The default-image probes prefer the extension taken from the configured default image
        // over iImageFormat.
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage + vExt, vDefaultImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        vUrlImage = getImage(aRootPath, aImagePath + aDefaultImage + vExt, vDefaultImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        if (vDefaultImageFormat != null && !StringUtility.isEmptyString(vDefaultImageFormat))
        {
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage, vDefaultImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
          else
          {
            return aImagePath + aDefaultImage + vDefaultImageFormat;
          }
        }
        else
        {
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage, iArrayImageFormat[DEFAULT_IMAGE_FORMAT]);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
          else
          {
            return aImagePath + aDefaultImage + iArrayImageFormat[DEFAULT_IMAGE_FORMAT];
          }
        }
      }
    }
    else  //*ALL & altro
    {
      // For every other type, the type is the first part of the path, followed by the parameter
      // and the code.
      aTipo = WebUpUtility.controllaStringaPerImmagini(aTipo);
      aParametro = WebUpUtility.controllaStringaPerImmagini(aParametro);
      aCodice = WebUpUtility.controllaStringaPerImmagini(aCodice);
//  ATTENZIONE  *  * l'utulizzo della struttura PIATTA per generale o l'ALBERO

      if (vIsParamEmpty)
      {
        // In flat layout vIsParamEmpty is false and vDirSep is "", so this branch probes
        // tipo+parametro+codice under the language folder.
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aTipo + vDirSep + aCodice + vExt, iImageFormat);
      }
      else
      {
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aTipo + vDirSep + aParametro + vDirSep + aCodice + vExt, iImageFormat);
      }
//  Se non si vuole la risalita Ritorno !
      if (!aConRisalita)
      {
        return vUrlImage;
      }
      if (StringUtility.isNotEmpty(vUrlImage))
      {
        return vUrlImage;
      }

      // The TREE order is the specific image in the base folder, the default image in
      // tipo/parametro, then in tipo, then at the image path root, each trying the language folder
      // before the base folder, and finally the unindexed default.
      if (aImageDirectoryStruct.equalsIgnoreCase("TREE"))
      {
        if (vLangFolderIsNotEmpty)
        {
          if (vIsParamEmpty)
          {
            vUrlImage = getImage(aRootPath, aImagePath + aTipo + vDirSep + aCodice + vExt, iImageFormat);
          }
          else
          {
            vUrlImage = getImage(aRootPath, aImagePath + aTipo + vDirSep + aParametro + vDirSep + aCodice + vExt, iImageFormat);
          }
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
        }

        // When the parameter is empty, this probe builds the same path as the tipo-level default
        // probe below.
        if (vIsParamEmpty)
        {
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aTipo + vDirSep + aDefaultImage + vExt, iImageFormat);
        }
        else
        {
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aTipo + vDirSep + aParametro + vDirSep + aDefaultImage + vExt, iImageFormat);
        }
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        if (vLangFolderIsNotEmpty)
        {
          if (vIsParamEmpty)
          {
            vUrlImage = getImage(aRootPath, aImagePath + aTipo + vDirSep + aDefaultImage + vExt, iImageFormat);
          }
          else
          {
            vUrlImage = getImage(aRootPath, aImagePath + aTipo + vDirSep + aParametro + vDirSep + aDefaultImage + vExt, iImageFormat);
          }
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
        }

        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aTipo + vDirSep + aDefaultImage + vExt, iImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        if (vLangFolderIsNotEmpty)
        {
          vUrlImage = getImage(aRootPath, aImagePath + aTipo + vDirSep + aDefaultImage + vExt, iImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
        }

        // The default image at the root of the image path, without the type folder, is the last
        // probe that keeps the index suffix.
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage + vExt, iImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        if (vLangFolderIsNotEmpty)
        {
          vUrlImage = getImage(aRootPath, aImagePath + aDefaultImage + vExt, iImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
        }

        if (vDefaultImageFormat != null && !StringUtility.isEmptyString(vDefaultImageFormat))
        {
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage, vDefaultImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
          else
          {
            return aImagePath + aDefaultImage + vDefaultImageFormat;

          }
        }
        else
        {
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage, iArrayImageFormat[DEFAULT_IMAGE_FORMAT]);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
          else
          {
            return aImagePath + aDefaultImage + iArrayImageFormat[DEFAULT_IMAGE_FORMAT];
          }
        }
      }
      else  //3) struttura della FLAT
      {
        // The flat fallback removes name parts from the right: tipo+parametro+codice in the base
        // folder, then tipo+parametro, then tipo, then the default image, trying the language
        // folder before the base folder at each level.
        vUrlImage = getImage(aRootPath, aImagePath + aTipo + aParametro + aCodice + vExt, iImageFormat);
        if (!aConRisalita)
        {
          return vUrlImage;
        }
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aTipo + aParametro + vExt, iImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        if (vLangFolderIsNotEmpty)
        {
          vUrlImage = getImage(aRootPath, aImagePath + aTipo + aParametro + vExt, iImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
        }

        // Type-only names, e.g. imagePath + "OG" + "_5", are shared by all parameters and codes of
        // that type.
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aTipo + vExt, iImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        if (vLangFolderIsNotEmpty)
        {
          vUrlImage = getImage(aRootPath, aImagePath + aTipo + vExt, iImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
        }

        // The default-image probes use the configured default extension as the preferred format
        // instead of iImageFormat.
        vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage + vExt, vDefaultImageFormat);
        if (StringUtility.isNotEmpty(vUrlImage))
        {
          return vUrlImage;
        }

        if (vLangFolderIsNotEmpty)
        {
          vUrlImage = getImage(aRootPath, aImagePath + aDefaultImage + vExt, vDefaultImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
        }

        if (vDefaultImageFormat != null && !StringUtility.isEmptyString(vDefaultImageFormat))
        {
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage, vDefaultImageFormat);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
          else
          {
            return aImagePath + aDefaultImage + vDefaultImageFormat;
          }

        }
        else
        {
          vUrlImage = getImage(aRootPath, aLangFolder, aImagePath + aDefaultImage, iArrayImageFormat[DEFAULT_IMAGE_FORMAT]);
          if (StringUtility.isNotEmpty(vUrlImage))
          {
            return vUrlImage;
          }
          else
          {
            return aImagePath + aDefaultImage + iArrayImageFormat[DEFAULT_IMAGE_FORMAT];
          }
        }
      }
    }
  }

  /**
   * Permette di impostare un formato diverso da quello di default (GIF, JPG ...)
   * @param aImageFormat int
   */
  public static void setImageFormat(int aImageFormat)
  {
    // Maps a format constant to its extension; values outside 0–3 leave iImageFormat unchanged.
    switch (aImageFormat)
    {
      case DEFAULT_IMAGE_FORMAT:
        iImageFormat = iArrayImageFormat[DEFAULT_IMAGE_FORMAT];
        break;
      case JPG:
        iImageFormat = iArrayImageFormat[JPG];
        break;
      case BMP:
        iImageFormat = iArrayImageFormat[BMP];
        break;
      case PDF:
        iImageFormat = iArrayImageFormat[PDF];
      default:
        break;
    }
    // Clearing iDefaultImageFormat means a default image with an unrecognised extension is later
    // treated as having no preferred extension.
    iDefaultImageFormat = null;
  }

  /**
   * Permette di impostare un formato diverso da quello di default (GIF, JPG ...)
   *
   * @param aImageFormat String
   */
  public static void setImageFormat(String aImageFormat)
  {
    // The value should include the leading dot, e.g. ".png", because it is appended directly to
    // the candidate names; it is then probed first and also used in place of an unrecognised
    // default image extension.
    iImageFormat = aImageFormat;
    iDefaultImageFormat = aImageFormat;

  }

  private static boolean existImage(String aURL)
  {
    // A relative path is resolved against the process working directory, so aRootPath decides
    // where the candidates are looked for.
    return new File(aURL).exists();
  }

  /**
   * Cerca l'esistenza di un immagine e restituisce la sua URL con la relativa estensione.
   *
   * @param aRootPath String
   * @param aLangFolder String
   * @param aUrlImage String
   * @param aImageFormat String
   * @return String
   */
  private static String getImage(String aRootPath, String aLangFolder, String aUrlImage, String aImageFormat)
  {
    String vUrlImage = aUrlImage;
    // The language folder is placed before the whole relative path, with no separator added, so
    // any separator must already be part of the configured values; the returned URL keeps that
    // prefix.
    if (aLangFolder != null && !StringUtility.isEmptyString(aLangFolder))
    {
      vUrlImage = aLangFolder + aUrlImage;
    }

    //Controllo su il formato specifico
    if (aImageFormat != null && !StringUtility.isEmptyString(aImageFormat) && existImage(aRootPath + vUrlImage + aImageFormat))
    {
      return vUrlImage + aImageFormat;
    }

    // The scan order is fixed at gif, jpg, bmp, pdf, so if x.gif and x.jpg both exist and no
    // preferred extension matches, ".gif" is returned.
    for (int i = 0; i < IMAGE_FORMAT_COUNT; i++)
    {
      if (existImage(aRootPath + vUrlImage + iArrayImageFormat[i]))
      {
        return vUrlImage + iArrayImageFormat[i];
      }
    }
    // null means no candidate exists in any extension; getImgURL treats null and empty results as
    // a miss and moves on to its next candidate.
    return null;
  }

  /**
   * Cerca l'esistenza di un immagine e restituisce la sua URL con la relativa estensione.
   *
   * @param aRootPath String
   * @param aUrlImage String
   * @param aImageFormat String
   * @return String
   */
  private static String getImage(String aRootPath, String aUrlImage, String aImageFormat)
  {

    //Controllo su il formato specifico
    if (aImageFormat != null && !StringUtility.isEmptyString(aImageFormat) && existImage(aRootPath + aUrlImage + aImageFormat))
    {
      // Same lookup as the four-argument getImage but without a language folder; the returned URL
      // is relative to aRootPath and excludes it.
      return aUrlImage + aImageFormat;
    }

    for (int i = 0; i < IMAGE_FORMAT_COUNT; i++)
    {
      if (existImage(aRootPath + aUrlImage + iArrayImageFormat[i]))
      {
        return aUrlImage + iArrayImageFormat[i];
      }
    }
    return null;
  }

}
