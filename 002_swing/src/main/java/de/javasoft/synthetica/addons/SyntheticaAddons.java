package de.javasoft.synthetica.addons;

import org.jdesktop.swingx.plaf.ComponentAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Registers the defaults of the library's components with the look and feel addons.
 */
public class SyntheticaAddons {

	/**
	 * Hands the addon on to {@link LookAndFeelAddons#contribute}, which installs its defaults now
	 * and again on each change of look and feel.
	 */
	public static void contribute(ComponentAddon addon) {
		LookAndFeelAddons.contribute(addon);
	}
}
