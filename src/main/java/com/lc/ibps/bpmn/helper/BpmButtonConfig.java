/*
 * Provides the default buttons for start, user-task and countersign nodes. The tables are built
 * once in the static block into read-only maps keyed by alias, which keep the order in which the
 * buttons are declared.
 */
package com.lc.ibps.bpmn.helper;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.node.Button;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 各类节点的默认按钮（别名到按钮）。
 */
public class BpmButtonConfig {
	private static final Map<NodeType, Map<String, Button>> BUTTONS = new EnumMap<NodeType, Map<String, Button>>(NodeType.class);

	static {
		add(NodeType.START, "startFlow", "启动", "saveDraft", "保存草稿");
		add(NodeType.USERTASK, "agree", "同意", "oppose", "反对", "reject", "驳回", "delegate", "转办", "saveDraft", "保存");
		add(NodeType.SIGNTASK, "agree", "同意", "oppose", "反对", "abandon", "弃权", "addSign", "补签", "saveDraft", "保存");
	}

	/**
	 * Arguments come in alias and label pairs, with i stepping by 2; for example, "startFlow"
	 * followed by its label gives one button under alias startFlow. An odd count fails on
	 * aliasNames[i + 1].
	 */
	private static void add(NodeType type, String... aliasNames) {
		Map<String, Button> map = new LinkedHashMap<String, Button>();
		for (int i = 0; i < aliasNames.length; i += 2) {
			map.put(aliasNames[i], new Button(aliasNames[i], aliasNames[i + 1]));
		}
		// Wrapped as unmodifiable, so callers cannot change the shared defaults.
		BUTTONS.put(type, Collections.unmodifiableMap(map));
	}

	/**
	 * 节点类型的默认按钮，按别名；该类节点没有按钮时为空。
	 */
	public static Map<String, Button> getButtonMap(NodeType type) {
		Map<String, Button> map = BUTTONS.get(type);
		// A node type with no entry gets an empty map, never null.
		return map == null ? Collections.<String, Button>emptyMap() : map;
	}
}
