package com.zalnono.testona.util;

import com.zalnono.testona.ui.preferences.LocalizationPreferenceUtils;
import com.zalnono.testona.util.NameParser.Token;
import com.zalnono.testona.util.NameParser.TokenType;

import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * This class extends a String {@link Comparator};<br>
 * Is is based on a letter and digit compare algorithm.<br>
 * it sorts the strings by their classifications letter and digit.It's also possible to set
 * the Boolean property if you want to sort descending.
 *
 * @param <T> Element to be compared. The comparison is successful if T is able to deliever a string which value is compared in its value ordering.
 */
public abstract class StringComparator<T> implements Comparator<T> {
    /**
     * Locale the current collator was built for. It is compared by identity, so the collator is
     * rebuilt only when the preference returns a different Locale object.
     */
    private Locale locale;
    private boolean descending;
    /**
     * Use this collator to compare elements
     */
    protected Collator collator;

    /**
     * Constructor of the {@link StringComparator} class<br>
     * By default no ascending order is chosen
     */
    public StringComparator() {
        this(false);
    }

    /**
     * Constructor of the {@link StringComparator} class
     *
     * @param descending
     *            true for descending sort else false
     */
    public StringComparator(final boolean descending) {
        this.descending = descending;
        reloadSettings();
    }

    /**
     * Reload collator configuration
     */
    protected void reloadSettings() {
        // Read from the preferences on each call, so a changed setting applies to the next
        // comparison.
        final Locale locale = LocalizationPreferenceUtils.getLocale();
        final int strength = LocalizationPreferenceUtils.getStrength();

        // Setup collator
        if (this.locale != locale) {
            // Only the Locale.GERMAN constant itself with secondary or tertiary strength gets the
            // rule-based collator. If the rules fail to parse, the plain locale collator is used.
            if (locale == Locale.GERMAN && (strength == Collator.SECONDARY || strength == Collator.TERTIARY)) {
                // German Phonebook collator
                try {
                    final String germanOrder = "= '-',''' < A,a;"
                                               + "\ufffd,\ufffd< B,b< C,c< D,d< E,e< F,f< G,g< H,h< I,i< J,j< K,k< L,l< M,m< N,n< O,o;"
                                               + "\ufffd,\ufffd< P,p< Q,q< R,r< S,s< T,t< U,u;"
                                               + "\ufffd,\ufffd< V,v< W,w< X,x< Y,y< Z,z"
                                               + "& ss=\ufffd "
                                               + "< 0 < 1 < 2 < 3 < 4 < 5 < 6 < 7 < 8 < 9";
                    this.collator = new RuleBasedCollator(germanOrder);
                }
                catch (final ParseException e) {
                    this.collator = Collator.getInstance(locale);
                }
            }
            else {
                this.collator = Collator.getInstance(locale);
            }
            this.locale = locale;
        }
        // Strength is applied after any rebuild, so a new collator also gets the preferred
        // strength.
        if (this.collator.getStrength() != strength) {
            this.collator.setStrength(strength);
        }
    }

    @Override
    public int compare(final T $t1, final T $t2) {
        int result = 0;
        final String s1 = getValue($t1);
        final String s2 = getValue($t2);
        // Values are split into text and number runs so numbers compare by value: "Item 9" sorts
        // before "Item 10".
        final List<Token> tokens1 = NameParser.parse(s1);
        final List<Token> tokens2 = NameParser.parse(s2);
        // smaller size of the two string lists
        final int minLength = tokens1.size() < tokens2.size() ? tokens1.size() : tokens2.size();

        // Reloading on every comparison keeps a long-lived comparator in step with current
        // preferences.
        reloadSettings();

        for (int i = 0; i < minLength; i++) {
            final Token token1 = tokens1.get(i);
            final Token token2 = tokens2.get(i);
            // Numbers compare as doubles, so "1,5" and "1.50" are equal here and the next token
            // decides.
            if (token1.tokenType == TokenType.Number && token2.tokenType == TokenType.Number) {
                final double d1 = token1.getAsNumber();
                final double d2 = token2.getAsNumber();
                if (d1 < d2) {
                    result = -1;
                }
                else if (d1 > d2) {
                    result = 1;
                }
            }
            else if ((token1.s.equals("P\ufffdrameter") || token1.s.equals("Parameter")) && (token2.s.equals("P\ufffdrameter") || token2.s.equals("Parameter"))) {
                result = this.collator.compare(token1.s, token2.s);
            }
            else {
                // A number token against a text token is compared as text by the collator.
                result = this.collator.compare(token1.s, token2.s);
            }

            if (result != 0) {
                break;
            }
        }
        // If all shared tokens are equal, fewer tokens sort first, e.g. "Test1" before "Test1a".
        if (result == 0) {
            if (tokens1.size() < tokens2.size()) {
                result = -1;
            }
            else if (tokens1.size() > tokens2.size()) {
                result = 1;
            }
        }

        // Descending order only negates the result, applied last, so ties stay ties.
        if (this.descending) {
            result *= -1;
        }

        return result;
    }

    /**
     * This is the implemented method to get the value from T as string which should be compared;
     *
     * @param t
     *            the object which will be compared
     * @return the value which will be used to compare
     */
    public abstract String getValue(T t);

    /**
     * Sets the sorting order of the comparator.
     *
     * @param descending
     *            true for descending sort else false
     */
    public void setSortingOrder(final boolean descending) {
        this.descending = descending;
    }
}
//end of class
