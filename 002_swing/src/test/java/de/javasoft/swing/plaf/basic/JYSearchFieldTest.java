/*
 * Exercises the search field's UI through key events fed straight to the field and through its
 * buttons, recording every search event the action receives. Enter and the search button fire one
 * search each, and the clear button shows only with text and empties an editable field. Auto
 * search waits for a pause and is cancelled by Enter or a UI change. The leading and trailing
 * panels keep the controls beside the text.
 */
package de.javasoft.swing.plaf.basic;

import static de.javasoft.swing.plaf.jysearchfield.SearchActionEvent.Initiator.*;
import static org.junit.Assert.*;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.JYSearchField.SearchControlsPosition;
import de.javasoft.swing.JYSearchField.SearchMode;
import de.javasoft.swing.OnEventDispatchThread;
import de.javasoft.swing.plaf.jysearchfield.SearchActionEvent;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYSearchFieldTest {

    /** A search field that takes key events as Swing hands them to the focused field. */
    static class Field extends JYSearchField {
        void key(int id, int code, char ch, int modifiers) {
            // processKeyEvent hands the event to the field's key listeners and key bindings as if
            // it had focus, so no shown window is needed.
            processKeyEvent(new KeyEvent(this, id, System.currentTimeMillis(), modifiers, code, ch));
        }

        void type(String text) {
            for (char ch : text.toCharArray())
                key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch, 0);
        }

        /**
         * Sends the full press, typed and release sequence a keyboard produces, so a handler on
         * any of the three sees Enter.
         */
        void enter() {
            key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n', 0);
            key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\n', 0);
            key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, '\n', 0);
        }

        BasicJYSearchFieldUI ui() {
            return (BasicJYSearchFieldUI) getUI();
        }

        AbstractButton deleteButton() {
            return (AbstractButton) SyntheticaLookAndFeel.findComponent("JYSearchField.DeleteButton", this);
        }
    }

    /**
     * JUnit makes a new instance per test, so the list holds only the current test's events.
     */
    final List<SearchActionEvent> events = Collections.synchronizedList(new ArrayList<SearchActionEvent>());
    Field field;

    Field field() {
        field = new Field();
        field.setSearchAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                events.add((SearchActionEvent) e);
            }
        });
        return field;
    }

    void assertInitiators(SearchActionEvent.Initiator... expected) {
        List<SearchActionEvent.Initiator> actual = new ArrayList<SearchActionEvent.Initiator>();
        for (SearchActionEvent e : events) {
            actual.add(e.getInitiator());
            // Besides the order of initiators, every event must name the field under test as its
            // source.
            assertSame(field, e.getSource());
        }
        assertEquals(Arrays.asList(expected), actual);
    }

    @Test
    public void enterOrSearchButtonFiresTheSearchOnce() throws Exception {
        Field f = field();
        f.type("abc");
        assertEquals("abc", f.getText());
        // In the default mode, typing alone fires nothing.
        assertInitiators();
        f.enter();
        assertInitiators(SEARCH_FIELD);
        f.ui().getSearchButton(f).doClick();
        assertInitiators(SEARCH_FIELD, SEARCH_BUTTON);
    }

    @Test
    public void clearButtonShowsWithTextAndEmptiesTheField() throws Exception {
        Field f = field();
        AbstractButton delete = f.deleteButton();
        assertFalse(delete.isVisible());
        f.type("x");
        assertTrue(delete.isVisible());
        delete.doClick();
        assertEquals("", f.getText());
        assertFalse(delete.isVisible());
        assertInitiators(CLEAR_BUTTON);
        // a field that is not editable keeps its text
        f.setText("y");
        f.setEditable(false);
        f.deleteButton().doClick();
        assertEquals("y", f.getText());
    }

    @Test
    public void autoSearchFiresOnceAfterThePauseAndEnterCancelsIt() throws Exception {
        Field f = field();
        f.setSearchMode(SearchMode.AUTO);
        f.setSearchDelay(300);
        f.type("ab");
        OnEventDispatchThread.pump(50);
        // The 50 ms pause is shorter than the 300 ms delay, so nothing has fired yet; field is the
        // same object as f.
        field.type("c");
        assertInitiators();
        // 900 ms outlasts the delay, and the three typed characters yield one auto search, not one
        // per character.
        OnEventDispatchThread.pump(900);
        assertInitiators(AUTO_SEARCH);
        field.type("d");
        // Enter fires at once and drops the auto search pending for the typed d, which the next
        // pump confirms.
        field.enter();
        assertInitiators(AUTO_SEARCH, SEARCH_FIELD);
        OnEventDispatchThread.pump(900);
        assertInitiators(AUTO_SEARCH, SEARCH_FIELD);
    }

    @Test
    public void pendingAutoSearchDiesWithTheUI() throws Exception {
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
        // Anything thrown while the pump dispatches events on this thread is collected here
        // instead of being lost.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
        Field f = field();
        f.setSearchMode(SearchMode.AUTO);
        f.setSearchDelay(100);
        f.type("a");
        // Replaces the UI while an auto search is pending; nothing may fire or throw when its
        // delay runs out.
        f.updateUI();
        OnEventDispatchThread.pump(500);
        assertInitiators();
        assertEquals(Collections.emptyList(), thrown);
    }

    @Test
    public void searchControlsKeepTheirPlacesBesideTheText() throws Exception {
        Field f = field();
        f.setText("text");
        JButton lead = new JButton("L"), trail = new JButton("T");
        f.addLeadingComponent(lead);
        f.addTrailingComponent(trail);
        AbstractButton search = f.ui().getSearchButton(f);
        assertEquals(Arrays.asList(lead, search), Arrays.asList(f.getLeadingPanel().getComponents()));
        // The search button sits after a leading component, and the clear button before a trailing
        // one.
        assertEquals(Arrays.asList(f.deleteButton(), trail), Arrays.asList(f.getTrailingPanel().getComponents()));

        f.setSize(300, 30);
        f.doLayout();
        double textStart = f.modelToView2D(0).getX();
        // Offsets 0 and 4 are the start and end of the four-letter text, and both must lie between
        // the two panels.
        double textEnd = f.modelToView2D(4).getX();
        assertTrue(textStart >= f.getLeadingPanel().getX() + f.getLeadingPanel().getWidth());
        assertTrue(textEnd <= f.getTrailingPanel().getX());
        assertTrue(f.getTrailingPanel().getX() + f.getTrailingPanel().getWidth() <= 300);
        // at its preferred size the text fits between the panels too
        f.setSize(f.getPreferredSize());
        f.doLayout();
        assertTrue(f.modelToView2D(4).getX() <= f.getTrailingPanel().getX());

        f.setSearchControlsPosition(SearchControlsPosition.CLEAR_LEADING_SEARCH_TRAILING);
        // Swapping positions moves the search button to the trailing panel and the clear button to
        // the leading one.
        assertSame(f.getTrailingPanel(), f.ui().getSearchButton(f).getParent());
        assertSame(f.getLeadingPanel(), f.deleteButton().getParent());

        f.setShowSearchButton(false);
        assertFalse(f.ui().getSearchButton(f).isVisible());
        f.setShowSearchButton(true);
        assertTrue(f.ui().getSearchButton(f).isVisible());
    }
}
