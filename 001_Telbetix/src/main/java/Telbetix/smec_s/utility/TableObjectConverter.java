/*
 * Converts table-related Oggetto descriptors into an Oggetto built with "OG" and "TA"; the
 * one-argument form unpacks type, parameter and code and delegates.
 */
package Telbetix.smec_s.utility;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;


public class TableObjectConverter
{

   public static Oggetto convert(Oggetto aObj)
   {
      return convert(aObj.getTipo(), aObj.getParametro(), aObj.getCodice());
   }

   // Maps table-like objects to an "OG/TA" object; returns null when no mapping applies
   public static Oggetto convert(String aTipo, String aParametro, String aCodice)
   {
      // Inputs are trimmed before matching, so a null argument throws here. Type comparisons
      // ignore case, but "*CNTT" must match exactly. For example, type "SS", parameter "AB" and
      // code "12" give "AB12" as the third argument.
      aTipo = aTipo.trim();
      aParametro = aParametro.trim();
      aCodice = aCodice.trim();

      Oggetto vObj = null;
      if(aTipo.equalsIgnoreCase("TA") && !aParametro.equals("*CNTT"))
      {
         vObj = new Oggetto("OG", "TA", aParametro, "");
      }
      else if(aTipo.equalsIgnoreCase("OG") && aParametro.equalsIgnoreCase("TA"))
      {
         vObj = new Oggetto("OG", "TA", aCodice, "");
      }
      else if(aTipo.equalsIgnoreCase("ST") && StringUtility.isEmptyString(aParametro))
      {
         vObj = new Oggetto("OG", "TA", aCodice, "");
      }
      else if(aTipo.equalsIgnoreCase("SS"))
      {
         vObj = new Oggetto("OG", "TA", aParametro + aCodice, "");
      }   
      
      return vObj;
   }

}
