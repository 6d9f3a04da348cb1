/*
 * Holds named values in a tree of contexts, each entry tagged with the type it was stored as so
 * that reads must ask for that same type. Sub-contexts are themselves entries of their parent and
 * keep a link back to it. getFullName and removeMe walk that link upward, and applyContext
 * rebuilds one tree as a copy of another.
 */
package jaltenix.ff.common.core.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class NamedContext {
	enum ContextValueTypes {
		Integer, Long, String, Object, Context
	};

	private final String mName;

	private NamedContext mParent;

	/**
	 * A Hashtable rejects null keys and values, so any put method called with a null name or a
	 * null value throws NullPointerException.
	 */
	private final Map<String, ContextValue> mContextValues = new Hashtable<String, ContextValue>();

	public NamedContext(String pName) {
		this.mName = pName;
	}

	NamedContext getParent() {
		return mParent;
	}

	boolean isRoot() {
		return "".equals(mName);
	}

	public final String getName() {
		return mName;
	}

	/**
	 * Parts are collected from this context up to the first context that is root or has no parent,
	 * then reversed so the outermost comes first; blank names are skipped, so the chain "", "a",
	 * "b" yields "a.b".
	 */
	public String getFullName() {
		List<String> names = new ArrayList<String>();
		NamedContext c = this;

		while ((c != null) && !c.isRoot()) {
			names.add(c.getName());
			c = c.getParent();
		}

		Collections.reverse(names);

		StringBuilder sb = new StringBuilder();
		boolean first = true;

		for (String name : names) {
			if (!name.trim().isEmpty()) {
				if (!first) {
					sb.append('.');
				}
				first = false;

				sb.append(name);
			}
		}

		return sb.toString();
	}

	private void checkActive() {
		boolean active = true;
		if (!active) {
			throw new ContextException("Context is not active - " + this.mName);
		}
	}

	/**
	 * With a parent, only the parent's entry under this name is dropped and this context's own
	 * values stay as they are; without one, this context empties itself.
	 */
	void removeMe() {
		if (mParent != null) {
			mParent.remove(mName);
		} else {
			mContextValues.clear();
		}
	}

	public void remove(String pName) {
		mContextValues.remove(pName);
	}

	/**
	 * A missing name gives null, but a stored entry of another type throws ContextException, for
	 * example putInteger("x", 1) followed by getString("x").
	 */
	private Object get(String pName, ContextValueTypes pRequestedType) {
		Object value = null;
		ContextValue val = mContextValues.get(pName);

		if (val != null) {
			if (val.mValueType != pRequestedType) {
				throw new ContextException("Invalid request. Found " + val.mValueType + " instead of " + pRequestedType);
			}
			value = val.mValue;
		}

		return value;
	}

	public Object getObject(String pName) {
		checkActive();
		return get(pName, ContextValueTypes.Object);
	}

	public void putObject(String pName, Object pObject) {
		ContextValue val = new ContextValue();
		val.mValueType = ContextValueTypes.Object;
		val.mValue = pObject;
		mContextValues.put(pName, val);
	}

	public NamedContext getSubContext(String pName) {
		checkActive();
		return ((NamedContext) get(pName, ContextValueTypes.Context));
	}

	/**
	 * Replaces any existing entry of the same name, whatever its type, and sets the parent link
	 * that getFullName and removeMe depend on.
	 */
	public NamedContext createSubContext(String pName) {
		ContextValue val = new ContextValue();
		val.mValueType = ContextValueTypes.Context;
		NamedContext subNC = new NamedContext(pName);
		subNC.mParent = this;
		val.mValue = subNC;
		mContextValues.put(pName, val);
		return subNC;
	}

	public Integer getInteger(String pName) {
		checkActive();
		return (Integer) get(pName, ContextValueTypes.Integer);
	}

	public void putInteger(String pName, Integer pInteger) {
		ContextValue val = new ContextValue();
		val.mValueType = ContextValueTypes.Integer;
		val.mValue = pInteger;
		mContextValues.put(pName, val);
	}

	public Long getLong(String pName) {
		checkActive();
		return (Long) get(pName, ContextValueTypes.Long);
	}

	public void putLong(String pName, Long pLong) {
		ContextValue val = new ContextValue();
		val.mValueType = ContextValueTypes.Long;
		val.mValue = pLong;
		mContextValues.put(pName, val);
	}

	public String getString(String pName) {
		checkActive();
		return (String) get(pName, ContextValueTypes.String);
	}

	public void putString(String pName, String pString) {
		ContextValue val = new ContextValue();
		val.mValueType = ContextValueTypes.String;
		val.mValue = pString;
		mContextValues.put(pName, val);
	}

	private static class ContextValue {
		ContextValueTypes mValueType;
		Object mValue;
	}

	/**
	 * Clears this context first, then copies every entry by its tag. Plain values are shared by
	 * reference, while each nested context is rebuilt through createSubContext and filled
	 * recursively, so copied sub-contexts have their parent set to the copy rather than the
	 * source.
	 */
	void applyContext(NamedContext pOtherContext) {
		mContextValues.clear();

		Map<String, ContextValue> otherContextValues = pOtherContext.mContextValues;

		for (String otherCtxValueName : otherContextValues.keySet()) {
			ContextValue otherCtxValue = otherContextValues.get(otherCtxValueName);

			if (otherCtxValue.mValueType.equals(ContextValueTypes.Integer)) {
				Integer otherInteger = (Integer) otherCtxValue.mValue;
				putInteger(otherCtxValueName, otherInteger);
			} else if (otherCtxValue.mValueType.equals(ContextValueTypes.String)) {
				String otherString = (String) otherCtxValue.mValue;
				putString(otherCtxValueName, otherString);
			} else if (otherCtxValue.mValueType.equals(ContextValueTypes.Long)) {
				Long otherLong = (Long) otherCtxValue.mValue;
				putLong(otherCtxValueName, otherLong);
			} else if (otherCtxValue.mValueType.equals(ContextValueTypes.Object)) {
				Object otherObject = otherCtxValue.mValue;
				putObject(otherCtxValueName, otherObject);
			} else if (otherCtxValue.mValueType.equals(ContextValueTypes.Context)) {
				NamedContext otherContext = (NamedContext) otherCtxValue.mValue;
				NamedContext subContext = createSubContext(otherCtxValueName);
				subContext.applyContext(otherContext);
			}
		}
	}

}
