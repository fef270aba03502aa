/*
 * Checks the texts used to label match rules and boolean choices. Rule actions get English names
 * in the order of the given rules, each action carries its rule under "matchRule", and all of them
 * share the "matchRule" group. A true/false lookup shows a null Boolean as "All". The second test
 * checks how the resource keys for a rule's text and icon are chosen, falling back to the rule's
 * own string.
 */
package de.javasoft.swing.renderer;

import static org.junit.Assert.assertEquals;

import de.javasoft.swing.sort.RowFilters.ComparisonTypeExt;
import de.javasoft.swing.sort.RowFilters.RangeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.renderer.StringValue;
import org.junit.Test;

public class StringValuesTest {

    @Test
    public void ruleMenuAndBooleanChoicesShowTexts() {
        // Comparison types first, then range types: the ten expected names follow this order.
        List<Object> rules = new ArrayList<Object>(Arrays.asList(ComparisonTypeExt.values()));
        rules.addAll(Arrays.asList(RangeType.values()));
        List<AbstractActionExt> actions = StringValues.createMatchRuleActions(rules, Locale.ENGLISH);
        String[] names = new String[actions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = actions.get(i).getName();
            assertEquals(rules.get(i), actions.get(i).getValue("matchRule"));
            assertEquals("matchRule", actions.get(i).getGroup());
        }
        assertEquals(Arrays.asList("less than", "greater than", "equal to", "not equal to",
                "less than or equal to", "greater than or equal to", "between, both included",
                "between, from included", "between, to included", "between, none included"), Arrays.asList(names));
        assertEquals("greater than", StringValues.createMatchRuleStringValue(rules).getString(ComparisonTypeExt.AFTER));

        StringValue trueFalse = StringValues.createTrueFalseLookup(Locale.ENGLISH);
        // ObjectWrapper passes even a null value to the lookup, which names it "All".
        assertEquals("All", new ObjectWrapper<Boolean>(null, trueFalse).toString());
        assertEquals("True", new ObjectWrapper<Boolean>(true, trueFalse).toString());
        assertEquals("False", new ObjectWrapper<Boolean>(false, trueFalse).toString());
    }

    @Test
    public void ruleKeysPreferSearchThenFilterOptionThenToString() {
        // Text keys come from a "Search." key for the pattern rules and a "FilterOption." key for
        // comparison rules.
        assertEquals("Search.contains", StringValues.getMatchRuleTextKey("contains"));
        assertEquals("FilterOption.lessEqualText", StringValues.getMatchRuleTextKey(ComparisonTypeExt.BEFORE_EQUAL));
        // An unknown string rule becomes its own text key, and its icon key is that string with
        // "Icon" appended.
        assertEquals("foo", StringValues.getMatchRuleTextKey("foo"));
        assertEquals("FilterOption.containsIcon", StringValues.getMatchRuleIconKey("contains"));
        assertEquals("FilterOption.noneInclusiveIcon", StringValues.getMatchRuleIconKey(RangeType.NONE_INCLUSIVE));
        assertEquals("fooIcon", StringValues.getMatchRuleIconKey("foo"));
    }
}
