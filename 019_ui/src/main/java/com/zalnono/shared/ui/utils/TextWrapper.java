/*
 * Splits text into display lines that fit a pixel width, measuring words with an SWT GC. Widths
 * are cached in an access-ordered LinkedHashMap keyed by font height, name, style and text, so
 * repeated measurements skip textExtent. The shared INSTANCE makes this cache common to all its
 * callers. Only the first FontData of the GC's font enters the key.
 */
package com.zalnono.shared.ui.utils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;

public class TextWrapper {
	
	private static final int MAX_CACHE_SIZE = 10000;
	
	public static final TextWrapper INSTANCE = new TextWrapper();
	
	/**
	 * A capacity of MAX_CACHE_SIZE * 10 / 7 with load factor 0.7 avoids rehashing up to 10000
	 * entries. Access order plus removeEldestEntry drops the least recently used width once the
	 * size exceeds 10000.
	 */
	private Map<String, Integer> textLengths = new LinkedHashMap<String, Integer>(MAX_CACHE_SIZE * 10 / 7, 0.7f, true) {
		
		private static final long serialVersionUID = 3376882991360184103L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
	        if (size() > MAX_CACHE_SIZE){
	            return true;
	        }
	        return false;
	    }
		
	};

	/**
	 * searchNL is a regular expression passed to String.split, and each source line starts a new
	 * display line. A word wider than width still goes on a line of its own, unbroken. Example:
	 * with a 4px space, words of 30px and 40px and width 70, the sum 30+4+40=74 exceeds 70, so the
	 * result is two lines of width 30 and 40.
	 */
	public List<Line> getWrappedText(GC gc, String text, int width, String searchNL) {
		List<Line> lines = new LinkedList<>();
		
		int spaceLength = this.getTextWidth(gc, " ");
		
		StringBuilder sb = new StringBuilder(text.length());
		
		// scan line by line
		for (String line : text.split(searchNL)) {
			
			// line in width-specific lines
			int lineLength = 0;
			
			// scan word by word
			for (String word : line.split("\\s")) {
				
				// store word in the display line
				int wordLength = this.getTextWidth(gc, word);
				// The check applies only once the display line holds text. Consecutive whitespace
				// yields empty words, and each still adds a separating space.
				if (sb.length() > 0 && lineLength + spaceLength + wordLength > width) {
					lines.add(new Line(sb.toString(), lineLength));
					sb.setLength(0);
					lineLength = 0;
				} else {
					if (sb.length() > 0) {
						sb.append(' ');
						lineLength += spaceLength;
					}
				}
				lineLength += wordLength;
				sb.append(word);
			}
			lines.add(new Line(sb.toString(), lineLength));
			sb.setLength(0);
		}
		return lines;
	}

	/**
	 * On a cache miss, textExtent measures the text and the result is stored under the
	 * font-specific key.
	 */
	public int getTextWidth(GC gc, String text) {
		String textKey = this.getTextKey(gc.getFont().getFontData()[0], text);
		Integer width = this.findTextWidth(textKey);
		if (width == null) {
			width = Integer.valueOf(gc.textExtent(text).x);
			this.textLengths.put(textKey, width);
		}
		return width;
	}

	public Integer findTextWidth(FontData fontData, String text) {
		return this.findTextWidth(this.getTextKey(fontData, text));
	}

	private Integer findTextWidth(String textKey) {
		return this.textLengths.get(textKey);
	}
	
	private String getTextKey(FontData fontData, String text) {
		StringBuilder sb = new StringBuilder();
		sb.append(fontData.getHeight()).append(';');
		sb.append(fontData.getName()).append(';');
		sb.append(fontData.getStyle()).append(';');
		sb.append(text);
		return sb.toString();
	}
	
	public static class Line {
		
		final String text;
		
		final int width;
		
		private Line(String text, int width) {
			super();
			this.text = text;
			this.width = width;
		}

		public String getText() {
			return text;
		}

		public int getWidth() {
			return width;
		}
		
	}

}
