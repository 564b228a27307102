CREATE TABLE dim_ci_rule_cont_action (
  id INT,
  host VARCHAR(255),
  url_contains VARCHAR(255),
  url_key VARCHAR(255),
  url_regex VARCHAR(1024),
  ref_contains VARCHAR(255),
  ref_key VARCHAR(255),
  ref_regex VARCHAR(1024),
  cont_id VARCHAR(255),
  action_id VARCHAR(255),
  value_type_id VARCHAR(255),
  prefix VARCHAR(255),
  handler VARCHAR(255)
);
