/*
 * Checks that applyContext replaces all content of the target with the other context's values and
 * sub-contexts, and that removeMe detaches a node or, on a root, empties it.
 */
package jaltenix.ff.common.core.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Copying and detaching contexts, which only the package reaches.
 */
public class NamedContextTest {

	@Test
	public void appliesAnotherContextAndRemovesSubContexts() {
		NamedContext other = new NamedContext("");
		Object object = new Object();
		other.putObject("o", object);
		other.createSubContext("a").createSubContext("b").putLong("l", 5L);

		NamedContext copy = new NamedContext("");
		copy.putString("old", "gone");
		copy.applyContext(other);
		// Values present before the apply are dropped, not merged.
		assertNull(copy.getString("old"));
		assertSame(object, copy.getObject("o"));
		NamedContext b = copy.getSubContext("a").getSubContext("b");
		// Copied sub-contexts get full names under the new root.
		assertEquals("a.b", b.getFullName());
		assertEquals(Long.valueOf(5L), b.getLong("l"));

		b.removeMe();
		// Only the removed node goes; its parent a stays.
		assertNull(copy.getSubContext("a").getSubContext("b"));
		copy.removeMe();
		assertNull(copy.getObject("o"));
	}

}
