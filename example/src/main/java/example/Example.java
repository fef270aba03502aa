package example;

import com.jidesoft.binding.DataModel;
import com.jidesoft.binding.DataModelHost;
import com.jidesoft.binding.TokenFormatter;

import de.javasoft.swing.IRotatableComponent.Rotation;
import de.javasoft.swing.JYButton;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.plaf.jysearchfield.SearchActionEvent;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The example: does the caller's part for each job of the library and prints or shows the results.
 */
public class Example {
    public static void main(String[] args) {
        part001();
        if (GraphicsEnvironment.isHeadless())
            return;
        SwingUtilities.invokeLater(() -> {
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("Fields", fields());
            JFrame frame = new JFrame("Example");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(tabs);
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }

    /** A small bean for the token formatter. */
    public static class Book {
        public String getTitle() { return "Swing"; }
        public double getPrice() { return 12.5; }
    }

    /** Token formatting over a bean and a Map, and a data model made and opened through a host. */
    static void part001() {
        String pattern = "${title} costs ${price,{0,number,0.00}}";
        System.out.println(TokenFormatter.formatPattern(pattern, new Book()));
        System.out.println(TokenFormatter.formatPattern(pattern, Map.of("title", "Maps", "price", 3)));
        DataModelHost host = new DataModelHost();
        host.addDataModelHandler(e -> {
            System.out.println("event " + e.getID());
            return true;
        });
        DataModel model = new DataModel() {
            public void init(DataModelHost h) { System.out.println("init"); }
            public void newData() { System.out.println("new data"); }
            public void openData() { System.out.println("open data"); }
            public void setNew(boolean isNew) { System.out.println("new: " + isNew); }
        };
        try {
            host.newDataModel(model).join();
            host.openDataModel(model).join();
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.out.println("models kept: " + host.getDataModels().size());
    }

    /** A search field that searches as the user pauses, with a popup of rules, and a rotated button. */
    static JComponent fields() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JYSearchField search = new JYSearchField(null, 20, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JYSearchField field = (JYSearchField) e.getSource();
                System.out.println("search by " + ((SearchActionEvent) e).getInitiator() + ": " + field.getText());
            }
        });
        search.setPromptText("Search");
        search.setSearchMode(JYSearchField.SearchMode.AUTO);
        JPopupMenu rules = new JPopupMenu();
        rules.add("Contains");
        rules.add("Starts with");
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
}
