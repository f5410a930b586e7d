/*
 * Loads a process definition by id from the repository and parses its BPMN XML into a
 * BpmProcDefine, then answers node queries from that model. findNode is the entry point that most
 * other lookups build on: they filter its list by node type, follow a node's incoming or outgoing
 * links, or descend into embedded subprocesses. Every call to findNode or getBpmProcDefine fetches
 * and parses the XML again, inside one synchronized method. cleanCache removes the cache entry
 * under the same "procdef_"-prefixed key that loadProcDefine builds.
 */
package com.lc.ibps.bpmn.core.engine.def.reader;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;
import com.lc.ibps.bpmn.core.engine.def.handler.BpmProcDefineHandler;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.core.xml.element.Process;
import com.lc.ibps.bpmn.model.define.BpmProcDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.components.cache.CacheKeyGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 流程定义读取器，解析BPMN XML并提供节点查询<br>
 * <br>
 */
@Repository
public class DefaultBpmDefineReader implements IBpmDefineReader {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Cache of parsed definitions. cleanCache deletes the entry whose def key is generated from
	 * "procdef_" plus the process id.
	 */
	@Resource
	private ICache<BpmProcDefine> iCache;
	@Resource
	private CacheKeyGenerator cacheKeyGenerator;

	/**
	 * Returns the top-level nodes of the process, or an empty list with a warning when the
	 * definition cannot be loaded or parsed.
	 */
	public List<IBpmNodeDefine> findNode(String procDefId) {
		IBpmProcDefine bpmProcDefine = this.getBpmProcDefine(procDefId);
		if (BeanUtils.isEmpty(bpmProcDefine)) {
			this.logger.warn("流程定义不存在或已被删除！{}", procDefId);
			return Collections.emptyList();
		}

		// Hands back the definition's own list rather than a copy, so callers that remove from it
		// (such as findNodeWithoutSD) change that list.
		List<IBpmNodeDefine> bpmNodeDefineList = bpmProcDefine.getBpmNodeDefineList();
		return bpmNodeDefineList;
	}

	/**
	 * Keeps only nodes a user can pick as a flow target: start, end, subprocess, call activity and
	 * the three gateway types are dropped.
	 */
	public List<IBpmNodeDefine> findNodeWithoutSD(String procDefId) {
		List<IBpmNodeDefine> bpmNodeDefineList = this.findNode(procDefId);
		Iterator<IBpmNodeDefine> it = bpmNodeDefineList.iterator();
		while (it.hasNext()) {
			IBpmNodeDefine node = it.next();
			if (node.getType().equals(NodeType.START) || // 部分比较特殊的节点不能作为可选择的节点
					node.getType().equals(NodeType.END) // 和不能流转的节点
					|| node.getType().equals(NodeType.SUBPROCESS) || node.getType().equals(NodeType.CALLACTIVITY) || node.getType().equals(NodeType.EXCLUSIVEGATEWAY)
					|| node.getType().equals(NodeType.PARALLELGATEWAY) || node.getType().equals(NodeType.INCLUSIVEGATEWAY)) {
				// Removal goes through the iterator, which avoids a
				// ConcurrentModificationException and edits the list findNode returned in place.
				it.remove();
			}
		}
		return bpmNodeDefineList;
	}

	/**
	 * Lists the pickable upstream nodes of nodeId, farthest first. For a chain A -> B -> C queried
	 * at C, the collector fills [B, A], and the reverse gives [A, B]. Returns an empty list when
	 * the node is not found, including inside embedded subprocesses.
	 */
	public List<IBpmNodeDefine> findNodeNoStartEndBehand(String procDefId, String nodeId) {
		List<IBpmNodeDefine> resultList = new ArrayList<IBpmNodeDefine>();
		IBpmNodeDefine bpmNodeDefine = this.getNode(procDefId, nodeId);
		if (bpmNodeDefine == null) return resultList;
		this.collectIncomeNodes(resultList, bpmNodeDefine, new ArrayList<IBpmNodeDefine>());
		// The collector appends nearer nodes before farther ones, so reversing puts the nodes
		// closest to the start first.
		Collections.reverse(resultList);
		return resultList;
	}

    /**
     * 采用递归的办法搜集上游节点（跳过开始、结束、子流程、外部子流程和网关节点）。
     * @param resultList 上游节点集合
     * @param bpmNodeDefine 当前计算节点
     * @param path 递归路径上的节点（流程有环时不再回到它们）
     */
    private void collectIncomeNodes(List<IBpmNodeDefine> resultList, IBpmNodeDefine bpmNodeDefine, List<IBpmNodeDefine> path) {
    		List<IBpmNodeDefine> incomeNodeDefines = bpmNodeDefine.getIncomeNodeList();
    		// A node with no incoming flows ends this branch before it is pushed onto path.
    		if(BeanUtils.isEmpty(incomeNodeDefines)) return;

    		// path holds the nodes on the current recursion chain. A flow that points back to one
    		// of them is a loop and is skipped.
    		path.add(bpmNodeDefine);
    		for (IBpmNodeDefine define : incomeNodeDefines) {
    			if (path.contains(define)) continue;
    			if (define.getType().equals(NodeType.START)
    					|| define.getType().equals(NodeType.END)
    					|| define.getType().equals(NodeType.SUBPROCESS) || define.getType().equals(NodeType.CALLACTIVITY) || define.getType().equals(NodeType.EXCLUSIVEGATEWAY)
    					|| define.getType().equals(NodeType.PARALLELGATEWAY) || define.getType().equals(NodeType.INCLUSIVEGATEWAY)) {
    				// Non-pickable nodes such as gateways are not added, but the search walks
    				// through them to reach the nodes upstream.
    				this.collectIncomeNodes(resultList, define, path);
                    continue;
                }

                // Remove-then-add keeps one entry per node and moves a node reached again to the
                // end, which after the reverse places it nearer the front.
                resultList.remove(define);
                resultList.add(define);
                this.collectIncomeNodes(resultList, define, path);
            }
    		// Popping the node lets other branches pass through it again. Only loops on the
    		// current chain are blocked.
    		path.remove(bpmNodeDefine);
    }

	/**
	 * Filters top-level nodes whose type equals the given type. Nodes inside embedded subprocesses
	 * are not searched.
	 */
	public List<IBpmNodeDefine> findNodeByType(String procDefId, NodeType type) {
		List<IBpmNodeDefine> bpmNodeDefineList = this.findNode(procDefId);
		List<IBpmNodeDefine> newList = new ArrayList<IBpmNodeDefine>();
		for (IBpmNodeDefine bpmNodeDefine : bpmNodeDefineList) {
			if(bpmNodeDefine.getType().equals(type)){
				newList.add(bpmNodeDefine);
			}
		}

		return newList;
	}

	@Override
	public List<IBpmNodeDefine> findNodeWithSubProcess(String procDefId) {
		List<IBpmNodeDefine> nodes = new ArrayList<IBpmNodeDefine>();
		List<IBpmNodeDefine> bpmNodeDefineList = this.findNode(procDefId);
		this.collectNodesWithSubProcess(bpmNodeDefineList, nodes);
		return nodes;
	}

	private void collectNodesWithSubProcess(List<IBpmNodeDefine> bpmNodeDefineList, List<IBpmNodeDefine> result) {
		for (IBpmNodeDefine node : bpmNodeDefineList) {
			// The subprocess node itself goes in before its child nodes, so each parent precedes
			// its contents.
			result.add(node);

			if (NodeType.SUBPROCESS.equals(node.getType())) {
				// The cast assumes every SUBPROCESS-typed node is a SubProcNodeDefine. A null
				// child definition is skipped.
				SubProcNodeDefine subProcNodeDefine = (SubProcNodeDefine) node;
				IBpmProcDefine bpmChildProcDefine = subProcNodeDefine.getBpmChildProcDefine();
				if (bpmChildProcDefine != null) {
					this.collectNodesWithSubProcess(bpmChildProcDefine.getBpmNodeDefineList(), result);
				}
			}
		}
	}

	/**
	 * 获取流程的节点定义。
	 * <p>
	 * 同时也支持嵌入式子流程里面节点的查找
	 * </p>
	 */
	@Override
	public IBpmNodeDefine getNode(String procDefId, String nodeId) {
		// Searches the top level first. Subprocess nodes are only collected there, so nested
		// lookups happen only after the whole top level misses.
		List<IBpmNodeDefine> list = this.findNode(procDefId);
		List<SubProcNodeDefine> subProcNodeDefines = new ArrayList<SubProcNodeDefine>();
		for (IBpmNodeDefine node : list) {
			if (node.getNodeId().equals(nodeId)) {
				return node;
			}
			// 收集子流程
			if (node instanceof SubProcNodeDefine) {
				subProcNodeDefines.add((SubProcNodeDefine) node);
			}
		}

		// 在子流程中查找节点定义
		if (subProcNodeDefines.size() > 0) {
			// Delegates to the recursive search when any subprocess exists; its result, possibly
			// null, is returned as is.
			IBpmNodeDefine searchNode = this.findNodeInSubProcess(subProcNodeDefines, nodeId);
			return searchNode;
		}
		return null;
	}

	/**
	 * Breadth per level, then depth: checks every node of one child process before descending into
	 * that child's own subprocesses, and moves on to the next sibling only if nothing matched.
	 */
	private IBpmNodeDefine findNodeInSubProcess(List<SubProcNodeDefine> subProcNodeDefines, String nodeId) {
		for (SubProcNodeDefine subProcNodeDefine : subProcNodeDefines) {
			IBpmProcDefine bpmChildProcDefine = subProcNodeDefine.getBpmChildProcDefine();
			List<IBpmNodeDefine> bpmNodeDefineList = bpmChildProcDefine.getBpmNodeDefineList();

			List<SubProcNodeDefine> subProcs = new ArrayList<SubProcNodeDefine>();
			for (IBpmNodeDefine node : bpmNodeDefineList) {
				if (node.getNodeId().equals(nodeId)) {
					return node;
				}

				// 收集子流程
				if (node instanceof SubProcNodeDefine) {
					subProcs.add((SubProcNodeDefine) node);
				}
			}

			if (subProcs.size() > 0) {
				IBpmNodeDefine searchNode = this.findNodeInSubProcess(subProcs, nodeId);
				if (searchNode != null) return searchNode;
			}
		}
		return null;
	}

	@Override
	public IBpmProcDefine getBpmProcDefine(String procDefId) {
		return this.loadProcDefine(procDefId);
	}

	/**
	 * synchronized serializes loads on this singleton bean. Returns null when no record exists,
	 * when the XML yields no Definitions or Process, or when parsing throws.
	 */
	private synchronized BpmProcDefine loadProcDefine(String procDefId) {
		CacheKey cacheKey = this.cacheKeyGenerator.generate("procdef_" + procDefId);
		String key = cacheKey.getDefKey();

		BpmProcDefine bpmProcDefine = null;
		// The repository is looked up from the application context on each call, not injected.
		BpmDefinePo po = AppUtil.getBean(BpmDefineRepository.class).get(procDefId);
		if (po == null) return null;

		String bpmndefxml = po.getBpmnXml();
		try {
			Definitions definitions = BpmnXmlUtil.getDefinitionsByXml(bpmndefxml);
			if (definitions == null) {
				return bpmProcDefine;
			}

			Process process = BpmnXmlUtil.getProcess(definitions);
			if (process == null) {
				return bpmProcDefine;
			}

			bpmProcDefine = new BpmProcDefine();
			bpmProcDefine.setProcDefineId(procDefId);
			bpmProcDefine.setProcDefineName(process.getName());
			// The process id attribute becomes the definition key, distinct from the procDefId
			// used to fetch the record.
			bpmProcDefine.setProcDefineKey(process.getId());

			// Fills the rest of the definition, including its node list, from the parsed XML.
			BpmProcDefineHandler.INSTANCE.handleBpmProcDefine(bpmProcDefine, definitions, process);
		} catch (JAXBException e) {
			this.logger.error(e.getMessage(), e);
		} catch (IOException e) {
			this.logger.error(e.getMessage(), e);
		}
		// After a caught JAXBException or IOException this is whatever was built so far: null if
		// parsing failed before construction.
		return bpmProcDefine;
	}

	/**
	 * processId must be the same id passed to loadProcDefine so the generated key matches.
	 */
	public void cleanCache(String processId) {
		CacheKey cacheKey = this.cacheKeyGenerator.generate("procdef_" + processId);
		this.iCache.delByKey(cacheKey.getDefKey());
	}

	@Override
	public IBpmNodeDefine getStartEvent(String procDefId) {
		// Returns the first START node among top-level nodes, or null.
		List<IBpmNodeDefine> initList = this.findNode(procDefId);
		for (IBpmNodeDefine node : initList) {
			if (node.getType().equals(NodeType.START)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Collects every top-level END node. A process may have several.
	 */
	public List<IBpmNodeDefine> findEndEvent(String procDefId) {
		List<IBpmNodeDefine> endList = new ArrayList<IBpmNodeDefine>();
		List<IBpmNodeDefine> initList = this.findNode(procDefId);
		for (IBpmNodeDefine node : initList) {
			if (node.getType().equals(NodeType.END)) {
				endList.add(node);
			}
		}
		return endList;
	}

	/**
	 * The "start nodes" are the nodes directly after the start event, not the event itself. The
	 * result is empty when there is no start event.
	 */
	public List<IBpmNodeDefine> findStartNode(String procDefId) {
		IBpmNodeDefine startNode = this.getStartEvent(procDefId);
		if (startNode == null) return Collections.emptyList();
		return startNode.getOutgoingNodeList();
	}

	/**
	 * True only when nodeId is one of those direct successors of the start event.
	 */
	public boolean isStartNode(String procDefId, String nodeId) {
		List<IBpmNodeDefine> startNodeList = this.findStartNode(procDefId);
		for (IBpmNodeDefine node : startNodeList) {
			if (node.getNodeId().equals(nodeId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses getNode, so nodes inside embedded subprocesses are matched too. An unknown node gives
	 * false.
	 */
	public boolean validNodeType(String procDefId, String nodeId, NodeType type) {
		IBpmNodeDefine node = this.getNode(procDefId, nodeId);
		return node != null && node.getType().equals(type);
	}

	/**
	 * Checks top-level nodes only for a CALLACTIVITY.
	 */
	public boolean isContainCallActivity(String procDefId) {
		List<IBpmNodeDefine> initList = this.findNode(procDefId);
		for (IBpmNodeDefine node : initList) {
			if (node.getType().equals(NodeType.CALLACTIVITY)) {
				return true;
			}
		}
		return false;
	}

}
