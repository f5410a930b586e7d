package com.lc.ibps.bpmn;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.junit.Before;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StreamUtils;

/**
 * 引擎测试基类：每个测试部署 bpmn/engine.bpmn 并保存为流程定义 defId。
 */
public abstract class AbstractEngineTest extends AbstractSpringTest {
	@Resource
	protected RepositoryService repositoryService;
	@Resource
	protected RuntimeService runtimeService;
	@Resource
	protected BpmDefineRepository bpmDefineRepository;
	@Resource
	protected BpmProcInstService bpmProcInstService;
	@Resource
	protected BpmTaskRepository bpmTaskRepository;
	@Resource
	protected NamedParameterJdbcTemplate jdbcTemplate;

	protected String defId;

	@Before
	public void deployDefault() throws IOException {
		defId = deploy(bpmn(), "run");
	}

	protected static String bpmn() throws IOException {
		return StreamUtils.copyToString(new ClassPathResource("bpmn/engine.bpmn").getInputStream(), StandardCharsets.UTF_8);
	}

	/** 部署并保存流程定义（定义Key同定义ID），返回定义ID */
	protected String deploy(String xml, String testStatus) {
		String id = UniqueIdUtil.getId();
		String deployId = repositoryService.createDeployment().addString(id + ".bpmn20.xml", xml).deploy().getId();
		BpmDefinePo po = new BpmDefinePo();
		po.setDefId(id);
		po.setDefKey(id);
		po.setName("报销");
		po.setIsMain("Y");
		po.setTestStatus(testStatus);
		po.setBpmnDefId(repositoryService.createProcessDefinitionQuery().deploymentId(deployId).singleResult().getId());
		BpmDefineXmlPo xmlPo = new BpmDefineXmlPo();
		xmlPo.setBpmnXml(xml);
		po.setBpmDefineXmlPo(xmlPo);
		bpmDefineRepository.newInstance(po).create();
		return id;
	}

	/** 以用户启动 defId 的命令，变量 amount=100 */
	protected IbpsProcInstCmd cmd(String userId) {
		IbpsProcInstCmd cmd = new IbpsProcInstCmd();
		cmd.setProcDefId(defId);
		cmd.setCurUser(userId);
		cmd.setCurUserName("张三");
		cmd.addVariable("amount", 100);
		return cmd;
	}

	protected IBpmProcInst start(String userId, String destination) {
		IbpsProcInstCmd cmd = cmd(userId);
		cmd.setDestination(destination);
		return bpmProcInstService.startProcInst(cmd);
	}

	protected List<BpmTaskPo> tasks(IBpmProcInst inst) {
		return bpmTaskRepository.findByInstId(inst.getId());
	}

	/** 任务的候选人ID */
	protected List<String> candidates(String taskId) {
		return jdbcTemplate.getJdbcTemplate().queryForList("select executor_ from ibps_bpm_task_assign where task_id_=? order by id_", String.class, taskId);
	}
}
