package com.calvano.bug.mm;

import java.util.regex.Pattern;

public final class Variable
{
	/** "a/b" split at "/" gives "a", "b". */
	static String[] splitString(String str, String sep)
	{
		return str.split(Pattern.quote(sep));
	}
}
