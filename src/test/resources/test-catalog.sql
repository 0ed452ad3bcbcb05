-- 测试用服务目录
INSERT INTO csf_srv_service_info (service_code, service_type, service_extend_type, related_template_tag, srv_interface, srv_impl_class, srv_method, srv_return, ext_a, center_code) VALUES
('demo_hello', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'hello', 'java.lang.String', '1', 'CRM'),
('demo_thread', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'thread', 'java.lang.String', '1', 'CRM'),
('demo_fail', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'fail', 'void', '1', 'CRM'),
('demo_sleep', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'sleep', 'java.lang.String', '1', 'CRM'),
('demo_slow', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'sleep', 'java.lang.String', '1', 'CRM'),
('demo_limit', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'sleep', 'java.lang.String', '1', 'CRM'),
('demo_policy', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'sleep', 'java.lang.String', '1', 'CRM'),
('demo_local', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'local', 'java.lang.String', '1', 'CRM'),
('demo_user', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'user', 'java.util.Map', '1', 'CRM'),
('demo_bean', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'bean', 'com.ai.aif.csf.test.DemoBean', '1', 'CRM'),
('demo_other', 'LOCAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'hello', 'java.lang.String', '1', 'CRM'),
('demo_degrade', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'hello', 'java.lang.String', '1', 'CRM'),
('demo_auth', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IDemoSV', '', 'hello', 'java.lang.String', '1', 'CRM'),
('meta_describe', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IMetaSV', '', 'describe', 'com.ai.aif.csf.test.DemoBean', '1', 'CRM'),
('meta_db', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IMetaSV', '', 'greet', 'java.lang.String', '2', 'CRM'),
('meta_missing', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IMetaSV', '', 'greet', 'java.lang.String', '9', 'CRM'),
('meta_map', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IMetaSV', '', 'echo', 'java.util.Map', '3', 'CRM'),
('meta_set', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.IMetaSV', '', 'echo', 'java.util.Set', '4', 'CRM'),
('sip_query', 'CENTRAL', '', '', 'com.ai.aif.csf.test.interfaces.ISipSV', '', 'query', 'java.util.Map', '1', 'CRM'),
('sip_process', 'CENTRAL', 'PROCESS_SERVICE', 'tpl_sip', 'com.ai.aif.csf.test.interfaces.ISipSV', '', 'process', 'java.util.Map', '1', 'CRM'),
('demo_process', 'CENTRAL', 'PROCESS_SERVICE', 'tpl_order', 'com.ai.aif.csf.platform.process.interfaces.IInnerProcessSV', '', 'executeProcess', 'java.util.Map', '1', 'CRM');

INSERT INTO csf_srv_service_param (service_code, param_key, param_type, param_index, isnull, param_inout) VALUES
('demo_hello', 'times', 'int', 2, 'N', 'IN'),
('demo_hello', 'name', 'java.lang.String', 1, 'N', 'IN'),
('demo_hello', 'result', 'java.lang.String', 3, 'Y', 'OUT'),
('demo_other', 'name', 'java.lang.String', 1, 'N', 'IN'),
('demo_other', 'times', 'int', 2, 'N', 'IN'),
('demo_degrade', 'name', 'java.lang.String', 1, 'N', 'IN'),
('demo_degrade', 'times', 'int', 2, 'N', 'IN'),
('demo_auth', 'name', 'java.lang.String', 1, 'N', 'IN'),
('demo_auth', 'times', 'int', 2, 'N', 'IN'),
('demo_sleep', 'millis', 'long', 1, 'N', 'IN'),
('demo_slow', 'millis', 'long', 1, 'N', 'IN'),
('demo_limit', 'millis', 'long', 1, 'N', 'IN'),
('demo_policy', 'millis', 'long', 1, 'N', 'IN'),
('demo_local', 'name', 'java.lang.String', 1, 'N', 'IN'),
('demo_bean', 'bean', 'com.ai.aif.csf.test.DemoBean', 1, 'N', 'IN'),
('meta_describe', 'name', 'java.lang.String', 1, 'Y', 'IN'),
('meta_describe', 'count', 'int', 2, 'Y', 'IN'),
('meta_describe', 'amount', 'java.lang.Long', 3, 'Y', 'IN'),
('meta_describe', 'tags', 'java.lang.String[]', 4, 'Y', 'IN'),
('meta_describe', 'items', 'java.util.List', 5, 'Y', 'IN'),
('meta_describe', 'bean', 'com.ai.aif.csf.test.DemoBean', 6, 'Y', 'IN'),
('demo_process', 'parameters', 'java.util.Map', 1, 'Y', 'IN'),
('demo_process', 'templateTag', 'java.lang.String', 2, 'Y', 'IN');

INSERT INTO csf_srv_service_extend_info (service_code, extend_key, extend_value) VALUES
('demo_sleep', 'backend_timeout', '500'),
('demo_limit', 'throughput', '1'),
('demo_policy', 'thread_limit_policy', '1'),
('demo_degrade', 'degrade', 'Y');

INSERT INTO csf_srv_service_auth (service_code, condition_key, condition_operator, condition_value) VALUES
('demo_auth', 'ip', '=', '10.1.1.1'),
('demo_auth', 'operator', '!=', 'guest');

INSERT INTO csf_srv_service_param_xml (service_code, xml_meta) VALUES
('meta_db', '<method name="greet" interface="com.ai.aif.csf.test.interfaces.IMetaSV" signature="2"><inparam><name type="String"/></inparam><return type="String"/></method>');
