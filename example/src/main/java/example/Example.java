package example;

import com.jidesoft.binding.DataModel;
import com.jidesoft.binding.DataModelHost;
import com.jidesoft.binding.TokenFormatter;

import de.javasoft.swing.DateComboBox;
import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.JYPropertyTable;
import de.javasoft.swing.jycombobox.ColorComboBoxRenderer;
import de.javasoft.swing.jycombobox.ColorPopupPanel;
import de.javasoft.swing.jycombobox.FontComboBoxRenderer;
import de.javasoft.swing.jycombobox.FontPopupPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Date;
import java.util.Map;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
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
            tabs.addTab("Combos", combos());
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

    /** Colour, font and date combos, and a property table with a few typed rows. */
    static JComponent combos() {
        JYComboBox color = new JYComboBox();
        color.setPopupComponent(new ColorPopupPanel(color));
        color.setRenderer(new ColorComboBoxRenderer(color.getRenderer()));
        color.setPrototypeDisplayValue(Color.ORANGE);
        color.setItem(Color.ORANGE);
        JYComboBox font = new JYComboBox();
        font.setPopupComponent(new FontPopupPanel(font));
        font.setRenderer(new FontComboBoxRenderer(font.getRenderer()));
        font.setItem(new Font(Font.SERIF, Font.PLAIN, 14));
        font.setPrototypeDisplayValue(font.getItem());
        DateComboBox date = new DateComboBox();
        date.setEditable(true);
        date.setDate(new Date());
        date.addActionListener(e -> System.out.println("date: " + date.getDate()));
        JYPropertyTable table = new JYPropertyTable();
        table.addProperty("Name", "Example");
        table.addProperty("Visible", true);
        table.addProperty("Opacity", 0.75);
        table.addProperty("Size", new Dimension(400, 300));
        table.addSeparator();
        table.addProperty("Background", Color.WHITE);
        table.addProperty("Font", new Font(Font.SANS_SERIF, Font.BOLD, 12));
        table.addProperty("Created", new Date());
        table.addProperty("Shape", new DefaultComboBoxModel<>(new String[] {"Circle", "Square"}));
        table.addProperty("Level", new SpinnerNumberModel(3, 0, 10, 1));
        table.addProperty("Volume", new DefaultBoundedRangeModel(40, 0, 0, 100));
        JPanel combos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        combos.add(color);
        combos.add(font);
        combos.add(date);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(combos, BorderLayout.NORTH);
        panel.add(new JScrollPane(table));
        return panel;
    }
}
