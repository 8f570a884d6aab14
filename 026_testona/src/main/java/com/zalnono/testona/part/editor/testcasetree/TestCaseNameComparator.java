/*
 * Orders test-case names without regard to letter case while reading runs of digits as numbers, so
 * Test9 sorts before Test10. Two cursors walk both strings in step, and at the start of each digit
 * run, leading zeros are skipped and counted off an effective length. The first differing
 * character decides. For two differing digits, the longer remaining digit run wins, and the digit
 * value decides only when the runs are equally long. If one string runs out first, the difference
 * of effective lengths decides.
 */
package com.zalnono.testona.part.editor.testcasetree;

import java.util.Comparator;

public class TestCaseNameComparator implements Comparator<String> {

	@Override
	public int compare(String s1, String s2) {
        // Cursors for s1 and s2, which only diverge when one side skips more leading zeros than
        // the other.
        int thisMarker = 0;
        int thatMarker = 0;
        // Effective lengths, reduced by one for every skipped leading zero and used only for the
        // final result.
        int s1Length = s1.length();
        int s2Length = s2.length();

        // True while the cursor is outside a digit run or at its start. It turns false once a
        // nonzero digit is seen, so zeros inside a number, as in 100, are kept.
        boolean ignoreZeros1, ignoreZeros2;
        ignoreZeros1 = true;
        ignoreZeros2 = true;
        
        while (thisMarker < s1.length() && thatMarker < s2.length())
        {
            char thisCh = s1.charAt(thisMarker);
            char thatCh = s2.charAt(thatMarker);

            if (Character.isDigit(thisCh)) {
            	if (thisCh != '0') {
            		ignoreZeros1 = false;
            	}
            }
            else {
            	ignoreZeros1 = true;
            }
            if (Character.isDigit(thatCh)) {
            	if (thatCh != '0') {
            		ignoreZeros2 = false;
            	}
            }
            else {
            	ignoreZeros2 = true;
            }
            
            // Each skipped zero also shortens the effective length used for the final result, so
            // a007 and a7 end at lengths 2 and 2 and compare equal. A zero not followed by another
            // digit is not skipped but compared as a digit.
            if (ignoreZeros1) {
            	// Stops on the last zero before a non-digit, so a lone 0 or the final zero of 000
            	// is still compared as a digit.
            	while (thisCh == '0' && thisMarker < s1.length() - 1 && Character.isDigit(s1.charAt(thisMarker + 1))) {
                	if (thisMarker < s1.length() - 1) {
                		thisMarker++;
                		thisCh = s1.charAt(thisMarker);
        				s1Length--;
                	}
                	else {
                		thisCh = ' ';
                	}
    				if (!Character.isDigit(thisCh)) {
                		ignoreZeros1 = true;
    				}
    				else {
    					ignoreZeros1 = false;
    				}
    			}
            }
            if (ignoreZeros2) {
            	while (thatCh == '0' && thatMarker < s2.length() - 1 && Character.isDigit(s2.charAt(thatMarker + 1))) {
                	if (thatMarker < s2.length() - 1) {
                		thatMarker++;
                		thatCh = s2.charAt(thatMarker);
        				s2Length--;
                	}
                	else {
                		thatCh = ' ';
                	}
    				if (!Character.isDigit(thatCh)) {
                		ignoreZeros2 = true;
    				}
    				else {
    					ignoreZeros2 = false;
    				}
    			}
            }
            
            // Characters that are equal after upper- and lower-casing count as equal, so letter
            // case never decides the order.
            if (thisCh != thatCh)
            {
                thisCh = Character.toUpperCase(thisCh);
                thatCh = Character.toUpperCase(thatCh);
                if (thisCh != thatCh) {
                    thisCh = Character.toLowerCase(thisCh);
                    thatCh = Character.toLowerCase(thatCh);
                    if (thisCh != thatCh) {
                    	
                    	if (Character.isDigit(thisCh) && Character.isDigit(thatCh)) {
                        	// bei zwei verschiedenen Ziffern entscheidet zuerst die Länge der Zahl
                        	// (ohne führende Nullen), dann die Ziffer.  02 < 11 und 02 < 0011
                        	
                    		int thisDigits = 0;
                    		int thatDigits = 0;
                    		// Digits before the cursor already matched in both strings, so
                    		// comparing the remaining run lengths compares the number lengths.
                    		// Example: a2 against a10 at index 1 counts 1 against 2 digits, so the
                    		// result is negative.
                    		while ((thisMarker + thisDigits < s1.length()) && Character.isDigit(s1.charAt(thisMarker + thisDigits))) {
                    			thisDigits++;
                    		}
                    		while ((thatMarker + thatDigits < s2.length()) && Character.isDigit(s2.charAt(thatMarker + thatDigits))) {
                    			thatDigits++;
                    		}
                    		if (thisDigits == thatDigits) {
                    			return thisCh - thatCh;
                    		}
                    		else {
                    			return thisDigits - thatDigits;
                    		}
                    	}
                    	// One side continues a number while the other has left it, so the
                    	// continuing number is longer and therefore larger. Example: a1b against
                    	// a12 at index 2 returns -1.
                    	if (Character.isDigit(thisCh) != Character.isDigit(thatCh) && thisMarker > 0 && thatMarker > 0
                    			&& Character.isDigit(s1.charAt(thisMarker - 1)) && Character.isDigit(s2.charAt(thatMarker - 1))) {
                    		return Character.isDigit(thisCh) ? 1 : -1;
                    	}
                    	// Otherwise the difference of the lower-cased character codes decides.
                    	return thisCh - thatCh;
                    }
                }
            }
            // Both cursors advance together, since any skipped zeros have already moved them
            // forward.
            thisMarker++;
            thatMarker++;
  
        }
        // es konnten möglicherweise führende Nullen weggelassen worden sein,
        // deshalb wird zur Entscheidung nicht die Stringlänge der Strings direkt verwendet
        return s1Length - s2Length;
    }
	
}
