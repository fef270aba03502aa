/*
 * Checks the text field's prompt label under two prompt strategies, with focus simulated by the
 * test. Reinstalling the style must leave one prompt label. Formatted fields must commit parsed
 * values, including null for empty text when that is enabled.
 */
package de.javasoft.swing.plaf.basic;

import static org.junit.Assert.*;

import de.javasoft.swing.JYFormattedSearchField;
import de.javasoft.swing.JYFormattedTextField;
import de.javasoft.swing.JYTextField;
import de.javasoft.swing.JYTextField.PromptStrategy;
import de.javasoft.swing.OnEventDispatchThread;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYTextFieldTest {

    /** A text field whose focus is set by the test, with the focus events Swing would send. */
    static class Field extends JYTextField {
        boolean focused;

        @Override
        public boolean hasFocus() {
            // The prompt logic sees the test's flag, so no window or real focus owner is needed.
            return focused;
        }

        void focus(boolean gained) {
            focused = gained;
            processFocusEvent(new FocusEvent(this, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST));
        }

        String prompt() {
            // Reads the UI's label directly; an empty text means the prompt is hidden.
            return ((BasicJYTextFieldUI) getUI()).promptLabel.getText();
        }
    }

    @Test
    public void promptFollowsItsStrategy() throws Exception {
        Field f = new Field();
        f.setPromptText("Find");
        // The default strategy shows the prompt only while the field is both empty and unfocused.
        assertEquals(PromptStrategy.NO_TEXT_AND_NO_FOCUS, f.getPromptStrategy());
        assertEquals("Find", f.prompt());
        f.focus(true);
        assertEquals("", f.prompt());
        f.setText("a");
        f.setText("");
        // Focused and empty again after an edit, so there is still no prompt.
        assertEquals("", f.prompt());
        f.focus(false);
        assertEquals("Find", f.prompt());
        f.setText("b");
        assertEquals("", f.prompt());

        f.setText("");
        f.setPromptStrategy(PromptStrategy.NO_TEXT);
        f.focus(true);
        // Under NO_TEXT, focus no longer hides the prompt; only text does.
        assertEquals("Find", f.prompt());
        f.setText("c");
        assertEquals("", f.prompt());
        f.setText("");
        assertEquals("Find", f.prompt());
    }

    @Test
    public void styleUpdateKeepsOnePromptLabel() throws Exception {
        Field f = new Field();
        f.setPromptText("Find");
        f.setName("other");
        int labels = 0;
        for (Component c : f.getComponents())
            labels += c instanceof JLabel ? 1 : 0;
        // A rename reinstalls the defaults; a second label would mean the prompt was added again.
        assertEquals(1, labels);
        assertEquals("Find", f.prompt());
    }

    @Test
    public void formattedFieldsCommitTypedValues() throws Exception {
        List<Object> values = new ArrayList<Object>();
        JYFormattedTextField number = new JYFormattedTextField(NumberFormat.getIntegerInstance(Locale.US));
        number.addPropertyChangeListener("value", e -> values.add(e.getNewValue()));
        number.setText("1,234");
        number.commitEdit();
        // The US integer format parses the grouping comma, and NumberFormat returns a Long.
        assertEquals(1234L, number.getValue());
        number.setText("");
        try {
            number.commitEdit();
            fail("empty text is no number");
        } catch (ParseException expected) {
        }
        number.setEmptyFieldCommittedAsNullValue(true);
        number.commitEdit();
        assertNull(number.getValue());
        // The failing commit fired no change, so the list holds just 1234 and null.
        assertEquals(Arrays.asList(1234L, null), values);

        JYFormattedSearchField search = new JYFormattedSearchField("");
        values.clear();
        search.addPropertyChangeListener("value", e -> values.add(e.getNewValue()));
        search.setText("abc");
        search.commitEdit();
        assertEquals(Arrays.asList("abc"), values);
    }
}
