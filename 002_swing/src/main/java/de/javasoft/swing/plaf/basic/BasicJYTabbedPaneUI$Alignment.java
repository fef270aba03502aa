package de.javasoft.swing.plaf.basic;

/**
 * Named alignments mapped onto Swing's 0 to 1 float alignment scale.
 */
enum BasicJYTabbedPaneUI$Alignment
{
	TOP_LEFT(0),
	CENTER(.5f),
	BOTTOM_RIGHT(1);
	
	private float alignment;
	
	private BasicJYTabbedPaneUI$Alignment(final float alignment)
	{
		this.alignment = alignment;
	}
	
	public float asFloat()
	{
		return this.alignment;
	}
}
