-- 服务目录表
CREATE TABLE IF NOT EXISTS csf_srv_service_info (
    service_code VARCHAR(200) PRIMARY KEY,
    service_type VARCHAR(50),
    service_extend_type VARCHAR(50),
    related_template_tag VARCHAR(200),
    srv_interface VARCHAR(500),
    srv_impl_class VARCHAR(500),
    srv_method VARCHAR(200),
    srv_return VARCHAR(500),
    ext_a VARCHAR(200),
    center_code VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS csf_srv_service_param (
    service_code VARCHAR(200),
    param_key VARCHAR(200),
    param_type VARCHAR(500),
    param_index BIGINT,
    isnull VARCHAR(1),
    param_inout VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS csf_srv_service_extend_info (
    service_code VARCHAR(200),
    extend_key VARCHAR(200),
    extend_value VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS csf_srv_service_auth (
    service_code VARCHAR(200),
    condition_key VARCHAR(50),
    condition_operator VARCHAR(10),
    condition_value VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS csf_srv_service_param_xml (
    service_code VARCHAR(200),
    xml_meta CLOB
);
