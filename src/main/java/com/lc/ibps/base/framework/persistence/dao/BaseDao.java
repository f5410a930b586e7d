/*
 * Builds insert, update, delete and by-ID SQL from the Po's instance fields, runs named SQL that
 * subclasses register as functions of the parameter map, and maps rows back to the Po type. The Po
 * class is read from the subclass's declared type arguments, so the subclass must extend BaseDao
 * directly with concrete types. Named SQL is built from a private copy of the caller's parameters
 * and that same copy is bound when it runs. Filter queries wrap a named SQL as a subquery and add
 * where, order by and paging around it.
 */
package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.WhereClause;
import com.lc.ibps.base.framework.page.PageList;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 通用JDBC数据访问基类：
 * 增删改查的列取自Po的非transient字段（列名为字段名的下划线形式加"_"，主键字段 id 对应 idColumn），
 * 命名SQL由子类用 sql(key, ...) 注册，查询结果按列名映射回Po。
 */
public abstract class BaseDao<PK extends Serializable, P> implements IDao<PK, P>, IQueryDao<PK, P> {
	@Resource
	protected NamedParameterJdbcTemplate jdbcTemplate;

	protected final String table;
	protected final String idColumn;
	protected final Class<P> poClass;
	/** 字段名 -> 列名 */
	private final Map<String, String> columns = new LinkedHashMap<String, String>();
	/**
	 * A later registration under the same key replaces the earlier one.
	 */
	private final Map<String, Function<Map<String, Object>, String>> sqls = new HashMap<String, Function<Map<String, Object>, String>>();
	private final RowMapper<P> rowMapper;

	protected BaseDao(String table) {
		this(table, "id_");
	}

	protected BaseDao(String table, String idColumn) {
		this.table = table;
		this.idColumn = idColumn;
		this.poClass = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
		// Walks up to Object so inherited fields such as AbstractPo's id become columns; static
		// and transient fields are left out.
		for (Class<?> c = poClass; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
					columns.put(f.getName(), "id".equals(f.getName()) ? idColumn : column(f.getName()));
				}
			}
		}
		this.rowMapper = new BeanPropertyRowMapper<P>(poClass) {
			@Override
			protected String lowerCaseName(String name) {
				String n = super.lowerCaseName(name);
				// Names are lowercased, then the idColumn name becomes id and a trailing
				// underscore is dropped: DEF_KEY_ becomes def_key, which the mapper matches to the
				// defKey property's underscored form; the check needs idColumn in lowercase.
				return n.equals(idColumn) ? "id" : n.endsWith("_") ? n.substring(0, n.length() - 1) : n;
			}
		};
		// Default base SQL for query(); a subclass constructor runs after this and may register
		// another "query" to replace it.
		sql("query", p -> "select * from " + table);
	}

	/** 字段名转列名：defKey -> def_key_ */
	public static String column(String field) {
		// Each uppercase letter gets an underscore in front, then the whole is lowercased and "_"
		// appended: createTime gives create_time_.
		return field.replaceAll("([A-Z])", "_$1").toLowerCase() + "_";
	}

	/** 注册命名SQL，可按参数拼接 */
	protected void sql(String key, Function<Map<String, Object>, String> sql) {
		sqls.put(key, sql);
	}

	protected MapBuilder b() {
		return new MapBuilder();
	}

	@Override
	public void create(P po) {
		StringBuilder cols = new StringBuilder(), vals = new StringBuilder();
		for (Map.Entry<String, String> e : columns.entrySet()) {
			cols.append(cols.length() > 0 ? "," : "").append(e.getValue());
			// Values bind by field name from the Po's getters: a Po with field name extending
			// AbstractPo gives "(name_,id_) values (:name,:id)".
			vals.append(vals.length() > 0 ? "," : "").append(":").append(e.getKey());
		}
		jdbcTemplate.update("insert into " + table + " (" + cols + ") values (" + vals + ")", new BeanPropertySqlParameterSource(po));
	}

	@Override
	public void update(P po) {
		StringBuilder sets = new StringBuilder();
		for (Map.Entry<String, String> e : columns.entrySet()) {
			// Every column except the key is written, including those whose Po value is null.
			if (!"id".equals(e.getKey())) {
				sets.append(sets.length() > 0 ? "," : "").append(e.getValue()).append("=:").append(e.getKey());
			}
		}
		jdbcTemplate.update("update " + table + " set " + sets + " where " + idColumn + "=:id", new BeanPropertySqlParameterSource(po));
	}

	@Override
	public void delete(PK id) {
		jdbcTemplate.update("delete from " + table + " where " + idColumn + "=:id", Collections.singletonMap("id", id));
	}

	@Override
	public P get(PK id) {
		List<P> list = jdbcTemplate.query("select * from " + table + " where " + idColumn + "=:id", Collections.singletonMap("id", id), rowMapper);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public P getByKey(String sqlKey, Object params) {
		List<P> list = findByKey(sqlKey, params);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<P> findByKey(String sqlKey, Object params) {
		// params must be a Map; the SQL function sees the copy and may add keys, which are then
		// bound too.
		Map<String, Object> map = toMap(params);
		return jdbcTemplate.query(sql(sqlKey, map), map, rowMapper);
	}

	/** 执行命名SQL，返回单列值 */
	protected <T> T getOne(String sqlKey, Object params, Class<T> type) {
		Map<String, Object> map = toMap(params);
		// Expects a single-column result converted to type; null when no row comes back.
		List<T> list = jdbcTemplate.queryForList(sql(sqlKey, map), map, type);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 执行命名SQL的增删改 */
	protected int execute(String sqlKey, Object params) {
		Map<String, Object> map = toMap(params);
		return jdbcTemplate.update(sql(sqlKey, map), map);
	}

	@Override
	public List<P> query(QueryFilter queryFilter) {
		return queryByQueryFilter("query", queryFilter);
	}

	@Override
	public List<P> queryByQueryFilter(String sqlKey, QueryFilter queryFilter) {
		// Copied so where-clause parameters never land in the filter's own map.
		Map<String, Object> params = new HashMap<String, Object>(queryFilter.getParams());
		// The named SQL is built before the where clause renders, so its function sees only the
		// filter's parameters.
		StringBuilder sql = new StringBuilder("select * from (").append(sql(sqlKey, params)).append(") t");
		WhereClause logic = queryFilter.getFieldLogic();
		// Rendered into the same copy, so generated names such as w0 continue from the count of
		// parameters already there.
		String where = logic == null ? "" : logic.getSql(params);
		if (!where.isEmpty()) {
			sql.append(" where ").append(where);
		}
		List<String> sorts = new ArrayList<String>();
		if (queryFilter.getFieldSortList() != null) {
			for (FieldSort sort : queryFilter.getFieldSortList()) {
				sorts.add(sort.getSql());
			}
		}
		if (!sorts.isEmpty()) {
			sql.append(" order by ").append(String.join(",", sorts));
		}
		Page page = queryFilter.getPage();
		if (page != null) {
			// pageNo counts from 1: page 3 with size 20 gives limit 20 offset 40.
			sql.append(" limit ").append(page.getPageSize()).append(" offset ").append((page.getPageNo() - 1) * page.getPageSize());
		}
		PageList<P> result = new PageList<P>();
		result.addAll(jdbcTemplate.query(sql.toString(), params, rowMapper));
		return result;
	}

	private String sql(String sqlKey, Map<String, Object> params) {
		Function<Map<String, Object>, String> sql = sqls.get(sqlKey);
		if (sql == null) {
			// An unregistered key fails with IllegalArgumentException before any SQL runs.
			throw new IllegalArgumentException("未定义的SQL：" + sqlKey);
		}
		return sql.apply(params);
	}

	private static Map<String, Object> toMap(Object params) {
		// A new HashMap lets registered functions add keys without changing the caller's map; an
		// argument that is not a Map fails with ClassCastException.
		return new HashMap<String, Object>((Map<String, Object>) params);
	}
}
