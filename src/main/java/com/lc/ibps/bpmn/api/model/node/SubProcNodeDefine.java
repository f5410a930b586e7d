/*
 * Node for an embedded sub-process, holding the child definition that the handler builds from the
 * sub-process's own elements.
 */
package com.lc.ibps.bpmn.api.model.node;

import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;

/**
 * 嵌入式子流程节点，其内部节点组成子流程定义。
 */
public class SubProcNodeDefine extends BaseNodeDefine {
	/**
	 * The handler's child definition shares the parent's id and extend definition, and uses the
	 * element id as its key.
	 */
	private final IBpmProcDefine<?> bpmChildProcDefine;

	public SubProcNodeDefine(String nodeId, String name, IBpmProcDefine<?> bpmChildProcDefine) {
		super(nodeId, name, NodeType.SUBPROCESS);
		this.bpmChildProcDefine = bpmChildProcDefine;
	}

	public IBpmProcDefine<?> getBpmChildProcDefine() {
		return bpmChildProcDefine;
	}
}
