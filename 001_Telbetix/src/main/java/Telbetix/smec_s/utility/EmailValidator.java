package Telbetix.smec_s.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Indirizzi e-mail: ricerca nel testo e controllo della forma (nome@dominio.tld).
 */
public class EmailValidator
{
	private static final String EMAIL = "[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}";
	private static final Pattern FIND = Pattern.compile(EMAIL);
	private static final Pattern VALID = Pattern.compile("^" + EMAIL + "$");
	private static final EmailValidator INSTANCE = new EmailValidator();

	public static EmailValidator getInstance()
	{
		return INSTANCE;
	}

	/** Il primo indirizzo e-mail che compare nel testo, o null. */
	public String find(String aText)
	{
		if (aText == null)
			return null;
		Matcher vMatcher = FIND.matcher(aText);
		return vMatcher.find() ? vMatcher.group() : null;
	}

	public boolean validate(String aEmail)
	{
		return aEmail != null && VALID.matcher(aEmail.trim()).matches();
	}
}
