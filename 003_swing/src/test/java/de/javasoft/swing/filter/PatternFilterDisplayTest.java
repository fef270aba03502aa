/*
 * Shows the pattern filter's search field in a real, visible frame. It then opens the field's
 * popup through the search button's "openPopup" action and chooses a rule through the menu item's
 * own "doClick" action. The text is set directly and Enter is never pressed, so only closing the
 * popup can commit it to the table. The frame is disposed in finally, so a failing assertion does
 * not leave a window open.
 */
package de.javasoft.swing.filter;

import static de.javasoft.swing.filter.ColumnFiltersTest.assertRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.OnEventDispatchThread;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class PatternFilterDisplayTest {

    @Test
    public void ruleChosenFromTheShownPopupMatchesTheTypedText() throws Exception {
        PatternColumnFilter<TableModel> filter = new PatternColumnFilter<TableModel>(0);
        JTable table = ColumnFiltersTest.table(filter);
        JYSearchField field = filter.getFilteringComponent();
        JFrame frame = new JFrame();
        frame.add(field, BorderLayout.NORTH);
        frame.add(new JScrollPane(table));
        frame.pack();
        // The frame is packed and shown before the popup opens, because the test checks that the
        // menu is really showing.
        frame.setVisible(true);
        try {
            field.setText("APPLE");
            // Setting the text alone leaves all rows.
            assertRows(table, 0, 1, 2, 3);
            ColumnFiltersTest.searchButton(field).getActionMap().get("openPopup").actionPerformed(
                    new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
            JPopupMenu menu = field.getSearchPopupMenu();
            assertTrue(menu.isShowing());
            assertEquals("[contains, equals, begins with, ends with]", Arrays.stream(menu.getComponents())
                    .map(item -> ((JMenuItem) item).getText()).collect(Collectors.toList()).toString());
            // Index 3 is "ends with", by the order just checked; "Apple" and "pineapple" end with
            // "apple" ignoring case, while "Apple pie" in row 3 does not.
            JMenuItem endsWith = (JMenuItem) menu.getComponent(3);
            endsWith.getActionMap().get("doClick").actionPerformed(
                    new ActionEvent(endsWith, ActionEvent.ACTION_PERFORMED, null));
            // closing the popup committed the typed text
            assertRows(table, 0, 1);
        } finally {
            frame.dispose();
        }
    }
}
