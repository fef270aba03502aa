/*
 * Lays out a chosen subset of a container's children in a single row or column, with a fixed extra
 * amount added in front of each child along that axis. Children enter the ordered list only if the
 * filter accepts them. checkRequests builds per-child size requirements and their totals, and
 * caches them until invalidateLayout clears the cache. The size queries add insets to those
 * totals. layoutContainer turns them into tiled positions along the axis and aligned positions
 * across it, shifts each child by its overlap and the alignment space, and gives zero bounds to
 * every container child outside the list.
 */
package de.javasoft.swing;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SizeRequirements;
import javax.swing.SwingConstants;

/**
 * Each instance is bound to the one container passed to its constructor, and every LayoutManager2
 * call checks that the container argument is that one.
 */
public class OverlapBoxLayout implements LayoutManager2 {
	private Container container;

	private Axis axis;
	private Class childClass;
	private ComponentFilter filter;
	private int overlapSize;
	private boolean spaceForInvisibleComponentsRetained;

	/**
	 * Ordered list of the children that are laid out; this may be fewer than the container's
	 * children.
	 */
	private ArrayList components;
	private int hAlign;
	private int vAlign;

	/**
	 * Cached requirements, computed together by checkRequests and cleared together by
	 * invalidateLayout, so a null array means the cache must be rebuilt.
	 */
	private transient SizeRequirements[] xChildren;
	private transient SizeRequirements[] yChildren;
	private transient SizeRequirements xTotal;
	private transient SizeRequirements yTotal;

	public OverlapBoxLayout(Container container, final Axis axis, Class childClass) {
		this(container, axis, childClass, new ComponentFilter());
	}

	public OverlapBoxLayout(Container container, final Axis axis, Class childClass, ComponentFilter filter) {
		this.container = container;
		this.childClass = childClass;
		this.axis = axis;
		this.filter = filter;
		components = new ArrayList();
		hAlign = SwingConstants.LEFT;
		vAlign = SwingConstants.TOP;
	}

	public final Container getContainer() {
		return container;
	}

	/**
	 * Returns the live list, so changes made through it affect layout without invalidating the
	 * cache.
	 */
	public List getComponents() {
		return components;
	}

	public Axis getAxis() {
		return axis;
	}

	public void setAxis(Axis axis) {
		this.axis = axis;
	}

	public void setOverlapSize(int overlapSize) {
		this.overlapSize = overlapSize;
	}

	public int getOverlapSize() {
		return overlapSize;
	}

	public void setSpaceForInvisibleComponentsRetained(boolean retain) {
		spaceForInvisibleComponentsRetained = retain;
	}

	public boolean isSpaceForInvisibleComponentsRetained() {
		return spaceForInvisibleComponentsRetained;
	}

	public void invalidateLayout(Container container) {
		checkContainer(container);
		xChildren = null;
		yChildren = null;
		xTotal = null;
		yTotal = null;
	}

	public void addLayoutComponent(String name, Component component) {
		if (filter.accept(component, childClass, null)) {
			components.add(component);
		}
		invalidateLayout(component.getParent());
	}

	public void removeLayoutComponent(Component component) {
		components.remove(component);
		invalidateLayout(component.getParent());
	}

	public void addLayoutComponent(Component component, Object constraints) {
		if (filter.accept(component, childClass, constraints)) {
			// An Integer constraint is an insertion index into the list, so an index past the end
			// makes List.add throw.
			if (constraints instanceof Integer) {
				components.add(((Integer) constraints).intValue(), component);
			} else {
				components.add(component);
			}
		}
		invalidateLayout(component.getParent());
	}

	public Dimension preferredLayoutSize(Container container) {
		checkContainer(container);
		checkRequests();
		Dimension size = new Dimension(xTotal.preferred, yTotal.preferred);
		Insets insets = container.getInsets();
		// Sums are done in long and capped at Integer.MAX_VALUE so large insets cannot wrap the
		// int to a negative size.
		size.width = (int) Math.min(
				(long) size.width + (long) insets.left + (long) insets.right, Integer.MAX_VALUE);
		size.height = (int) Math.min(
				(long) size.height + (long) insets.top + (long) insets.bottom, Integer.MAX_VALUE);
		return size;
	}

	public Dimension minimumLayoutSize(Container container) {
		checkContainer(container);
		checkRequests();
		Dimension size = new Dimension(xTotal.minimum, yTotal.minimum);
		Insets insets = container.getInsets();
		size.width = (int) Math.min(
				(long) size.width + (long) insets.left + (long) insets.right, Integer.MAX_VALUE);
		size.height = (int) Math.min(
				(long) size.height + (long) insets.top + (long) insets.bottom, Integer.MAX_VALUE);
		return size;
	}

	public Dimension maximumLayoutSize(Container container) {
		checkContainer(container);
		checkRequests();
		Dimension size = new Dimension(xTotal.maximum, yTotal.maximum);
		Insets insets = container.getInsets();
		size.width = (int) Math.min(
				(long) size.width + (long) insets.left + (long) insets.right, Integer.MAX_VALUE);
		size.height = (int) Math.min(
				(long) size.height + (long) insets.top + (long) insets.bottom, Integer.MAX_VALUE);
		return size;
	}

	public float getLayoutAlignmentX(Container container) {
		checkContainer(container);
		checkRequests();
		return xTotal.alignment;
	}

	public float getLayoutAlignmentY(Container target) {
		checkContainer(target);
		checkRequests();
		return yTotal.alignment;
	}

	public void layoutContainer(Container target) {
		checkContainer(target);
		checkRequests();

		int nChildren = components.size();
		int[] xOffsets = new int[nChildren];
		int[] xSpans = new int[nChildren];
		int[] yOffsets = new int[nChildren];
		int[] ySpans = new int[nChildren];

		// determine the child placements
		Dimension alloc = target.getSize();
		Insets in = target.getInsets();
		alloc.width = alloc.width - in.left - in.right;
		alloc.height = alloc.height - in.top - in.bottom;

		ComponentOrientation orientation = target.getComponentOrientation();
		Axis resolvedAxis = resolveAxis(axis, orientation.isHorizontal());
		// spreadingOut is false only when a LINE or PAGE axis resolves to X in a right-to-left
		// orientation, and it then reverses the tiling direction.
		boolean spreadingOut = true;
		boolean leftToRight;
		if (resolvedAxis == Axis.X) {
			leftToRight = orientation.isLeftToRight();
		} else {
			leftToRight = true;
		}
		if (resolvedAxis != axis)
			spreadingOut = leftToRight;

		if (resolvedAxis == Axis.X) {
			SizeRequirements.calculateTiledPositions(alloc.width, xTotal, xChildren, xOffsets,
					xSpans, spreadingOut);
			SizeRequirements.calculateAlignedPositions(alloc.height, yTotal, yChildren, yOffsets,
					ySpans);
		} else {
			SizeRequirements.calculateAlignedPositions(alloc.width, xTotal, xChildren, xOffsets,
					xSpans, spreadingOut);
			SizeRequirements.calculateTiledPositions(alloc.height, yTotal, yChildren, yOffsets,
					ySpans);
		}

		// Free space along the axis goes before the children: all of it for right or bottom
		// alignment, half of it for CENTER. Example: width 300 and preferred 200 with CENTER gives
		// hSpace 50. Each value applies only to its own axis.
		int hSpace = resolvedAxis == Axis.X && hAlign != SwingConstants.LEFT ? (alloc.width - xTotal.preferred)
				/ (hAlign == SwingConstants.CENTER ? 2 : 1)
				: 0;
		int vSpace = resolvedAxis != Axis.X && vAlign != SwingConstants.TOP ? (alloc.height - yTotal.preferred)
				/ (vAlign == SwingConstants.CENTER ? 2 : 1)
				: 0;
		// In reversed tiling the horizontal shift is negated to run in the opposite direction.
		if (!spreadingOut) {
			hSpace = -hSpace;
		}

		// flush changes to the container
		for (int i = 0; i < nChildren; i++) {
			Component comp = (Component) components.get(i);

			// Each child's request was widened by its overlap, so here the extra is moved in front
			// of the child: x = offset + overlap and width = span - overlap. Example: overlap 5,
			// preferred widths 40 gives requests 40, 45, 45, offsets 0, 40, 85 and bounds at 0, 45
			// and 90, each 40 wide. A negative overlap makes neighbours overlap instead.
			int overlap = getOverlap(nChildren, i, spreadingOut);
			int offsetX = resolvedAxis == Axis.X ? overlap : 0;
			int offsetY = resolvedAxis == Axis.X ? 0 : overlap;
			setComponentBounds(comp, (int) Math.min((long) in.left + (long) xOffsets[i]
					+ (long) offsetX + hSpace, Integer.MAX_VALUE),
					(int) Math.min((long) in.top + (long) yOffsets[i] + (long) offsetY + vSpace,
							Integer.MAX_VALUE), xSpans[i] - offsetX, ySpans[i] - offsetY);
		}
		// hide all not added components
		Component[] allComponents = target.getComponents();
		for (int i = 0, n = allComponents.length; i < n; i++) {
			Component component = allComponents[i];
			// Container children that the filter rejected, or that were removed from the list, get
			// an empty rectangle so they take no visible space.
			if (!components.contains(component)) {
				component.setBounds(new Rectangle());
			}
		}
	}

	/**
	 * Hook through which subclasses can change or track how each child's bounds are applied.
	 */
	protected void setComponentBounds(Component comp, int x, int y, int w, int h) {
		comp.setBounds(x, y, w, h);
	}

	void checkContainer(Container target) {
		if (container != target) {
			throw new AWTError("OverlapBoxLayout can't be shared");
		}
	}

	void checkRequests() {
		// Rebuilds only after invalidation, so the computed requirements stay fixed until a child
		// is added or removed, or invalidateLayout is called.
		if (xChildren == null || yChildren == null) {
			ComponentOrientation orientation = container.getComponentOrientation();
			Axis resolvedAxis = resolveAxis(axis, orientation.isHorizontal());
			boolean leftToRight = true;
			boolean spreadingOut = true;
			if (resolvedAxis == Axis.X) {
				leftToRight = orientation.isLeftToRight();
			} else {
				leftToRight = true;
			}
			if (resolvedAxis != axis)
				spreadingOut = leftToRight;

			// Create the child requests.
			int nChildren = components.size();
			xChildren = new SizeRequirements[nChildren];
			yChildren = new SizeRequirements[nChildren];
			for (int i = 0; i < nChildren; i++) {
				Component comp = (Component) components.get(i);
				// Hidden children request zero size unless space is retained for them, and keep
				// their alignment so the aligned totals stay consistent.
				if (!comp.isVisible() && !spaceForInvisibleComponentsRetained) {
					xChildren[i] = new SizeRequirements(0, 0, 0, comp.getAlignmentX());
					yChildren[i] = new SizeRequirements(0, 0, 0, comp.getAlignmentY());
				} else {
					Dimension min = comp.getMinimumSize();
					Dimension pref = comp.getPreferredSize();
					Dimension max = comp.getMaximumSize();

					// The overlap is added to minimum, preferred and maximum alike, and only on
					// the resolved axis.
					int overlap = getOverlap(nChildren, i, spreadingOut);
					int offsetX = resolvedAxis == Axis.X ? overlap : 0;
					int offsetY = resolvedAxis == Axis.X ? 0 : overlap;

					xChildren[i] = new SizeRequirements(min.width + offsetX, pref.width + offsetX,
							max.width + offsetX, comp.getAlignmentX());
					yChildren[i] = new SizeRequirements(min.height + offsetY, pref.height
							+ offsetY, max.height + offsetY, comp.getAlignmentY());
				}
			}

			// Fill in the total requirements.
			if (resolvedAxis == Axis.X) {
				xTotal = SizeRequirements.getTiledSizeRequirements(xChildren);
				yTotal = SizeRequirements.getAlignedSizeRequirements(yChildren);
			} else {
				xTotal = SizeRequirements.getAlignedSizeRequirements(xChildren);
				yTotal = SizeRequirements.getTiledSizeRequirements(yChildren);
			}
		}
	}

	/**
	 * When spreading out, every child after the first visible one gets the overlap, which keeps
	 * leading hidden children from adding space. When not spreading out, every child except the
	 * last gets it. Example: 3 children with first visible index 1 gives overlaps 0, 0 and
	 * overlapSize.
	 */
	private int getOverlap(int nComponents, int componentIndex, boolean spreadingOut) {
		int firstVisibleComponentIndex;
		if (spreadingOut) {
			firstVisibleComponentIndex = 0;
			if (!isSpaceForInvisibleComponentsRetained()) {
				for (int j = 0; j < nComponents; j++) {
					Component comp = (Component) components.get(j);
					if (comp.isVisible()) {
						firstVisibleComponentIndex = j;
						break;
					}
				}
			}
			return componentIndex > firstVisibleComponentIndex ? overlapSize : 0;
		} else {
			return componentIndex < nComponents - 1 ? overlapSize : 0;
		}
	}

	/**
	 * LINE follows the orientation's line direction and PAGE runs across it, while X and Y are
	 * returned unchanged.
	 */
	private Axis resolveAxis(Axis axis, boolean isHorizontal) {
		Axis resolvedAxis;
		if (axis == Axis.LINE) {
			resolvedAxis = (isHorizontal) ? Axis.X : Axis.Y;
		} else if (axis == Axis.PAGE) {
			resolvedAxis = (isHorizontal) ? Axis.Y : Axis.X;
		} else {
			resolvedAxis = axis;
		}
		return resolvedAxis;
	}

	public void setHorizontalAlignment(int hAlign) {
		this.hAlign = hAlign;
	}

	public int getHorizontalAlignment() {
		return hAlign;
	}

	public void setVerticalAlignment(int vAlign) {
		this.vAlign = vAlign;
	}

	public int getVerticalAlignment() {
		return vAlign;
	}

	public enum Axis {
		X, Y, PAGE, LINE
	}

	/**
	 * The default filter accepts exactly the instances of the child class and ignores the
	 * constraints.
	 */
	public static class ComponentFilter {
		public boolean accept(Component component, Class childClass, Object constraints) {
			return childClass.isInstance(component);
		}
	}

}
