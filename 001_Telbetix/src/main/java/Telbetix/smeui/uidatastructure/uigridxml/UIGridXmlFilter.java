/*
 * Turns a grid filter into condition text in three forms. The filter is an array holding a column
 * code followed by repeating operator, value and logic-operator slots.
 * conditionFilterStringComposer builds a readable sentence using the grid's column labels.
 * conditionFilterComposer, reached through getCondition, builds an expression that starts from the
 * column code. getSQLWhere builds an SQL WHERE fragment by looking up a per-type pattern in the
 * static conversionMap and formatting it with MessageFormat, while getOperator and toText work
 * from the single-operator fields iOperator and iValue instead.
 */
package Telbetix.smeui.uidatastructure.uigridxml;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UIGridXmlFilter
  {
  // Objects ......................................................................
  String iName;
  /**
   * Operator code read by getOperator. The constructor sets neither this nor iValue, so both must
   * be assigned before getOperator or toText is called, because getOperator calls a method on
   * iOperator.
   */
  String iOperator;
  String iValue;
  /**
   * Layout used by every composer: index 0 is the column code, then operator, value and logic
   * operator repeat in that order. Each operator keeps its value slot even when it ignores the
   * value; otherwise the next logic operator is read as the value.
   */
  String[] iFilterData = new String [0];
  /**
   * Supplies column labels and types. getSQLWhere calls methods on it through getVariableType and
   * getObjectValue, so it must be non-null there, while the static composers accept a null grid.
   */
  UIGridXmlObject iGrid = null;
  
  /**
   * Keeps the caller's array reference rather than a copy, so later changes to that array change
   * the conditions built from it.
   */
  public UIGridXmlFilter(String[] aFilterData, UIGridXmlObject aGrid)
      { iFilterData = aFilterData;
        if (iFilterData != null && iFilterData.length > 0)
      	  {
      	  }
        iGrid = aGrid;      	
      }
  
  /**
   * Rebuilds the expression from the stored filter array on every call; nothing is cached.
   */
  public String getCondition() throws UiGridXmlFilterExpressionBuildingException
  {
    return UIGridXmlFilter.conditionFilterComposer(iFilterData, iGrid);
  }
  
  /**
   * Adds one more space on each side of the operator fragment. For example, aDec "Qty", iOperator
   * "GE" and iValue "5" give "Qty  >=  5" with doubled spaces, because the fragment from
   * getOperator already carries its own.
   */
  public String toText( String aDec )
    { return (aDec
                 + " "
                 + getOperator()
                 + " "
                 + iValue
                 );
    }
  
  /**
   * Maps an operator code, ignoring case, to an SQL fragment with surrounding spaces; any unlisted
   * code gives an empty string. IN yields the same LIKE fragment as LIKE, and NULL, NNULL, BLANK
   * and NBLANK yield complete tests that need no value after them.
   */
  public String getOperator()
    { String vRet = "";
            if (iOperator.equalsIgnoreCase("NNULL"))
              { vRet = " IS NOT NULL ";
              }
            else if (iOperator.equalsIgnoreCase("NULL"))
              { vRet = " IS NULL ";
              }              
            else if (iOperator.equalsIgnoreCase("NE"))
              { vRet = " <> ";
              }
            else if (iOperator.equalsIgnoreCase("EQ"))
              { vRet = " = ";
              }
            else if (iOperator.equalsIgnoreCase("GT"))
              { vRet = " > ";
              }
            else if (iOperator.equalsIgnoreCase("GE"))
              { vRet = " >= ";
              } 
            else if (iOperator.equalsIgnoreCase("LT"))
              { vRet = " < ";
              }
            else if (iOperator.equalsIgnoreCase("LE"))
              { vRet = " <= ";
              }
            else if (iOperator.equalsIgnoreCase("IN"))
								{ vRet = " LIKE ";
								}
            else if (iOperator.equalsIgnoreCase("NBLANK"))
               { vRet = " <> '' ";
               }
            else if (iOperator.equalsIgnoreCase("BLANK"))
               { vRet = " = '' ";
               }
            else if (iOperator.equalsIgnoreCase("LIKE"))
               { vRet = " LIKE ";
               }
            else if (iOperator.equalsIgnoreCase("NLIKE"))
                     { vRet = " NOT LIKE ";
                     }                        
      return (vRet);
    }
  
  // aFilterComp: column code, followed by repeated operator / value / logic operator triples
  public static String conditionFilterStringComposer ( String[] aFilterComp, UIGridXmlObject aGrid )
    { String[] lFilterComp = aFilterComp;
      int i=0;
      String vCondText = "";
      // The left operand is the same first column for every clause. Its grid label replaces the
      // code when the grid knows that code; otherwise the code itself is shown.
      String lFld1Code = lFilterComp.length > i ? lFilterComp[i] : null;
      String lFld1 = lFld1Code;
      if (aGrid != null && aGrid.getColumnByCode(lFld1Code) != null)
        { lFld1 = aGrid.getColumnByCode(lFld1Code).getTxt();
        }
      String lColType=null;
      String lColPar=null;
      // Each pass pre-increments i three times, so slots 1-3, 4-6 and so on are read as operator,
      // value and logic operator. Reads past the end become null, which lets the last group lack
      // its logic operator, and the loop ends once i reaches the length.
      while (i<lFilterComp.length)
        { String lOpe = lFilterComp.length > ++i ? lFilterComp[i] : null;            
          String lFld2Code = lFilterComp.length > ++i ? lFilterComp[i] : null;
          String lFld2 = lFld2Code;
          // The value is also tried as a column code, so a comparison against another column shows
          // that column's label instead of its code.
          if (aGrid != null && aGrid.getColumnByCode(lFld2Code) != null)
            { lFld2 = aGrid.getColumnByCode(lFld2Code).getTxt();
            }
          String lLogicOpe = lFilterComp.length > ++i ? lFilterComp[i] : null;
          // Operators outside the listed ones add no clause, though their logic connective is
          // still appended below. NULL and NNULL ignore the value.
          if (lOpe != null)
	          { if (lOpe.equalsIgnoreCase("NNULL"))
	              { vCondText += "(" + lFld1 + " NOT null)";
	              }              
	            else if (lOpe.equalsIgnoreCase("NULL"))
	              { vCondText += "(" + lFld1 + " = null)";
	              }                            
	            else if (lOpe.equalsIgnoreCase("NE"))
	              { vCondText += "(" + lFld1 + " <> " + lFld2 + ")";
	              }
	            else if (lOpe.equalsIgnoreCase("EQ"))
	              { vCondText += "(" + lFld1 + " = " + lFld2 + ")";
	              }
	            else if (lOpe.equalsIgnoreCase("GT"))
	              { vCondText += "(" + lFld1 + " > " + lFld2 + ")";
	              }
	            else if (lOpe.equalsIgnoreCase("GE"))
	              { vCondText += "(" + lFld1 + " >= " + lFld2 + ")";
	              }          
	            else if (lOpe.equalsIgnoreCase("LT"))
	              { vCondText += "(" + lFld1 + " < " + lFld2 + ")";
	              }
	            else if (lOpe.equalsIgnoreCase("LE"))
	              { vCondText += "(" + lFld1 + " <= " + lFld2 +")";
	              }
	            else if (lOpe.equalsIgnoreCase("IN"))
	              { vCondText += "(" + lFld1 + " CONTIENE " + lFld2 + ")";
	              }
	            // AND and OR become the connectives " E " and " O "; any other logic code adds
	            // nothing.
	            if (lLogicOpe != null)
	              { if (lLogicOpe.equalsIgnoreCase("AND"))
	                  { vCondText += " E ";
	                  }
	                else if (lLogicOpe.equalsIgnoreCase("OR"))
	                  { vCondText += " O ";
	                  }
	              }
	          }
        }
      return (vCondText);
    }
  
  /**
   * Builds the condition by appending operator fragments after the column code and repeating the
   * code after each connective. Example for a plain text column:
   * ["NAME","EQ","O'Hara","OR","LIKE","A%"] gives "NAME = 'O''Hara'  OR NAME  LIKE 'A%' ". Unlike
   * conditionFilterStringComposer, it uses the raw code, not the grid label.
   */
  public static String conditionFilterComposer ( String[] aFilters, UIGridXmlObject aGrid ) throws UiGridXmlFilterExpressionBuildingException
    { String[] lFilters = aFilters;
      String vCondText = "";
      String lFirstOperand=lFilters.length>0? lFilters[0] : null;
      String lOperator=lFilters.length>1? lFilters[1] : null;
      String lSecondOperand=lFilters.length>2? lFilters[2] : null;
      boolean lIsDouble = false;
      boolean lIsDate = false;
      boolean lIsV2SINO = false;
      String lColType=null;
      String lColPar=null;
      boolean vIsZeroTest= false;
      // Reads the column's type and parameter from the grid when it knows the first operand; both
      // stay null otherwise.
      if (aGrid != null)
        { UIGridColumn lCol = aGrid.getColumnByCode(lFirstOperand);
          if (lCol != null)
            { lColType=lCol.getTipoTelbetix();
              lColPar=lCol.getParametroTelbetix();
            }
        }
      // The result starts as the first element, so an empty array returns null and a lone column
      // code returns just that code.
      vCondText = lFirstOperand;
      int i=0;
      while (i<lFilters.length)
        { 
          // Same three-slot stepping as conditionFilterStringComposer: operator, value and logic
          // operator on each pass, with null beyond the end.
          String lLoopOperator = lFilters.length > ++i ? lFilters[i] : null;            
          String lLoopSecondOperand = lFilters.length > ++i ? lFilters[i] : null;
          String lLogicOperator = lFilters.length > ++i ? lFilters[i] : null;
          String lTmp = null;
          Double tmpDbl = null;
          if (lIsDate)
            { java.util.Date lD = null;
              if (lLoopSecondOperand != null && !"".equalsIgnoreCase(lLoopSecondOperand))
                { lD = TelbetixFormatUtility.codeToDate(lColType, lColPar, lLoopSecondOperand);
                }
              if (lD == null)
                { LogManager.logSYSOUT("Colonna " + lFirstOperand + ": tipo dato " + lColType + ". Confronto con dato non omogeneo: " + lLoopSecondOperand);
                  throw new UiGridXmlFilterExpressionBuildingException();
                }
              if
              ((lD != null))
                { lTmp="new Long(\"" + lD.getTime() + "\")";
                }             	            	
          	}              
          else if (lIsDouble)
            { if (lLoopSecondOperand != null && lLoopSecondOperand.indexOf(".")>-1 && lLoopSecondOperand.indexOf(",")>-1)
                { lLoopSecondOperand = StringUtility.replace(lLoopSecondOperand, ".", "");
                }         	
              else if (lLoopSecondOperand != null && lLoopSecondOperand.indexOf(".") != lLoopSecondOperand.indexOf(","))
                { lLoopSecondOperand = StringUtility.replace(lLoopSecondOperand, ".", "");
                }
              if (lLoopSecondOperand != null && lLoopSecondOperand.indexOf(",")>-1)
                { lLoopSecondOperand = StringUtility.replace(lLoopSecondOperand, ",", ".");
                } 
              try
                {
				tmpDbl = new Double(lLoopSecondOperand);
			}
                catch (NumberFormatException e)
                	{
                	LogManager.logSYSOUT("Colonna " + lFirstOperand + ": tipo dato " + lColType + ". Confronto con dato non omogeneo: " + lLoopSecondOperand);
                	throw new UiGridXmlFilterExpressionBuildingException();
                	}
            }
          // Doubles each single quote before the value goes between quotes below, so O'Hara
          // becomes O''Hara and the quote stays part of the literal.
          if (lLoopSecondOperand != null)
            { lLoopSecondOperand = lLoopSecondOperand.replace("'", "''");
            }
          // For a column taken as plain text, the chain works as follows. NNULL gives " IS NOT
          // NULL ". NULL, or EQ with a null, whitespace-only or "blank" value, gives " IS NULL ".
          // NE with "blank" gives " IS NOT NULL", otherwise " <> 'v' ". EQ, GT, GE, LT and LE
          // compare with 'v'. IN and LIKE give " LIKE 'v' ", and NLIKE gives " NOT LIKE 'v' ".
          // BLANK and NBLANK compare with ''. Any other code appends "Boolean.TRUE". A null
          // operator appends nothing, not even its connective.
          if (lLoopOperator != null)
            { if (lLoopOperator.equalsIgnoreCase("NNULL"))
                { if (lIsDouble )
                    { vCondText += "";            		
                    }
                  else if (lIsDate)
                    { vCondText += "";            		
                    }
                  else
                    { 
					vCondText += " IS NOT NULL ";                    
					}
                }              
              else if (lLoopOperator.equalsIgnoreCase("NULL")||((lLoopSecondOperand == null||lLoopSecondOperand.equalsIgnoreCase("blank")||lLoopSecondOperand.trim().equalsIgnoreCase(""))&&lLoopOperator.equalsIgnoreCase("EQ")))
                { if (lIsDouble )
                    { vCondText += "";            		
                    }
                  else if (lIsDate)
                    { vCondText += "";            		
                    }
                  else
                    { vCondText += " IS NULL ";
                    }
                }
              else if (lLoopOperator.equalsIgnoreCase("NE"))
                { if (lIsDouble)
                    { boolean vIsZeroTestNE = false;
                      if (tmpDbl!=null && tmpDbl.doubleValue()==0)
                	    { vIsZeroTestNE = true;
                	      vCondText += "((((java.lang.Double)[" + lFirstOperand + "]).doubleValue() != new Double(\"" + 0 + "\").doubleValue())?Boolean.TRUE.booleanValue():Boolean.FALSE.booleanValue())";
                	    }
                      else
                	    { vCondText += "((((java.lang.Double)[" + lFirstOperand + "]).doubleValue() != new Double(\"" + lLoopSecondOperand + "\").doubleValue())?Boolean.TRUE.booleanValue():Boolean.FALSE.booleanValue())";
                	    }
                    }
                  else if (lIsDate)
                    { if (lTmp != null)
                        { vCondText += "(new Long([" + lFirstOperand + "].getTime()).compareTo(" + lTmp + ")!=0)";                              
             	        }                      	
                    }
                  else if (lIsV2SINO)
                    { String lsecond = lLoopSecondOperand;
                      if (lLoopSecondOperand.equalsIgnoreCase("1"))
                        { lsecond = "V";
                        }
                      vCondText += "(![" + lFirstOperand + "].equalsIgnoreCase(\"" + lsecond + "\"))";
                    }
                  else 
                    { if (lLoopSecondOperand != null && "blank".equalsIgnoreCase(lLoopSecondOperand))
                        { vCondText += " IS NOT NULL";
                        }
                      else
                        { vCondText += " <> '" + lLoopSecondOperand + "' ";
                        }
                    }
                }
              else if (lLoopOperator.equalsIgnoreCase("EQ"))
                { if (lIsDouble)
                    { boolean vIsZeroTestEQ = false;
                      if (tmpDbl!=null && tmpDbl.doubleValue()==0)
                	    { vIsZeroTestEQ = true;
                	      vCondText += "((((java.lang.Double)[" + lFirstOperand + "]).doubleValue() == new Double(\"" + 0 + "\").doubleValue())?Boolean.TRUE.booleanValue():Boolean.FALSE.booleanValue())";
                }
                      else
                	    { vCondText += "((((java.lang.Double)[" + lFirstOperand + "].doubleValue() == new Double(\"" + lLoopSecondOperand + "\").doubleValue())?Boolean.TRUE.booleanValue():Boolean.FALSE.booleanValue())";
                	    }
                    }
                  else if (lIsDate)
                    { if (lTmp != null)
                        { vCondText += "(new Long([" + lFirstOperand + "].getTime()).compareTo(" + lTmp + ")==0)";      
             	        }           		
                    }
                  else if (lIsV2SINO)
                    { String lsecond = lLoopSecondOperand;
                      if (lLoopSecondOperand.equalsIgnoreCase("1"))
                        { lsecond = "V";
                        }
                      vCondText += "([" + lFirstOperand + "].equalsIgnoreCase(\"" + lsecond + "\"))";
                    }
                  else 
                    { if (lLoopSecondOperand != null && "blank".equalsIgnoreCase(lLoopSecondOperand))
                        { vCondText += " IS NULL";
                        }
                      else
                        { vCondText += " = '" + lLoopSecondOperand + "' ";
                        }                    
                    }
                }
              else if (lLoopOperator.equalsIgnoreCase("GT"))
                { if (lIsDouble)
                    { if ((tmpDbl != null && tmpDbl.doubleValue()<0))
                        { vCondText += "([" + lFirstOperand + "]==null || [" + lFirstOperand + "].doubleValue() > new Double(\"" + lLoopSecondOperand + "\").doubleValue())";
                        }
                      else
                        { vCondText += "([" + lFirstOperand + "].doubleValue() > new Double(\"" + lLoopSecondOperand + "\").doubleValue())";
                        }
                    }
                  else if (lIsDate)
                    { if (lTmp != null)
                        { vCondText += "(new Long([" + lFirstOperand + "].getTime()).compareTo(" + lTmp + ")>0)";              
             	        }                  		
                    }
                  else 
                    { vCondText += " > '" + lLoopSecondOperand + "' ";
                    }
                }            
              else if (lLoopOperator.equalsIgnoreCase("GE"))
                { if (lIsDouble)
                    { if ((tmpDbl != null  && tmpDbl.doubleValue()<=0))
                        { vCondText += "([" + lFirstOperand + "]==null || [" + lFirstOperand + "].doubleValue() >= new Double(\"" + lLoopSecondOperand + "\").doubleValue())";
                        }
                      else
                        { vCondText += "([" + lFirstOperand + "].doubleValue() >= new Double(\"" + lLoopSecondOperand + "\").doubleValue())";
                        }			                   
                    }
                  else if (lIsDate)
                    { if (lTmp != null)
                        { vCondText += "(new Long([" + lFirstOperand + "].getTime()).compareTo(" + lTmp + ")>=0)";
             	        }                  		
                    }                
                  else
                    { vCondText += " >= '" + lLoopSecondOperand + "' ";
                    }                
                }
              else if (lLoopOperator.equalsIgnoreCase("LT"))
                { if (lIsDouble)
                    { if ((tmpDbl != null  && tmpDbl.doubleValue()>0))
                        { vCondText += "(new Boolean([" + lFirstOperand + "]==null).booleanValue() || [" + lFirstOperand + "].doubleValue() < new Double(\"" + lLoopSecondOperand + "\").doubleValue())";	
                        }
                      else
                        { vCondText += "([" + lFirstOperand + "].doubleValue() < new Double(\"" + lLoopSecondOperand + "\").doubleValue())";	
                        }                    
                    }
                  else if (lIsDate)
                    { if (lTmp != null)
                        { vCondText += "(new Long([" + lFirstOperand + "].getTime()).compareTo(" + lTmp + ")<0)";
             	        }            		
                    }                
                  else
                    { vCondText += " < '" + lLoopSecondOperand + "' ";
                    }                               
                }
              else if (lLoopOperator.equalsIgnoreCase("LE"))
                { if (lIsDouble)
                    { if ((tmpDbl != null && tmpDbl.doubleValue()>=0))
                        { vCondText += "(new Boolean([" + lFirstOperand + "]==null).booleanValue() || [" + lFirstOperand + "].doubleValue() <= new Double(\"" + lLoopSecondOperand + "\").doubleValue())";	
                        }
                      else
                        { vCondText += "([" + lFirstOperand + "].doubleValue() <= new Double(\"" + lLoopSecondOperand + "\").doubleValue())";	
                        } 
                    }
                  else if (lIsDate)
                    { if (lTmp != null)
                        { vCondText += "(new Long([" + lFirstOperand + "].getTime()).compareTo(" + lTmp + ")<=0)";      
             	        }            		
                    }                
                  else
                    { vCondText += " <= '" + lLoopSecondOperand + "' ";
                    }                                
                }
              else if (lLoopOperator.equalsIgnoreCase("IN")) //deve essere implementata come una LIKE
                { if (lIsDouble)
            	    { vCondText+= "Boolean.FALSE";            			
            	    }
                  else if (lIsDate)
                    { vCondText+= "Boolean.FALSE";
                    }
                  else
                    { vCondText += " LIKE '" + lLoopSecondOperand + "' ";
                    }			                   
                }
              else if (lLoopOperator.equalsIgnoreCase("LIKE"))
                { vCondText += " LIKE '" + lLoopSecondOperand + "' ";
                }
              else if (lLoopOperator.equalsIgnoreCase("NLIKE"))
                { vCondText += " NOT LIKE '" + lLoopSecondOperand + "' ";
                }              
              else if (lLoopOperator.equalsIgnoreCase("BLANK"))
                { vCondText += " = '' ";                  
                }              
              else if (lLoopOperator.equalsIgnoreCase("NBLANK"))
                { vCondText += " <> '' ";
                }
              else 
                { vCondText += "Boolean.TRUE";
                }
              // Each connective repeats the column code with a trailing space, as in " AND NAME ",
              // so the next operator fragment has a left operand. Other logic codes add nothing,
              // and the next fragment is then appended directly.
              if (lLogicOperator != null)
			    { if (lLogicOperator.equalsIgnoreCase("AND"))
			        { vCondText += " AND " + lFirstOperand + " ";
			        }
				    else if (lLogicOperator.equalsIgnoreCase("OR"))
				      { vCondText += " OR " + lFirstOperand + " ";
				      }
          	    }
            }
        }
        return (vCondText);
    }

    /**
     * Patterns for getSQLWhere, keyed by "<type> <operator> <placeholder>" or, for operators that
     * take no value, by "<type> <operator>". Patterns are MessageFormat strings: {0} is the quoted
     * column, {1} the converted value, and '' yields one literal quote.
     */
    private static final Map<String, String> conversionMap = new HashMap<String, String>();

    static {
        // Date
        conversionMap.put("Date EQ $blank", "{0} is null");
        // ''{1}'' puts the value between single quotes, so a date is compared as the text
        // getConvertedValue gives it.
        conversionMap.put("Date EQ $value", "{0} = ''{1}''");
        conversionMap.put("Date NE $blank", "{0} is not null");
        conversionMap.put("Date NE $value", "{0} <> ''{1}''");
        conversionMap.put("Date GT $value", "{0} > ''{1}''");
        conversionMap.put("Date GE $value", "{0} >= ''{1}''");
        conversionMap.put("Date LT $value", "{0} < ''{1}''");
        conversionMap.put("Date LE $value", "{0} <= ''{1}''");
        // These keys have no placeholder; getExpression reaches them through its fallback lookup,
        // whatever value slot follows the operator.
        conversionMap.put("Date NULL", "{0} is null");
        conversionMap.put("Date NNULL", "{0} is not null");
        // Numeric
        conversionMap.put("Double EQ $blank", "{0} is null");
        // Numeric values are inserted unquoted. A value for which codeToDouble returns null
        // arrives as 0.0.
        conversionMap.put("Double EQ $value", "{0} = {1}");
        conversionMap.put("Double NE $blank", "{0} is not null");
        conversionMap.put("Double NE $value", "{0} <> {1}");
        conversionMap.put("Double GT $value", "{0} > {1}");
        conversionMap.put("Double GE $value", "{0} >= {1}");
        conversionMap.put("Double LT $value", "{0} < {1}");
        conversionMap.put("Double LE $value", "{0} <= {1}");
        conversionMap.put("Double NULL", "{0} is null");
        conversionMap.put("Double NNULL", "{0} is not null");
        // Generic
        conversionMap.put("String EQ $blank", "( {0} is null OR {0}='''' )");
        conversionMap.put("String EQ $value", "{0} = ''{1}''");        
        conversionMap.put("String NE $blank", "( {0} is not null AND {0}<>'''' )");
        conversionMap.put("String NE $value", "{0} <> ''{1}''");
        conversionMap.put("String GT $value", "{0} > ''{1}''");
        conversionMap.put("String GE $value", "{0} >= ''{1}''");
        conversionMap.put("String LT $value", "{0} < ''{1}''");
        conversionMap.put("String LE $value", "{0} <= ''{1}''");
        // The value is inserted as given, so any LIKE wildcards must already be in it.
        conversionMap.put("String LIKE $value", "{0} like ''{1}''");
        conversionMap.put("String NLIKE $value", "{0} not like ''{1}''");
        conversionMap.put("String NULL", "{0} is null");
        conversionMap.put("String NNULL", "{0} is not null");
        conversionMap.put("String BLANK", "{0} = ''''");
        conversionMap.put("String NBLANK", "{0} <> ''''");
        // IN is handled as a LIKE, as in getOperator and conditionFilterComposer.
        conversionMap.put("String IN", "{0} like ''{1}''");
    }
    
    /**
     * Walks the filter array and joins one getExpression result per operator with OR or AND.
     * Example for a text column NAME: ["NAME","EQ","blank","OR","NNULL"] gives ( "NAME" is null OR
     * "NAME"='' ) OR "NAME" is not null. The trailing NNULL gets an empty value, which its pattern
     * ignores.
     */
    public String getSQLWhere() {
        StringBuilder where = new StringBuilder();
        // Requires at least one element; every clause uses this same column.
        String column = iFilterData[0];
        int i = 1;
        while (i < iFilterData.length) {
            where.append(getExpression(column, iFilterData[i++], i < iFilterData.length ? iFilterData[i++] : ""));
            // Any slot left after a value is taken as the logic operator and written out.
            if (i < iFilterData.length) {
                where.append(" ").append(getLogicOperator(iFilterData[i++])).append(" ");
            }
        }
        return where.toString();
    }
    
    /**
     * Looks up the pattern for the column type, operator and value kind, then formats it. Keys are
     * matched exactly, so operator codes must be upper case here, unlike in the composers.
     * Example: text column NAME with NE and "x" gives key "String NE $value" and "NAME" <> 'x'.
     */
    public String getExpression(String column, String operator, String value) {
        String key = getVariableType(column) + " " + operator + " " + getValuePlaceHolder(value);
        String pattern = conversionMap.get(key);
        // Falls back to the key without a placeholder, which serves operators such as NULL, NNULL,
        // BLANK, NBLANK and IN.
        if (null == pattern)
            pattern = conversionMap.get(getVariableType(column) + " " + operator);
        // An unmatched key, such as GT with "blank" or LIKE on a numeric column, logs the first
        // key tried and yields an empty clause.
        if (null ==  pattern) {
            LogManager.warn(LogManager.LOGGER.BAS, "no pattern found for filter: " + key);
            return "";
        }
        // The column becomes a double-quoted identifier with inner double quotes doubled, and the
        // converted value has single quotes doubled. MessageFormat does not parse quotes inside
        // arguments, so O'Hara appears as 'O''Hara' in the SQL.
        String result = MessageFormat.format(pattern, "\"" + column.replace("\"", "\"\"") + "\"", getConvertedValue(column, value).replace("'", "''"));
        return result==null ? "" : result;
    }

    /**
     * OR is kept. Anything else, including null, becomes AND, with a warning unless it already was
     * AND.
     */
    private String getLogicOperator(String operator) {
        if ("OR".equalsIgnoreCase(operator))
          return "OR";
        if (!"AND".equalsIgnoreCase(operator))
          LogManager.warn(LogManager.LOGGER.BAS, "unknown logic operator in filter: " + operator);
        return "AND";
    }

    /**
     * "blank" in any case selects the $blank patterns; every other value, including the empty
     * string from a missing slot, selects $value.
     */
    private String getValuePlaceHolder(String value) {
        if (value.equalsIgnoreCase("blank"))
          return "$blank";
        else
          return "$value";
    }

    /**
     * Classifies the column from its grid type, checking numeric first and then date. Unknown
     * columns and all other types count as String.
     */
    private String getVariableType(String column) {
        UIGridColumn vCol = iGrid.getColumnByCode(column);
        if (vCol != null) {
            String type = vCol.getTipoTelbetix();
            if (TelbetixUtility.isNumericObject(type))
                return "Double";
            if (TelbetixUtility.isDateObject(type))
                return "Date";
        }
        return "String";
    }
    
  /**
   * Parses the value by column type so getConvertedValue can print it in the form the patterns
   * expect.
   */
  private Object getObjectValue(String column, String value) {
        UIGridColumn vCol = iGrid.getColumnByCode(column);
        if (vCol != null) {
            String type = vCol.getTipoTelbetix();
            if (TelbetixUtility.isNumericObject(type)) {
                Double d = TelbetixUtility.codeToDouble(value, 10, 10, false);
                // A null result from codeToDouble becomes 0.0, so the clause then compares with
                // zero.
                return null==d ? 0.0 : d.doubleValue();
            }
            if (TelbetixUtility.isDateObject(type)) {
                Date d = TelbetixUtility.codeToDate(type, vCol.getParametroTelbetix(), value);
                // java.sql.Date prints as yyyy-mm-dd, which is the text the Date patterns place
                // between quotes. A date that fails to parse returns null.
                return null==d  ? null : new java.sql.Date(d.getTime());
            }
        }
        return value;
    }
    
    /**
     * Falls back to the raw value when parsing gave null, so an unparsed date is inserted as
     * typed.
     */
    private String getConvertedValue(String column, String value) {
        Object o = getObjectValue(column, value);
        return null == o ? value : o.toString();
    }

  }
