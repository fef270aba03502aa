/*
 * Maps style names to java.awt.Font style ints, where ITALIC_BOLD gives 3 (bold plus italic).
 */
package de.javasoft.swing.plaf.synthetica;

enum FontStyle {
	PLAIN(0), 
	BOLD(1), 
	ITALIC(2), 
	ITALIC_BOLD(3);
	
	private int fontStyle;
	
	private FontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}
	
	final int getStyleAsInt() {
		return fontStyle;
	}
}
