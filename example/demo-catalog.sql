-- 示例服务目录：一个问候服务
INSERT INTO csf_srv_service_info (service_code, service_type, service_extend_type, related_template_tag, srv_interface, srv_impl_class, srv_method, srv_return, ext_a, center_code) VALUES
('greeting_greet', 'CENTRAL', '', '', 'com.ai.aif.csf.example.interfaces.IGreetingSV', '', 'greet', 'java.lang.String', '1', 'DEMO');

INSERT INTO csf_srv_service_param (service_code, param_key, param_type, param_index, isnull, param_inout) VALUES
('greeting_greet', 'name', 'java.lang.String', 1, 'N', 'IN'),
('greeting_greet', 'times', 'int', 2, 'N', 'IN');
