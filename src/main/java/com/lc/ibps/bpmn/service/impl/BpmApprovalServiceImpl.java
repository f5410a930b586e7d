/*
 * Builds approval-history views for process instances by reading approval records from the running
 * tables, or from history when nothing is running, then setting status names and parsed executor
 * lists on those same record objects. findApprovalHis is the richest path: it adds delegated
 * assignees to a pending last record, folds adjacent countersign votes of one batch into a single
 * synthetic record, flags call-activity nodes and hands a view log to ThreadUtil. The
 * getNodeApprovalMap variants build a map with "hasApproval" and "data" for one node, falling back
 * to candidate identities when no approval data is collected. create stores an auto-task record,
 * and updateByVo forwards to the domain object.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.ThreadUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.BpmOperTypeEnum;
import com.lc.ibps.bpmn.api.constant.NodeStatus;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.CallActivityNodeDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SignNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.model.vo.ApprovalVo;
import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.api.service.BpmIdentityService;
import com.lc.ibps.bpmn.builder.BpmOperLogBuilder;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.model.BpmOperLogThread;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstHisPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmOperLogPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangeAssignPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskSignPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;
import com.lc.ibps.bpmn.repository.BpmTaskSignRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.transaction.annotation.Transactional;

/**
 * Class-level transaction settings apply to public methods called through the Spring proxy;
 * internal calls such as getNodeApprovalMap invoking findByInstNodeId do not pass through the
 * proxy again.
 */
@Transactional
/**
 *
 * <pre>
 * 描述：审批信息管理服务接口实现
 * </pre>
 */
public class BpmApprovalServiceImpl implements BpmApprovalService {

	/**
	 * Used only by updateByVo; create builds its own domain instance from the repository instead.
	 */
	@Resource
	private BpmApprove bpmApproveDomain;

	@Resource
	private BpmApproveRepository bpmApproveRepository;

	@Resource
	private BpmIdentityService bpmIdentityService;

	@Resource
	private BpmInstRepository bpmInstRepository;

	@Resource
	private BpmTaskSignRepository bpmTaskSignRepository;

	@Resource
	private BpmInstHisRepository bpmInstHisRepository;

	/**
	 * Resolves node definitions by definition id and node key, used to detect call-activity and
	 * countersign nodes.
	 */
	@Resource
	private IBpmDefineReader bpmDefineReader;

	/**
	 * Looks up the called process definition by its key in findCallSubApprovalHis.
	 */
	@Resource
	private BpmDefineRepository bpmDefineRepository;
	/**
	 * Supplies running task changes and their assignee lists, used to show delegated assignees in
	 * findApprovalHis.
	 */
	@Resource
	private BpmTaskChangeRepository bpmTaskChangeRepository;

	/**
	 * Running records only; unlike findApprovalHis there is no fallback to history and no batch
	 * merging.
	 */
	@Override
	public List<IBpmTaskApproval> findInstApproves(String procInstId) {
		List<BpmApprovePo> list = bpmApproveRepository.getByInstId(procInstId);
		return fillStatusNames(list);
	}

	/**
	 * isIgnoreStatus is passed straight to the repository; getNodeApprovalMap calls this with true
	 * and then false as two separate passes.
	 */
	@Override
	public List<IBpmTaskApproval> findByInstNodeId(String procInstId, String nodeId,boolean isIgnoreStatus) {
		List<BpmApprovePo> list = bpmApproveRepository.findByInstNodeId(procInstId, nodeId,isIgnoreStatus);
		return fillStatusNames(list);
	}

	@Override
	public List<IBpmTaskApproval> findHisByInstNodeId(String procInstId, String nodeId,boolean isIgnoreStatus) {
		List<BpmApprovePo> list = bpmApproveRepository.findHisByInstNodeId(procInstId, nodeId,isIgnoreStatus);
		return fillStatusNames(list);
	}

	@Override
	public List<IBpmTaskApproval> getFormOpinionByInstId(String procInstId) {
		List<BpmApprovePo> list = bpmApproveRepository.getFormOpinionByInstId(procInstId);
		return fillStatusNames(list);
	}

	/**
	 * Returns the instance's approvals limited to tasks in one countersign batch. Example: batch
	 * signs for tasks T1 and T2, approvals for T1, T3, T2 leave T1 and T2, each with parsed
	 * executors.
	 */
	@Override
	public List<IBpmTaskApproval> findSignApprovalHis(String batch) {
		List<BpmTaskSignPo> signList = bpmTaskSignRepository.findByBatch(batch);
		if (BeanUtils.isEmpty(signList)) {
			return Collections.emptyList();
		}
		// The instance id comes from the first sign row, so all rows of a batch are taken to share
		// one instance.
		BpmTaskSignPo sign = signList.get(0);
		String procInstId = sign.getInstId();
		// A running list that is empty is replaced by the instance's history records.
		List<BpmApprovePo> approvalList = bpmApproveRepository.getByInstId(procInstId);
		if (approvalList.isEmpty()) {
			approvalList = bpmApproveRepository.queryHistorys(procInstId);
		}
		// Empty or null input yields the empty list from fillStatusNames.
		if (BeanUtils.isEmpty(approvalList)) {
			return fillStatusNames(approvalList);
		}
		Iterator<BpmApprovePo> iter = approvalList.iterator();
		while (iter.hasNext()) {
			BpmApprovePo approval = iter.next();
			String taskId = approval.getTaskId();
			boolean isNeedAdd = false;
			// Records without a task id cannot match a sign row and are dropped.
			if (BeanUtils.isNotEmpty(signList) && BeanUtils.isNotEmpty(taskId)) {
				for (BpmTaskSignPo s : signList) {
					if (taskId.equals(s.getTaskId())) {
						isNeedAdd = true;
						break;
					}
				}
			}
			if (isNeedAdd) {
				List<QualifiedExecutor> executors = parseQualifiedExecutors(approval.getQualfieds());
				approval.setQualifiedExecutor(executors);
			} else {
				// Removing through the iterator keeps the loop valid while the list shrinks.
				iter.remove();
			}
		}
		return fillStatusNames(approvalList);
	}

	/**
	 * Sets statusName on each record in place and returns the same objects as the interface type;
	 * null or empty input gives an immutable empty list.
	 */
	private static List<IBpmTaskApproval> fillStatusNames(List<BpmApprovePo> list) {
		if (BeanUtils.isEmpty(list)) {
			return Collections.emptyList();
		}
		List<IBpmTaskApproval> transList = new ArrayList<IBpmTaskApproval>();
		for (BpmApprovePo approval : list) {
			String statusName = NodeStatus.fromKey(approval.getStatus()).getValue();
			approval.setStatusName(statusName);
			transList.add(approval);
		}
		return transList;
	}

	/**
	 * Assembles the full history: adds delegated assignees, falls back to history records, merges
	 * countersign batches, flags call activities, logs the view and sets status names.
	 */
	@Override
	public List<IBpmTaskApproval> findApprovalHis(String instId, String remark) {
		IBpmProcInst procInst = bpmInstRepository.get(instId);
		List<BpmApprovePo> approvalList = bpmApproveRepository.getByInstId(instId);
		//当前任务处理着非主任务时，需要填充非主任务信息
		if(BeanUtils.isNotEmpty(approvalList)){
			// With the default false, a task owner who handed the task on is removed from the
			// displayed candidates.
			boolean delegatorVisible = Boolean.valueOf(AppUtil.getProperty("bpm.delegator.visible", "false"));
			// Only the last record is examined, and only while it is still pending.
			if(NodeStatus.PENDING.getKey().equals(approvalList.get(approvalList.size()-1).getStatus())){
				BpmApprovePo lastApprove = approvalList.get(approvalList.size()-1);
				// qualfieds holds a JSON array of candidate maps with id, name and type keys.
				List<Map<String,String>> qualfieds = JsonUtil.getDTOList(lastApprove.getQualfieds(),Map.class);
				// Only changes on this task whose status matches the running key are considered.
				List<BpmTaskChangePo> changePoList = bpmTaskChangeRepository.findByTask(lastApprove.getTaskId(), ProcInstStatus.STATUS_RUNNING.getKey());
				List<Map<String,String>> insertList = new ArrayList<>();
				for(BpmTaskChangePo changePo : changePoList){
					Iterator<Map<String,String>> its = qualfieds.iterator();
					while(its.hasNext()){
						Map<String,String> qualfied = its.next();
						// Each change applies only to the candidate whose id equals the change
						// owner.
						if(!changePo.getOwnerId().equals(qualfied.get("id"))) continue;
						if(!delegatorVisible) its.remove();
						// loadCascade returns the change together with its assignee list.
						BpmTaskChangePo po = bpmTaskChangeRepository.loadCascade(changePo.getId());
						List<BpmTaskChangeAssignPo> assignPoList = po.getBpmTaskChangeAssignPoList();
						for(BpmTaskChangeAssignPo assignPo : assignPoList){
							Map<String,String> map = new HashMap<>();
							map.put("id",assignPo.getExecutor());
							map.put("name",assignPo.getExecutorName());
							map.put("type", PartyType.EMPLOYEE.getValue());
							boolean isExists = false;
							// An assignee is added only when its id is not already among the
							// candidates as they stand before insertList is appended.
							Iterator<Map<String,String>> itd = qualfieds.iterator();
							while (itd.hasNext()) {
								Map<String,String> q = itd.next();
								if (assignPo.getExecutor().equals(q.get("id"))) {
									isExists = true;
									break;
								}
							}
							if (!isExists) {
								insertList.add(map);
							}
						}
					}
				}
				// New entries are appended after all loops because adding to qualfieds while its
				// iterators are open would break the iteration. Example: candidates [A], A handed
				// to B, visibility false gives [B] with the employee party type.
				qualfieds.addAll(insertList);
				lastApprove.setQualfieds(JSONArray.fromObject(qualfieds).toString());

				approvalList.set(approvalList.size()-1,lastApprove);
			}
		}
		// When nothing is running, both the records and the instance used for the log come from
		// history.
		if (approvalList.isEmpty()) {// 如果运行实例为空则view为历史数据。
			procInst = bpmInstHisRepository.get(instId);
			approvalList = bpmApproveRepository.queryHistorys(instId);
		}
		// mergeSignBatches returns null for an empty list, markCallSubApproves passes that null
		// on, and toApprovalsWithStatusNames turns it into an empty list.
		approvalList = mergeSignBatches(approvalList);

		// 子流程审批列表获取
		approvalList = markCallSubApproves(approvalList);

		/**
		 * 添加流程日志
		 */
		BpmOperLogPo operLogPo = BpmOperLogBuilder.build(procInst, BpmOperTypeEnum.FLOW_HISTORY, remark);
		// The view log is built from whichever instance was resolved above and passed to
		// ThreadUtil rather than written inline.
		BpmOperLogThread thread = new BpmOperLogThread(operLogPo);
		ThreadUtil.execute(3, thread);
		return toApprovalsWithStatusNames(approvalList);
	}

	/**
	 * For each record, finds its instance (running first, then history) and flags it as a call
	 * subprocess when its task key resolves to a call-activity node; records whose instance is not
	 * found keep the flag unchanged. Returns the same list.
	 */
	private List<BpmApprovePo> markCallSubApproves(List<BpmApprovePo> approveList) {
		if (BeanUtils.isEmpty(approveList)) {
			return null;
		}
		for (BpmApprovePo approve : approveList) {
			String procInstId = approve.getProcInstId();
			IBpmProcInst procInst = bpmInstRepository.get(procInstId);
			if (BeanUtils.isEmpty(procInst)) {
				procInst = bpmInstHisRepository.get(procInstId);
			}
			if (BeanUtils.isEmpty(procInst)) {
				continue;
			}
			String procDefId = procInst.getProcDefId();
			IBpmNodeDefine nodeDefine = bpmDefineReader.getNode(procDefId, approve.getTaskKey());
			if (BeanUtils.isNotEmpty(nodeDefine) && nodeDefine instanceof CallActivityNodeDefine) {
				approve.setCallSub(true);
			}
		}
		return approveList;
	}

	/**
	 * Same behaviour as fillStatusNames: sets status names in place and returns an empty list for
	 * null or empty input.
	 */
	private static List<IBpmTaskApproval> toApprovalsWithStatusNames(List<BpmApprovePo> approveList) {
		if (BeanUtils.isEmpty(approveList)) {
			return Collections.emptyList();
		}
		List<IBpmTaskApproval> transList = new ArrayList<IBpmTaskApproval>();
		for (BpmApprovePo approval : approveList) {
			String statusName = NodeStatus.fromKey(approval.getStatus()).getValue();
			approval.setStatusName(statusName);
			transList.add(approval);
		}
		return transList;
	}

	/**
	 * 如果会签批次一样，则合并
	 *
	 * @param approvalList
	 * @return
	 */
	private List<BpmApprovePo> mergeSignBatches(List<BpmApprovePo> approvalList) {
		// A record counts as a countersign vote only when it has exactly one candidate, a task id,
		// and a sign row for that task and candidate. Adjacent votes of one batch fold into a
		// single record; any other record resets mergeBatch. Example: [A b1, B b1, C plain, D b1]
		// becomes [M(A+B), C, M(D)].
		if (BeanUtils.isEmpty(approvalList)) {
			return null;
		}
		List<BpmApprovePo> transApprovalList = new ArrayList<>();
		String mergeBatch = null;
		BpmApprovePo mergeApprovel = null;
		for (BpmApprovePo approval : approvalList) {
			BpmTaskSignPo sign = null;
			List<QualifiedExecutor> executors = parseQualifiedExecutors(approval.getQualfieds());
			boolean isNeedRemove = true;
			if (BeanUtils.isNotEmpty(executors) && 1 == executors.size()) {
				String voteId = executors.get(0).getExecutId();
				if (StringUtil.isNotEmpty(approval.getTaskId())) {
					// The single candidate's id serves as the vote id for the sign lookup.
					sign = bpmTaskSignRepository.getByTaskId(approval.getTaskId(), voteId);
				}
				if (BeanUtils.isNotEmpty(sign)) {
					if (StringUtil.isEmpty(mergeBatch)) {
						mergeBatch = sign.getBatch();
						// The first vote of a run starts a new merged record; it then also reaches
						// mergeApprove below, which finds its id already present in the merged
						// record's candidates and so adds nothing.
						mergeApprovel = this.createBatchApprove(transApprovalList, mergeBatch, approval);
					}
					if (sign.getBatch().equals(mergeBatch)) {
						mergeApprove(mergeApprovel, approval);
						isNeedRemove = false;
					} else {
						// A vote from a different batch directly after another run starts a fresh
						// merged record.
						mergeBatch = sign.getBatch();
						mergeApprovel = this.createBatchApprove(transApprovalList, mergeBatch, approval);
						mergeApprove(mergeApprovel, approval);
						isNeedRemove = false;
					}
				}
			}
			// Votes are represented only through their merged record and are not added themselves.
			if (!isNeedRemove) {
				continue;
			}
			// Plain records keep their own parsed executors, and clearing mergeBatch makes a later
			// vote of the same batch start a new group.
			approval.setQualifiedExecutor(executors);
			transApprovalList.add(approval);
			mergeBatch = null;
		}
		return transApprovalList;
	}

	/**
	 * With an auditor, adds the auditor as an employee candidate and appends "auditor:opinion;" to
	 * the front opinion, using "无" for a blank opinion; an auditor already listed changes nothing
	 * but the parsed executors. Example: "u1:ok;" plus u2 with blank opinion gives "u1:ok;u2:无;".
	 * Without an auditor, adds the back record's single candidate if its id is new.
	 */
	private static void mergeApprove(BpmApprovePo frontApproval, BpmApprovePo backApproval) {
		JSONArray frontQualfieds = JSONArray.fromObject(frontApproval.getQualfieds());
		if (StringUtil.isNotEmpty(backApproval.getAuditor())) {
			// 按审批人合并
			int size = frontQualfieds.size();
			for (int i = 0; i < size; i++) {
				JSONObject obj = frontQualfieds.getJSONObject(i);
				if (obj.getString("id").equals(backApproval.getAuditor())) {
					List<QualifiedExecutor> executors = parseQualifiedExecutors(frontApproval.getQualfieds());
					frontApproval.setQualifiedExecutor(executors);
					return;
				}
			}
			JSONObject qualfied = new JSONObject();
			qualfied.accumulate("id", backApproval.getAuditor());
			qualfied.accumulate("type", "employee");
			frontQualfieds.add(qualfied);
			StringBuilder bd = new StringBuilder();
			if (StringUtil.isNotBlank(frontApproval.getOpinion())) {
				bd.append(frontApproval.getOpinion());
			}
			bd.append(backApproval.getAuditor()).append(":").append(StringUtil.isBlank(backApproval.getOpinion()) ? "无" : backApproval.getOpinion()).append(";");
			frontApproval.setOpinion(bd.toString());
			frontApproval.setQualfieds(frontQualfieds.toString());

		} else {
			// 候选执行人merge
			JSONArray backQualfieds = JSONArray.fromObject(backApproval.getQualfieds());
			// Only index 0 is read, because mergeSignBatches passes only records with exactly one
			// candidate.
			JSONObject backObject = backQualfieds.getJSONObject(0);
			boolean isNeedAdd = true;
			for (int i = 0, size = frontQualfieds.size(); i < size; i++) {
				JSONObject frontObject = frontQualfieds.getJSONObject(i);
				if (frontObject.getString("id").equals(backObject.getString("id"))) {
					isNeedAdd = false;
					break;
				}
			}
			if (isNeedAdd) {
				frontQualfieds.add(backObject);
				frontApproval.setQualfieds(frontQualfieds.toString());
			}
		}
		List<QualifiedExecutor> executors = parseQualifiedExecutors(frontApproval.getQualfieds());
		frontApproval.setQualifiedExecutor(executors);
	}

	/**
	 * Builds the merged record for a batch, sets batch, status and completion time from the
	 * batch's sign rows, appends it to the output list and returns it so later votes can be folded
	 * in.
	 */
	private BpmApprovePo createBatchApprove(List<BpmApprovePo> transApprovalList, String mergeBatch, BpmApprovePo approval) {
		BpmApprovePo mergeApprove = new BpmApprovePo();
		BeanUtils.copyNotNullProperties(mergeApprove, approval);
		mergeApprove.setBatch(mergeBatch);
		List<BpmTaskSignPo> signList = bpmTaskSignRepository.findByBatch(mergeBatch);
		String signStatus = resolveSignStatus(signList);
		NodeStatus nodeStatus = NodeStatus.fromKey(signStatus);
		mergeApprove.setStatus(signStatus);
		mergeApprove.setStatusName(nodeStatus.getValue());
		Date completeTime = resolveCompleteTime(signList);
		mergeApprove.setCompleteTime(completeTime);
		if (StringUtil.isNotEmpty(mergeApprove.getAuditor())) {
			// With an auditor, candidates become that single employee and the opinion takes the
			// same "auditor:opinion;" form that mergeApprove appends to.
			mergeApprove.setQualfieds(new StringBuilder("[{\"id\":\"").append(mergeApprove.getAuditor()).append("\",\"type\":\"employee\"}]").toString());
			String auditorOpinion = mergeApprove.getAuditor() + ":" + (StringUtil.isBlank(mergeApprove.getOpinion()) ? "无" : mergeApprove.getOpinion()) + ";";
			mergeApprove.setOpinion(auditorOpinion);
		}
		// The auditor is cleared, so the merged row names no single auditor.
		mergeApprove.setAuditor("");
		transApprovalList.add(mergeApprove);
		return mergeApprove;
	}

	/**
	 * Uses the vote time of the first sign row, in list order, that has a non-empty result; null
	 * when no one has voted.
	 */
	private static Date resolveCompleteTime(List<BpmTaskSignPo> signList) {
		Date completeTime = null;
		for (BpmTaskSignPo sign : signList) {
			if (StringUtil.isNotEmpty(sign.getSignResult())) {
				completeTime = sign.getVoteTime();
				break;
			}
		}
		return completeTime;
	}

	/**
	 * Uses the first non-empty sign result as the status key, else pending. Example: results
	 * [empty, X, Y] give X.
	 */
	private static String resolveSignStatus(List<BpmTaskSignPo> signList) {
		String signStatus = NodeStatus.PENDING.getKey();
		for (BpmTaskSignPo sign : signList) {
			if (StringUtil.isNotEmpty(sign.getSignResult())) {
				signStatus = sign.getSignResult();
				break;
			}
		}
		return signStatus;
	}

	/**
	 * Resolves the instance (running, then history), requires taskKey to be a call-activity node,
	 * and maps its flow key to the called definition id. It then returns the sub-instance
	 * approvals grouped per instance, running groups before history groups; every failed step
	 * returns an empty list.
	 */
	@Override
	public List<List<IBpmTaskApproval>> findCallSubApprovalHis(String procInstId, String taskKey) {
		IBpmProcInst instPo = bpmInstRepository.get(procInstId);
		if (BeanUtils.isEmpty(instPo)) {
			instPo = bpmInstHisRepository.get(procInstId);
		}
		if (BeanUtils.isEmpty(instPo)) {
			return Collections.emptyList();
		}
		String defId = instPo.getProcDefId();
		IBpmNodeDefine nodeDefine = bpmDefineReader.getNode(defId, taskKey);

		if (BeanUtils.isEmpty(nodeDefine) || !(nodeDefine instanceof CallActivityNodeDefine)) {
			return Collections.emptyList();
		}
		String flowKey = ((CallActivityNodeDefine) nodeDefine).getFlowKey();
		IBpmDefine callDefinePo = bpmDefineRepository.getByDefKey(flowKey);
		String callDefId = callDefinePo.getBpmnDefId();
		List<BpmApprovePo> callActivityList = bpmApproveRepository.findByPinstDefId(procInstId, callDefId);
		List<BpmApprovePo> callActivityHisList = bpmApproveRepository.findHisByPinstDefId(procInstId, callDefId);
		List<List<IBpmTaskApproval>> resultList = new ArrayList<List<IBpmTaskApproval>>();
		if (BeanUtils.isEmpty(callActivityList) && BeanUtils.isEmpty(callActivityHisList)) {
			return Collections.emptyList();
		}
		if (BeanUtils.isNotEmpty(callActivityList)) {
			groupByProcInst(resultList, callActivityList);
		}
		if (BeanUtils.isNotEmpty(callActivityHisList)) {
			groupByProcInst(resultList, callActivityHisList);
		}
		return resultList;
	}

	/**
	 * Groups only adjacent records with the same instance id, so it relies on the repository's
	 * ordering. Example: [p1, p1, p2, p1] gives [[p1, p1], [p2], [p1]].
	 */
	private static void groupByProcInst(List<List<IBpmTaskApproval>> resultList, List<BpmApprovePo> approvalList) {
		String lastProcInstId = "";
		List<IBpmTaskApproval> groupApprovals = null;
		for (BpmApprovePo approval : approvalList) {
			if (StringUtil.isEmpty(lastProcInstId) || !lastProcInstId.equals(approval.getProcInstId())) {
				lastProcInstId = approval.getProcInstId();
				groupApprovals = new ArrayList<IBpmTaskApproval>();
				resultList.add(groupApprovals);
				groupApprovals.add(approval);
			} else {
				groupApprovals.add(approval);
			}
		}
	}

	@Override
	public void updateByVo(ApprovalVo approvalVo) {
		bpmApproveDomain.updateByVo(approvalVo);
	}

	/**
	 * Running instance takes precedence over history. Two passes, ignore-status and then
	 * status-filtered, collect records; with show-all or a countersign node both passes
	 * accumulate, otherwise the first non-empty pass is returned directly. If nothing is
	 * collected, the node's candidate identities are returned instead.
	 */
	@Override
	public Map<String, Object> getNodeApprovalMap(String instId, String nodeId) {
		BpmInstHisPo hisInst = bpmInstHisRepository.get(instId);
		BpmInstPo runInst = bpmInstRepository.get(instId);
		Map<String, Object> approvalMap = new HashMap<String, Object>();
		List<IBpmTaskApproval> data = new ArrayList<IBpmTaskApproval>();
		approvalMap.put("hasApproval", false);
		IBpmNodeDefine node;
		String defId;
		if (BeanUtils.isEmpty(runInst)) {
			defId = hisInst.getProcDefId();
			node = bpmDefineReader.getNode(defId, nodeId);
		} else {
			defId = runInst.getProcDefId();
			node = bpmDefineReader.getNode(runInst.getProcDefId(), nodeId);
		}
		// Read on each call; the default is true.
		boolean isShowAll = Boolean.valueOf(AppUtil.getProperty("bpm.graph.option.show.all", "true"));
		List<IBpmTaskApproval> approvalList = null;
		if (BeanUtils.isEmpty(runInst)) {
			approvalList = findHisByInstNodeId(instId, nodeId,true);
		} else {
			approvalList = findByInstNodeId(instId, nodeId,true);
		}
		// 先填充审批历史列表数据
		if (BeanUtils.isNotEmpty(approvalList)) {
			if (isShowAll) {// 按配置
				// Only records from the ignore-status pass get their executors parsed.
				data.addAll(applyQualifiedExecutors(approvalList, true));
			} else {
				if (node instanceof SignNodeDefine){
					data.addAll(applyQualifiedExecutors(approvalList, true));
				}else{
					// 有批注历史，则不执行下面的人员取值逻辑
					return putApprovalData(approvalMap, approvalList, true);
				}
			}
		}

		// 填充运行中的节点执行信息(节点执行中)
		if (BeanUtils.isEmpty(runInst)) {
			approvalList = findHisByInstNodeId(instId, nodeId,false);
		} else {
			approvalList = findByInstNodeId(instId, nodeId,false);
		}
		if (BeanUtils.isNotEmpty(approvalList)) {
			if (isShowAll) {// 按配置
				data.addAll(applyQualifiedExecutors(approvalList, false));
			} else {
				if (node instanceof SignNodeDefine){
					data.addAll(applyQualifiedExecutors(approvalList, false));
				}else{
					// 有批注历史，则不执行下面的人员取值逻辑
					return putApprovalData(approvalMap, approvalList, false);
				}

			}
		}
		// 无审批记录时取节点的候选人员
		if ((isShowAll || (node instanceof SignNodeDefine)) && BeanUtils.isNotEmpty(data)) {
			approvalMap.put("hasApproval", true);
			approvalMap.put("data", data);
			return approvalMap;
		} else {
			List<BpmIdentity> identityList;
			if (BeanUtils.isEmpty(runInst)) {
				identityList = bpmIdentityService.getHisByNode(instId, nodeId);
			} else {
				identityList = bpmIdentityService.findByDefIdNodeIdData(null, defId, instId, nodeId, true, true);
			}
			return putIdentityData(approvalMap, identityList);
		}
	}

	/**
	 * Running-only variant that runs the status-filtered pass before the ignore-status pass; it
	 * returns hasApproval false with no data when the instance is not running or the node is not
	 * found.
	 */
	@Deprecated
	@Override
	public Map<String, Object> getNodeApprovalMapRun(String instId, String nodeId) {
		Map<String, Object> approvalMap = new HashMap<String, Object>();
		List<IBpmTaskApproval> data = new ArrayList<IBpmTaskApproval>();
		approvalMap.put("hasApproval", false);
		String defId = null;
		IBpmNodeDefine node = null;
		BpmInstPo runInst = bpmInstRepository.get(instId);
		if (BeanUtils.isNotEmpty(runInst)) {
			defId = runInst.getProcDefId();
			node = bpmDefineReader.getNode(runInst.getProcDefId(), nodeId);
		}
		if (BeanUtils.isEmpty(node)) {
			return approvalMap;
		}
		boolean isShowAll = Boolean.valueOf(AppUtil.getProperty("bpm.graph.option.show.all", "true"));

		// 运行中的任务
		List<IBpmTaskApproval> approvalList = findByInstNodeId(instId, nodeId,false);
		// 填充运行中的节点执行信息
		if (BeanUtils.isNotEmpty(approvalList)) {
			if (isShowAll) {
				data.addAll(applyQualifiedExecutors(approvalList, false));
			} else {
				if (node instanceof SignNodeDefine)
					data.addAll(applyQualifiedExecutors(approvalList, false));
				else{
					return putApprovalData(approvalMap, approvalList, false);// 运行中的有批注历史即返回
				}
			}
		}

		// 填充已退回任务执行信息(该节点中)
		approvalList = findByInstNodeId(instId, nodeId,true);
		if (BeanUtils.isNotEmpty(approvalList)) {
			if (isShowAll) {
				data.addAll(applyQualifiedExecutors(approvalList, true));
			} else {
				if (node instanceof SignNodeDefine)
					data.addAll(applyQualifiedExecutors(approvalList, true));
				else
					return putApprovalData(approvalMap, approvalList, true);// 已退回中的有批注历史即返回
			}
		}

		// 无审批记录时取节点的候选人员
		if ((isShowAll || (node instanceof SignNodeDefine)) && BeanUtils.isNotEmpty(data)) {
			approvalMap.put("hasApproval", true);
			approvalMap.put("data", data);
			return approvalMap;
		} else {
			List<BpmIdentity> idList = bpmIdentityService.findByDefIdNodeIdData(null, defId, instId, nodeId, true, true);
			return putIdentityData(approvalMap, idList);
		}
	}

	/**
	 * History-only variant; without a history instance, node stays null, so it is never treated as
	 * a countersign node.
	 */
	@Deprecated
	@Override
	public Map<String, Object> getNodeApprovalMapHis(String instId, String nodeId) {
		Map<String, Object> approvalMap = new HashMap<String, Object>();
		List<IBpmTaskApproval> data = new ArrayList<IBpmTaskApproval>();
		approvalMap.put("hasApproval", false);
		IBpmNodeDefine node = null;
		BpmInstHisPo hisInst = bpmInstHisRepository.get(instId);
		if (BeanUtils.isNotEmpty(hisInst)) {
			node = bpmDefineReader.getNode(hisInst.getProcDefId(), nodeId);
		}
		boolean isShowAll = Boolean.valueOf(AppUtil.getProperty("bpm.graph.option.show.all", "true"));

		List<IBpmTaskApproval> approvalList = findHisByInstNodeId(instId, nodeId,false);
		if (BeanUtils.isNotEmpty(approvalList)) {
			if (isShowAll) {
				data.addAll(applyQualifiedExecutors(approvalList, false));
			} else {
				if (node instanceof SignNodeDefine){
					data.addAll(applyQualifiedExecutors(approvalList, false));
				}else{
					return putApprovalData(approvalMap, approvalList, false);
				}
			}
		}

		approvalList = findHisByInstNodeId(instId, nodeId,true);
		if (BeanUtils.isNotEmpty(approvalList)) {
			if (isShowAll) {
				data.addAll(applyQualifiedExecutors(approvalList, true));
			} else if (!(node instanceof SignNodeDefine)) {
				return putApprovalData(approvalMap, approvalList, true);
			} else {
				data.addAll(applyQualifiedExecutors(approvalList, true));
			}
		}

		// 无审批记录时取节点的候选人员
		if ((isShowAll || (node instanceof SignNodeDefine)) && BeanUtils.isNotEmpty(data)) {
			approvalMap.put("hasApproval", true);
			approvalMap.put("data", data);
			return approvalMap;
		} else {
			List<BpmIdentity> identityList = bpmIdentityService.getHisByNode(instId, nodeId);
			return putIdentityData(approvalMap, identityList);
		}
	}

	/**
	 * 转换成返回数据
	 *
	 * @param approvalMap
	 * @param identityList
	 * @return
	 */
	private static Map<String, Object> putIdentityData(Map<String, Object> approvalMap, List<BpmIdentity> identityList) {
		// Leaves "data" unset when there are no identities; each identity becomes an id, name and
		// type map where any type other than "employee" is replaced by its group type.
		if (BeanUtils.isEmpty(identityList)) {
			return approvalMap;
		}
		List<Map<String, String>> idList = new ArrayList<>();
		Map<String, String> idMap = null;
		for (BpmIdentity identity : identityList) {
			idMap = new HashMap<>();
			idMap.put("id", identity.getId());
			idMap.put("name", identity.getName());
			idMap.put("type", identity.getType().equals("employee") ? "employee" : identity.getGroupType());
			idList.add(idMap);
		}
		approvalMap.put("data", idList);
		return approvalMap;
	}

	/**
	 * Marks the map as having approvals and stores the records, with executors parsed when
	 * isExecutor is true.
	 */
	private Map<String, Object> putApprovalData(Map<String, Object> approvalMap, List<IBpmTaskApproval> approvalList, boolean isExecutor) {
		approvalMap.put("hasApproval", true);
		approvalMap.put("data", applyQualifiedExecutors(approvalList, isExecutor));
		return approvalMap;
	}

	/**
	 * Returns a new list of the same objects; executors are parsed and set only when isExecutor is
	 * true.
	 */
	private static List<IBpmTaskApproval> applyQualifiedExecutors(List<IBpmTaskApproval> approvalList, boolean isExecutor) {
		List<IBpmTaskApproval> transforList = new ArrayList<IBpmTaskApproval>();
		for (IBpmTaskApproval approval : approvalList) {
			if (isExecutor) {
				List<QualifiedExecutor> executors = parseQualifiedExecutors(approval.getQualfieds());
				approval.setQualifiedExecutor(executors);
			}
			transforList.add(approval);
		}
		return transforList;
	}

	/**
	 * Returns null for text that is not a JSON array, so callers may set null executors. Each
	 * element gives type, id and name, with name falling back to id. Example:
	 * [{"type":"employee","id":"u1"}] gives (employee, u1, u1).
	 */
	private static List<QualifiedExecutor> parseQualifiedExecutors(String qualfieds) {
		if (!JsonUtil.isJsonArray(qualfieds)) {
			return null;
		}
		JSONArray jsonArr = JSONArray.fromObject(qualfieds);
		List<QualifiedExecutor> executors = new ArrayList<QualifiedExecutor>();
		for (int i = 0; i < jsonArr.size(); i++) {
			JSONObject jsonObj = jsonArr.getJSONObject(i);
			String type = jsonObj.getString("type");
			String id = jsonObj.getString("id");
			String name = jsonObj.has("name") ? jsonObj.getString("name") : id;
			QualifiedExecutor executor = new QualifiedExecutor(type, id, name);
			executors.add(executor);
		}
		return executors;
	}

	/**
	 * 创建自动任务的审批记录
	 *
	 * @param approval
	 */
	public void create(IBpmTaskApproval approval) {
		// Copies only the fields set below, so task id and opinion are left unset; the status is
		// forced to auto-task whatever the input holds, and the new domain instance from the
		// repository performs the insert.
		BpmApprovePo po = new BpmApprovePo();

		po.setTaskName(approval.getTaskName());
		po.setTaskKey(approval.getTaskKey());
		po.setProcDefId(approval.getProcDefId());
		po.setProcInstId(approval.getProcInstId());
		// 父实例id
		po.setSupInstId(approval.getSupInstId());
		po.setCreateTime(approval.getCreateTime());
		po.setCompleteTime(approval.getCompleteTime());
		po.setQualfieds(approval.getQualfieds());
		po.setQualifiedExecutor(approval.getQualifiedExecutor());
		po.setAuditor(approval.getAuditor());
		po.setAuditorName(approval.getAuditorName());
		// 设置为自动任务
		po.setStatus(NodeStatus.AUTOTASK.getKey());
		BpmApprove bpmApproveDomain = bpmApproveRepository.newInstance(po);
		bpmApproveDomain.create();
	}

}
