package de.javasoft.plaf.synthetica;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.plaf.synth.SynthStyleFactory;

/**
 * Stand-in for the look and feel the library was written for, a renderer for the whole UI that
 * cannot be had. This plain stand-in is a Synth look and feel that takes the cross-platform
 * (Metal) defaults, so every component gets a working UI, and offers the static lookups the
 * library calls. Values come from the UIManager defaults, typed or as Strings from property
 * bundles; the component argument is not used.
 */
public class SyntheticaLookAndFeel extends SynthLookAndFeel {

	private static final long serialVersionUID = 1L;

	/** Synth without a loaded style paints nothing; the plain defaults give each component a UI. */
	@Override
	public UIDefaults getDefaults() {
		UIDefaults defaults = new MetalLookAndFeel().getDefaults();
		defaults.put("CheckBoxUI", CheckBoxUI.class.getName());
		return defaults;
	}

	/**
	 * The plain check box, drawing, as a Synth button UI does, the icon the button answers for its
	 * state: when selected, its selected icon, though it has no icon of its own.
	 */
	public static class CheckBoxUI extends MetalCheckBoxUI implements Icon {
		public static ComponentUI createUI(JComponent c) {
			return new CheckBoxUI();
		}

		@Override
		public Icon getDefaultIcon() {
			return this;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			AbstractButton b = (AbstractButton) c;
			Icon icon = b.isSelected() ? b.getSelectedIcon() : null;
			(icon != null ? icon : super.getDefaultIcon()).paintIcon(c, g, x, y);
		}

		public int getIconWidth() {
			return super.getDefaultIcon().getIconWidth();
		}

		public int getIconHeight() {
			return super.getDefaultIcon().getIconHeight();
		}
	}

	/**
	 * The Synth styles load no data here: a value a style lacks (as "Button.margin") is taken from
	 * the UIManager defaults, where the look and feel's own styles hold it.
	 */
	@Override
	public void initialize() {
		super.initialize();
		final SynthStyle style = new SynthStyle() {
			@Override
			protected Color getColorForState(SynthContext context, ColorType type) {
				return null;
			}

			@Override
			protected Font getFontForState(SynthContext context) {
				return context.getComponent().getFont();
			}

			@Override
			public Object get(SynthContext context, Object key) {
				Object value = super.get(context, key);
				return value != null ? value : UIManager.get(key);
			}
		};
		setStyleFactory(new SynthStyleFactory() {
			@Override
			public SynthStyle getStyle(JComponent c, Region id) {
				return style;
			}
		});
	}

	/** The raw value, or null when the key is absent. */
	public static Object get(String key, Component c) {
		return UIManager.get(key);
	}

	public static boolean getBoolean(String key, Component c) {
		return getBoolean(key, c, false);
	}

	public static boolean getBoolean(String key, Component c, boolean defaultValue) {
		Object v = get(key, c);
		if (v instanceof Boolean)
			return (Boolean) v;
		return v instanceof String ? Boolean.parseBoolean(((String) v).trim()) : defaultValue;
	}

	public static int getInt(String key, Component c) {
		return getInt(key, c, 0);
	}

	public static int getInt(String key, Component c, int defaultValue) {
		Object v = get(key, c);
		if (v instanceof Number)
			return ((Number) v).intValue();
		return v instanceof String ? Integer.parseInt(((String) v).trim()) : defaultValue;
	}

	/** The value as a String, or null when the key is absent. */
	public static String getString(String key, Component c) {
		Object v = get(key, c);
		return v == null ? null : v.toString();
	}

	/** Null when the key is absent; a String is decoded, as in "#FF8000" or "0xFF8000". */
	public static Color getColor(String key, Component c) {
		Object v = get(key, c);
		if (v instanceof String)
			return Color.decode(((String) v).trim());
		return v instanceof Color ? (Color) v : null;
	}

	public static Color getColor(String key, Component c, Color defaultValue) {
		Color color = getColor(key, c);
		return color == null ? defaultValue : color;
	}

	/** Null when the key is absent; a String is read as "top,left,bottom,right". */
	public static Insets getInsets(String key, Component c) {
		Object v = get(key, c);
		if (v instanceof String) {
			String[] s = ((String) v).split(",");
			return new Insets(Integer.parseInt(s[0].trim()), Integer.parseInt(s[1].trim()),
					Integer.parseInt(s[2].trim()), Integer.parseInt(s[3].trim()));
		}
		return v instanceof Insets ? (Insets) ((Insets) v).clone() : null;
	}

	public static Insets getInsets(String key, Component c, Insets defaultValue) {
		Insets insets = getInsets(key, c);
		return insets == null ? defaultValue : insets;
	}

	/** Never null: empty insets when the key is absent. The flag is not used. */
	public static Insets getInsets(String key, Component c, boolean flag) {
		return getInsets(key, c, new Insets(0, 0, 0, 0));
	}

	/** The look and feel's label font, or null when there is none. */
	public static Font getFont() {
		return UIManager.getFont("Label.font");
	}

	public static String getFontName() {
		Font font = getFont();
		return font == null ? Font.DIALOG : font.getName();
	}

	public static int getFontSize() {
		Font font = getFont();
		return font == null ? 12 : font.getSize();
	}

	/** An Icon value, or the image at the class path resource a String value names; else null. */
	public static Icon loadIcon(String key, Component c) {
		Object v = get(key, c);
		if (v instanceof String) {
			String path = ((String) v).trim();
			URL url = SyntheticaLookAndFeel.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
			return url == null ? null : new ImageIcon(url);
		}
		return v instanceof Icon ? (Icon) v : null;
	}

	public static Object getClientProperty(String key, JComponent c, Object defaultValue) {
		Object v = c.getClientProperty(key);
		return v == null ? defaultValue : v;
	}

	/** The first descendant with the given name (depth first), or null. */
	public static Component findComponent(String name, Container parent) {
		for (Component child : parent.getComponents()) {
			if (name.equals(child.getName()))
				return child;
			Component found = child instanceof Container ? findComponent(name, (Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first descendant of the given class (depth first), or null. */
	public static Component findComponent(Class<?> type, Container parent) {
		List<Component> found = new java.util.ArrayList<Component>();
		findComponents(type, parent, found);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds every descendant of the given class to the list, depth first. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void findComponents(Class<?> type, Container parent, List list) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child))
				list.add(child);
			if (child instanceof Container)
				findComponents(type, (Container) child, list);
		}
	}
}
