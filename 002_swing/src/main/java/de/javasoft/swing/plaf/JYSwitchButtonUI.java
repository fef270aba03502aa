/*
 * Checkbox UI delegate that changes only how the minimum size is reported.
 */
package de.javasoft.swing.plaf;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class JYSwitchButtonUI extends BasicCheckBoxUI
{
        
    @Override
    public Dimension getMinimumSize(JComponent c)
    {
        Dimension d = getPreferredSize(c);
        // A null preferred size yields null and skips the superclass calculation.
        return d==null? null : super.getMinimumSize(c);
    }

}
