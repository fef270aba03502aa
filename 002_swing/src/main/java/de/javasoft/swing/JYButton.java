package de.javasoft.swing;

import de.javasoft.swing.plaf.addons.JYButtonAddon;
import de.javasoft.swing.plaf.basic.BasicJYButtonUI;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A button whose text and icon can be turned; its background is drawn by the button painter.
 */
public class JYButton extends JButton implements IRotatableComponent {

	private static final long serialVersionUID = -6154722093604938110L;

	static {
		// Registers the addon so LookAndFeelAddons can resolve a UI for uiClassID.
		SyntheticaAddons.contribute(new JYButtonAddon());
	}

	public static final String uiClassID = "JYButtonUI";

	private Rotation rotation;

	public JYButton(Action action) {
		super(action);
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		setUI((ButtonUI) LookAndFeelAddons.getUI(this, BasicJYButtonUI.class));
	}

	/**
	 * NONE until a rotation is set; never null.
	 */
	public Rotation getRotation() {
		return rotation == null ? Rotation.NONE : rotation;
	}

	/**
	 * Fires the bound property "rotation"; null stands for NONE.
	 */
	public void setRotation(Rotation rotation) {
		Rotation oldRotation = getRotation();
		this.rotation = rotation;
		firePropertyChange("rotation", oldRotation, getRotation());
	}
}
