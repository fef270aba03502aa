package example;

import com.jidesoft.binding.DataModel;
import com.jidesoft.binding.DataModelHost;
import com.jidesoft.binding.TokenFormatter;

import java.awt.GraphicsEnvironment;
import java.util.Map;

import javax.swing.JFrame;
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
}
