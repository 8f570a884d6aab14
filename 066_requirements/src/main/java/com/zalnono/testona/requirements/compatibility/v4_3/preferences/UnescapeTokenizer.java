/*
 * Splits a char array on one separator, reading a backslash as escaping the next char: with
 * unescape set the backslash is dropped, otherwise it is kept so a later tokenizer still sees the
 * escape. reset loads a new string and restarts at index 0.
 */
package com.zalnono.testona.requirements.compatibility.v4_3.preferences;

public class UnescapeTokenizer {

    private int index;
    private char split;
    private char[] value;
    private boolean unescape;

    public UnescapeTokenizer(final String s, final char split, final boolean unescape) {
        if (s == null) {
            this.value = null;
        } else {
            this.value = s.toCharArray();
        }
        this.split = split;
        this.unescape = unescape;
    }

    public void reset() {
        reset(null);
    }

    public void reset(final String s) {
        this.index = 0;
        if (s != null) {
            this.value = s.toCharArray();
        } else {
            this.value = null;
        }
    }

    /**
     * Returns null once the input is used up, so a trailing separator adds no empty token, while
     * adjacent separators give an empty string.
     */
    public String getNextSubstring() {
        if (this.index >= this.value.length) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();

        boolean jump = false;
        out: while (this.index < this.value.length) {
            if (jump) {
                sb.append(this.value[this.index]);
                jump = false;
            } else if (this.value[this.index] == '\\') {
                if (!this.unescape) {
                    sb.append('\\');
                }
                jump = true;
            } else if (this.value[this.index] == this.split) {
                this.index++;
                break out;
            } else {
                sb.append(this.value[this.index]);
            }
            this.index++;
        }

        return sb.toString();
    }
}
