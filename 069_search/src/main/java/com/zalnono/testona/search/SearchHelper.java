package com.zalnono.testona.search;

public class SearchHelper {

	/**
	 * Converts a wildcard to a regular expression
	 * @param wildcard The wildcard
	 * @return The regular expression
	 */
	public static String wildcardToRegexp(String wildcard) {
		
		// "*" becomes ".*", "?" becomes ".", and regex metacharacters are escaped, so "a.b*"
		// yields "a\.b.*". Other characters pass through unchanged.
		StringBuffer s = new StringBuffer(wildcard.length());
		
		for (int i = 0, is = wildcard.length(); i < is; i++) {
			char c = wildcard.charAt(i);
			
			switch(c) {
				case '*':
					s.append('.').append('*');
					break;
					
				case '?':
					s.append('.');
					break;					

				
				case '(':
				case ')':
				case '[':
				case ']':
				case '{':
				case '}':
				case '\\':
				case '|':
				case '.':
				case '^':
				case '$':
				case '+':
					s.append('\\').append(c);
					break;
					
				default:
					s.append(c);
			}
		}
		
		return s.toString();
	}
}
