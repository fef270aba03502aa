package de.javasoft.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.javasoft.swing.plaf.basic.BasicJYComboBoxUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFormattedTextField;

import org.junit.Test;

public class JYComboBoxTest {

    private final List<ActionEvent> actions = new ArrayList<ActionEvent>();

    private <T extends JYComboBox> T listened(T combo) {
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actions.add(e);
            }
        });
        return combo;
    }

    @Test
    public void setItemTakesAValueOutsideTheListAndFires() {
        JYComboBox combo = listened(new JYComboBox(new Object[] {"a", "b"}));
        assertTrue(combo.getUI() instanceof BasicJYComboBoxUI);
        combo.setItem("c");
        assertEquals("c", combo.getItem());
        assertEquals(1, actions.size());
        combo.setEditable(true);
        combo.setItem("d");
        assertEquals("d", combo.getEditor().getItem());
        assertEquals("d", combo.getItem());
        assertEquals(2, actions.size());
    }

    @Test
    public void dateComboStoresTypedAndSetDates() throws Exception {
        DateComboBox combo = listened(new DateComboBox());
        combo.setEditable(true);
        combo.setDate(null);
        assertNull(combo.getDate());
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2024, Calendar.MARCH, 5);
        Date date = cal.getTime();
        combo.setDate(date);
        assertEquals(date, combo.getDate());
        assertEquals(1, actions.size());
        JFormattedTextField field = (JFormattedTextField) combo.getEditor().getEditorComponent();
        cal.set(2025, Calendar.JANUARY, 31);
        field.setText(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(cal.getTime()));
        // Enter commits the text and ends the edit
        field.commitEdit();
        field.postActionEvent();
        assertEquals(cal.getTime(), combo.getDate());
        assertTrue(actions.size() >= 2);
    }
}
