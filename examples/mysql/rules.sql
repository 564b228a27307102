-- Example identification rules (columns as in LoadRuleFromHdfs.tableColsMap).
INSERT INTO dim_ci_rule_app (id, host, url_contains, url_regex, ua_contains, ua_regex, app_id) VALUES
  (1, 'navi.baidu.com', NULL, NULL, NULL, NULL, '1001'),
  (2, NULL, NULL, NULL, 'baiduboxapp', NULL, '1002'),
  (3, NULL, NULL, NULL, 'MQQBrowser', NULL, '1003'),
  (4, NULL, NULL, NULL, 'MQQBrowser Mini', NULL, '1004'),
  (5, 'weixin.qq.com', 'mmsns', NULL, NULL, 'MicroMessenger', '1005');
INSERT INTO dim_app (app_id, cont_id, priority_level) VALUES (1001, 'c100', 1.0), (1003, 'c103', 1.0);
INSERT INTO dim_ci_rule_cont_action (id, host, url_contains, url_key, url_regex, ref_contains, ref_key, ref_regex,
  cont_id, action_id, value_type_id, prefix, handler) VALUES
  (10, 'unipay.qq.com', NULL, NULL, NULL, NULL, NULL, NULL, 'c200', 'pay', NULL, NULL, NULL),
  (11, 'baidu.com', '/s?', 'wd', NULL, NULL, NULL, NULL, 'c300', 'search', '1', NULL, NULL),
  (12, 'item.jd.com', NULL, NULL, 'item.jd.com/([0-9]+)\\.html', NULL, NULL, NULL, 'c400', 'view', '2', 'jd_', NULL),
  (13, 'fang.com', NULL, NULL, 'http://newhouse.([a-z]*)[.]{0,1}fang.com/house/s/([a-z]*)[/]{0,1}([0-9a-zA-Z-%]*)',
   NULL, NULL, NULL, 'c500', 'house', '3', NULL, 'com.ai.dmp.ci.identify.mr2.GenericHandler'),
  (14, 'house.qq.com', NULL, NULL, 'all=(.*)-(.*)-(.*)', NULL, NULL, NULL, 'c501', 'house', '3', NULL,
   'com.ai.dmp.ci.identify.mr2.Base64Handler'),
  (15, 'so.com', NULL, 'q', NULL, NULL, NULL, NULL, 'c300', 'search', '1', NULL, NULL),
  (16, 'so.com', 'src=lock', '-1', NULL, NULL, NULL, NULL, 'c300', 'search', '1', NULL, NULL);
INSERT INTO dim_ci_rule_loc (id, host, lng_key, lat_key) VALUES (20, 'diditaxi.com.cn', 'lng', 'lat');
INSERT INTO dim_ci_rule_site (site_id, host, cont_id, priority_level, industry_id) VALUES
  (1, 'diditaxi.com.cn', 'c600', 1.0, 10), (2, 'sohu.com', 'c601', 1.0, 11), (3, 'weibo.cn', 'c602', 1.0, 12);
INSERT INTO dim_ci_rule_terminal (id, host, url_contains, url_regex, ua_regex, terminal_flag, family_replacement) VALUES
  (30, NULL, NULL, NULL, 'Android ([0-9.]+)', 'device_os', 'Android $1'),
  (31, NULL, NULL, NULL, 'iPhone OS ([0-9_]+)', 'device_os', 'iOS $1'),
  (32, NULL, NULL, NULL, ';\\s*([^;]+?);?\\s*Build/', 'device_model', '$1'),
  (33, NULL, NULL, NULL, 'Android|iPhone', 'device_type', 'phone'),
  (34, NULL, NULL, NULL, 'MQQBrowser', 'device_browser', 'QQ Browser'),
  (35, 'ysten.com', NULL, 'stb', NULL, 'device_type', 'stb');
INSERT INTO dim_ci_rule_user_flag (id, host, flag_type, url_key, url_regex) VALUES
  (40, 'youku.com', 'imei', 'imei', NULL),
  (41, 'youku.com', 'imsi', 'imsi', NULL),
  (42, 'sohu.com', 'imei', NULL, 'imei=([0-9]{14,15})');
INSERT INTO dim_ci_rule_blacklist (id, flag_type, value) VALUES (50, 'imei', '000000000000000');
INSERT INTO dim_ci_rule_host (id, host) VALUES (60, 'youku.com'), (61, 'tanx.com');
INSERT INTO dim_ci_rule_ref (id, host, ref_host) VALUES (62, 'jd.com', 'baidu.com');
INSERT INTO dim_ci_rule_adx_uid (id, host, name, adx_uid_key, adx_uid_regex, dsp_id_key, dsp_id_regex) VALUES
  (63, 'tanx.com', 'tanx', 'tid', NULL, 'dsp', NULL);
INSERT INTO dim_dsp_dict (dsp_id, dsp_name) VALUES ('d1', 'dsp_a'), ('d2', 'dsp_b');
INSERT INTO dim_ci_rule_syn_rule (id, host, url_key) VALUES (64, 'sync.example.com', 'rule');
-- Run settings read by DimDmpConfParser: DXY sampling ratios per <province>_click / <province>_ad.
INSERT INTO dim_dmp_conf (conf_id, conf_key, conf_value) VALUES
  (1, 'DMP_CONF_DXY_CI_FILES', 'shandong_click=0.5;shandong_ad=1'),
  (2, 'DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL', '1');
