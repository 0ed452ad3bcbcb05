/*
 * Rejects a non-develop request unless its ip and operator, read from the system params, satisfy
 * every authorization condition cached for the service code. The cached beans are converted to
 * Condition objects, and ConditionJudgement checks them in order and fails on the first mismatch.
 * Develop-mode requests skip the check and go straight to the chain.
 */
package com.ai.aif.csf.executor.request.filter;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceAuthBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Description: 服务调用权限过滤器，根据授权的条件判断是否有服务调用权限
 */
public class AuthenticationFilter implements IFilter {

	@Override
	public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException {
		// 如果是开发态，不需要调用权限过滤器
		if (!requestContext.isDevelopPattern()) {
			String serviceCode = requestContext.getServiceCode();
			Map sysParams = requestContext.getSystemParams();
			String ip = (String) sysParams.get(Category.AuthType.IP.getType());
			String operator = (String) sysParams.get(Category.AuthType.OPERATOR.getType());
			List<BOCsfSrvServiceAuthBean> extendList = CachedServiceInfoUtils.getAuthInfoByServiceCode(serviceCode);
			List<Condition> conditions = this.convert(extendList);
			// An empty or null condition list passes, so a service with no configured conditions
			// is open to every caller.
			if (!ConditionJudgement.judge(conditions, ip, operator)) {
				throw new CsfException(CsfError.SERVICE_AUTH_ERROR, serviceCode);
			}
		}
		// Reached only when authorization passed or the request is in develop mode.
		chain.doFilter(requestContext);
	}

	/**
	 * Description: 将数据库中的授权条件表结构转换为jvm内部真实判断条件列表
	 * 
	 * @param beans
	 *            数据库中的授权条件表的值对象列表
	 * @return jvm内部真实授权条件列表。注意，该列表设计中也包括一些无须考虑的不合法数据值，以降低该类客户端代码的数据合法性验证负担。参见Condition类的定义
	 */
	private List<Condition> convert(List<BOCsfSrvServiceAuthBean> beans) {
		if (beans == null || beans.isEmpty()) {
			return new ArrayList<Condition>(0);
		} else {
			List<Condition> conditions = new ArrayList<Condition>();
			for (BOCsfSrvServiceAuthBean bean : beans) {
				// Every bean becomes a Condition, malformed ones included; the constructor marks
				// those with authFinish, so judge skips them and this method does not have to
				// filter them out.
				conditions.add(new Condition(bean.getConditionKey(), bean.getConditionOperator(), bean.getConditionValue()));
			}
			return conditions;
		}
	}

	static public class ConditionJudgement {
		private ConditionJudgement() {
		}

		/**
		 * Description: 判断请求的ip和操作号是否与给定的授权条件匹配
		 * 
		 * @param conditions
		 *            服务调用授权条件列表
		 * @param ip
		 *            ip值
		 * @param operator
		 *            操作号值
		 * @return 是否匹配
		 */
		static public boolean judge(List<Condition> conditions, String ip, String operator) {
			// Conditions combine with AND, so every usable one must hold. For example, an OPERATOR
			// NOT_EQUAL condition with value op1 fails for an operator of OP1, because the
			// comparison ignores case.
			if (conditions != null && !conditions.isEmpty()) {
				for (Condition condition : conditions) {
					// 不合法的授权条件(authFinish)不参与判断
					if (condition.authFinish) {
						continue;
					}
					String toJudge = "";
					switch (condition.authType) {
					case IP:
						// A null ip or operator never equals a non-empty condition value, so an
						// EQUAL condition fails on it and a NOT_EQUAL condition passes.
						toJudge = ip;
						break;
					case OPERATOR:
						toJudge = operator;
						break;
					case UNKNOWN:
					default:
						break;
					}
					switch (condition.oprator) {
					case EQUAL:
						if (!StringUtils.equalsIgnoreCase(toJudge, condition.value)) {
							return false;
						}
						break;
					case NOT_EQUAL:
						if (StringUtils.equalsIgnoreCase(toJudge, condition.value)) {
							return false;
						}
						break;
					case UNKNOWN:
					default:
						// 如果是未知的授权条件，则不判断
						break;
					}
				}
				return true;
			} else {
				return true;
			}
		}
	}

	static public class Condition {
		public Category.AuthType authType;
		public Category.OperatorType oprator;
		public String value;
		/**
		 * Set when the type or operator is unrecognized or the raw value is empty; judge ignores
		 * such a condition.
		 */
		public boolean authFinish = false;

		public Condition(String authType, String operator, String value) {
			this.authType = Category.AuthType.getAuthType(StringUtils.trim(authType));
			if (this.authType == Category.AuthType.UNKNOWN) {
				authFinish = true;
			}
			this.oprator = Category.OperatorType.getOperatorType(StringUtils.trim(operator));
			if (this.oprator == Category.OperatorType.UNKNOWN) {
				authFinish = true;
			}
			this.value = StringUtils.trim(value);
			if (StringUtils.isEmpty(value)) {
				authFinish = true;
			}
		}
	}
}
