CREATE TABLE dim_ci_rule_adx_uid (
  id INT,
  host VARCHAR(255),
  name VARCHAR(255),
  adx_uid_key VARCHAR(255),
  adx_uid_regex VARCHAR(1024),
  dsp_id_key VARCHAR(255),
  dsp_id_regex VARCHAR(1024)
);
