/*
 * Error codes with message templates whose {0}, {1} and so on are filled in order by CsfException.
 * Codes are grouped by message: 00xx general, 01xx class loading and reflection lookup, 02xx
 * service invocation, 03xx server thread pool, 04xx center and address lookup, 05xx service
 * descriptions and invokers.
 */
package com.ai.aif.csf.common.exception;

/**
 * CSF错误码及错误描述，描述中的{0}、{1}…由异常参数填充
 */
public enum CsfError {

    /**
     * The throwable itself fills {0}, as done by ExceptionUtils.throwCsfException.
     */
    UNKNOWN_EXCEPTION("CSF-0000", "未知异常:{0}"),
    CONFIG_LOAD_ERROR("CSF-0001", "加载配置文件{0}失败"),
    SERVICE_CODE_EMPTY("CSF-0002", "服务编码为空"),
    PARAMS_EMPTY("CSF-0003", "服务{0}的系统参数或业务参数为空"),
    SERVICE_NOT_EXIST("CSF-0004", "服务{0}在服务目录中不存在"),
    DB_ACCESS_ERROR("CSF-0005", "读取服务目录数据库失败"),
    POJO_EXCHANGE_ERROR("CSF-0006", "参数对象转换失败:{0}"),
    CLASS_NOT_FOUND("CSF-0101", "类{0}不存在"),
    CLASS_NOT_IMPL_INTERFACE("CSF-0102", "类{0}没有实现接口{1}"),
    CLASS_INSTANCE_ERROR("CSF-0103", "类{0}实例化失败"),
    LOAD_CUSTOM_FILTER_ERROR("CSF-0104", "加载过滤器类{0}失败"),
    LOAD_SERVICE_INTERFACE_CLASS_ERROR("CSF-0105", "加载服务接口类{0}失败"),
    LOAD_SERVICE_IMPL_CLASS_ERROR("CSF-0106", "加载服务实现类{0}失败"),
    GET_SERVICE_METHOD_ERROR("CSF-0107", "类{0}上找不到服务方法{1}"),
    INSTANCE_SERVICE_IMPL_CLASS_ERROR("CSF-0108", "服务实现类{0}实例化失败"),
    REFLECT_INVOKE_EXCEPTION("CSF-0201", "反射调用服务失败:{0}"),
    BUSINESS_EXECUTE_EXCEPTION("CSF-0202", "业务执行异常"),
    /**
     * Arguments in order: the actual count, the configured count, then the service code.
     */
    INVALID_BUSI_PARAM_NUM("CSF-0203", "业务参数个数{0}与服务配置的参数个数{1}不一致，服务:{2}"),
    SERVICE_PARM_VALUE_EMPTY("CSF-0204", "服务{0}的参数{1}不允许为空"),
    SERVICE_TYPE_NOT_CENTER("CSF-0205", "服务{0}的服务类型{1}不是中心服务"),
    SERVICE_DEGRADED("CSF-0206", "服务{0}已降级，暂停服务"),
    SERVICE_AUTH_ERROR("CSF-0207", "没有调用服务{0}的权限"),
    SERVICE_INVOKE_LIMIT("CSF-0208", "服务{0}的并发调用数已达上限"),
    SERVICE_INVOKE_TIMEOUT("CSF-0209", "服务{0}调用超时，超时时间{1}毫秒"),
    /**
     * Needs four arguments; MessageFormat leaves any missing placeholder such as {3} as literal
     * text.
     */
    SERVICE_INVOKE_TIMEOUT_MAY_COMMITTED("CSF-0210", "服务{0}调用超时，超时时间{1}毫秒，事务可能已提交(等待提交完成:{2}，标记超时时正在提交:{3})"),
    SET_USERINFO_BY_HANDLER_ERROR("CSF-0211", "根据请求设置用户信息失败:{0}"),
    /**
     * Arguments: thread count, queue length, then server.
     */
    SERVER_THREAD_POOL_FULL("CSF-0301", "服务端线程池已满，线程数{0}，队列长度{1}，服务器{2}"),
    SERVER_THREAD_POOL_SHUT_DOWN("CSF-0302", "服务端线程池已关闭"),
    SERVICE_CENTER_NOT_FOUND("CSF-0401", "找不到服务所属的中心"),
    NO_USABLE_SERVICE_ADDRESSES("CSF-0402", "服务{0}没有可用的服务地址"),
    CSF_META_CAN_NOT_FOUND_FILE_EXCEPTION("CSF-0501", "服务{0}的描述文件{1}不存在"),
    CSF_META_CAN_NOT_FOUND_DB_EXCEPTION("CSF-0502", "服务{0}在数据库中没有描述信息"),
    CSF_META_READ_EXCEPTION("CSF-0503", "读取服务{0}的描述信息失败"),
    CSF_META_CAN_NOT_COMPILIE_EXCEPTION("CSF-0504", "服务{0}的调用器编译失败"),
    CSF_META_GET_INVOKE_EXCEPTION("CSF-0505", "获取服务{0}的调用器失败"),
    CSF_META_INVOKER_METHOD_ERROR("CSF-0506", "获取调用器的doInvoke方法失败");

    private final String code;

    private final String desc;

    CsfError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String code() {
        return code;
    }

    public String desc() {
        return desc;
    }
}
