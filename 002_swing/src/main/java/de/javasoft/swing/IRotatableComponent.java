package de.javasoft.swing;

/**
 * A component whose content can be turned, as tabs on the left or right side are.
 */
public interface IRotatableComponent {

	/**
	 * The turn of the content. {@link #toAngle()} gives the clockwise angle in degrees on the
	 * screen, as Graphics2D.rotate takes it: RIGHT reads top to bottom, LEFT bottom to top.
	 */
	enum Rotation {
		NONE(0), LEFT(270), RIGHT(90), REVERSED(180);

		private final int angle;

		Rotation(int angle) {
			this.angle = angle;
		}

		public int toAngle() {
			return angle;
		}
	}

	Rotation getRotation();

	void setRotation(Rotation rotation);
}
