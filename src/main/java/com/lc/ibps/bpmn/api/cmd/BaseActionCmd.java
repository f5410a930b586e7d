/*
 * Mutable holder for one action's inputs: who acts, which instance and business data, engine
 * variables, transit values kept out of the engine, and executors per node.
 * BpmnContextUtil.setActionCmd files the command under its instId.
 */
package com.lc.ibps.bpmn.api.cmd;

import com.lc.ibps.api.base.context.CurrentContext;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动作命令基类：当前用户、流程变量（进入引擎）、流转变量（不进入引擎）与各节点的执行人。
 */
public abstract class BaseActionCmd implements ActionCmd {
	private String instId;
	private String curUser;
	private String curUserName;
	private String tenantId;
	private String formOptions;
	private String version;
	private String destination;
	private String businessKey;
	private Object busData;
	/**
	 * Replaceable as a whole through setVariables; addVariable writes into whichever map is
	 * current.
	 */
	private Map<String, Object> variables = new HashMap<String, Object>();
	/**
	 * Final with no setter: changed only through addTransitVars or the map the getter returns.
	 */
	private final Map<String, Object> transitVars = new HashMap<String, Object>();
	/**
	 * Filled only through the returned map, since there is neither adder nor setter.
	 */
	private final Map<String, List<BpmIdentity>> bpmIdentities = new HashMap<String, List<BpmIdentity>>();

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	/** 未设置时为当前上下文的用户 */
	@Override
	public String getCurUser() {
		// The CurrentContext bean is looked up on every call and nothing is cached, so an unset
		// user follows the calling thread's current user; this needs the Spring context to be
		// ready.
		return curUser == null ? AppUtil.getBean(CurrentContext.class).getCurrentUserId() : curUser;
	}

	public void setCurUser(String curUser) {
		this.curUser = curUser;
	}

	public String getCurUserName() {
		return curUserName;
	}

	public void setCurUserName(String curUserName) {
		this.curUserName = curUserName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getFormOptions() {
		return formOptions;
	}

	public void setFormOptions(String formOptions) {
		this.formOptions = formOptions;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	@Override
	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	@Override
	public Object getBusData() {
		return busData;
	}

	public void setBusData(Object busData) {
		this.busData = busData;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}

	public void addVariable(String name, Object value) {
		variables.put(name, value);
	}

	@Override
	public Map<String, Object> getTransitVars() {
		return transitVars;
	}

	@Override
	public Object getTransitVars(String name) {
		return transitVars.get(name);
	}

	public void addTransitVars(String name, Object value) {
		transitVars.put(name, value);
	}

	@Override
	public Map<String, List<BpmIdentity>> getBpmIdentities() {
		return bpmIdentities;
	}
}
