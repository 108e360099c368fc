/*
 * Stores three kinds of string parameters: a flat map, an ordered list of named groups, and a map
 * of named maps. Group writes find a group by name with a linear scan and append a new one if
 * absent, so group order follows first insertion. Getters for the flat map and for a single group
 * return copies made under lock, while getGroups and getNamespacedParams hand out the live
 * structures, which callers then use outside the lock.
 */
package com.comscore;

import com.comscore.util.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParamStore {

	private Object lock = new Object();

	HashMap<String, String> params;

	private ArrayList<Group> entries;

	private Map<String, Map<String, String>> namespacedParams;

	public ParamStore() {
		namespacedParams = new HashMap<String, Map<String, String>>();

		entries = new ArrayList<Group>();

		params = new HashMap<String, String>();
	}

	/**
	 * Groups and namespaced maps are rebuilt through putParams and putNamespaced, so the new store
	 * holds its own inner maps rather than the source's.
	 */
	public ParamStore(ParamStore paramStore) {
		this();
		params.putAll(paramStore.params);

		for (Group grp : paramStore.entries) {
			putParams(grp.name, grp.params);
		}

		for (Map.Entry<String, Map<String, String>> entry : paramStore.namespacedParams
				.entrySet())
			putNamespaced(entry.getKey(), entry.getValue());
	}

	/**
	 * Merges into an existing map for the name, otherwise stores a new copy; unlike the group
	 * methods it takes no lock.
	 */
	private void putNamespaced(String name, Map<String, String> params) {
		if (namespacedParams.containsKey(name))
			namespacedParams.get(name).putAll(params);
		else
			namespacedParams.put(name,
					new HashMap<String, String>(params));
	}

	public ParamStore(Map<String, String> params) {
		this();
		replaceParams(params);
	}

	public Map<String, Map<String, String>> getNamespacedParams() {
		return namespacedParams;
	}

	/**
	 * A null name is ignored; putting a key that the group already has overwrites its value.
	 */
	public void putParam(String name, String key, String value) {
		if (name == null) {
			return;
		}
		synchronized (lock) {
			int index = -1;
			for (int i = 0, size = entries.size(); i < size; i++) {
				if (entries.get(i).name.equals(name)) {
					index = i;
					break;
				}
			}

			if (index == -1) {
				index = entries.size();

				Group group = new Group();
				group.name = name;

				entries.add(group);
			}

			entries.get(index).params.put(key, value);
		}
	}

	/**
	 * Merges into the first group with this name, so existing keys not in params are kept; a new
	 * group is appended only when none matches.
	 */
	public void putParams(String name, final Map<String, String> params) {
		if (name == null) {
			return;
		}
		synchronized (lock) {
			for (int i = 0; i < entries.size(); i++) {
				if (entries.get(i).name.equals(name)) {
					entries.get(i).params.putAll(MapUtils.copy(params));

					return;
				}

			}

			Group group = new Group();

			group.name = name;

			group.params.putAll(MapUtils.copy(params));

			entries.add(group);
		}
	}

	/**
	 * Clears before copying in, so keys absent from the new map are dropped.
	 */
	public void replaceParams(final Map<String, String> params) {
		synchronized (lock) {
			this.params.clear();
			this.params.putAll(MapUtils.copy(params));
		}
	}

	public boolean hasGroup(String name) {
		synchronized (lock) {
			for (int i = 0; i < entries.size(); i++) {
				if (entries.get(i).name.equals(name)) {
					return true;
				}
			}

			return false;
		}
	}

	public Map<String, String> getParams() {
		synchronized (lock) {
			return new HashMap<String, String>(params);
		}
	}

	public boolean containsParam(String key) {
		synchronized (lock) {
			return params.containsKey(key);
		}
	}

	public ArrayList<Group> getGroups() {
		return entries;
	}

	public void removeGroup(String name) {
		if (name == null) {
			return;
		}

		synchronized (lock) {
			for (int i = 0; i < entries.size(); i++) {
				if (entries.get(i).name.equals(name)) {
					entries.remove(i);
				}
			}
		}
	}

	public String getParam(String key) {
		synchronized (lock) {
			return params.get(key);
		}
	}

	/**
	 * Returns null when no group has the name, and otherwise a copy of that group's map.
	 */
	public Map<String, String> getGroupParams(String name) {
		synchronized (lock) {
			for (int i = 0; i < entries.size(); i++) {
				if (entries.get(i).name.equals(name)) {
					return new HashMap<String, String>(entries.get(i).params);
				}
			}

			return null;
		}
	}

	public class Group {
		public String name;

		public Map<String, String> params;

		public Group()  {
			this.params = new HashMap<String, String>();
		}
	}

}
