package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * Icon of a button: the look and feel's icon for the UI key if it has one, else the fallback that
 * {@link #paintFallback2DIcon} draws for the state of the button's model. Each fallback image is
 * drawn once and kept under its {@link #getCacheHash} value.
 */
public abstract class JYButtonIcon implements Icon {

	/** The style of the context when the look and feel is not a Synth one. */
	private static final SynthStyle PLAIN_STYLE = new SynthStyle() {
		@Override
		protected Color getColorForState(SynthContext context, ColorType type) {
			return null;
		}

		@Override
		protected Font getFontForState(SynthContext context) {
			return null;
		}
	};

	private final AbstractButton button;
	private final String uiKey;
	private final int width;
	private final int height;
	private final Map<Integer, Image> cache = new HashMap<Integer, Image>();

	public JYButtonIcon(AbstractButton button, String uiKey, int width, int height) {
		this.button = button;
		this.uiKey = uiKey;
		this.width = width;
		this.height = height;
	}

	public String getUIKey() {
		return uiKey;
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Icon icon = UIManager.getIcon(uiKey);
		if (icon != null) {
			icon.paintIcon(c, g, x, y);
			return;
		}
		ButtonModel model = button.getModel();
		SyntheticaState state = new SyntheticaState();
		int synthState = 0;
		if (!button.isEnabled() || !model.isEnabled()) {
			state.setState(SyntheticaState.State.DISABLED);
			synthState |= SynthConstants.DISABLED;
		}
		if (model.isPressed()) {
			state.setState(SyntheticaState.State.PRESSED);
			synthState |= SynthConstants.PRESSED;
		}
		if (model.isRollover()) {
			state.setState(SyntheticaState.State.HOVER);
			synthState |= SynthConstants.MOUSE_OVER;
		}
		if (model.isSelected()) {
			state.setState(SyntheticaState.State.SELECTED);
			synthState |= SynthConstants.SELECTED;
		}
		SynthStyle style = SynthLookAndFeel.getStyleFactory() == null ? PLAIN_STYLE : SynthLookAndFeel.getStyle(button, Region.BUTTON);
		SynthContext context = new SynthContext(button, Region.BUTTON, style, synthState == 0 ? SynthConstants.ENABLED : synthState);
		BasicStroke stroke = createStroke(context);
		int hash = getCacheHash(context, width, height, (int) Math.ceil(stroke.getLineWidth()), uiKey);
		Image image = cache.get(hash);
		if (image == null) {
			BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = img.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setStroke(stroke);
			paintFallback2DIcon(context, state, g2, 0, 0, width, height);
			g2.dispose();
			cache.put(hash, img);
			image = img;
		}
		g.drawImage(image, x, y, null);
	}

	/**
	 * The key of a fallback image: subclasses whose drawing depends on more than the size, the
	 * stroke, the key and the button's state fold that in.
	 */
	public int getCacheHash(SynthContext context, int width, int height, int thickness, String key) {
		return Objects.hash(key, width, height, thickness, context.getComponentState());
	}

	/**
	 * The stroke the fallback is drawn with.
	 */
	protected BasicStroke createStroke(SynthContext context) {
		return new BasicStroke(1f);
	}

	/**
	 * Draws the icon into the width and height at x, y when the look and feel has none for the UI
	 * key.
	 */
	public abstract void paintFallback2DIcon(SynthContext context, SyntheticaState state, Graphics2D g2, float x, float y, float width, float height);
}
