/*
 * Builds the three small buttons that a JYSearchField embeds: a search button, a search button
 * that opens a popup menu, and a delete button, each with its icon, border and look. Each create
 * method makes an anonymous button subclass whose enabled state, on the button and on a replaced
 * model, follows the field. It then applies the icon and border through a set...Defaults method,
 * which updateUI calls again after each UI change. The two search buttons re-wrap every action
 * event as a SearchActionEvent whose source is the field and which names the button that fired it.
 * Icons are JYButtonIcon instances with vector painting in colors chosen from the Synthetica
 * state, and ButtonBorder swaps left and right insets when the field uses the
 * CLEAR_LEADING_SEARCH_TRAILING layout.
 */
package de.javasoft.swing.plaf.jysearchfield;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.swing.JYButtonIcon;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.WidgetUtils.OrientationAwareEmptyBorderUIResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthContext;

/**
 * Creates the buttons for the {@link JYSearchField} and specifies their
 * default properties.
 */
public class ButtonFactory implements IButtonFactory, SwingConstants {

    @Override
    public AbstractButton createSearchButton(final JYSearchField field, Action action) {
        // The anonymous JButton ties its enabled state to the field and replaces event dispatch,
        // so listeners receive a SearchActionEvent instead of the plain ActionEvent.
        AbstractButton searchButton = new JButton(action) {
            private static final long serialVersionUID = 2285809691111940943L;

            /**
             * Disabled icon is the same as normal icon
             */
            @Override
            public Icon getDisabledIcon() {
                // Returning the normal icon stops Swing from deriving a grayed copy, and
                // getSearchPaintColor picks the color for a DISABLED state instead.
                return this.getIcon();
            }

            @Override
            public boolean isEnabled() {
                // Enablement is read from the field on every query, so calling setEnabled on this
                // button alone does not change what this method reports.
                return field.isEnabled();
            }

            /**
             * Gets the tooltip text from the assigned action
             */
            @Override
            public String getToolTipText(MouseEvent event) {
                // The tooltip is read from the action each time it is shown, so a later change to
                // the action's SHORT_DESCRIPTION shows up without touching the button.
                return (String) getAction().getValue(Action.SHORT_DESCRIPTION);
            }

            @Override
            public void updateUI() {
                // super.updateUI runs first because the new UI delegate may install its own icon
                // and border, and setSearchButtonDefaults must come after it to put this factory's
                // icon and border back.
                super.updateUI();
                setSearchButtonDefaults(this, field);
            }

            /**
             * Overwritten to create the appropriate {@link SearchActionEvent}
             * @see javax.swing.AbstractButton#fireActionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            protected void fireActionPerformed(ActionEvent event) {
                // Guaranteed to return a non-null array
                Object[] listeners = listenerList.getListenerList();
                SearchActionEvent searchActionEvent = null;

                // Process the listeners last to first, notifying
                // those that are interested in this event
                for (int i = listeners.length - 2; i >= 0; i -= 2) {
                    // The listener array holds class and listener pairs, so stepping by two from
                    // the end visits each class entry. Each pass builds a new event with the field
                    // as source, copying the command, timestamp and modifiers and tagging it
                    // SEARCH_BUTTON.
                    searchActionEvent = new SearchActionEvent(field,
                                                              ActionEvent.ACTION_PERFORMED,
                                                              event.getActionCommand(),
                                                              event.getWhen(),
                                                              event.getModifiers(),
                                                              SearchActionEvent.Initiator.SEARCH_BUTTON);
                    // Only ActionListener entries get the event, and other listener types
                    // registered on the button are skipped.
                    if (listeners[i] == ActionListener.class) {
                        ((ActionListener) listeners[i + 1]).actionPerformed(searchActionEvent);
                    }
                }
            }

        };

        // The model is replaced as well because code that asks the model, not the button, whether
        // it is enabled would otherwise see the model's own flag and not the field's.
        searchButton.setModel(new DefaultButtonModel() {
            private static final long serialVersionUID = -777014533975461232L;

            @Override
            public boolean isEnabled() {
                return field.isEnabled();
            }
        });

        // We need a button tooltip so guarantee that one exists
        if (action != null && action.getValue(Action.SHORT_DESCRIPTION) == null) {
            // The default tooltip is written into the action itself, so every component sharing
            // that action sees the same text.
            action.putValue(Action.SHORT_DESCRIPTION, UIManager.get("JYSearchField.searchButton.toolTip"));
        }

        // getShowSearchButton returns a Boolean, and null means no explicit choice, which leaves
        // the button at its default visibility.
        if (field.getShowSearchButton() != null) {
            searchButton.setVisible(field.getShowSearchButton());
        }
        // A zero margin and no content-area fill reduce the button to its icon and border, not
        // focusable keeps keyboard focus in the text field, and the default cursor replaces the
        // text cursor the field would show.
        searchButton.setMargin(new Insets(0, 0, 0, 0));
        searchButton.setContentAreaFilled(false);
        searchButton.setFocusable(false);
        searchButton.setCursor(Cursor.getDefaultCursor());
        searchButton.setName("JYSearchField.SearchButton");

        // Specify the icon and border for the search button
        setSearchButtonDefaults(searchButton, field);
        return searchButton;
    }

    /**
     * An icon set as SMALL_ICON on the action wins, and otherwise a generated one is used. The
     * insets come from the Synthetica key with fallback (0,1,0,4): one pixel left and four right,
     * swapped by ButtonBorder in the reversed layout.
     */
    final void setSearchButtonDefaults(AbstractButton button, JYSearchField field) {
        if (button.getAction() != null && button.getAction().getValue(Action.SMALL_ICON) != null) {
            button.setIcon((Icon) button.getAction().getValue(Action.SMALL_ICON));
        } else {
            button.setIcon(createSearchIcon(button, field));
        }

        Insets insets = SyntheticaLookAndFeel.getInsets("JYSearchField.searchButton.insets",
                                                        button,
                                                        new Insets(0, 1, 0, 4));

        button.setBorder(new ButtonBorder(field, insets));
    }

    /**
     * Creates the icon for the search button.
     * @param button The search button
     * @param field The associated search field.
     * @return The search icon
     */
    protected Icon createSearchIcon(final AbstractButton button, final JYSearchField field) {
        // The 14-by-14 icon is a magnifier: a circle in the upper right and a short handle running
        // toward the lower-left corner.
        return new JYButtonIcon(button, "JYSearchField.searchButton.icon", 14, 14) {
            @Override
            public void paintFallback2DIcon(SynthContext context,
                                            SyntheticaState state,
                                            Graphics2D g2,
                                            float x,
                                            float y,
                                            float width,
                                            float height) {
                g2.setPaint(getSearchPaintColor(state));

                // The circle spans x 4 to 12 and y 1 to 9, and the handle runs from (0,13) up to
                // (4,9), the lower-left corner of the circle's bounding box.
                Ellipse2D.Float topCircle = new Ellipse2D.Float(4, 1, 8, 8);
                g2.setPaint(getSearchPaintColor(state));
                g2.draw(topCircle);
                // The circle is drawn with whatever stroke g2 already has, and only the handle
                // that follows uses this 1.0-wide stroke.
                g2.setStroke(new BasicStroke(1.0F));
                GeneralPath handle = new GeneralPath();
                handle.moveTo(0.0F, 13.0F);
                handle.lineTo(4.0F, 9.0F);
                g2.draw(handle);
                g2.draw(handle);
            }

            // Supplies a 1.2-wide stroke for this icon.
            protected BasicStroke createStroke(SynthContext context) {
                return new BasicStroke(1.2F);
            }
        };
    }


    /**
     * Mirrors createSearchButton, but uses a SimpleDropDownButton that opens the field's search
     * popup menu and tags its events SEARCH_POPUP_BUTTON.
     */
    @Override
    public AbstractButton createSearchPopupButton(final JYSearchField field,
                                                  Action action) {
        SimpleDropDownButton searchPopupButton = new SimpleDropDownButton(action) {
            private static final long serialVersionUID = -588740562435809693L;

            /**
             * Disabled icon is the same as normal icon
             */
            @Override
            public Icon getDisabledIcon() {
                return this.getIcon();
            }

            /**
             * Gets the tooltip text from the assigned action
             */
            @Override
            public String getToolTipText(MouseEvent event) {
                return (String) getAction().getValue(Action.SHORT_DESCRIPTION);
            }

            @Override
            public boolean isEnabled() {
                return field.isEnabled();
            }

            @Override
            public void updateUI() {
                super.updateUI();
                setSearchPopupButtonDefaults(this, field);
            }

            /**
             * Overwritten to create the appropriate {@link SearchActionEvent}
             * @see javax.swing.AbstractButton#fireActionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            protected void fireActionPerformed(ActionEvent event) {
                // Guaranteed to return a non-null array
                Object[] listeners = listenerList.getListenerList();
                SearchActionEvent searchActionEvent = null;

                // Process the listeners last to first, notifying
                // those that are interested in this event
                for (int i = listeners.length - 2; i >= 0; i -= 2) {
                    searchActionEvent = new SearchActionEvent(field,
                                                              ActionEvent.ACTION_PERFORMED,
                                                              event.getActionCommand(),
                                                              event.getWhen(),
                                                              event.getModifiers(),
                                                              SearchActionEvent.Initiator.SEARCH_POPUP_BUTTON);
                    if (listeners[i] == ActionListener.class) {
                        ((ActionListener) listeners[i + 1]).actionPerformed(searchActionEvent);
                    }
                }
            }
        };

        // The field's popup menu is read once here, and this method does not follow later changes
        // to it.
        searchPopupButton.setPopupMenu(field.getSearchPopupMenu());

        searchPopupButton.setModel(new DefaultButtonModel() {
            private static final long serialVersionUID = -8516576038545240736L;

            @Override
            public boolean isEnabled() {
                return field.isEnabled();
            }
        });

        // We need a button tooltip so guarantee that one exists
        if (action != null && action.getValue(Action.SHORT_DESCRIPTION) == null) {
            // Uses the same tooltip key as the plain search button, so both show the same default
            // text.
            action.putValue(Action.SHORT_DESCRIPTION, UIManager.get("JYSearchField.searchButton.toolTip"));
        }

        if (field.getShowSearchButton() != null) {
            searchPopupButton.setVisible(field.getShowSearchButton());
        }
        // The button's own arrow and border painting are switched off, and the drop-down hint is
        // drawn inside the icon by createPopupIcon.
        searchPopupButton.setArrowVisible(false);
        searchPopupButton.setMargin(new Insets(0, 0, 0, 0));
        searchPopupButton.setBorderPainted(false);
        searchPopupButton.setContentAreaFilled(false);
        searchPopupButton.setFocusable(false);
        searchPopupButton.setCursor(Cursor.getDefaultCursor());
        // Gets the same component name as the plain search button.
        searchPopupButton.setName("JYSearchField.SearchButton");

        // Specify the icon and border for the search button
        setSearchPopupButtonDefaults(searchPopupButton, field);
        return searchPopupButton;
    }

    /**
     * Same rule as setSearchButtonDefaults, but it reads the searchPopupButton insets key, with
     * the same fallback of (0,1,0,4).
     */
    final void setSearchPopupButtonDefaults(AbstractButton b,
                                            JYSearchField field) {
        if (b.getAction() != null && b.getAction().getValue(Action.SMALL_ICON) != null) {
            b.setIcon((Icon) b.getAction().getValue(Action.SMALL_ICON));
        } else {
            b.setIcon(createPopupIcon(b, field));
        }

        Insets insets = SyntheticaLookAndFeel.getInsets("JYSearchField.searchPopupButton.insets",
                                                        b,
                                                        new Insets(0, 1, 0, 4));

        b.setBorder(new ButtonBorder(field, insets));
    }

    /**
     * Creates the icon for the search popup button.
     * @param button The search popup button
     * @param field The associated search field.
     * @return The search popup icon
     */
    protected Icon createPopupIcon(final AbstractButton button, final JYSearchField field) {
        return new JYButtonIcon(button, "JYSearchField.searchPopupButton.icon", 14, 14) {
            @Override
            public void paintFallback2DIcon(SynthContext context,
                                            SyntheticaState state,
                                            Graphics2D g2,
                                            float x,
                                            float y,
                                            float width,
                                            float height) {
                g2.setPaint(getSearchPaintColor(state));

                Ellipse2D.Float topCircle = new Ellipse2D.Float(4, 1, 8, 8);
                g2.setPaint(getSearchPaintColor(state));
                g2.draw(topCircle);
                g2.setStroke(new BasicStroke(1.0F));
                GeneralPath handle = new GeneralPath();
                handle.moveTo(0.0F, 13.0F);
                handle.lineTo(4.0F, 9.0F);
                g2.draw(handle);
                g2.draw(handle);

                // The small triangle is placed from the passed width and height, not fixed
                // numbers. For a 14-by-14 icon its corners are (9.5,12.9), (12.5,12.9) and (11,14)
                // in the lower-right corner.
                GeneralPath indicator = new GeneralPath();
                indicator.moveTo(width - 4.5f, height - 1.1f);
                indicator.lineTo(width - 1.5f, height - 1.1f);
                indicator.lineTo(width - 3.0f, height);
                indicator.closePath();
                g2.draw(indicator);
            }

            protected BasicStroke createStroke(SynthContext context) {
                return new BasicStroke(1.2F);
            }
        };
    }

    /**
     * The delete button is enabled only while the field is both enabled and editable. It does not
     * override fireActionPerformed, so its listeners get ordinary ActionEvents.
     */
    @Override
    public AbstractButton createDeleteButton(final JYSearchField field, Action action) {
        AbstractButton deleteButton = new JButton(action) {
            private static final long serialVersionUID = -1350228247067269391L;

            /**
             * Disabled icon is the same as normal icon
             */
            @Override
            public Icon getDisabledIcon() {
                return this.getIcon();
            }

            @Override
            public boolean isEnabled() {
                // Both checks are needed because a read-only but enabled field must still not let
                // the user clear its text.
                if (!field.isEnabled() || !field.isEditable()) {
                    return false;
                }
                return true;
            }

            /**
             * Gets the tooltip text from the assigned action
             */
            @Override
            public String getToolTipText(MouseEvent event) {
                return (String) getAction().getValue(Action.SHORT_DESCRIPTION);
            }

            @Override
            public void updateUI() {
                super.updateUI();
                setDeleteButtonDefaults(this, field);
            }
        };
        // As with the search buttons, the model's enabled flag is tied to the same field-based
        // rule as the button.
        deleteButton.setModel(new DefaultButtonModel() {
            private static final long serialVersionUID = -8516576038545240736L;

            @Override
            public boolean isEnabled() {
                if (!field.isEnabled() || !field.isEditable()) {
                    return false;
                }
                return true;
            }
        });

        // Unlike the search buttons, this always overwrites SHORT_DESCRIPTION and replaces any
        // text already on the action.
        action.putValue(Action.SHORT_DESCRIPTION,
                        UIManager.get("JYSearchField.deleteButton.toolTip"));
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.setContentAreaFilled(false);
        // Visibility starts from the document's current length, so a field created empty has its
        // delete button hidden.
        deleteButton.setVisible(field.getDocument().getLength() > 0);
        deleteButton.setFocusable(false);
        deleteButton.setCursor(Cursor.getDefaultCursor());
        deleteButton.setName("JYSearchField.DeleteButton");

        // Specify the icon and border for the delete button
        setDeleteButtonDefaults(deleteButton, field);
        return deleteButton;
    }

    /**
     * The icon is always the generated one, and any SMALL_ICON on the action is ignored. The
     * fallback insets (0,2,0,0) give two pixels on the left only, which ButtonBorder moves to the
     * right in the reversed layout.
     */
    final void setDeleteButtonDefaults(AbstractButton b, JYSearchField field) {
        b.setIcon(createDeleteIcon(b, field));
        Insets insets = SyntheticaLookAndFeel.getInsets("JYSearchField.deleteButton.insets",
                                                        b,
                                                        new Insets(0, 2, 0, 0));
        b.setBorder(new ButtonBorder(field, insets));
    }

    /**
     * Creates the icon for the delete button.
     * @param button The delete button
     * @param field The associated search field.
     * @return The delete icon
     */
    protected Icon createDeleteIcon(final AbstractButton button, final JYSearchField field) {
        // The 10-by-10 icon is an X made of two diagonals, from (2,2) to (7,7) and from (7,2) to
        // (2,7).
        return new JYButtonIcon(button, "JYSearchField.deleteButton.icon", 10, 10) {
            @Override
            public void paintFallback2DIcon(SynthContext context,
                                            SyntheticaState state,
                                            Graphics2D g2,
                                            float x,
                                            float y,
                                            float width,
                                            float height) {
                g2.setPaint(getDeletePaintColor(state));
                GeneralPath path1 = new GeneralPath();
                path1.moveTo(2.0F, 2.0F);
                path1.lineTo(7.0F, 7.0F);
                path1.moveTo(7.0F, 2.0F);
                path1.lineTo(2.0F, 7.0F);
                g2.draw(path1);
            }
        };
    }

    /**
     * States are checked in the order disabled or locked, then pressed, then hover. For example, a
     * pressed icon under the mouse gets the pressed color, and a locked one gets the disabled
     * color even when hovered.
     */
    final Color getDeletePaintColor(SyntheticaState state) {
        Color paint = null;
        if (state.isSet(SyntheticaState.State.DISABLED) ||
            state.isSet(SyntheticaState.State.LOCKED)) {
            paint = new Color(0xa0a0a0);
        } else if (state.isSet(SyntheticaState.State.PRESSED)) {
            paint = new Color(0x606060);
        } else if (state.isSet(SyntheticaState.State.HOVER)) {
            paint = new Color(0xe70000);
        } else {
            paint = new Color(0);
        }
        return paint;
    }

    /**
     * Same order as getDeletePaintColor, except that LOCKED is not checked here, so a locked
     * search icon takes the color of its other flags.
     */
    final Color getSearchPaintColor(SyntheticaState state) {
        Color paint = null;
        if (state.isSet(SyntheticaState.State.DISABLED)) {
            paint = new Color(0xa0a0a0);
        } else if (state.isSet(SyntheticaState.State.PRESSED)) {
            paint = new Color(0x555555);
        } else if (state.isSet(SyntheticaState.State.HOVER)) {
            paint = new Color(0x808080);
        } else {
            paint = new Color(0x222222);
        }
        return paint;
    }


    /**
     * Simple implementation of a {@link Border} to support leading to trailing, etc.
     */
    static class ButtonBorder extends OrientationAwareEmptyBorderUIResource {
        private static final long serialVersionUID = -4886609230446983952L;
        /**
         * The field is kept so that each insets query reads the field's current layout, and
         * changing the position needs no new border.
         */
        private JYSearchField searchField;

        public ButtonBorder(JYSearchField searchField, Insets insets) {
            super(insets);
            this.searchField = searchField;
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // The insets are fetched from the superclass first and then swapped when needed. For
            // example, (0,1,0,4) becomes (0,4,0,1) when the field uses
            // CLEAR_LEADING_SEARCH_TRAILING.
            insets = super.getBorderInsets(c, insets);
            if (this.searchField.getSearchControlsPosition() == JYSearchField.SearchControlsPosition.CLEAR_LEADING_SEARCH_TRAILING) {
                int tmp = insets.left;
                insets.left = insets.right;
                insets.right = tmp;
            }
            return insets;
        }
    }
}
