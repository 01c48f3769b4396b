/*
 * Splits a string around a separator and keeps the empty tokens between adjacent separators, which
 * java.util.StringTokenizer drops. The constructor strips one separator from each end and splits
 * the rest once into an array. The iteration methods then walk that array with a cursor. Any
 * exception during construction is swallowed and leaves an empty tokenizer.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.StringUtility;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class TelbetixStringTokenizer
{
	private String str;
	private String split;
	/**
	 * Split result; it stays null when construction fails, and every reader treats that as no
	 * tokens.
	 */
	private String[] token;
	/**
	 * Index of the next token to return; -1 when the array is empty.
	 */
	private int currTokenIndex;

	public TelbetixStringTokenizer(String str, String split)
	{
		// Cerco con il metodo indexOf la posizione della prima occorrenza del
		// carattere con cui effettuo lo split
		try
		{
			int pos1 = str.indexOf(split);

			// Cerco con il metodo lastIndexOf la posizione dell'ultima
			// occorrenza
			// del carattere con cui effettuo lo split
			int pos2 = str.lastIndexOf(split);

			
			// Both ends carry a separator, so only what lies between is kept: "|b|c|" with "|"
			// becomes "b|c".
			if (pos1 == 0 && pos2 + split.length() == str.length())
			{
				// Elimino il carattere in posizione 0 e in posizione
				// pos2 + 1
				this.str = str.substring(split.length(), pos2);
			}
			else if (pos1 == 0)
			{
				// Elimino il carattere in posizione 0
				this.str = str.substring(split.length());
			}
			else if (pos2 + split.length() == str.length())
			{
				// Elimino il carattere in posizione pos2 + 1
				this.str = str.substring(0, pos2);
			}
			else
			{
				this.str = str;
			}

			this.split = split;

			if (this.str != null && split != null)
			{
				// A one-character separator is wrapped in a regex character class so that "|" and
				// other metacharacters match literally; longer separators are used as a regex as
				// given.
				if (split.length() == 1)
				{
					// Limit -1 keeps every empty token, trailing ones included: "a|||" becomes
					// "a||" after stripping and yields a, "", "".
					token = this.str.split("[" + split + "]", -1);
				}
				else
				{
					token = this.str.split(split, -1);
				}
			}

			if (token.length > 0)
			{
				currTokenIndex = 0;
			}
			else
			{
				currTokenIndex = -1;
			}
		}
		catch (Exception e)
		{}
	}

	/**
	 * For each sample, prints java.util.StringTokenizer's tokens, then this class's tokens beside
	 * them, marking an exhausted side as NULLO and reporting any difference in counts.
	 */
	public static void main(String[] args)
	{
		

		String test[] = {"|", "||", "|||", "a|b|c|d", "a|b|c|", "|b|c|d",
						"a||c|d", "a|||d", "a|||"};

		String split = "|";

		for (int i = 0; i < test.length; i++)
		{
			String testModificata = new String(test[i]);
			testModificata = StringUtility.change(testModificata, "||", "| |");
			testModificata = StringUtility.change(testModificata, "||", "| |");
			
			
			System.out.println("ST: "+testModificata);
			StringTokenizer st = new StringTokenizer(testModificata, split);

			while (st.hasMoreTokens())
			{
				System.out.println("  token=" + st.nextToken());
			}
		}
		
		for (int i = 0; i < test.length; i++)
		{
			System.out.println("test[" + i + "]= " + test[i]);
			TelbetixStringTokenizer t = new TelbetixStringTokenizer(test[i], split);
			
			String testModificata = new String(test[i]);
			testModificata = StringUtility.change(testModificata, "||", "| |");
			testModificata = StringUtility.change(testModificata, "||", "| |");
			StringTokenizer st = new StringTokenizer(testModificata, split);
			if (t.countTokens() != st.countTokens()) {
				System.out.println("token count=" + t.countTokens() + " stToken count=" + st.countTokens());
			}

			while (t.hasMoreTokens() || st.hasMoreTokens())
			{
				String token = null;
				String stToken = null;

				try {token = t.nextToken();} catch (Exception e){}
				try {stToken = st.nextToken();}catch (Exception e){}
				
				if(token != null && stToken ==null){
					System.out.println("  token=" + token + ", length= "+token.length() +"," + "    stToken= NULLO");
				}else if(token == null && stToken !=null){
					System.out.println("  token= NULLO" + "      stToken=" + stToken + ", stTokenLength= "+stToken.length());
				}

				if(token == null && stToken ==null){
					System.out.println("  token= NULLO" + "      stToken= NULLO");
				}else{
				System.out.println("  token=" + token + ", length= "+token.length()+ "," +  "    stToken=" + stToken + ", stTokenLength= "+stToken.length());
				}
			}
		}
		
	}

	/**
	 * Returns the token at the cursor and advances it; a null array or a cursor past the end is
	 * rethrown as NoSuchElementException.
	 */
	public String nextToken() throws NoSuchElementException
	{
		try
		{
			return token[currTokenIndex++];
		}
		catch (Exception e)
		{
			throw new NoSuchElementException();
		}
	}

	public boolean hasMoreTokens()
	{
		if (token == null || currTokenIndex < 0 || currTokenIndex >= token.length)
			return false;
		else
			return true;
	}

	public String nextElement()
	{
		return nextToken();
	}

	public boolean hasMoreElements()
	{
		return hasMoreTokens();
	}

	/**
	 * Total number of tokens split, not the number still unread.
	 */
	public int countTokens()
	{
		return (token != null? token.length : 0);
	}
}
