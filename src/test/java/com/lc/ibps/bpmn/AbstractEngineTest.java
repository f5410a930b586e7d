/*
 * Base for engine tests. Before each test it deploys bpmn/engine.bpmn under a fresh unique id kept
 * in defId. Helpers start instances, list tasks and candidates, read single SQL values, and wait
 * for operation logs written in the background. Deployment and commands go through Example, so
 * tests and the example share one path.
 */
package com.lc.ibps.bpmn;

import static org.junit.Assert.assertTrue;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.Example;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.nat.task.NatTaskService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;

import org.activiti.engine.RuntimeService;
import org.junit.Before;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 引擎测试基类：每个测试部署 bpmn/engine.bpmn 并保存为流程定义 defId。
 */
public abstract class AbstractEngineTest extends AbstractSpringTest {
	@Resource
	protected ApplicationContext applicationContext;
	@Resource
	protected RuntimeService runtimeService;
	@Resource
	protected BpmProcInstService bpmProcInstService;
	@Resource
	protected BpmTaskRepository bpmTaskRepository;
	@Resource
	protected NamedParameterJdbcTemplate jdbcTemplate;
	@Resource
	protected NatTaskService natTaskService;

	/**
	 * Replaced before every test by deployDefault; cmd and start build commands for it.
	 */
	protected String defId;

	@Before
	public void deployDefault() throws IOException {
		defId = deploy(bpmn(), "run");
	}

	protected static String bpmn() throws IOException {
		return Example.bpmn("engine");
	}

	/** 部署并保存流程定义，返回定义ID */
	protected String deploy(String xml, String testStatus) {
		// A new id per call lets one test deploy several definitions side by side.
		String id = UniqueIdUtil.getId();
		Example.deploy(applicationContext, id, xml, testStatus);
		return id;
	}

	protected IbpsProcInstCmd cmd(String userId) {
		return Example.cmd(defId, userId);
	}

	protected IBpmProcInst start(String userId, String destination) {
		IbpsProcInstCmd cmd = cmd(userId);
		// Sets the command's destination before starting; it is passed on unchanged.
		cmd.setDestination(destination);
		return bpmProcInstService.startProcInst(cmd);
	}

	protected List<BpmTaskPo> tasks(IBpmProcInst inst) {
		return bpmTaskRepository.findByInstId(inst.getId());
	}

	protected List<String> candidates(String taskId) {
		return Example.candidates(applicationContext, taskId);
	}

	protected String one(String sql, String id) {
		// queryForObject needs exactly one row and throws on zero or several.
		return jdbcTemplate.getJdbcTemplate().queryForObject(sql, String.class, id);
	}

	/** 等候后台写入该类操作日志（column 为 id），返回其条数 */
	protected String logged(String column, String id, String type) throws InterruptedException {
		// type is pasted into the SQL text while id is bound, and column must be a real column
		// name.
		String sql = "select count(*) from ibps_bpm_oper_log where oper_type_='" + type + "' and " + column + "=?";
		// Polls every 100 ms while the count is "0". Before each sleep the loop asserts the try
		// count is below 50, so the wait lasts about five seconds before the assertion fails.
		for (int i = 0; "0".equals(one(sql, id)); i++) {
			assertTrue(i < 50);
			Thread.sleep(100);
		}
		// Queries once more, so the count may be higher than when the loop first saw a non-zero
		// value.
		return one(sql, id);
	}
}
