/*
 * Creates, drafts, starts, suspends, resumes, ends, deletes and looks up process instances,
 * keeping the application's instance and task records in step with the BPMN engine reached through
 * natProInstService. Starting a flow resolves the definition when no stored record matches, builds
 * a BpmInstPo, copies its fields into the command's variables, publishes a PREV start event,
 * starts the engine instance, publishes a POST event, stores the record and then finishes any
 * tasks that qualify for skipping. saveDraft builds the same record with draft status and no
 * engine start, and startDraftProcInst later sends it through startProcInst by its id. The query
 * methods delegate to bpmInstRepository and widen the entity lists to IBpmProcInst.
 */
package com.lc.ibps.bpmn.service.impl;

import com.lc.ibps.api.base.context.CurrentContext;
import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.entity.ResultMessage;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.api.cmd.ProcInstCmd;
import com.lc.ibps.bpmn.api.constant.AopType;
import com.lc.ibps.bpmn.api.constant.ProcInstStatus;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.event.BpmStartEvent;
import com.lc.ibps.bpmn.api.event.BpmStartModel;
import com.lc.ibps.bpmn.api.exception.StartFlowException;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.UserTaskNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.domain.BpmApprove;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.domain.BpmInstHis;
import com.lc.ibps.bpmn.domain.BpmTask;
import com.lc.ibps.bpmn.model.define.BpmProcExtendDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstHisRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.utils.BpmUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.context.ApplicationEvent;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述： 流程实例 BpmProcInstService接口实现
 * </pre>
 */
@Transactional
public class BpmProcInstServiceImpl implements BpmProcInstService {
    @Resource
    private BpmInstRepository bpmInstRepository;
    @Resource
    private BpmInstHisRepository bpmInstHisRepository;
    @Resource
    private BpmDefineRepository bpmDefineRepository;
    @Resource
    private IBpmDefineReader bpmDefineReader;
    /**
     * Engine-side service that receives the start, suspend, activate and end calls, while the
     * repositories hold this application's own instance, task and approval rows.
     */
    @Resource
    private NatProInstService natProInstService;
    @Resource
    private BpmTaskRepository bpmTaskRepository;
    @Resource
    private BpmApproveRepository bpmApproveRepository;
    /**
     * Supplies the current user id that suspend and recover record with each status change.
     */
    @Resource
    private CurrentContext context;


	/**
	 * Requires a non-empty command that is an IbpsProcInstCmd and also a BaseActionCmd, because
	 * the same object is cast to both types below.
	 */
	@Override
	public IBpmProcInst startProcInst(ProcInstCmd cmd) {
		if(BeanUtils.isEmpty(cmd)){
			throw new RuntimeException("流程实例命令对象为空！");
		}
		// The user id and name are read here so they can be set back on the action command later;
		// sCuruser and curuser come from the same getter on the same object.
		String sCuruser = cmd.getCurUser();
		String userName = cmd.getCurUserName();
		IbpsProcInstCmd procIntCmd = (IbpsProcInstCmd)cmd;
		String instId = procIntCmd.getInstId();
		String curuser = procIntCmd.getCurUser();
		
		BpmInstPo po = null;
        // A stored record is reused when the id resolves, which is the case for a draft started
        // through startDraftProcInst; otherwise a new record is built from the definition.
        if (StringUtil.isNotEmpty(instId)) {
            po = this.bpmInstRepository.get(instId);
        }
        if (po == null) {
            BpmDefinePo defPo = this.findProcDefine(procIntCmd);
            po = new BpmInstPo();
            // With no id, a new one is generated; with an id that matched no row, that id is kept
            // for the new record and cleared on the command.
            if (StringUtil.isEmpty(instId)) {
                po.setId(UniqueIdUtil.getId());
            } else {
            	procIntCmd.setInstId(null);
                po.setId(instId);
            }
            //设置流程定义ID
            po.setProcDefId(defPo.getDefId());
            //设置流程定义Key
            po.setProcDefKey(defPo.getDefKey());
            //设置BPMN定义ID
            po.setBpmnDefId(defPo.getBpmnDefId());
            //设置流程实例名称
            po.setProcDefName(defPo.getName());
            //业务单据主键
            po.setBizKey(procIntCmd.getBusinessKey());
            
            po.setParentInstId("0");
            // A definition whose test status is "run" yields "Y"; any other status yields "N".
            // Calling equals on the status means it must not be null.
            if(defPo.getTestStatus().equals("run")) {
            	po.setIsFormmal("Y");
            } else {
            	 po.setIsFormmal("N");
            }
        }
        
      //默认表单
        IBpmProcDefine bpmProcDefine = bpmDefineReader.getBpmProcDefine(po.getProcDefId());
        //设置流程主题
        String subject = bpmInstRepository.getSubject(bpmProcDefine, procIntCmd, po);
        po.setSubject(subject);
        BpmProcExtendDefine bpmProcExtendDefine = (BpmProcExtendDefine)bpmProcDefine.getBpmProcExtendDefine();
        // Form type and key are copied only when the definition has a global form; a reused record
        // otherwise keeps its stored values.
        if(BeanUtils.isNotEmpty(bpmProcExtendDefine.getGlobalForm())){
        	po.setFormType(bpmProcExtendDefine.getGlobalForm().getType().value());
        	po.setFormKey(bpmProcExtendDefine.getGlobalForm().getFormValue());
        }
        po.setIsForbidden((short) 0);
        po.setCreateBy(curuser);
        // Covers reused records that carry no flag; new records already received "Y" or "N" above.
        if(StringUtil.isEmpty(po.getIsFormmal())) {
        	//默认正式流程
        	po.setIsFormmal("Y");
        }
        po.setCreateTime(new Date());
        po.setStatus(ProcInstStatus.STATUS_RUNNING.getKey());

        // procIntCmd, cmd and actionCmd are one object, so these variables reach the engine
        // through actionCmd.getVariables() in the start call below.
        procIntCmd.setProcDefId(po.getProcDefId());
        procIntCmd.setFlowKey(po.getProcDefKey());
        procIntCmd.addVariable("businessKey_", po.getBizKey());
        procIntCmd.addVariable("subject_", po.getSubject());
        procIntCmd.addVariable("instanceId_", po.getId());
        procIntCmd.addVariable("processDefId_", po.getProcDefId());
        procIntCmd.addVariable("flowKey_", po.getProcDefKey());
        
        
        // The command is stored in BpmnContextUtil so that code running during the engine start
        // can read it, and it carries the record under "processInstance".
        BaseActionCmd actionCmd=(BaseActionCmd)cmd;
      //判断接口是否给流程主键
        boolean noInstId = StringUtil.isEmpty(cmd.getInstId());
        actionCmd.setInstId(po.getId());
        actionCmd.addTransitVars("processInstance", po);
        actionCmd.setCurUser(sCuruser);
        actionCmd.setTenantId(cmd.getTenantId());
        actionCmd.setCurUserName(userName);
        actionCmd.setFormOptions(cmd.getFormOptions());
        actionCmd.setVersion(cmd.getVersion());
        BpmnContextUtil.setActionCmd(actionCmd);
        
        // The PREV event is published before the engine start, so its model holds a record without
        // a BPMN instance id.
        AppUtil.publishEvent(createStartEvent(po, actionCmd, AopType.PREV));
        
        //设置流转的节点
		String destination = actionCmd.getDestination();
		// When the definition skips its first node, any destination is ignored. Otherwise a blank
		// destination starts normally and a value such as "X" starts the engine at the single
		// target node "X".
		boolean bIgnore = BpmnXmlUtil.isSkipFirstNode(po.getProcDefId());

		String bpmnInstanceId = "";
		// 跳过开始节点 或者指定开始节点
		if (StringUtil.isBlank(destination) || bIgnore == true) {
			bpmnInstanceId = this.natProInstService.startProcInst(po.getBpmnDefId(), po.getBizKey(),
					actionCmd.getVariables(), sCuruser);
		} else {
			if (bIgnore == false && !StringUtil.isBlank(destination)) {
				bpmnInstanceId = this.natProInstService.startProcInst(po.getBpmnDefId(), po.getBizKey(),
						actionCmd.getVariables(), sCuruser, new String[] { destination });
			}
		}
        // The POST event is published after this, so its listeners can see the engine instance id.
        po.setBpmnInstId(bpmnInstanceId);
        AppUtil.publishEvent(createStartEvent(po, actionCmd, AopType.POST));
       //开始实例入库
        BpmInst bpmInst=bpmInstRepository.newInstance(po);
        //判断添加还是修改
        if(noInstId){
        	bpmInst.create();
        }else {
            bpmInst.update();
		}
        //跳过节点开始
        skipTasks(po, curuser);
		
        return po ;
	}
	
	
	/**
     * 构建开始事件
     * @param po
     * @param cmd
     * @param type
     */
    private static ApplicationEvent createStartEvent(BpmInstPo po, ActionCmd cmd, AopType type) {
		BpmStartEvent event = new BpmStartEvent(new BpmStartModel(po, cmd, type));
		return event;
	}
	
	/**
	 * Takes the tasks cached in BpmnContextUtil for the instance, clears that cache, then lets
	 * BpmUtil mark each task and finishes every task whose skip result says to skip. It returns at
	 * once when no tasks are cached.
	 */
	private static void skipTasks(BpmInstPo po, String userId) {
		String instId=po.getId();
		Set<IBpmTask> bpmTaskSet=BpmnContextUtil.getByInstId(instId);
		if(BeanUtils.isEmpty(bpmTaskSet)) return;
		//清除任务缓存
		BpmnContextUtil.clearTaskByInstId(instId);
		for (IBpmTask task : bpmTaskSet) {
			BpmUtil.setTaskSkip(task, userId);
			if (task.getSkipResult().isSkipTask()) {
				BpmUtil.finishTask(task, userId);
			}
		}
	}

    /**
     * 更新流程标题，包括其任务
     * @param po
     * @param cmd
     */
	private void updateSubject(BpmInstPo po, ProcInstCmd cmd){
        IBpmProcDefine bpmProcDefine = bpmDefineReader.getBpmProcDefine(po.getProcDefId());
        //设置流程主题
        String subject = bpmInstRepository.getSubject(bpmProcDefine, cmd, po);
        po.setSubject(subject);
        BpmInst bpmInst = bpmInstRepository.newInstance(po);
        bpmInst.update();
        List<BpmTaskPo> tasks = bpmTaskRepository.findByInstId(po.getId());
        for(BpmTaskPo taskPo : tasks){
			taskPo.setSubject(subject);
			BpmTask bpmTask = bpmTaskRepository.newInstance(taskPo);
			bpmTask.update();
		}
    }


	/**
	 * At least one of ProcDefId, FlowKey or BpmnDefId must be given. ProcDefId wins over FlowKey,
	 * which wins over BpmnDefId; with only a BPMN id, it is first mapped to a definition id and
	 * then loaded. An unknown id throws StartFlowException.
	 */
	private BpmDefinePo findProcDefine(ProcInstCmd cmd) {
		if ((StringUtil.isEmpty(cmd.getProcDefId())) && (StringUtil.isEmpty(cmd.getFlowKey()))
				&& (StringUtil.isEmpty(cmd.getBpmnDefId()))) {
			throw new StartFlowException("没有传入流程定义ID,请传入ProcDefId,FlowKey,BpmnDefId中的任何一个");
		}
		BpmDefinePo po = null;
		if (StringUtil.isNotEmpty(cmd.getProcDefId())) {
			po = this.bpmDefineRepository.get(cmd.getProcDefId());
		} else if (StringUtil.isNotEmpty(cmd.getFlowKey())) {
			po = this.bpmDefineRepository.getByDefKey(cmd.getFlowKey(), false);
		} else {
			String defId = this.bpmDefineRepository.getDefIdByBpmnDefId(cmd.getBpmnDefId());
			po = this.bpmDefineRepository.get(defId);
		}
		if (po == null) throw new StartFlowException("流程定义不存在！");
		return po;
	}


	/**
	 * Builds the instance the same way startProcInst does but stores it as a draft, with no engine
	 * start and only the PREV event published.
	 */
	public IBpmProcInst saveDraft(ProcInstCmd cmd) {
		if(BeanUtils.isEmpty(cmd)){
			throw new RuntimeException("流程实例命令对象为空！");
		}
		IbpsProcInstCmd procIntCmd = (IbpsProcInstCmd) cmd;
		String instId = procIntCmd.getInstId();
		String curuser = procIntCmd.getCurUser();

		BpmInstPo po = null;
		if (StringUtil.isNotEmpty(instId)) {
			po = this.bpmInstRepository.get(instId);
		}
		if (po == null) {
			BpmDefinePo defPo = this.findProcDefine(procIntCmd);
			po = new BpmInstPo();
			if (StringUtil.isEmpty(instId)) {
				po.setId(UniqueIdUtil.getId());
			} else {
				procIntCmd.setInstId(null);
				po.setId(instId);
			}
			// 设置流程定义ID
			po.setProcDefId(defPo.getDefId());
			// 设置流程定义Key
			po.setProcDefKey(defPo.getDefKey());
			// 设置BPMN定义ID
			po.setBpmnDefId(defPo.getBpmnDefId());
			// 设置流程实例名称
			po.setProcDefName(defPo.getName());
			// 业务单据主键
			po.setBizKey(procIntCmd.getBusinessKey());
			// 父亲流程实例ID
			po.setParentInstId("0");
			// 是否正式实例
			po.setIsFormmal("N");
			if(defPo.getTestStatus().equals("run")) {
            	po.setIsFormmal("Y");
            }
		}
		IBpmProcDefine bpmProcDefine = bpmDefineReader.getBpmProcDefine(po.getProcDefId());
		// 设置流程主题
		String subject = bpmInstRepository.getSubject(bpmProcDefine, procIntCmd, po);
		po.setSubject(subject);
		po.setCreateBy(curuser);
		po.setCreateTime(new Date());
		po.setStatus(ProcInstStatus.STATUS_DRAFT.getKey());
		// No engine instance exists yet; startProcInst replaces this value when the draft is
		// started.
		po.setBpmnInstId("0");
		procIntCmd.setProcDefId(po.getProcDefId());
        procIntCmd.setFlowKey(po.getProcDefKey());
        procIntCmd.addVariable("businessKey_", po.getBizKey());
        procIntCmd.addVariable("subject_", po.getSubject());
        procIntCmd.addVariable("instanceId_", po.getId());
        procIntCmd.addVariable("processDefId_", po.getProcDefId());
        procIntCmd.addVariable("flowKey_", po.getProcDefKey());

		AppUtil.publishEvent(createStartEvent(po, cmd, AopType.PREV));
		BpmInst bpmInst = bpmInstRepository.newInstance(po);

		if (StringUtil.isEmpty(cmd.getInstId())) {
			bpmInst.create();
		} else {
			bpmInst.update();
		}
        // Writes the instance a second time and also pushes the subject to any tasks already
        // stored for it.
        updateSubject(po, cmd);
		return po;
	}


	/**
	 * Only a record whose status is draft is accepted. The new command carries just the instance
	 * id and the optional variables, so startProcInst must find the stored record; when it does
	 * not, findProcDefine throws because the command has no definition id.
	 */
	public IBpmProcInst startDraftProcInst(IBpmProcInst bpmProcInst, Map<String, Object> vars) {
		if(BeanUtils.isEmpty(bpmProcInst)){
			throw new RuntimeException("流程实例为空！");
		}
		String instId = bpmProcInst.getId();
		if(!ProcInstStatus.STATUS_DRAFT.getKey().equals(bpmProcInst.getStatus())){
			throw new StartFlowException("启动流程失败,此实例已经启动");
		}
		IbpsProcInstCmd cmd = new IbpsProcInstCmd();
		cmd.setInstId(instId);
		if(BeanUtils.isNotEmpty(vars)){
			cmd.setVariables(vars);
		}
		return startProcInst(cmd);
	}


	/**
	 * A blank user id returns an immutable empty list without querying; every other result is
	 * copied into a new list.
	 */
	public List<IBpmProcInst> getProcInstByUser(String userId) {
		if(StringUtil.isEmpty(userId)){
			return Collections.emptyList();
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.findByUserId(userId);
		return toNullSafeProcInstList(bpmInstList);
	}


	/**
	 * The paged and filtered overloads follow the same rule and differ only in the repository
	 * query they call.
	 */
	public List<IBpmProcInst> getProcInstByUser(String userId, Page page) {
		if(StringUtil.isEmpty(userId)){
			return Collections.emptyList();
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.queryByUserId(userId, page);
		return toNullSafeProcInstList(bpmInstList);
	}


	public List<IBpmProcInst> getProcInstByUser(String userId, QueryFilter queryFilter) {
		if(StringUtil.isEmpty(userId)){
			return Collections.emptyList();
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.queryByUserId(userId, queryFilter);
		return toNullSafeProcInstList(bpmInstList);
	}
	

	/**
	 * A null or empty input yields a new empty mutable list; otherwise each entity is added
	 * unchanged, widened to IBpmProcInst.
	 */
	private static List<IBpmProcInst> toNullSafeProcInstList(final List<BpmInstPo> list) {
		List<IBpmProcInst> iBpmProcInstList = new ArrayList<IBpmProcInst>();
		if(BeanUtils.isNotEmpty(list)){
			for (BpmInstPo po : list) {
				iBpmProcInstList.add(po);
			}
		}
		return iBpmProcInstList;
	}


	/**
	 * Same blank-id rule as getProcInstByUser, but the repository is queried for instances the
	 * user attends.
	 */
	public List<IBpmProcInst> getAttendProcInstByUserId(String userId) {
		if(StringUtil.isEmpty(userId)){
			return Collections.emptyList();
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.findByAttendUserId(userId);
		return toNullSafeProcInstList(bpmInstList);
	}


	public List<IBpmProcInst> getAttendProcInstByUser(String userId, Page page) {
		if(StringUtil.isEmpty(userId)){
			return Collections.emptyList();
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.queryByAttendUserId(userId, page);
		return toNullSafeProcInstList(bpmInstList);
	}


	public List<IBpmProcInst> getAttendProcInstByUser(String userId, QueryFilter queryFilter) {
		if(StringUtil.isEmpty(userId)){
			return Collections.emptyList();
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.queryByAttendUserId(userId, queryFilter);
		return toNullSafeProcInstList(bpmInstList);
	}

	/**
	 * Drafts of one user, filtered; a blank user id returns an empty list.
	 */
	public List<IBpmProcInst> getDraftByUser(String userId, QueryFilter queryFilter) {
		if(StringUtil.isEmpty(userId)){
			return Collections.emptyList();
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.queryDrafts(userId, queryFilter);
		return toNullSafeProcInstList(bpmInstList);
	}

	/**
	 * No guard here; the filter is passed straight to the repository.
	 */
	public List<IBpmProcInst> getAll(QueryFilter queryFilter) {
		List<BpmInstPo> bpmInstList = bpmInstRepository.query(queryFilter);
		return toNullSafeProcInstList(bpmInstList);
	}


	/**
	 * Removes the running record and the history record with the same id. Exceptions from either
	 * remove propagate; otherwise it returns true.
	 */
	public boolean delProcInst(String instId) {
		if(StringUtil.isEmpty(instId)){
			throw new RuntimeException("流程实例ID为空！");
		}
		BpmInst bpmInst=bpmInstRepository.newInstance();
		bpmInst.remove(instId);
		BpmInstHis bpmInstHis=bpmInstHisRepository.newInstance();
		bpmInstHis.remove(instId);
		return true;
	}


	/**
	 * The one-argument versions pass readonly false and an empty reason, so the engine instance is
	 * suspended or activated too.
	 */
	@Override
	public boolean suspendProcInst(String instId) {
		return suspendProcInst(instId, false, "");
	}


	@Override
	public boolean recoverProcInst(String instId) {
		return recoverProcInst(instId, false, "");
	}


	/**
	 * With readonly true, only the stored instance and task statuses change and the engine is not
	 * called. The same id is given to the engine and to updateStatusByBpmnInstanceId, so callers
	 * pass the engine instance id, as the batch methods do with a task's BPMN instance id.
	 */
	@Override
	public boolean suspendProcInst(String instId, boolean readonly, String reason) {
		if(StringUtil.isEmpty(instId)){
			throw new RuntimeException("流程实例ID为空！");
		}
		if(!readonly) {
			natProInstService.suspendProcInstById(instId);
		}
		BpmInst bpmInst=bpmInstRepository.newInstance();
		bpmInst.updateStatusByBpmnInstanceId(instId, ProcInstStatus.STATUS_SUSPEND.getKey(), context.getCurrentUserId(),reason);
		
		bpmTaskRepository.newInstance().updateStatusByBpmnInstanceId(instId, BpmTaskPo.SUSPEND, context.getCurrentUserId(),reason);
		return true;
	}


	/**
	 * Mirrors the suspend method: activates the engine instance unless readonly, then sets the
	 * instance to running and the tasks to UNSUSPEND.
	 */
	@Override
	public boolean recoverProcInst(String instId, boolean readonly, String reason) {
		if(StringUtil.isEmpty(instId)){
			throw new RuntimeException("流程实例ID为空！");
		}
		if(!readonly) {
			natProInstService.activateProcInstById(instId);
		}
		BpmInst bpmInst=bpmInstRepository.newInstance();
		bpmInst.updateStatusByBpmnInstanceId(instId, ProcInstStatus.STATUS_RUNNING.getKey(), context.getCurrentUserId(),reason);
		
		bpmTaskRepository.newInstance().updateStatusByBpmnInstanceId(instId, BpmTaskPo.UNSUSPEND, context.getCurrentUserId(),reason);
		return true;
	}


	/**
	 * Takes comma-separated task ids, such as "t1,t2", loads each task and suspends its engine
	 * instance in turn. The first missing task, empty instance id or failed suspend throws and
	 * stops the loop, and the thrown message names the task's subject.
	 */
	public boolean batchSuspendProcInst(String taskIds) {
		if(StringUtil.isEmpty(taskIds)){
			throw new RuntimeException("流程实例挂起失败，任务ID为空！");
		}

		String[] taskIdArry = StringUtil.split(taskIds, ",");
		for (String taskId : taskIdArry) {
			BpmTaskPo bpmTaskPo = this.bpmTaskRepository.get(taskId);
			if(BeanUtils.isEmpty(bpmTaskPo)){
				throw new RuntimeException("流程实例挂起失败，任务为空！");
			}
			String instanceId=bpmTaskPo.getBpmnInstId();
			if(StringUtil.isEmpty(instanceId)){
				throw new RuntimeException("流程实例ID为空！");
			}
			try {
				this.suspendProcInst(instanceId);
			} catch (Exception e) {
				throw new RuntimeException(bpmTaskPo.getSubject()+"流程实例挂起失败！");
			}
		}
		return true;
	}


	/**
	 * Works like batchSuspendProcInst, but recovers each instance, and a failure message names the
	 * task's name rather than its subject.
	 */
	public boolean batchRecoverProcInst(String taskIds) {
		if(StringUtil.isEmpty(taskIds)){
			throw new RuntimeException("流程实例恢复失败，任务ID为空！");
		}

		String[] taskIdArry = StringUtil.split(taskIds, ",");
		for (String taskId : taskIdArry) {
			BpmTaskPo taskPo = this.bpmTaskRepository.get(taskId);
			if(BeanUtils.isEmpty(taskPo)){
				throw new RuntimeException("流程实例恢复失败，任务为空！");
			}
			String instanceId=taskPo.getBpmnInstId();
			if(StringUtil.isEmpty(instanceId)){
				throw new RuntimeException("流程实例ID为空！");
			}
			try {
				this.recoverProcInst(instanceId);
			} catch (Exception e) {
				throw new RuntimeException(taskPo.getName()+"流程实例恢复失败！");
			}
		}
		return true;
	}

	@Override
	public boolean isSuspendByInst(String instId) {
		if(StringUtil.isEmpty(instId)){
			throw new RuntimeException("流程实例ID为空！");
		}
		BpmInstPo bpmInstPo = this.bpmInstRepository.get(instId);
		if(BeanUtils.isEmpty(bpmInstPo)){
			throw new RuntimeException("流程实例不存在！");
		}
		return ProcInstStatus.STATUS_SUSPEND.getKey().equals(bpmInstPo.getStatus());
	}
	
	
	/**
	 * Ends an instance by its record id and moves it to history, then ends the engine instance
	 * that the record points to.
	 */
	public boolean endProcInst(String procInstId) {
		if(StringUtil.isEmpty(procInstId)){
			throw new RuntimeException("流程实例ID为空！");
		}

		BpmInstPo po = bpmInstRepository.get(procInstId);
		po.setStatus(ProcInstStatus.STATUS_END.getKey());
		//计算流程实例运行到结束的时间
		Date createTime = po.getCreateTime();
		// Duration in milliseconds since creation; a record created at 10:00:00 and ended at
		// 10:00:05 gets 5000.
		long duration = (new Date().getTime() - createTime.getTime());
		po.setDuration(duration);
		//设置终止类型
		po.setResultType("ebdProcess");
        po.setEndTime(new Date());

        // 删除关联任务
        List<BpmTaskPo> taskPos=bpmTaskRepository.findByInstId(procInstId);
        bpmTaskRepository.newInstance().delByRelateTaskId(taskPos);
        // 流程历史实例转储
        BpmInst bpmInst=bpmInstRepository.newInstance(po);
        bpmInst.update();
        BpmApprove bpmApprove=bpmApproveRepository.newInstance();
        bpmApprove.archiveHistory(procInstId);
        bpmApprove.delByInstId(procInstId);
        bpmInst.createHistory(procInstId);
        bpmInst.delete(procInstId);
        
        // The engine is ended last, using the BPMN instance id read from the record before
        // deletion.
        natProInstService.endProcInst(po.getBpmnInstId());
		return true;
	}

	@Override
	public IBpmProcInst getProcInst(String instId) {
		
		if(StringUtil.isEmpty(instId)){
			throw new RuntimeException("流程实例ID为空！");
		}
		return bpmInstRepository.get(instId);
	}


	@Override
	public IBpmProcInst getProcInstByBpmnInst(String bpmnInstId) {
		if(StringUtil.isEmpty(bpmnInstId)){
			throw new RuntimeException("流程实例ID为空！");
		}
		//先从运行中查找
		BpmInstPo bpmInst=bpmInstRepository.getByInstId(bpmnInstId);
		//运行中找不到去归档中找
		if(BeanUtils.isEmpty(bpmInst)) {
			bpmInst=bpmInstRepository.getHistoryByInstId(bpmnInstId);
		}
		return bpmInst;
	}

	/**
	 * Unlike getProcInstByUser, an empty user id or group list throws instead of returning an
	 * empty list.
	 */
	public List<IBpmProcInst> getByTaskUser(String userId, List<String> groupIds) {
		if(StringUtil.isEmpty(userId)){
			throw new RuntimeException("用户ID为空！");
		}
		if(BeanUtils.isEmpty(groupIds)){
			throw new RuntimeException("用户组ID列表为空！");
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.findByUserIdGroupList(userId, groupIds);
		return toNullSafeProcInstList(bpmInstList);
	}


	/**
	 * Paged and filtered overloads keep the same checks and call the group-list query with the
	 * extra argument.
	 */
	public List<IBpmProcInst> getByTaskUser(String userId, List<String> groupIds, Page page) {
		if(StringUtil.isEmpty(userId)){
			throw new RuntimeException("用户ID为空！");
		}
		if(BeanUtils.isEmpty(groupIds)){
			throw new RuntimeException("用户组ID列表为空！");
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.queryByUserIdGroupList(userId, groupIds, page);
		return toNullSafeProcInstList(bpmInstList);
	}


	public List<IBpmProcInst> getByTaskUser(String userId, List<String> groupIds, QueryFilter queryFilter) {
		if(StringUtil.isEmpty(userId)){
			throw new RuntimeException("用户ID为空！");
		}
		if(BeanUtils.isEmpty(groupIds)){
			throw new RuntimeException("用户组ID列表为空！");
		}
		List<BpmInstPo> bpmInstList = bpmInstRepository.queryByUserIdGroupList(userId, groupIds, queryFilter);
		return toNullSafeProcInstList(bpmInstList);
	}


	/**
	 * Delegates removal of test instances for the definition key to the domain object; an empty
	 * key throws.
	 */
	public void delTestInstByDefKey(String defKey) {
		if(StringUtil.isEmpty(defKey)){
			throw new RuntimeException("流程定义key为空！");
		}
		BpmInst bpmInst=bpmInstRepository.newInstance();
		bpmInst.removeTestInstByDefKey(defKey);
	}


	public ResultMessage revokeInst(String instId, String startUserId, String revokeTaskId, String revokeReason) {
		if(StringUtil.isEmpty(instId)){
			throw new RuntimeException("流程实例ID为空！");
		}
		
		return null;
	}


	/**
	 * Keeps only approvals with an auditor and resolves each one to its node in the definition,
	 * skipping nodes that are not found. Removing before adding moves a node equal to one already
	 * listed to the end, so approvals at nodes A, B, A give [B, A].
	 */
	public List<IBpmNodeDefine> findApprovalNodes(String instId) {
		if(StringUtil.isEmpty(instId)){
			throw new RuntimeException("流程实例ID为空！");
		}
		List<BpmApprovePo> list=bpmApproveRepository.getByInstId(instId);
		if(BeanUtils.isEmpty(list)){
			return Collections.emptyList();
		}
		List<IBpmNodeDefine> iBpmNodeDefineList=new ArrayList<IBpmNodeDefine>();
		for (BpmApprovePo po : list) {
			if(!StringUtil.isEmpty(po.getAuditor())) {
				IBpmNodeDefine iBpmNodeDefine=bpmDefineReader.getNode(po.getProcDefId(), po.getTaskKey());
				if(BeanUtils.isEmpty(iBpmNodeDefine)) continue;
				iBpmNodeDefineList.remove(iBpmNodeDefine);
				iBpmNodeDefineList.add(iBpmNodeDefine);
			}
		}
		return iBpmNodeDefineList;
	}


	/**
	 * Looks up the instance by business key; an empty key throws.
	 */
	public IBpmProcInst getInfoByBizKey(String bizKey) {
		if(StringUtil.isEmpty(bizKey)){
			throw new RuntimeException("业务主键为空！");
		}
		return bpmInstRepository.getInfoByBizKey(bizKey);
	}
	
	/**
	 * Copies the entities into a new list as IBpmProcInst; unlike toNullSafeProcInstList, the
	 * input must not be null.
	 */
	private static List<IBpmProcInst> toProcInstList(final List<BpmInstPo> list) {
		List<IBpmProcInst> iBpmProcInstList = new ArrayList<IBpmProcInst>();
		for (BpmInstPo po : list) {
			iBpmProcInstList.add(po);
		}
		return iBpmProcInstList;
	}


	/**
	 * The handled, completed, request and drafts queries each pass the parameter map and page to
	 * the repository query of the same name.
	 */
	public List<IBpmProcInst> queryHandled(Map<String, String> queryParams, Page page) {
		List<BpmInstPo> list = bpmInstRepository.queryHandled(queryParams, page);
		return toProcInstList(list);
	}
	
	public List<IBpmProcInst> queryCompleted(Map<String, String> queryParams, Page page) {
		List<BpmInstPo> list = bpmInstRepository.queryCompleted(queryParams, page);
		return toProcInstList(list);
	}


	public List<IBpmProcInst> queryRequest(Map<String, String> queryParams, Page page) {
		List<BpmInstPo> list = bpmInstRepository.queryRequest(queryParams, page);
		return toProcInstList(list);
	}


	public List<IBpmProcInst> queryDrafts(Map<String, String> queryParams, Page page) {
		List<BpmInstPo> list = bpmInstRepository.queryDrafts(queryParams, page);
		return toProcInstList(list);
	}


	@Deprecated
	public List<UserTaskNodeDefine> getApprovalNodes(String instId) {
		return null;
	}


	/**
	 * No guard; both keys go straight to the repository.
	 */
	public IBpmProcInst getByDefKeyBizKey(String defKey, String bizKey) {
		return bpmInstRepository.getByDefKeyBizKey(defKey, bizKey);
	}


	/**
	 * This and the following userId overloads return the string form of whatever the repository
	 * query returns, not a list.
	 */
	public String queryDrafts(String userId, QueryFilter filter) {
		return bpmInstRepository.queryDrafts(userId, filter).toString();
	}


	public String queryCompleted(String userId, QueryFilter filter) {
		return bpmInstRepository.queryCompleted(userId, filter).toString();
	}


	public String queryRequest(String userId, QueryFilter filter) {
		return bpmInstRepository.queryRequest(userId, filter).toString();
	}


	public String queryHandled(String userId, QueryFilter filter) {
		return bpmInstRepository.queryHandled(userId, filter).toString();
	}


	public String queryEndHandled(String userId, QueryFilter filter) {
		return bpmInstRepository.queryEndHandled(userId, filter).toString();
	}

}
