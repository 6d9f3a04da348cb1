/*
 * Uses NamedContext from outside its package: typed puts and gets, a tree of sub-contexts with
 * dotted full names, removal, and the refusal of a read under another type.
 */
package jaltenix.ff.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import jaltenix.ff.common.core.context.ContextException;
import jaltenix.ff.common.core.context.NamedContext;

import org.junit.Test;

/**
 * NamedContext used from a caller's own package.
 */
public class NamedContextCallerTest {

	@Test
	public void keepsTypedValuesInATree() {
		NamedContext root = new NamedContext("");
		Object object = new Object();
		root.putInteger("i", 1);
		root.putLong("l", 2L);
		root.putString("s", "three");
		root.putObject("o", object);
		assertEquals(Integer.valueOf(1), root.getInteger("i"));
		assertEquals(Long.valueOf(2L), root.getLong("l"));
		assertEquals("three", root.getString("s"));
		assertSame(object, root.getObject("o"));

		NamedContext b = root.createSubContext("a").createSubContext("b");
		// The root's empty name adds no leading dot to the full name.
		assertEquals("a.b", b.getFullName());
		// getSubContext returns the same instance that createSubContext made.
		assertSame(b, root.getSubContext("a").getSubContext("b"));

		root.remove("s");
		assertNull(root.getString("s"));
	}

	@Test
	public void refusesAReadUnderAnotherType() {
		NamedContext root = new NamedContext("");
		root.putInteger("n", 1);
		try {
			// A stored Integer is not widened to Long; the read throws instead.
			root.getLong("n");
			fail();
		} catch (ContextException e) {
			// expected
		}
		// A new put under the same key replaces both the value and its type.
		root.putLong("n", 2L);
		assertEquals(Long.valueOf(2L), root.getLong("n"));
	}

}
