package de.javasoft.swing.renderer;

import de.javasoft.swing.sort.RowFilters;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.plaf.UIManagerExt;
import org.jdesktop.swingx.renderer.LocalizableStringValue;
import org.jdesktop.swingx.renderer.StringValue;

public class StringValues {
	
    /**
     * This map must be created by its field initializer, which runs before the static block below.
     * The other three maps are only created inside initLookups().
     */
    private static Map<Object, String> yesNoLookup = new HashMap<Object, String>();
    private static Map<Object, String> trueFalseLookup;
    private static Map<Object, String> lookup;
    private static Map<Object, String> search;
    
    static {
        // Until this runs, trueFalseLookup, lookup and search are null. Every factory and key
        // method in this class depends on it.
        initLookups();
        // The texts of the FilterOption keys built here.
        UIManagerExt.addResourceBundle("de.javasoft.swing.renderer.resources.filterOption");
    }

    public static LocalizableStringValue createYesNoLookup() {
        return createYesNoLookup(null);
    }

    public static LocalizableStringValue createYesNoLookup(Locale locale) {
        return new LocalizableStringValue(yesNoLookup, locale);
    }

    public static LocalizableStringValue createTrueFalseLookup() {
        return createTrueFalseLookup(null);
    }

    public static LocalizableStringValue createTrueFalseLookup(Locale locale) {
        return new LocalizableStringValue(trueFalseLookup, locale);
    }
    
    private static void initLookups() {
        // HashMap accepts a null key, so a null value (no filter choice) maps to the "all" text.
        yesNoLookup.put(null, "FilterOption.allText");
        yesNoLookup.put(Boolean.TRUE, "OptionPane.yesButtonText");
        yesNoLookup.put(Boolean.FALSE, "OptionPane.noButtonText");
        trueFalseLookup = new HashMap<Object, String>();
        trueFalseLookup.put(null, "FilterOption.allText");
        trueFalseLookup.put(Boolean.TRUE, "FilterOption.trueText");
        trueFalseLookup.put(Boolean.FALSE, "FilterOption.falseText");
        lookup = new HashMap<Object, String>();
        lookup.put(RowFilters.ComparisonTypeExt.BEFORE, "FilterOption.less");
        lookup.put(RowFilters.ComparisonTypeExt.BEFORE_EQUAL, "FilterOption.lessEqual");
        lookup.put(RowFilters.ComparisonTypeExt.AFTER, "FilterOption.greater");
        lookup.put(RowFilters.ComparisonTypeExt.AFTER_EQUAL, "FilterOption.greaterEqual");
        lookup.put(RowFilters.ComparisonTypeExt.EQUAL, "FilterOption.equal");
        lookup.put(RowFilters.ComparisonTypeExt.NOT_EQUAL, "FilterOption.unequal");
        lookup.put(RowFilters.RangeType.ALL_INCLUSIVE, "FilterOption.allInclusive");
        lookup.put(RowFilters.RangeType.FROM_INCLUSIVE, "FilterOption.fromInclusive");
        lookup.put(RowFilters.RangeType.TO_INCLUSIVE, "FilterOption.toInclusive");
        lookup.put(RowFilters.RangeType.NONE_INCLUSIVE, "FilterOption.noneInclusive");
        // Plain string rules also appear in search. getMatchRuleTextKey finds them there first,
        // and only getMatchRuleIconKey uses these entries.
        lookup.put("contains", "FilterOption.contains");
        lookup.put("endsWith", "FilterOption.endsWith");
        lookup.put("equals", "FilterOption.equals");
        lookup.put("startsWith", "FilterOption.startsWith");
        search = new HashMap<Object, String>();
        search.put("contains", "Search.contains");
        search.put("endsWith", "Search.endsWith");
        search.put("equals", "Search.equals");
        search.put("startsWith", "Search.startsWith");
    }
    
    /**
     * Returns the resource bundle key of a unlocalized text containing the
     * operator name of the given rule.
     * @param matchRule the match rule
     * @return the key used to look up the localized text
     */
    public static String getMatchRuleTextKey(Object matchRule) {
    	// Keys are resolved in this order: search, then lookup with "Text" appended, then
    	// toString. For example, "contains" gives "Search.contains", BEFORE gives
    	// "FilterOption.lessText" and an unknown rule "foo" gives "foo". A null rule is found in
    	// neither map and throws NullPointerException at toString.
    	String base = search.get(matchRule);
    	if(base == null) {
    		base = lookup.get(matchRule);
    		if(base != null)
    			base += "Text";
    	}
    	if(base == null)
    		base = matchRule.toString();
    	return base;
    }
    /**
     * Returns the resource bundle key of the icon of the given rule.
     * @param matchRule the match rule
     * @return the key used to look up the icon
     */
    public static String getMatchRuleIconKey(Object matchRule) {
    	// For example, "contains" gives "FilterOption.containsIcon", BEFORE gives
    	// "FilterOption.lessIcon" and an unknown rule "foo" gives "fooIcon". A null rule throws
    	// NullPointerException.
    	String base = lookup.get(matchRule);
    	if(base == null)
    		base = matchRule.toString();
    	return base+ "Icon";
    }
    
    /**
     * Returns a lookup based <code>StringValue</code> containing a localized
     * descriptor for the given match rules from a list
     * @param matchRules the list of possible match rules
     * @return a lookup based <code>StringValue</code>
     */
    public static StringValue createMatchRuleStringValue(List<?> matchRules) {
    	Map<Object, String> rules = new HashMap<Object, String>();
    	// Duplicate rules in the list collapse into one map entry.
    	for(Object matchRule:matchRules) {
    		rules.put(matchRule, getMatchRuleTextKey(matchRule));
    	}
        return new LocalizableStringValue(rules);
    }
    
    /**
     * Returns a list of <code>AbstractActionExt</code> showing all available 
     * match rules.
     * @param matchRules the list of possible match rules
     * @param locale the locale of the actions
     * @return a list of match rule showing actions
     */
    public static List<AbstractActionExt> createMatchRuleActions(List<?> matchRules, Locale locale) {
    	List<AbstractActionExt> actions = new ArrayList<AbstractActionExt>();
    	for(Object rule:matchRules) {
    		actions.add(createMatchRuleAction(rule, locale));
    	}
    	return actions;
    }
    
    /**
     * Returns a <code>AbstractActionExt</code> showing the given matchRule
     * @param rule the matchRule to show
     * @param locale the locale to be used
     * @return an action showing the given matchRule
     */
    public static AbstractActionExt createMatchRuleAction(Object rule, Locale locale) {
		String matchRuleTextKey = getMatchRuleTextKey(rule);
		String name = UIManagerExt.getString(matchRuleTextKey, locale);
		// actionPerformed does nothing. The chosen rule is carried by the "matchRule" property,
		// and the action is a state action in group "matchRule".
		AbstractActionExt action = new AbstractActionExt(name) {
			public void actionPerformed(ActionEvent e) {}
		};
		action.setStateAction();
		action.setGroup("matchRule");
		action.putValue("matchRule", rule);
		return action;
    }
    
    private StringValues() {}
}
