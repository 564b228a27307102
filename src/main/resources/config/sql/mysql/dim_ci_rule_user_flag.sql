CREATE TABLE dim_ci_rule_user_flag (
  id INT,
  host VARCHAR(255),
  flag_type VARCHAR(255),
  url_key VARCHAR(255),
  url_regex VARCHAR(1024)
);
