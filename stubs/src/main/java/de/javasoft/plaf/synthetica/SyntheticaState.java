package de.javasoft.plaf.synthetica;

/**
 * Stand-in for the state of a painted component, kept as a bit set of {@link State} flags.
 */
public class SyntheticaState {

	public enum State {
		DISABLED, PRESSED, HOVER, SELECTED, FOCUSED, LOCKED;

		public int toInt() {
			return 1 << ordinal();
		}
	}

	private int state;

	public SyntheticaState() {
		this(0);
	}

	public SyntheticaState(int state) {
		this.state = state;
	}

	public void setState(State s) {
		state |= s.toInt();
	}

	public void resetState(State s) {
		state &= ~s.toInt();
	}

	public boolean isSet(State s) {
		return (state & s.toInt()) != 0;
	}
}
