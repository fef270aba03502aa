/*
 * Shows TokenFormatter filling ${...} placeholders from a bean or from maps. It covers property
 * names, dotted paths, no-argument methods and a MessageFormat pattern after a comma, and it
 * leaves placeholders as written when they cannot be resolved. The second test has custom Token
 * objects replacing literal text in list order.
 */
package com.jidesoft.binding;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TokenFormatterTest {
    /**
     * Public so ReflectionUtilsTest can reuse it; child stays null unless a test sets it.
     */
    public static class Bean {
        private String name = "Ann";
        private int count = 3;
        private boolean active = true;
        Bean child;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public Bean getChild() { return child; }
        public String label() { return "L"; }
    }

    private static Token token(String name, String value) {
        return new Token(name) {
            public String format(Object object) { return value; }
        };
    }

    @Test
    public void formatsPropertiesPathsMapsAndFormats() {
        Bean bean = new Bean();
        bean.child = new Bean();
        bean.child.setName("Bo");
        // Traced: ${count,{0} of ${name}} gives "3 of Ann", ${name.length} gives 3, the choice
        // pattern turns true into yes, and ${child.child.name} stays as written because the inner
        // child is null.
        assertEquals("3 of Ann/Ann/Bo/true/L/3/3.0/yes/${missing}/${child.child.name}",
                TokenFormatter.formatPattern("${count,{0} of ${name}}/${name}/${child.name}/${active}/${label}"
                        + "/${name.length}/${count,{0,number,0.0}}/${active,{0,choice,0#no|1#yes}}"
                        + "/${missing}/${child.child.name}", bean));
        Map<String, Object> map = Map.of("a", Map.of("b", 7), "d", List.of(1, 2));
        // Map keys serve as path parts, and a List fills {0} and {1} from its elements.
        assertEquals("7 ${c} 1+2", new TokenFormatter("${a.b} ${c} ${d,{0}+{1}}").format(map));
    }

    @Test
    public void putTokenReplacesInPlaceAndSetPatternKeepsOtherTokens() {
        // Tokens run in order, so "A" -> "B" -> "b" shows that the replaced A still runs first.
        TokenFormatter f = new TokenFormatter("A ${name}", new Token[]{token("A", "B"), token("B", "b")});
        // A is replaced in its place, so "A" becomes "BB" and the B token then makes it "bb".
        f.putToken(token("A", "BB"));
        Token c = token("C", "c");
        f.putToken(c);
        assertSame(c, f.findToken("C"));
        assertEquals("bb Ann", f.format(new Bean()));
        // setPattern rebuilds the placeholder tokens, dropping ${name} and adding ${count}, while
        // the custom tokens A, B and C stay.
        f.setPattern("A ${count} C");
        assertNull(f.findToken("${name}"));
        assertNotNull(f.findToken("${count}"));
        assertEquals("bb 3 c", f.format(new Bean()));
    }
}
