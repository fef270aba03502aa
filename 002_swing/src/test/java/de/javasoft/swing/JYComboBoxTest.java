/*
 * Tests the combo box and its colour, font and date popups and text editors on the event thread
 * without showing any window. Instead of a user, each test calls popup panel methods, dispatches
 * mouse events to components directly, clicks buttons found by text or name, or types into the
 * editor through type(). The listener and editor helpers here are static, so the display tests
 * reuse them. events collects "action" and "canceled" in order, so the fired sequence can be
 * checked as one string.
 */
package de.javasoft.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.jycombobox.ColorComboBoxEditor;
import de.javasoft.swing.jycombobox.ColorPopupPanel;
import de.javasoft.swing.jycombobox.DatePopupPanel;
import de.javasoft.swing.jycombobox.FontComboBoxEditor;
import de.javasoft.swing.jycombobox.FontPopupPanel;
import de.javasoft.swing.plaf.basic.BasicJYComboBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The combo box and its colour, font and date popups, driven without a display.
 */
@RunWith(OnEventDispatchThread.class)
public class JYComboBoxTest {

    final List<String> events = new ArrayList<String>();

    <T extends JYComboBox> T listened(T combo) {
        return listened(combo, events);
    }

    /**
     * Adds "action" for each action event and "canceled" for each popup cancel; the
     * will-become-visible and will-become-invisible calls are ignored, so a popup closing normally
     * adds nothing. It returns the combo box for chaining.
     */
    static <T extends JYComboBox> T listened(T combo, final List<String> events) {
        combo.addActionListener(e -> events.add("action"));
        combo.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                events.add("canceled");
            }
        });
        return combo;
    }

    /**
     * Returns the first button below c whose text or name equals text, so buttons can be found by
     * a localized label or by a component name; a button with null text or name just fails that
     * comparison.
     */
    static AbstractButton button(Container c, String text) {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        SyntheticaLookAndFeel.findComponents(AbstractButton.class, c, buttons);
        for (AbstractButton b : buttons)
            if (text.equals(b.getText()) || text.equals(b.getName()))
                return b;
        // Naming the missing text in the error shows which button lookup failed.
        throw new AssertionError(text);
    }

    /** Types the text into the editable combo and presses Enter, as the text field does. */
    static void type(JYComboBox combo, String text) throws ParseException {
        // Requires an editable combo box whose editor component is a JFormattedTextField; any
        // other editor fails on this cast.
        JFormattedTextField field = (JFormattedTextField) combo.getEditor().getEditorComponent();
        field.setText(text);
        // commitEdit throws ParseException for text the formatter rejects, so no action is posted
        // for bad text; typeFails depends on this.
        field.commitEdit();
        // Fires the field's action, as pressing Enter in it would.
        field.postActionEvent();
    }

    static void typeFails(JYComboBox combo, String text) {
        try {
            type(combo, text);
            // Only the ParseException is caught; the AssertionError from fail passes through, so
            // text that parses fails the test.
            fail(text);
        } catch (ParseException expected) {
        }
    }

    static Date day(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Clearing zeroes the time fields, so two calls for the same day give equal Dates; months
        // are zero-based Calendar constants and the default time zone is used.
        cal.clear();
        cal.set(year, month, day);
        return cal.getTime();
    }

    @Test
    public void setItemTakesAValueOutsideTheListAndFires() {
        JYComboBox combo = listened(new JYComboBox(new Object[] {"a", "b"}));
        assertTrue(combo.getUI() instanceof BasicJYComboBoxUI);
        // "c" is not among the items "a" and "b", yet it becomes the item.
        combo.setItem("c");
        assertEquals("c", combo.getItem());
        combo.setEditable(true);
        combo.setItem("d");
        assertEquals("d", combo.getEditor().getItem());
        assertEquals("d", combo.getItem());
        combo.cancelPopup();
        // Each setItem fires one action, and cancelPopup reports a cancel even though no popup was
        // shown.
        assertEquals("[action, action, canceled]", events.toString());
    }

    @Test
    public void colorPopupCellAndNoColorBecomeTheItem() throws Exception {
        JYComboBox combo = listened(new JYComboBox());
        ColorPopupPanel panel = new ColorPopupPanel(combo);
        combo.setPopupComponent(panel);
        JList list = (JList) SyntheticaLookAndFeel.findComponent(JList.class, panel);
        // Without a display nothing lays the list out, so it is given its preferred size and the
        // cell bounds and mouse point below fall inside swatch 15.
        list.setSize(list.getPreferredSize());
        Rectangle cell = list.getCellBounds(15, 15);
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false));
        // The move marks swatch 15 as hovered and the release with click count 1 commits it.
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
        assertEquals(panel.getColors()[15], combo.getItem());
        button(panel, "ColorPopupPanel.NonColorButton").doClick();
        assertNull(combo.getItem());
        // One action for the swatch and one for the no-colour button.
        assertEquals(2, events.size());
    }

    @Test
    public void colorTextIsParsed() throws Exception {
        JYComboBox combo = new JYComboBox();
        combo.setEditor(new ColorComboBoxEditor(combo.getEditor(), null, false, false));
        combo.setEditable(true);
        // Leading spaces and a comma without a following space are both accepted.
        type(combo, " 255, 128,0");
        assertEquals(new Color(255, 128, 0), combo.getItem());
        typeFails(combo, "255, 128");
        // Two numbers, or a component above 255, are rejected with ParseException.
        typeFails(combo, "255, 128, 256");
        combo.setEditor(new ColorComboBoxEditor(combo.getEditor(), null, true, true));
        // With both flags true, a fourth number is accepted and becomes the alpha value, matching
        // Color(r, g, b, a).
        type(combo, "1, 2, 3, 4");
        assertEquals(new Color(1, 2, 3, 4), combo.getItem());
        // Empty text clears the item to null.
        type(combo, "");
        assertNull(combo.getItem());
    }

    @Test
    public void fontPopupStartsAtTheItemAndApprovesOrCancels() {
        JYComboBox combo = listened(new JYComboBox());
        FontPopupPanel panel = new FontPopupPanel(combo);
        combo.setPopupComponent(panel);
        Font item = new Font(Font.SERIF, Font.PLAIN, 15);
        combo.setItem(item);
        // the label font (bold under Metal) must not leak into the preview
        panel.initializePopupComponent(combo);
        button(panel, UIManager.getString("JYComboBox.fontPopup.approve.text")).doClick();
        assertEquals(item, combo.getItem());

        // findComponents order is relied on: combos.get(0) picks the family and combos.get(1) the
        // style, whose items are Font style ints such as BOLD + ITALIC.
        List<Component> combos = new ArrayList<Component>();
        SyntheticaLookAndFeel.findComponents(JComboBox.class, panel, combos);
        panel.initializePopupComponent(combo);
        ((JComboBox) combos.get(1)).setSelectedItem(Font.BOLD + Font.ITALIC);
        ((JSpinner) SyntheticaLookAndFeel.findComponent(JSpinner.class, panel)).setValue(20);
        // Cancel leaves the item as it was and fires "canceled" instead of an action.
        button(panel, UIManager.getString("JYComboBox.fontPopup.cancel.text")).doClick();
        assertEquals(item, combo.getItem());
        panel.initializePopupComponent(combo);
        ((JComboBox) combos.get(0)).setSelectedItem(Font.MONOSPACED);
        ((JComboBox) combos.get(1)).setSelectedItem(Font.BOLD);
        button(panel, UIManager.getString("JYComboBox.fontPopup.approve.text")).doClick();
        // Family and style come from the panel, while size 15 is carried over from the item loaded
        // by initializePopupComponent.
        assertEquals(new Font(Font.MONOSPACED, Font.BOLD, 15), combo.getItem());
        // Approve, cancel, approve fire action, canceled, action in that order.
        assertEquals("[action, canceled, action]", events.toString());
    }

    @Test
    public void fontTextIsParsed() throws Exception {
        JYComboBox combo = new JYComboBox();
        combo.setEditor(new FontComboBoxEditor(combo.getEditor(), null, false));
        combo.setEditable(true);
        type(combo, "Serif, bold italic, 14");
        // Lowercase style words are parsed and written back with capitals, as the next assertion
        // shows.
        assertEquals(new Font("Serif", Font.BOLD + Font.ITALIC, 14), combo.getItem());
        assertEquals("Serif, Bold Italic, 14", ((JFormattedTextField) combo.getEditor().getEditorComponent()).getText());
        // Size 3 and a text with no style part are both rejected.
        typeFails(combo, "Serif, Bold, 3");
        typeFails(combo, "Serif, 14");
    }

    @Test
    public void dateComboStoresPickedAndTypedDates() throws Exception {
        DateComboBox combo = listened(new DateComboBox());
        combo.setEditable(true);
        combo.setDate(day(2024, Calendar.MARCH, 5));
        assertEquals(day(2024, Calendar.MARCH, 5), combo.getDate());
        DatePopupPanel panel = (DatePopupPanel) combo.getPopupComponent();
        // Loads the current date into the panel; commitSelection then writes the panel's selection
        // back to the combo box.
        panel.initializePopupComponent(combo);
        assertEquals(day(2024, Calendar.MARCH, 5), panel.getSelectionDate());
        panel.setSelectionDate(day(2024, Calendar.MARCH, 9));
        panel.commitSelection();
        assertEquals(day(2024, Calendar.MARCH, 9), combo.getDate());
        // The text is made with the same default-locale MEDIUM format the editor parses, so it
        // round-trips to January 31.
        type(combo, DateFormat.getDateInstance(DateFormat.MEDIUM).format(day(2025, Calendar.JANUARY, 31)));
        assertEquals(day(2025, Calendar.JANUARY, 31), combo.getDate());
        typeFails(combo, "no date");
        type(combo, "");
        assertNull(combo.getDate());
        combo.setDate(null);
        // Only a lower bound on the number of events is checked, but the last one must be the
        // action from setDate(null).
        assertTrue(events.size() >= 4);
        assertEquals("action", events.get(events.size() - 1));
    }
}
