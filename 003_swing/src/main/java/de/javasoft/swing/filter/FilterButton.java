/*
 * Button that opens the filter popup and always looks enabled. It uses the action's SMALL_ICON
 * when there is one, otherwise a 14x14 look-and-feel icon. Its border insets and opacity come from
 * look-and-feel settings. These defaults are applied in the constructor and again in updateUI, so
 * a new look and feel gets fresh values.
 */
package de.javasoft.swing.filter;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.swing.JYButtonIcon;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.WidgetUtils;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.plaf.synth.SynthContext;

/**
 * Internal class that renders the button to trigger the popup window for editing the
 * {@code RowFilter}. The arrow of the button is not visible and the button appears always enabled.
 */
class FilterButton extends SimpleDropDownButton {
    
    public FilterButton(Action action) {
        super(action);
        setName("JYTable.FilterButton");
        setArrowVisible(false);
        setCursor(Cursor.getDefaultCursor());
        setPopupButtonDefaults();
        setInheritsPopupMenu(true);
    }
    
    @Override
    public Icon getDisabledIcon() {
        return getIcon();
    }
    
    @Override
    public void updateUI() {
        super.updateUI();
        setPopupButtonDefaults();
    }
    
    private void setPopupButtonDefaults() {
        // An icon set on the action wins; only when it is absent (or there is no action) is the
        // look-and-feel icon created.
        if (getAction() != null && getAction().getValue(Action.SMALL_ICON) != null) {
            setIcon((Icon) getAction().getValue(Action.SMALL_ICON));
        } else {
            setIcon(createPopupButtonIcon());
        }
        // Falls back to 4 pixels on every side when the look and feel defines no value for this
        // key.
        Insets insets = SyntheticaLookAndFeel.getInsets("JYTable.filterButton.insets", this, new Insets(4, 4, 4, 4));
        setBorder(new WidgetUtils.OrientationAwareEmptyBorderUIResource(insets));
        putClientProperty("Synthetica.opaque", SyntheticaLookAndFeel.getBoolean("JYTable.filterButton.paintButton", this, true));
    }
    
    private Icon createPopupButtonIcon() {
        // The fallback painter is left empty, so if the icon is drawn through the fallback path
        // nothing appears.
        return new JYButtonIcon(this, "JYTable.filterPopupIcon", 14, 14) {
            
            @Override
            public void paintFallback2DIcon(SynthContext sc, SyntheticaState state, Graphics2D g2, float x, float y, float w, float h) {
                // don't paint anything
            }
        };
    }
    
}
