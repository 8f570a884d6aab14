/*
 * Lays out and draws parsed HTML onto an SWT GC, stacking items downward from a start point within
 * a given width. render stores the GC and origin in fields, then walks the jsoup body tree
 * recursively. Text nodes are wrapped to the width, br moves to a new line, img draws a scaled
 * file image or a red error box, and h1 switches to a bold 18-point font. Fonts come from the
 * ResourceManager through fontStack, and render destroys any still on the stack before returning.
 * A line's height is the tallest item on it, and renderNewline moves y down by that amount.
 */
package com.zalnono.shared.ui.renderer.html2img;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.ui.utils.TextWrapper;
import com.zalnono.shared.utilities.FileUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Stack;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class Html2GC {
	
	private Document document;
	
	private GC gc;
	private int xOrg;
	private int yOrg;
	private int x;
	private int y;
	private int width;
	/**
	 * Height of the tallest item on the current line; it is added to y at the next newline.
	 */
	private int lineHeight;
	private final ResourceManager resMgr;
	private final Stack<Font> fontStack;

	private static final int H1_FONT_STYLE = SWT.BOLD;
	private static final int H1_FONT_HEIGHT = 18;
	private static final int H2_FONT_STYLE = SWT.BOLD;
	private static final int H2_FONT_HEIGHT = 16;
	private static final int H3_FONT_STYLE = SWT.BOLD;
	private static final int H3_FONT_HEIGHT = 14;
	private static final int H4_FONT_STYLE = SWT.BOLD;
	private static final int H4_FONT_HEIGHT = 12;
	private static final int H5_FONT_STYLE = SWT.BOLD;
	private static final int H5_FONT_HEIGHT = 11;
	private static final int H6_FONT_STYLE = SWT.BOLD;
	private static final int H6_FONT_HEIGHT = 10;


	public Html2GC(String htmlCode, ResourceManager resMgr) {
		document = Jsoup.parse(htmlCode);
		fontStack = new Stack<Font>();
		this.resMgr = resMgr;
	}

	/**
	 * Returns the height used. For example, starting at y=10 with two 15-pixel text lines: y ends
	 * at 25, lineHeight at 15, and the result is 25+15-10=30.
	 */
	public double render(GC gc, int x, int y, int width){
		this.gc = gc;
		this.xOrg = x;
		this.x = x;
		this.yOrg = y;
		this.y = y;
		this.width = width;
		
		// The base font is pushed as a managed copy, so the stack is never empty while children
		// render, and the GC font is restored afterwards.
		Font baseFont = gc.getFont();
		pushFont(FontDescriptor.createFrom(baseFont));
		renderElement(document.body());
		gc.setFont(baseFont);
		while (!fontStack.isEmpty())
			resMgr.destroyFont(FontDescriptor.createFrom(fontStack.pop()));
		
		return this.y + this.lineHeight - yOrg;
	}

	/**
	 * Uses a pre-order visit: start tags act before their children, and h1 pops its font after
	 * them, so nested text inherits the heading font.
	 */
	private void renderElement(Node node) {
		if (node == null)
			return;

		String nodeName = node.nodeName();
		switch (nodeName) {
		case "#text":
			renderText(node);
			break;
		case "br":
			renderNewline();
			break;
		case "img":
			renderImage(node);
			break;
		case "h1":
			pushFont(node);
			break;
		}
		
		for (Node child : node.childNodes())
			renderElement(child);
		
		switch (nodeName) {
		case "h1":
			popFont();
			break;
		}
	}
	
	private void renderText(Node node) {
		String text = ((TextNode)node).text();
		// Each wrapped line starts with a newline, so every text node begins on a new line; the
		// first newline adds 0 while lineHeight is still 0.
		List<TextWrapper.Line> lines = TextWrapper.INSTANCE.getWrappedText(gc, text, width, "<br />");
		int fontHeight = gc.getFontMetrics().getHeight();
		for (TextWrapper.Line line : lines) {
			renderNewline();
			gc.drawString(line.getText(), x, y, true);
			updateLineWidth(line.getWidth());
			updateLineHeight(fontHeight);
		}
	}
	
	/**
	 * Any failure to resolve, find or load the image draws the 12-pixel error box instead, so
	 * layout continues.
	 */
	private void renderImage(Node node) {
		File file;
		try {
			file = FileUtil.getAbsoluteFile(node.absUrl("src"));
		} catch (MalformedURLException | URISyntaxException e) {
			Logger.error("failed to render image: " + e.getMessage());
			drawErrorImage();
			return;
		}
		if (! file.exists()){
			drawErrorImage();
			return;
		}
		Device device = gc.getDevice();
		String absolutePath = file.getAbsolutePath();
		Image image;
		try {
			image = new Image(device, absolutePath);
		} catch (SWTException e) {
			Logger.error("failed to render image: " + e.getMessage());
			drawErrorImage();
			return;
		}
		Rectangle bounds = image.getBounds();
		// Scales down to fit the width while keeping the aspect ratio. For example, 400x200 at
		// width 300 gives 300x150, while smaller images keep their size.
		int imageWidth = Math.min(bounds.width, width);
		int imageHeight = (int) (bounds.height * ((double)imageWidth / bounds.width));
		renderNewline();
		gc.drawImage(image, 0, 0, bounds.width, bounds.height, x, y, imageWidth, imageHeight);
		// The image is loaded for a single draw and freed at once.
		image.dispose();
		updateLineHeight(imageHeight);
	}
	
	private void drawErrorImage(){
		renderNewline();
		Color foreground = gc.getForeground();
		gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		gc.drawLine(x + 2, y + 2, x + 10, y + 10);
		gc.drawLine(x + 2, y + 10, x + 10, y + 2);
		gc.drawRectangle(x, y, 12, 12);
		gc.setForeground(foreground);
		updateLineHeight(12);
	}
	
	/**
	 * Advances by the tallest item of the finished line and returns x to the left margin.
	 */
	private void renderNewline() {
		this.y += lineHeight;
		this.lineHeight = 0;
		this.x = xOrg;
	}
	
	private void pushFont(Node node) {
		pushFont(getFontDescriptor(node));
	}
	
	private FontDescriptor getFontDescriptor(Node node) {
		switch (node.nodeName()) {
		case "h1" :
			return getFontDescriptor(H1_FONT_HEIGHT, H1_FONT_STYLE);
		case "h2" :
			return getFontDescriptor(H2_FONT_HEIGHT, H2_FONT_STYLE);
		case "h3" :
			return getFontDescriptor(H3_FONT_HEIGHT, H3_FONT_STYLE);
		case "h4" :
			return getFontDescriptor(H4_FONT_HEIGHT, H4_FONT_STYLE);
		case "h5" :
			return getFontDescriptor(H5_FONT_HEIGHT, H5_FONT_STYLE);
		case "h6" :
			return getFontDescriptor(H6_FONT_HEIGHT, H6_FONT_STYLE);
		default :
			return null;
		}
	}
	
	/**
	 * Derives from the GC's current font, so the heading keeps the face and changes only size and
	 * style.
	 */
	private FontDescriptor getFontDescriptor(int height, int style) {
		FontDescriptor fontDescr = FontDescriptor.createFrom(gc.getFont());
		fontDescr = fontDescr.setHeight(height);
		fontDescr = fontDescr.setStyle(style);
		return fontDescr;
	}
	
	/**
	 * A null descriptor duplicates the current font, which keeps pushes and pops balanced.
	 */
	private void pushFont(FontDescriptor fontDescr) {
		if (fontDescr == null)
			fontDescr = FontDescriptor.createFrom(gc.getFont());
		Font font = resMgr.createFont(fontDescr);
		fontStack.push(font);
		gc.setFont(font);
	}

	/**
	 * Releases the popped font through the ResourceManager and restores the font below it onto the
	 * GC.
	 */
	private void popFont() {
		resMgr.destroyFont(FontDescriptor.createFrom(fontStack.pop()));
		Font topFont = fontStack.peek();
		if (topFont == null)
			return;
		gc.setFont(topFont);
	}
	
	private void updateLineHeight(int height) {
		if (height > lineHeight)
			lineHeight = height;
	}
	
	private void updateLineWidth(int width) {
		x += width;
	}
	
}
