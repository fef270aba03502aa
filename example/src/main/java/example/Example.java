/*
 * Runs a console part first, printing token-formatted text and the calls a data model host makes.
 * Then, only when a display exists, it builds one frame whose tabs each hold a panel made by its
 * own static factory. Each factory creates and sets up its components and returns them, and main
 * adds them on the event dispatch thread. The filter panel ties several column filters to one row
 * sorter by listening for their "rowFilter" property and rebuilding a combined filter on every
 * change.
 */
package example;

import com.jidesoft.binding.DataModel;
import com.jidesoft.binding.DataModelHost;
import com.jidesoft.binding.TokenFormatter;

import de.javasoft.swing.DateComboBox;
import de.javasoft.swing.IRotatableComponent.Rotation;
import de.javasoft.swing.JYButton;
import de.javasoft.swing.JYCheckBox;
import de.javasoft.swing.JYCheckBoxTree;
import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.JYLabel;
import de.javasoft.swing.JYPopupMenu;
import de.javasoft.swing.JYPropertyTable;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.JYSwitchButton;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.JYTaskPane;
import de.javasoft.swing.XMenu;
import de.javasoft.swing.XMenuBar;
import de.javasoft.swing.filter.BooleanColumnFilter;
import de.javasoft.swing.filter.CollectionColumnFilter;
import de.javasoft.swing.filter.ColumnFilter;
import de.javasoft.swing.filter.ComparableColumnFilter;
import de.javasoft.swing.filter.DateColumnFilter;
import de.javasoft.swing.filter.PatternColumnFilter;
import de.javasoft.swing.jycombobox.ColorComboBoxRenderer;
import de.javasoft.swing.jycombobox.ColorPopupPanel;
import de.javasoft.swing.jycombobox.FontComboBoxRenderer;
import de.javasoft.swing.jycombobox.FontPopupPanel;
import de.javasoft.swing.plaf.jysearchfield.SearchActionEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The example: does the caller's part for each job of the library and prints or shows the results.
 */
public class Example {
    public static void main(String[] args) {
        // Runs before the headless check, so its console output appears even where no window can
        // be opened.
        part001();
        // Creating a JFrame without a display throws HeadlessException, so main stops after the
        // console part.
        if (GraphicsEnvironment.isHeadless())
            return;
        // Swing components are built and shown on the event dispatch thread; invokeLater queues
        // the work and main returns at once.
        SwingUtilities.invokeLater(() -> {
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("Fields", fields());
            tabs.addTab("Panes and menus", panesAndMenus());
            tabs.addTab("Combos", combos());
            tabs.addTab("Tabbed pane", tabbedPane());
            tabs.addTab("Filters", filters());
            JFrame frame = new JFrame("Example");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(tabs);
            // Sizes the frame to the preferred sizes of the tabs; the fixed 420×200 size in
            // tabbedPane takes part in this.
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }

    /**
     * Slide-out menus in a bar, a task pane holding a three-state check box, a switch, an editable and
     * a turned label and a link that opens a scrolling popup, beside a check box tree.
     */
    static JComponent panesAndMenus() {
        // The check box icon, also as the look and feel's selected image: half-selected boxes show a
        // translucent copy of it.
        Icon check = UIManager.getIcon("CheckBox.icon");
        // Stored before the check box and the tree below are created.
        UIManager.put("Synthetica.checkBox.selected.image", check);
        XMenuBar bar = new XMenuBar();
        for (String name : new String[] { "File", "Edit" }) {
            XMenu menu = new XMenu(name);
            menu.add(name + " one");
            menu.addSeparator();
            menu.add(name + " two");
            bar.add(menu);
        }
        JYTaskPane tasks = new JYTaskPane("Tasks", null);
        tasks.setMnemonic(KeyEvent.VK_T);
        tasks.add(new JYCheckBox("Three states", check));
        JYSwitchButton switchButton = new JYSwitchButton("Switch");
        switchButton.setOnText("ON");
        switchButton.setOffText("OFF");
        tasks.add(switchButton);
        JYLabel editable = new JYLabel("Double-click to edit");
        editable.setEditable(true);
        tasks.add(editable);
        JYLabel turned = new JYLabel("Turned");
        turned.setRotation(Rotation.LEFT);
        tasks.add(turned);
        // The cast at the handler's start needs the event source to be the component this action
        // is shown as.
        tasks.add(new AbstractAction("Show popup") {
            public void actionPerformed(ActionEvent e) {
                JYPopupMenu popup = new JYPopupMenu();
                popup.setVisibleElements(8);
                for (int i = 1; i <= 30; i++)
                    popup.add(new JMenuItem("Entry " + i));
                Component link = (Component) e.getSource();
                // A y offset equal to the link's height places the popup's top-left corner at the
                // link's bottom-left, just below it.
                popup.show(link, 0, link.getHeight());
            }
        });
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("All");
        for (String group : new String[] { "Fruit", "Vegetables" }) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(group);
            for (int i = 1; i <= 3; i++)
                node.add(new DefaultMutableTreeNode(group + " " + i));
            root.add(node);
        }
        JYCheckBoxTree tree = new JYCheckBoxTree(root);
        ((JYCheckBox) tree.getCellRenderer()).setIcon(check);
        // When the root is shown as row 0 and open, row 1 is the first group, "Fruit", whose three
        // children then show.
        tree.expandRow(1);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(bar, BorderLayout.NORTH);
        JPanel column = new JPanel(new BorderLayout());
        // Putting the task pane in NORTH of its own panel keeps it at its preferred height instead
        // of stretching it down the WEST region.
        column.add(tasks, BorderLayout.NORTH);
        panel.add(column, BorderLayout.WEST);
        panel.add(new JScrollPane(tree), BorderLayout.CENTER);
        return panel;
    }

    /** A small bean for the token formatter. */
    public static class Book {
        /**
         * Their property names, title and price, are the ones the pattern in part001 refers to.
         */
        public String getTitle() { return "Swing"; }
        public double getPrice() { return 12.5; }
    }

    /** Token formatting over a bean and a Map, and a data model made and opened through a host. */
    static void part001() {
        // The part {0,number,0.00} is MessageFormat syntax, which gives 12.50 for 12.5 and 3.00
        // for 3.
        String pattern = "${title} costs ${price,{0,number,0.00}}";
        System.out.println(TokenFormatter.formatPattern(pattern, new Book()));
        // Map.of builds an immutable map that refuses null keys and values; its keys match the
        // tokens of the pattern.
        System.out.println(TokenFormatter.formatPattern(pattern, Map.of("title", "Maps", "price", 3)));
        DataModelHost host = new DataModelHost();
        // Prints the ID of each event the host sends; the handler returns true for every event.
        host.addDataModelHandler(e -> {
            System.out.println("event " + e.getID());
            return true;
        });
        // Each callback only prints, so the output shows the order in which the host calls them.
        DataModel model = new DataModel() {
            public void init(DataModelHost h) { System.out.println("init"); }
            public void newData() { System.out.println("new data"); }
            public void openData() { System.out.println("open data"); }
            public void setNew(boolean isNew) { System.out.println("new: " + isNew); }
        };
        try {
            // Join waits for each call's work before the next starts, so the output shows new
            // before open and the count comes last.
            host.newDataModel(model).join();
            host.openDataModel(model).join();
        }
        catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // for later code to see.
            Thread.currentThread().interrupt();
        }
        System.out.println("models kept: " + host.getDataModels().size());
    }

    /** A search field that searches as the user pauses, with a popup of rules, and a rotated button. */
    static JComponent fields() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JYSearchField search = new JYSearchField(null, 20, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Both casts need the field to fire this action with itself as source and a
                // SearchActionEvent as the event.
                JYSearchField field = (JYSearchField) e.getSource();
                System.out.println("search by " + ((SearchActionEvent) e).getInitiator() + ": " + field.getText());
            }
        });
        search.setPromptText("Search");
        search.setSearchMode(JYSearchField.SearchMode.AUTO);
        JPopupMenu rules = new JPopupMenu();
        rules.add("Contains");
        rules.add("Starts with");
        // The popup button is turned on and its menu given, so the two rules are offered from the
        // field.
        search.setSearchPopupButtonEnabled(true);
        search.setSearchPopupMenu(rules);
        JYButton button = new JYButton(new AbstractAction("Turned") {
            public void actionPerformed(ActionEvent e) {
                System.out.println("button pressed");
            }
        });
        button.setRotation(Rotation.RIGHT);
        panel.add(search);
        panel.add(button);
        return panel;
    }

    /** Colour, font and date combos, and a property table with a few typed rows. */
    static JComponent combos() {
        JYComboBox color = new JYComboBox();
        color.setPopupComponent(new ColorPopupPanel(color));
        // The new renderer wraps the combo's default one, which is passed in.
        color.setRenderer(new ColorComboBoxRenderer(color.getRenderer()));
        // The prototype sets the width the combo measures for its display; the item then selects
        // orange.
        color.setPrototypeDisplayValue(Color.ORANGE);
        color.setItem(Color.ORANGE);
        JYComboBox font = new JYComboBox();
        font.setPopupComponent(new FontPopupPanel(font));
        font.setRenderer(new FontComboBoxRenderer(font.getRenderer()));
        font.setItem(new Font(Font.SERIF, Font.PLAIN, 14));
        // Must follow setItem because it reads the current item, so the combo is sized for a
        // 14-point serif font.
        font.setPrototypeDisplayValue(font.getItem());
        DateComboBox date = new DateComboBox();
        date.setEditable(true);
        date.setDate(new Date());
        // The date combo is effectively final, so the lambda can read its current date on each
        // action event.
        date.addActionListener(e -> System.out.println("date: " + date.getDate()));
        JYPropertyTable table = new JYPropertyTable();
        table.addProperty("Name", "Example");
        table.addProperty("Visible", true);
        table.addProperty("Opacity", 0.75);
        table.addProperty("Size", new Dimension(400, 300));
        // Puts a separator between the first four rows and the rest.
        table.addSeparator();
        table.addProperty("Background", Color.WHITE);
        table.addProperty("Font", new Font(Font.SANS_SERIF, Font.BOLD, 12));
        table.addProperty("Created", new Date());
        table.addProperty("Shape", new DefaultComboBoxModel<>(new String[] {"Circle", "Square"}));
        // The spinner model starts at 3, runs from 0 to 10 and steps by 1.
        table.addProperty("Level", new SpinnerNumberModel(3, 0, 10, 1));
        // The arguments are value 40, extent 0, minimum 0 and maximum 100.
        table.addProperty("Volume", new DefaultBoundedRangeModel(40, 0, 0, 100));
        JPanel combos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        combos.add(color);
        combos.add(font);
        combos.add(date);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(combos, BorderLayout.NORTH);
        // Adding with no constraint places the table in BorderLayout's CENTER, so it takes the
        // remaining space.
        panel.add(new JScrollPane(table));
        return panel;
    }

    /**
     * A tabbed pane with close buttons on every tab, a plus button for new tabs, tabs that can be
     * renamed by a double click and dragged, and a trailing label.
     */
    static JComponent tabbedPane() {
        JYTabbedPane pane = new JYTabbedPane();
        for (int i = 1; i <= 6; i++)
            pane.addTab("Tab " + i, new JLabel("Page " + i, JLabel.CENTER));
        // Index 0 is "Tab 1", the first of the six tabs added above.
        pane.setToolTipTextAt(0, "The first tab");
        pane.setCloseButtonStrategy(JYTabbedPane.CloseButtonStrategy.ALL_TABS);
        pane.setShowPlusButton(true);
        pane.setTabsEditable(true);
        pane.setTabHistoryEnabled(true);
        pane.setTrailingTabAreaComponent(new JLabel(" trailing "));
        // A fixed preferred size, so pack in main leaves room for the six tabs and the trailing
        // label.
        pane.setPreferredSize(new Dimension(420, 200));
        return pane;
    }

    /** A table with a filter per column kind above it; its sorter gets the AND of the filters' row filters. */
    static JComponent filters() {
        TableModel model = new DefaultTableModel(new Object[][] {
                {"Apple", 12, true, new GregorianCalendar(2024, 8, 2).getTime(), "Fruit"},
                {"Pineapple", 3, false, new GregorianCalendar(2024, 6, 15).getTime(), "Fruit"},
                {"Carrot", 40, true, new GregorianCalendar(2024, 9, 1).getTime(), "Vegetable"},
                {"Grape", 7, false, new GregorianCalendar(2024, 8, 20).getTime(), "Fruit"}},
                new Object[] {"Name", "Stock", "Organic", "Harvest", "Kind"}) {
            // The column class is read from row 0, so the sorter compares Integers as numbers,
            // Dates by time, and so on. Any null cell in row 0, or an empty model, would throw
            // here.
            public Class<?> getColumnClass(int column) { return getValueAt(0, column).getClass(); }
        };
        JTable table = new JTable(model);
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
        // The sorter is set on the table, so the row filter given to it later changes which rows
        // the table shows.
        table.setRowSorter(sorter);
        CollectionColumnFilter<TableModel> kind = new CollectionColumnFilter<TableModel>(4);
        kind.setValues(List.of("Fruit", "Vegetable"));
        // One filter per column, and each constructor argument is its column index: 0 name, 1
        // stock, 2 organic, 3 harvest, 4 kind.
        List<ColumnFilter<TableModel>> filters = List.of(new PatternColumnFilter<TableModel>(0),
                new ComparableColumnFilter<TableModel>(1), new BooleanColumnFilter<TableModel>(2),
                new DateColumnFilter<TableModel>(3), kind);
        // GridLayout with one row and zero columns gives each filter component an equal share of
        // the width, however many there are.
        JPanel bar = new JPanel(new GridLayout(1, 0));
        for (ColumnFilter<TableModel> filter : filters) {
            bar.add(filter.getFilteringComponent());
            // Any filter's change rebuilds the AND from every filter, not just the changed one,
            // and skips the filters that return null. An empty list gives an AND filter that
            // passes every row.
            filter.addPropertyChangeListener("rowFilter", e -> {
                List<RowFilter<? super TableModel, ? super Integer>> and = new ArrayList<>();
                for (ColumnFilter<TableModel> f : filters)
                    if (f.getRowFilter() != null) and.add(f.getRowFilter());
                sorter.setRowFilter(RowFilter.andFilter(and));
            });
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(bar, BorderLayout.NORTH);
        panel.add(new JScrollPane(table));
        return panel;
    }
}
