/*
 * Base for Spring context tests that roll back each test. It adds refused helpers, which assert
 * that a call throws a RuntimeException of a given type with an exact message.
 */
package com.lc.ibps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * 测试基类：真实的 XML 上下文与内存 H2，每个测试回滚。
 */
@RunWith(SpringRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public abstract class AbstractSpringTest {
	/** call 须抛出该类型、该消息的异常 */
	protected static void refused(Class<? extends RuntimeException> type, Runnable call, String message) {
		try {
			call.run();
			// fail throws AssertionError, which is not a RuntimeException, so it escapes the catch
			// and fails the test when nothing was thrown.
			fail(message);
		} catch (RuntimeException e) {
			assertTrue(type.isInstance(e));
			// The message must match exactly, including null.
			assertEquals(message, e.getMessage());
		}
	}

	protected static void refused(Runnable call, String message) {
		// Accepts any RuntimeException subtype; only the message is really checked.
		refused(RuntimeException.class, call, message);
	}
}
