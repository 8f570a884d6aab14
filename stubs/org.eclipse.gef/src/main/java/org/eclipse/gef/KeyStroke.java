/*
 * Stand-in for GEF's KeyStroke, written for this project: a key press or release, by character,
 * key code and modifiers, as a key handler looks actions up.
 */
package org.eclipse.gef;

public class KeyStroke {

	private final char character;

	private final int keyCode;

	private final int stateMask;

	private final boolean onPressed;

	private KeyStroke(char character, int keyCode, int stateMask, boolean onPressed) {
		this.character = character;
		this.keyCode = keyCode;
		this.stateMask = stateMask;
		this.onPressed = onPressed;
	}

	public static KeyStroke getPressed(char character, int keyCode, int stateMask) {
		return new KeyStroke(character, keyCode, stateMask, true);
	}

	public static KeyStroke getPressed(int keyCode, int stateMask) {
		return new KeyStroke((char) 0, keyCode, stateMask, true);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof KeyStroke)) {
			return false;
		}
		KeyStroke k = (KeyStroke) o;
		return k.character == character && k.keyCode == keyCode && k.stateMask == stateMask && k.onPressed == onPressed;
	}

	@Override
	public int hashCode() {
		return ((character * 31 + keyCode) * 31 + stateMask) * 2 + (onPressed ? 1 : 0);
	}
}
